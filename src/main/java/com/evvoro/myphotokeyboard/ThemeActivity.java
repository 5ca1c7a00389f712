/*
 * Shows a scrollable list of keyboard theme previews built from the "themes" and "background"
 * asset folders, and returns the index of the tapped theme as the activity result. onCreate calls
 * init, bindView, addListner, bindListview and loadAd in that order, and each step relies on
 * fields set by the steps before it. bindListview fills gridArray and themeArray, and the inner
 * adapter reads both by the same position, so the two folders are paired by their listing order. A
 * tap saves "theme_no" to default preferences on a worker thread, updates the Utils selection,
 * then finishes with RESULT_OK and the index in the "selected" extra.
 */
package com.evvoro.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanneno.myphotokeyboardthemes.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ThemeActivity extends Activity implements OnItemClickListener{
	ListView lv;
	Button Themes;
	ImageView back,setting;
	/**
	 * Foreground asset URIs, one per row; its size sets the adapter's row count.
	 */
	ArrayList<String> gridArray = new ArrayList<String>();
	/**
	 * Background asset URIs, read at the same index as gridArray when no user photo is set.
	 */
	ArrayList<String> themeArray = new ArrayList<String>();
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	String[] names;
	String[] themenames;
	/**
	 * Inner border padding of each preview frame; the selected row uses pad+5 instead.
	 */
	int pad;
	DisplayImageOptions options;
	/**
	 * Popup menu labels; the popup click handler switches on their positions 0, 1 and 2.
	 */
	String[] arr={"Setting","Tell Your Friend","Rate Us"};

	/**
	 * Returns the file names directly under folder in the APK assets; the folder is listed twice,
	 * once only for the log line.
	 */
	private String[] getImage(String folder) throws IOException
	{
		Log.d("tag", "Asset : "+getAssets().list(folder).length);
		return getAssets().list(folder);
	}
	/**
	 * padding and h are chosen by init from the screen width; h is the height in pixels of both
	 * preview images in a row.
	 */
	int padding, h;
	/**
	 * path and bm hold the user's saved keyboard photo, decoded once in bindListview; bm stays
	 * null when the file is absent.
	 */
	String path = null;
	Bitmap bm = null;

	/**
	 * Configures the shared ImageLoader singleton, which must happen before the adapter calls
	 * displayImage. LIFO order loads the most recent requests first, which are the rows most
	 * recently scrolled into view.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
	}
	/**
	 * Copied from the "flgbool" extra; when true, back also starts MainActivity before the default
	 * handling finishes this activity.
	 */
	boolean tmpflg;
	@Override
	public void onBackPressed() {
		if(tmpflg)
		{
			startActivity(new Intent(getApplicationContext(),MainActivity.class));
		}
		super.onBackPressed();
	}
	private void init() {
		// The width tests are strict, so 480 falls in the middle branch: a width of 600 gives
		// padding 10, pad 2 and h 290.
		if(Utils.w<480)
		{
			padding=5;
			pad=1;
			h=197;
		}
		else if(Utils.w<700)
		{
			padding=10;
			pad=2;
			h=290;
		}
		else
		{
			padding=20;
			pad=1;
			h=430;
		}
		// getExtras returns null when the launching intent carried no extras, so callers are
		// expected to supply flgbool.
		Bundle b = getIntent().getExtras();
		tmpflg = b.getBoolean("flgbool");
	}

	private void bindView() {
		back=(ImageView)findViewById(R.id.ivBackForActivityTheme);
		setting=(ImageView)findViewById(R.id.ivKeyboardSettingForActivityTheme);
		lv=(ListView)findViewById(R.id.lvThemeForActivityTheme);
	}

	private void addListner() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		setting.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View view) {
				// The popup is anchored as a drop-down under the settings icon.
				openPopupMenu(getApplicationContext(), setting);
			}
		});

	}

	private void bindListview() {
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();
		initImageLoader(getApplicationContext());
		// showImageOnLoading(0) gives no placeholder, an empty URI shows green and a failed load
		// shows black; RGB_565 uses half the memory of ARGB_8888 and has no alpha.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(0)
		.showImageForEmptyUri(new ColorDrawable(0xFF00FF00)).showImageOnFail(new ColorDrawable(0xFF000000)).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		try {
			names = getImage("themes");
		} catch (final IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < names.length; i++) {
			gridArray.add("assets://themes/" + names[i]);
		}
		try {
			themenames = getImage("background");
		} catch (final IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < themenames.length; i++) {
			themeArray.add("assets://background/" + themenames[i]);
		}
		CustomAdapter adapter=new CustomAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		// The photo lives in the app's internal files directory; it is decoded at ARGB_8888 and
		// the same bitmap is reused as the background of every row when Utils.isPhotoSet is true.
		if (new File(getFilesDir().getAbsolutePath() + "/" + "keyboard_image.png").exists()) {
			path = getFilesDir().getAbsolutePath() + "/" + "keyboard_image.png";

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bm = BitmapFactory.decodeFile(path,options);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		init();
		bindView();
		addListner();
		bindListview();
		loadAd();
	}
	/**
	 * The banner loads into the layout's adView, and the interstitial is shown as soon as it
	 * finishes loading, so it appears over this screen soon after it opens.
	 */
	public void loadAd(){
		AdView ad= (AdView)findViewById(R.id.adView);
		AdRequest req = new AdRequest.Builder().build();
		ad.loadAd(req);

		final InterstitialAd interstitial = new InterstitialAd(ThemeActivity.this);
		interstitial.setAdUnitId(getString(R.string.aminter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				}
			}

			public void onAdFailedToLoad(int errorCode) {

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,final int selectedThemeNo, long id) {
		final ProgressDialog pd = new ProgressDialog(ThemeActivity.this);
		pd.setMessage("wait please!");
		pd.show();
		// commit writes to disk synchronously and setPhoto may also be slow, so both run off the
		// UI thread while the progress dialog covers the wait.
		new Thread(new Runnable() {
			public void run()
			{
				edit.putInt("theme_no", selectedThemeNo);
				edit.commit();
				// setPhoto runs only when no user photo is set and the theme actually changed:
				// with 3 already selected, tapping row 3 skips it.
				if(Utils.isPhotoSet==false)
				{
					if(Utils.selectedThemeNo != selectedThemeNo)
					{
						Utils.setPhoto(getApplicationContext(), selectedThemeNo);
					}
				}
				// Assigned after the comparison above, so that comparison still sees the previous
				// selection.
				Utils.selectedThemeNo = selectedThemeNo;
				// Dismissing the dialog, setting the result and finishing must all happen on the
				// UI thread.
				runOnUiThread(new Runnable() {
					public void run()
					{
						pd.dismiss();
						Intent data = new Intent();
						Utils.flg_lang_change=0;
						data.putExtra("selected", selectedThemeNo);
						setResult(RESULT_OK,data);
						finish();
					}
				});
			}
		}).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Builds a new row view on every call and ignores convertView. Each row stacks the foreground
	 * image over the background in a RelativeLayout, inside a padded LinearLayout.
	 */
	class CustomAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return gridArray.size();
		}

		@Override
		public Object getItem(int position) {
			return gridArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout Main=new LinearLayout(getApplicationContext());
			Main.setPadding(padding, padding, padding, padding);
			final RelativeLayout l = new RelativeLayout(getApplicationContext());
			l.setGravity(Gravity.CENTER);

			final ImageView IVT = new ImageView(getApplicationContext());
			final ImageView IVBG = new ImageView(getApplicationContext());
			IVT.setScaleType(ScaleType.FIT_XY);
			IVBG.setScaleType(ScaleType.FIT_XY);
			IVT.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,h));
			IVBG.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,h));

			// Each image fades in once its bitmap arrives; before that, the view stays empty
			// because no loading image is set.
			ImageLoader.getInstance().displayImage(gridArray.get(position), IVT,
			options,
			new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					Animation anim = AnimationUtils.loadAnimation(ThemeActivity.this, android.R.anim.fade_in);
					view.setAnimation(anim);
					anim.start();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			}
					);
			// With a user photo set, every theme is previewed over that photo
			if(Utils.isPhotoSet==false)
				ImageLoader.getInstance().displayImage(themeArray.get(position), IVBG,
				options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Animation anim = AnimationUtils.loadAnimation(ThemeActivity.this, android.R.anim.fade_in);
						view.setAnimation(anim);
						anim.start();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				}
						);
			else
				IVBG.setImageBitmap(bm);
			// Children are added background first, so IVT is drawn on top of IVBG.
			l.addView(IVBG);
			l.addView(IVT);
			ImageView selection=new ImageView(getApplicationContext());
			selection.setBackgroundResource(R.drawable.selectedthemeimage);
			RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The selected row gets a badge in its top-right corner, a different border drawable
			// and wider padding: with pad 2 that is 7 pixels instead of 2.
			if(position==Utils.selectedThemeNo)
			{
				selection.setLayoutParams(p);
				l.addView(selection);
				l.setBackgroundResource(R.drawable.white_border1);
				l.setPadding(pad+5, pad+5, pad+5, pad+5);
			}
			else
			{
				l.setBackgroundResource(R.drawable.white_border);
				l.setPadding(pad, pad, pad, pad);
			}

			Main.addView(l);
			return Main;
		}

	};

	
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context mContext,ImageView v) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View	popupView  = inflater.inflate(R.layout.popup, null);
		ListView lvPopup=(ListView)popupView.findViewById(R.id.lvPopup);
		lvPopup.setAdapter(new ArrayAdapter<String>(getApplicationContext(),R.layout.menu_list_items,R.id.textdata,arr));
		final PopupWindow	popupWindow = new PopupWindow(
		 popupView, 
		 LayoutParams.WRAP_CONTENT,  
		 LayoutParams.WRAP_CONTENT,
		 true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		// The x and y offsets come from dimension resources and are truncated to whole pixels by
		// the int cast.
		popupWindow.showAsDropDown(v, (int)getResources().getDimension(R.dimen.popup_x), (int)getResources().getDimension(R.dimen.popup_y));
		lvPopup.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0, "Setting", has no case of its own and is handled by the default
				// branch.
				switch (position) {
				
				
				// Builds a plain-text share message containing a store link made from the package
				// name; any exception is swallowed, and the popup then stays open.
				case 1:
					try {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(com.rey.material.R.string.app_name));
						String shareMessage= "\nLet me recommend you this application\n\n";
						shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() +" \n\n";
						shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
						startActivity(Intent.createChooser(shareIntent, "Choose one"));
						popupWindow.dismiss();
					} catch(Exception e) {
					}
					break;
				case 2:
					// The market: URI is handled only by an installed store app. Without one,
					// startActivity throws and the popup stays open.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + getPackageName()));
						startActivity(intent);
						popupWindow.dismiss();
					} catch(ActivityNotFoundException e) {
					}
					break;

				default:
					// Opens the keypad settings screen with backflg false, then closes the popup.
					Intent i=new Intent(getApplicationContext(),KeypadSettingActivity.class);
					i.putExtra("backflg", false);
					startActivity(i);
					popupWindow.dismiss();
					break;
				}

			}
		});
	}

}
