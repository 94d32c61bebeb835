/*
 * Declares storage operations for phrases. Loading all phrases or one phrase by id reports through
 * callbacks, and saving, bulk saving, updating and deleting by id are also declared.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Common persistence layer for Phrases
 */

public interface ItemStore {
    void loadAll(@NonNull ListCallback callback);

    void loadById(@NonNull Long id,@NonNull ItemCallback callback);

    void save(@NonNull Phrase item);

    void saveAll(Phrase... item);

    void delete(@NonNull Long id);

    void update(@NonNull Phrase item);

    interface ListCallback {
        void onItems(List<Phrase> items);

        void onComplete();
    }
    interface ItemCallback{
        void onItem(Phrase item);
        void onComplete();
    }
}
