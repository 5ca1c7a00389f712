// Stand-in for com.rey.material's Slider (the library needs appcompat, which can't be had here):
// a SeekBar over the range min..max in whole steps. Positions are fractions of the range.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class Slider extends SeekBar implements SeekBar.OnSeekBarChangeListener
{
	public interface OnPositionChangeListener
	{
		void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue);
	}

	private int min = 0;
	private int value = 0;
	private OnPositionChangeListener listener;

	public Slider(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnSeekBarChangeListener(this);
	}

	public void setValueRange(int min, int max, boolean animation)
	{
		this.min = min;
		setMax(max - min);
	}

	/**
	 * The animation flag is ignored here, so the thumb jumps straight to the value; the library's
	 * Slider can animate the move.
	 */
	public void setValue(float value, boolean animation)
	{
		setProgress(Math.round(value) - min);
	}

	public void setOnPositionChangeListener(OnPositionChangeListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		int oldValue = value;
		value = progress + min;
		if (listener != null)
		{
			float range = Math.max(getMax(), 1);
			listener.onPositionChanged(this, fromUser, (oldValue - min) / range, progress / range, oldValue, value);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
