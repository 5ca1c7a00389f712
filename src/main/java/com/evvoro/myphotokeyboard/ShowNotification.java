/*
 * Posts the photo reminder notification each time the service is started, then stops itself.
 * Tapping the notification opens ChooseImageActivity in a new task with NotificationFlg set to
 * true.
 */
package com.evvoro.myphotokeyboard;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lanneno.myphotokeyboardthemes.R;

/**
 * Started by the photo reminder alarm: posts a notification asking for a new keyboard photo,
 * which opens ChooseImageActivity with NotificationFlg set.
 */
public class ShowNotification extends Service
{

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported, so the service can only be used through start requests.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Intent chooseIntent = new Intent(getApplicationContext(), ChooseImageActivity.class);
		chooseIntent.putExtra("NotificationFlg", true);
		// The activity is launched from a service context, which has no task of its own, so it
		// needs NEW_TASK.
		chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT makes a pending intent that already exists with request code 1 take
		// this intent's extras.
		PendingIntent pending = PendingIntent.getActivity(this, 1, chooseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.icon);
		builder.setContentTitle("New keyboard photo");
		builder.setContentText("Choose a new photo for your keyboard");
		builder.setContentIntent(pending);
		builder.setAutoCancel(true);
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The id is NOTIFICATION_ID + 1, which is 2 by default. It therefore differs from the "Set
		// Input Method" notification posted under NOTIFICATION_ID, and neither replaces the other.
		manager.notify(Utils.NOTIFICATION_ID + 1, builder.build());
		stopSelf();
		// If the process is killed, the system does not restart the service.
		return START_NOT_STICKY;
	}
}
