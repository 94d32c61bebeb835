package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Results arrive two ways: through a ListCallback set once, or through an ItemCallback passed with
 * each queryWithCallback call.
 */
public interface SearchCallback {
  void onStart();

  void setListCallback(@NonNull SearchCallback.ListCallback callback);

  void onResult(@NonNull Task result);

  void onQuery(@NonNull String query);

  void queryWithCallback(@NonNull String query,
                @NonNull SearchCallback.ItemCallback callback);

  public interface ItemCallback {
    void onItemStart();

    void onItemResult(Task result);
  }

  public interface ListCallback {
    void onListStart();

    void onListResult(List<Task> results);
  }
}
