/*
 * This is the contract the note list screen calls into: start loading, reload on demand, react to
 * a returned result, and delete notes by id.
 */
package unnamed;

import java.util.Collection;

/** Presenter of the note list. */
public interface NoteMainPresenter {
    void start();

    void loadNotes(boolean forceUpdate);

    void handleResult(int requestCode, int resultCode);

    void deleteNotes(Collection<String> ids);
}
