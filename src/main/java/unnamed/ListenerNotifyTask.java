package unnamed;

import java.io.IOException;

/**
 * Notifies the connection's listener of a new stream; if that fails the stream
 * is closed with a protocol error.
 */
public class ListenerNotifyTask extends FormattedMessage {

    public final Http2Connection.Listener listenerHolder;
    public final Http2Stream stream;

    public ListenerNotifyTask(Http2Connection.Listener listenerHolder, String format, Object[] args,
                       Http2Stream stream) {
        super(format, args);
        this.listenerHolder = listenerHolder;
        this.stream = stream;
    }

    @Override
    public void execute() {
        try {
            // An IOException from the listener is logged and the stream closed with
            // PROTOCOL_ERROR; a failure while closing is ignored, so execute never throws
            // IOException. Unchecked exceptions still propagate.
            listenerHolder.connection.listener.onStream(stream);
        } catch (IOException e) {
            Platform.get().log(4,
                    "Http2Connection.Listener failure for " + listenerHolder.connection.connectionName, e);
            try {
                stream.close(ErrorCode.PROTOCOL_ERROR);
            } catch (IOException ignored) {
            }
        }
    }
}
