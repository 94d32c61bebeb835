/*
 * Sends clicks from a view binding to the activity's onViewClicked. The DebouncingOnClickListener
 * base calls doClick only for clicks it accepts, dropping any that follow an earlier click too
 * closely.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.velvalia.hcicloudinput.ui.activity.HomeActivity;
import com.velvalia.hcicloudinput.ui.activity.HomeActivity_ViewBinding;

public class HomeActivityClickListener extends DebouncingOnClickListener {
	public final HomeActivity_ViewBinding binding;
	public final HomeActivity activity;

	public HomeActivityClickListener(HomeActivity_ViewBinding binding, HomeActivity activity) {
		this.binding = binding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		this.activity.onViewClicked(view);
	}
}
