/*
 * Builds the view for one emoticon pager page: a GridView whose adapter is created from viewClass
 * and wired to the shared click and display listeners. The view is made on the first request and
 * stored in the page entity. Later calls for the same page return that same view, and only the
 * first call ever builds it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velvalia.hcicloudinput.ui.emoji.EmojiView;

import sj.keyboard.adpater.EmoticonsAdapter;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;
import sj.keyboard.interfaces.PageViewInstantiateListener;

/**
 * 表情页：每页一个 GridView，适配器由 viewClass 反射创建
 */
public class EmoticonPageInstantiator implements PageViewInstantiateListener<EmoticonPageEntity> {

    public final Class viewClass;
    public final EmoticonClickListener clickListener;
    public final EmoticonDisplayListener<Object> displayListener;

    public EmoticonPageInstantiator(Class viewClass, EmoticonClickListener clickListener, EmoticonDisplayListener<Object> displayListener) {
        this.viewClass = viewClass;
        this.clickListener = clickListener;
        this.displayListener = displayListener;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position, EmoticonPageEntity pageEntity) {
        // The page view is made once and kept in the page entity.
        if (pageEntity.getRootView() == null) {
            final GridView gridView = new GridView(container.getContext());
            gridView.setNumColumns(pageEntity.getRow());
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setSelector(android.R.color.transparent);
            gridView.setVerticalScrollBarEnabled(false);
            try {
                // If creating the adapter throws, the exception is printed and the grid is still
                // stored without an adapter. The page then stays empty and is never rebuilt.
                final EmoticonsAdapter adapter = (EmoticonsAdapter) EmojiView.newInstance(viewClass, container.getContext(), pageEntity, clickListener);
                adapter.setOnDisPlayListener(displayListener);
                // Each of the page's lines gets an equal share of the pager's height.
                if (container.getHeight() > 0 && pageEntity.getLine() > 0) {
                    // Example: a 600-pixel pager with 3 lines gives 200-pixel items. Before layout
                    // the height is 0, and the adapter keeps its own item height.
                    adapter.setItemHeight(container.getHeight() / pageEntity.getLine());
                }
                gridView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pageEntity.setRootView(gridView);
        }
        return pageEntity.getRootView();
    }
}
