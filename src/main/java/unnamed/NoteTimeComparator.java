/*
 * Sorts tasks by timestamp in descending order by swapping the arguments to Long.compare. For
 * example, compare with timestamps 200 and 100 returns a negative value, so 200 comes first.
 */
package unnamed;

import com.velvalia.voicenote.notes.NoteMainActivity;

import java.util.Comparator;

/** Newest note first. */
public class NoteTimeComparator implements Comparator<Task> {
    public final NoteMainActivity activity;

    public NoteTimeComparator(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Task a, Task b) {
        return Long.compare(b.getTimestamp(), a.getTimestamp());
    }
}
