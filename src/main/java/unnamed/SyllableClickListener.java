/*
 * Each row gets its own listener holding the row's position, fixed when it is created, and a click
 * passes that position to the adapter's selectSyllable.
 */
package unnamed;

import android.view.View;

/**
 * 音节列表中一行的点击
 */
public class SyllableClickListener implements View.OnClickListener {
    public final SyllableView.SyllableAdapter adapter;
    public final int position;

    public SyllableClickListener(SyllableView.SyllableAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectSyllable(position);
    }
}
