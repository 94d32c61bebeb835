/*
 * Callback that opens the note main screen from the home activity on success and does nothing on
 * failure; both methods ignore the result argument.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.hcicloudinput.ui.activity.HomeActivity;
import com.velvalia.voicenote.notes.NoteMainActivity;

public class HomeCallback implements CommonCallBack {

    public final HomeActivity activity;

    public HomeCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.openActivity(NoteMainActivity.class);
    }

    @Override
    public void onFailure(Object result) {

    }
}
