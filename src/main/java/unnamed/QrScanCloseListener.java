/*
 * Click listener that finishes the stored QR scanner activity on any click of the view it is set
 * on.
 */
package unnamed;

import android.view.View;

import com.velvalia.multscreeninput.activity.QrScanerActivity;

public class QrScanCloseListener implements View.OnClickListener {
    public final QrScanerActivity activity;

    public QrScanCloseListener(QrScanerActivity host) {
        this.activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
