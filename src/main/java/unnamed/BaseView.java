package unnamed;

/** A view of the notes screens, given its presenter. */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
