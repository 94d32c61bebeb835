/*
 * Task that, when executed, reads the parent listener's connection and calls that connection's own
 * listener's onUpdate with it.
 */
package unnamed;

public class CleanupTask extends FormattedMessage {
    public final Http2Connection.Listener parent;

    public CleanupTask(Http2Connection.Listener parent2, String format, Object... args) {
        super(format, args);
        this.parent = parent2;
    }

    @Override
    public void execute() {
        Http2Connection connection = this.parent.connection;
        connection.listener.onUpdate(connection);
    }
}
