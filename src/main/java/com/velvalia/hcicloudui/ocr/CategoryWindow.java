/*
 * Builds a dropdown popup with one button per OCR ability item, stacked vertically with 1 dp white
 * dividers between neighbours. Every button shares one kind of CategoryButtonClickListener, each
 * bound to this window. The static accessors expose the button list and the item listener stored
 * by setOnItemClickListener, so that click listener can reach both. The popup's height and width
 * are computed from the item count and fixed sizes, not measured from the content.
 */
package com.velvalia.hcicloudui.ocr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

import unnamed.CategoryButtonClickListener;
import unnamed.ResourceUtil;

public class CategoryWindow extends PopupWindow{

	private LinearLayout contentLayout;
	
	/**
	 * A raw list filled in the same order as abilityItems, so a button's index matches its item's
	 * index.
	 */
	private ArrayList buttons;
	
	/**
	 * Stays null until setOnItemClickListener is called.
	 */
	private AdapterView.OnItemClickListener itemClickListener;
	
	public CategoryWindow(Context context, ArrayList<OCRAbilityItem> abilityItems, int checkIndex) {
		super(context);
		
		contentLayout = new LinearLayout(context);
		contentLayout.setBackgroundResource(ResourceUtil.getResourceId(context, "hcicloud_ocr_more_menu"));
		contentLayout.setPadding(
			ResourceUtil.dipToPx(context, 1.0f), 
			ResourceUtil.dipToPx(context, 1.0f), 
			ResourceUtil.dipToPx(context, 13.0f), 
			ResourceUtil.dipToPx(context, 1.0f));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(contentLayout);
		buttons = new ArrayList();
		
		for (int i = 0; i < abilityItems.size(); i++) {
			final OCRAbilityItem item = abilityItems.get(i);
			
			Button button = new Button(context);
			button.setText(item.name);
			button.setTextColor(Color.WHITE);
			button.setOnClickListener(new CategoryButtonClickListener(this));
			button.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ResourceUtil.dipToPx(context, 40.0f)));
			buttons.add(button);
			
			// The first button gets the top background, the last gets the bottom one, and the rest
			// get the middle one. A single-item list takes the top background, because the i == 0
			// test runs first.
			int resId = ResourceUtil.getResourceId(context, "hcicloud_ocr_item_category");
			if (i == 0) {
				resId = ResourceUtil.getResourceId(context, "hcicloud_ocr_item_category_top");
			} else if (i == abilityItems.size() - 1) {
				resId = ResourceUtil.getResourceId(context, "hcicloud_ocr_item_category_bottom");
			}
			
			button.setBackgroundResource(resId);
			// A checkIndex outside 0..size-1 leaves every button unselected.
			if (i == checkIndex) {
				button.setSelected(true);
			}
			contentLayout.addView(button);
			
			// Dividers go only between buttons, so n items get n - 1 dividers.
			if (i < abilityItems.size() - 1) {
				FrameLayout frameLayout = new FrameLayout(context);
				frameLayout.setBackgroundColor(Color.WHITE);
				frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						ResourceUtil.dipToPx(context, 1.0f)));
				contentLayout.addView(frameLayout);
			}
		}
		
		// The height adds 40 dp per button, 1 dp per divider, and 2 dp for the top and bottom
		// padding. For 3 items that is 120 + 2 + 2 = 124 dp.
		setHeight(ResourceUtil.dipToPx(context, (float) (40 * abilityItems.size() + (abilityItems.size() - 1) + 2)));
		setWidth(ResourceUtil.dipToPx(context, 120.0f));
		
        // On older Android releases a popup needs a non-null background to close on outside
        // touches, which setOutsideTouchable relies on.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
	}
	
	// Accessors used by the button click listener.
	public static ArrayList getButtons(CategoryWindow window) {
		// Returns the window's own list, not a copy.
		return window.buttons;
	}
	
	public static AdapterView.OnItemClickListener getItemClickListener(CategoryWindow window) {
		// Returns null if no listener has been set.
		return window.itemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
}
