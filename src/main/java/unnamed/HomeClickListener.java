/*
 * Forwards clicks to HomeActivity.onViewClicked through Butter Knife's DebouncingOnClickListener,
 * which ignores repeated clicks in quick succession. The stored binding is not read by doClick.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.velvalia.hcicloudinput.ui.activity.HomeActivity;
import com.velvalia.hcicloudinput.ui.activity.HomeActivity_ViewBinding;

/**
 * A click listener that forwards clicks to {@link HomeActivity#onViewClicked(View)}.
 */
public class HomeClickListener extends DebouncingOnClickListener {
   public final HomeActivity_ViewBinding binding;
   public final HomeActivity activity;

   public HomeClickListener(HomeActivity_ViewBinding binding, HomeActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      this.activity.onViewClicked(view);
   }
}
