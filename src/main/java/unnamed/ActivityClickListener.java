/*
 * Forwards a click on any view it is attached to into MultiInputGuideActivity.triggerCopy, passing
 * the activity captured at construction.
 */
package unnamed;

import android.view.View;

import com.velvalia.multscreeninput.activity.MultiInputGuideActivity;

public class ActivityClickListener implements View.OnClickListener{
    public final MultiInputGuideActivity activity;
    public ActivityClickListener(MultiInputGuideActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        MultiInputGuideActivity.triggerCopy(activity);
    }
}
