// Stand-in for com.rey.material's CheckBox (the library needs appcompat, which can't be had
// here): Android's own CheckBox.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox
{
	public CheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
