/*
 * Forwards a grid item click to the grid view's action listener as the tool type at that position,
 * then plays the grid's click feedback.
 */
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
		// The listener is optional, but playClickFeedback runs on every click; position indexes
		// getToolTypes directly.
		if (QuickToolsGridView.getActionListener(this.gridView) != null) {
			// getToolTypes needs an entry for every grid position, otherwise this index throws
			// before the feedback plays.
			QuickToolsGridView.getActionListener(this.gridView).onQuickIconClick(QuickToolsGridView.getToolTypes(this.gridView)[position]);
		}
		QuickToolsGridView.playClickFeedback(this.gridView);
	}
}
