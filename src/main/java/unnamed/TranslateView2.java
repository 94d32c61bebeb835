package unnamed;

/**
 * Contract the add-note presenter drives: loading state, errors, text and whether the view is
 * active.
 */
public interface TranslateView2 extends BaseView<AddNotePresenter> {
    void showLoading();

    void hideLoading();

    void showError(String text);

    void showText(String text);

    boolean isActive();
}
