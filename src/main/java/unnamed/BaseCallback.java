package unnamed;

/**
 * The start call shared by the phrase presenters.
 */
public interface BaseCallback {
    void start();
}
