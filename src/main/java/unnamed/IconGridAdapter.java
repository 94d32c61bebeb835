/*
 * Adapter that shows one ImageView per drawable in mItems, reuses a recycled view when one is
 * given, and gives each view the theme's selector background. setIcons must be called before the
 * adapter is used, because getCount reads mItems.length.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvalia.hcicloudinput.ui.UITheme;

/**
 * 图标的显示数据Adapter
 */
public class IconGridAdapter extends BaseAdapter {

	public Context mContext;
	public Drawable[] mItems;
	public UITheme mUITheme;

	/**
	 * 构造函数
	 */
	public IconGridAdapter(Context context, UITheme uiTheme) {
		this.mContext = context;
		this.mUITheme = uiTheme;
	}

	/**
	 * 设置Item的显示内容
	 * @param icons
	 */
	public void setIcons(Drawable[] icons) {
		mItems = icons;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		// Items have no object or id here, so callers must work by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView = null;
		if (convertView == null) {
			imageView = new ImageView(mContext);
		} else {
			// convertView is cast to ImageView because this adapter only ever creates ImageViews.
			imageView = (ImageView) convertView;
		}

		imageView.setImageDrawable(mItems[position]);
		// 关闭按钮音
		imageView.setSoundEffectsEnabled(false);
		// 从UITheme中获取背景资源
		imageView.setBackground(mUITheme.getDrawable("icon_logo_asr_selector"));

		return imageView;
	}
}
