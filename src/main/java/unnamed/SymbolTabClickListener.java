/*
 * Handles a tap on one symbol category tab: plays sound feedback, stores the tab index in the
 * symbol config, marks that tab selected in the adapter and redraws the list.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudinput.ui.symbol.SymbolTitleAdapter;

public class SymbolTabClickListener implements View.OnClickListener {
    public final SymbolTitleAdapter adapter;
    public final int index;

    public SymbolTabClickListener(SymbolTitleAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(final View v) {
        FeedbackManager.getInstance().playSoundFeedback(0);
        SymbolTitleAdapter.getSymbolConfig(adapter).setSymbolsLabelIndex(index);
        SymbolTitleAdapter.setSelectedIndex(adapter, index);
        // Redraws every tab, so the previously selected tab loses its mark too.
        adapter.notifyDataSetChanged();
    }
}
