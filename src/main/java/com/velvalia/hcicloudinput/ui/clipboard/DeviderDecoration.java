/*
 * Draws a solid line dividerHeight pixels tall under list items. The constructor takes the default
 * color and height from resources and setDividerColor replaces the color. getItemOffsets makes
 * room below each item, which onDraw paints into.
 */
package com.velvalia.hcicloudinput.ui.clipboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvalia.hcicloudinput.R;

public class DeviderDecoration extends RecyclerView.ItemDecoration
{
	public Paint paint = new Paint();
	public int dividerHeight;

	public DeviderDecoration(Context context)
	{
		paint.setColor(context.getResources().getColor(R.color.clipboard_item_divider_color));
		this.dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
	}

	public void setDividerColor(int dividerColor)
	{
		this.paint.setColor(dividerColor);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		super.getItemOffsets(outRect, view, parent, state);

		// Space is reserved below every item, the last one included.
		outRect.bottom = dividerHeight;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		int childCount = parent.getChildCount();
		int paddingLeft = parent.getPaddingLeft();
		// The line ends at the width minus the right padding.
		int paddingRight = parent.getWidth() - parent.getPaddingRight();
		// Stops one short of the child count, so 3 visible children get 2 lines and the last gap
		// stays blank.
		for (int i = 0; i < childCount - 1; i++)
		{
			View view = parent.getChildAt(i);
			int dividerTop = view.getBottom();
			int dividerBottom = dividerTop + dividerHeight;

			c.drawRect(paddingLeft, dividerTop, paddingRight, dividerBottom, paint);
		}
	}
}
