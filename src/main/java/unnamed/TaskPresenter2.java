package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Presenter for adding or editing a phrase. An existing phrase is loaded when
 * an id is given.
 */
public class TaskPresenter2 implements PhrasePresenter, ItemStore.ItemCallback {

	@NonNull
	public final ItemStore	view;

	@Nullable
	public Long			taskId;
	@NonNull
	public final PhraseView2	taskModel;

	public TaskPresenter2(@NonNull ItemStore tasksRepository, @NonNull PhraseView2 taskView,
						  @Nullable Long taskId) {
		view = NullChecks.requireNonNull(tasksRepository);
		taskModel = NullChecks.requireNonNull(taskView);
		this.taskId = taskId;
		// The view receives this presenter during construction, before start is called.
		taskModel.setPresenter(this);
	}

	@Override
	public void addPhrase(int progress, String message) {
		Phrase phrase = new Phrase(progress, message);
		if (phrase.isEmpty()) {
			taskModel.showEmptyError();
		} else {
			view.update(phrase);
			taskModel.onSaveSuccess();
		}
	}

	@Override
	public void updatePhrase(Phrase task) {
		// A null taskId means a new phrase; only an existing one may be updated.
		if (taskId == null) {
			throw new RuntimeException("updateTask() was called but task is new.");
		}
		view.save(task);
		taskModel.onSaveSuccess();
	}

	@Override
	public void start() {
		// Nothing is loaded for a new phrase.
		if (taskId != null) {
			populateTask3();
		}
	}

	public void populateTask3() {
		if (taskId == null) {
			throw new RuntimeException("populateTask() was called but task is new.");
		}
		// The result comes back through onItem, or onComplete, on this presenter.
		view.loadById(taskId, this);
	}

	@Override
	public void onItem(Phrase task) {
		taskModel.showPhrase(task);
	}

	@Override
	public void onComplete() {
		taskModel.showEmptyError();
	}
}
