/*
 * Runnable that, when run, calls notifyDataSetChanged on the fuzzy-setting adapter it was built
 * with, so the adapter's views refresh.
 */
package unnamed;

import com.velvalia.hcicloudinput.ui.fuzzysetting.FuzzySettingAdapter;

/**
 * Helper to refresh the adapter.
 */
public class AdapterRefreshTask implements Runnable {

    public final FuzzySettingAdapter adapter;

    public AdapterRefreshTask(FuzzySettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
