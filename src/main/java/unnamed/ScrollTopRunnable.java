/*
 * Runnable that, each time it runs, selects position 0 of the held quick-tools grid view.
 */
package unnamed;

import com.velvalia.hcicloudinput.ui.quickTools.QuickToolsGridView;

public class ScrollTopRunnable implements Runnable {
    public final QuickToolsGridView gridView;
    
    public ScrollTopRunnable(QuickToolsGridView gridView) {
        this.gridView = gridView;
    }
    
    @Override
    public void run() {
        gridView.setSelection(0);
    }
}
