package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Presenter for adding or editing a phrase. An existing phrase is loaded when
 * an id is given.
 */
public class AddEditPhrasePresenter implements PhrasePresenter, ItemStore.ItemCallback {

	@NonNull
	public final ItemStore	repository;

	@Nullable
	public Long			phraseId;
	@NonNull
	public final PhraseView2	view;

	public AddEditPhrasePresenter(@NonNull ItemStore repository, @NonNull PhraseView2 view,
						  @Nullable Long phraseId) {
		this.repository = NullChecks.requireNonNull(repository);
		this.view = NullChecks.requireNonNull(view);
		this.phraseId = phraseId;
		// The view receives this presenter during construction, before start is called.
		view.setPresenter(this);
	}

	@Override
	public void addPhrase(int position, String content) {
		Phrase phrase = new Phrase(position, content);
		if (phrase.isEmpty()) {
			view.showEmptyError();
		} else {
			repository.update(phrase);
			view.onSaveSuccess();
		}
	}

	@Override
	public void updatePhrase(Phrase phrase) {
		// A null phraseId means a new phrase; only an existing one may be updated.
		if (phraseId == null) {
			throw new RuntimeException("updateTask() was called but task is new.");
		}
		repository.save(phrase);
		view.onSaveSuccess();
	}

	@Override
	public void start() {
		// Nothing is loaded for a new phrase.
		if (phraseId != null) {
			populatePhrase();
		}
	}

	public void populatePhrase() {
		if (phraseId == null) {
			throw new RuntimeException("populateTask() was called but task is new.");
		}
		// The result comes back through onItem, or onComplete, on this presenter.
		repository.loadById(phraseId, this);
	}

	@Override
	public void onItem(Phrase phrase) {
		view.showPhrase(phrase);
	}

	@Override
	public void onComplete() {
		view.showEmptyError();
	}
}
