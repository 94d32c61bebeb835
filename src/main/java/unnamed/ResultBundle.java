package unnamed;

import java.util.ArrayList;

/**
 * A plain holder: items and labels start as empty lists, and hasMore starts false.
 */
public class ResultBundle {
    public ArrayList<NamedGroup> items = new ArrayList<NamedGroup>();
    public boolean hasMore = false;
    public ArrayList<String> labels = new ArrayList<String>();

    public ArrayList<NamedGroup> getItems() {
        return this.items;
    }

    public ArrayList<String> getLabels() {
        return this.labels;
    }

    /**
     * Stores the given list itself, so later changes to it show through getItems.
     */
    public void setItems(ArrayList<NamedGroup> items) {
        this.items = items;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
