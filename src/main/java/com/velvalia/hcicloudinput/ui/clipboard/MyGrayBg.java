/*
 * A plain view that show() makes visible; it adds nothing else to View.
 */
package com.velvalia.hcicloudinput.ui.clipboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class MyGrayBg  extends View
{
	public MyGrayBg(Context context)
	{
		super(context);
	}

	public MyGrayBg(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void show()
	{
		setVisibility(VISIBLE);
	}
}
