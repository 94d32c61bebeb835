/*
 * A to-do entry whose only mutable field is the done flag. It has an id, which is a random UUID
 * string unless one is supplied, and a timestamp in epoch milliseconds. Equality and hashing use
 * id, title and note, so tasks that differ only in timestamp compare equal.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.util.UUID;

public final class Task {

    public final String id;
    @Nullable
    public final String title;
    // 这个笔记
    @Nullable
    public final String note;
    /**
     * Not part of equals or hashCode, so toggling it leaves a task's hash unchanged inside a hash
     * set.
     */
    public boolean done;
    public final long timestamp;

    /**
     * Each call creates a new random UUID, so tasks built this way get distinct ids. The timestamp
     * is the current wall-clock time.
     */
    public Task(@Nullable String title, @Nullable String note) {
        this.id = UUID.randomUUID().toString();
        this.title = title;
        this.note = note;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Keeps the caller's id but still stamps the current time.
     */
    public Task(@Nullable String title, @Nullable String note, String id) {
        this.id = id;
        this.title = title;
        this.note = note;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Takes both id and timestamp as given, so nothing is generated.
     */
    public Task(@Nullable String title, @Nullable String note, String id, long timestamp) {
        this.id = id;
        this.title = title;
        this.note = note;
        this.timestamp = timestamp;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getNote() {
        return note;
    }

    /**
     * Blank only when both title and note are null or empty. Whitespace counts as content, so a
     * title of " " makes the task non-blank.
     */
    public boolean isBlank() {
        return (title == null ||"".equals(title)) &&
            (note == null ||"".equals(note));
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Task that = (Task) o;
        return java.util.Objects.equals(id, that.id) &&
            java.util.Objects.equals(title, that.title) &&
            java.util.Objects.equals(note, that.note);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, title, note);
    }

    @Override
    public String toString() {
        // Only the title is shown, so a null title prints as "Task with title null".
        return "Task with title " + title;
    }

}
