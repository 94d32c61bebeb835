/*
 * Exposes an Okio sink through the standard Flushable and Closeable interfaces. The sink field
 * must be set before either call.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okio.Sink;

public final class FileSink implements Closeable, Flushable {

    public Sink sink;

    @Override
    public void flush() throws IOException {
        sink.flush();
    }

    @Override
    public void close() throws IOException {
        sink.close();
    }

}
