/*
 * Builds a CachedItemRepository for a context: checks the context is not null, then hands a
 * TaskRepository for it to CachedItemRepository.getInstance.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

public class DependencyProvider {

    public static CachedItemRepository provideComponent(@NonNull final Context context) {
        NullChecks.requireNonNull(context);
        return CachedItemRepository.getInstance(
                TaskRepository.getInstance(context)
        );

    }

}
