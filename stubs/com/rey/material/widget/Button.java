// Stand-in for com.rey.material's Button (the library needs appcompat, which can't be had here):
// Android's own Button.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.widget.Button
{
	public Button(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
