/*
 * Gives clipboard entries newest-first order by swapping the arguments, so ClipboardData's own
 * compareTo runs in reverse: if a sorts before b naturally, b sorts before a here.
 */
package unnamed;

import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;

import java.util.Comparator;

/**
 * Orders the clipboard list of an adapter newest first.
 */
public class ClipboardComparator implements Comparator<ClipboardData> {
    public final ClipboardAdapter adapter;

    public ClipboardComparator(ClipboardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(ClipboardData a, ClipboardData b) {
        return b.compareTo(a);
    }
}
