package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.velvalia.hcicloudinput.ui.quickTools.QuickToolsGridView;

public class QuickToolsClickListener implements AdapterView.OnItemClickListener {
	public final QuickToolsGridView gridView;

	public QuickToolsClickListener(QuickToolsGridView gridView) {
		this.gridView = gridView;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener is optional, but handleItemClicked runs on every click; position indexes
		// getQuickIcons directly.
		if (QuickToolsGridView.getQuickIconListener(this.gridView) != null) {
			QuickToolsGridView.getQuickIconListener(this.gridView).onQuickIconClick(QuickToolsGridView.getQuickIcons(this.gridView)[position]);
		}
		QuickToolsGridView.handleItemClicked(this.gridView);
	}
}
