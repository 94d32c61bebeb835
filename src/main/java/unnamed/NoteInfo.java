/*
 * Groups the nested Item. Its fields are final, so a changed result arrives as a new Item rather
 * than an update.
 */
package unnamed;

/** Dictated text of a voice note. */
public class NoteInfo {
    /** One recognition result: partial text is shown apart until its final form arrives. */
    public static class Item {
        public final String text;
        public final boolean isFinal;

        public Item(String text, boolean isFinal) {
            this.text = text;
            this.isFinal = isFinal;
        }
    }
}
