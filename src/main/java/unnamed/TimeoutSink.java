/*
 * Wraps a Sink so that each write, flush and close on the delegate runs between timeout.enter and
 * timeout.exit. write splits large writes into pieces of about 64 KiB cut on segment boundaries,
 * so each piece is timed on its own. throwOnTimeout becomes true only after the delegate call
 * returns, so exit gets false whenever the delegate threw. IOExceptions pass through
 * exitWithException, and rethrow lets checked exceptions escape write and close without being
 * declared.
 */
package unnamed;

import java.io.IOException;

public class TimeoutSink implements Sink {

    public final AsyncTimeout timeout;
    public final Sink delegate;

    public TimeoutSink(AsyncTimeout timeout, Sink delegate) {
        this.timeout = timeout;
        this.delegate = delegate;
    }

    @Override
    public void write(Buffer source, long byteCount) {
        ByteUtil.checkOffsetAndCount(source.size, 0L, byteCount);
        while (byteCount > 0) {
            // Count how many bytes to write. This loop guarantees we split on a segment boundary.
            long toWrite = 0L;
            // Sums segment sizes from the head until the total reaches 65536 or byteCount. With
            // 8192-byte segments and byteCount 100000, eight segments give 65536, leaving 34464
            // for the next pass; with byteCount 10000 the total is cut to 10000. Each pass starts
            // again at source.head, so it relies on the delegate having consumed the bytes just
            // written.
            for (Segment s = source.head;
                 toWrite < 65536L;
                 s = s.next) {
                int segmentSize = s.limit - s.pos;
                toWrite += segmentSize;
                if (toWrite >= byteCount) {
                    toWrite = byteCount;
                    break;
                }
            }

            // Emit one write. Only this section is subject to the timeout.
            boolean throwOnTimeout = false;
            timeout.enter();
            try {
                delegate.write(source, toWrite);
                byteCount -= toWrite;
                // Set only after the delegate returns, so when the delegate throws, exit receives
                // false.
                throwOnTimeout = true;
            } catch (Exception e) {
                throw rethrow(e);
            } finally {
                timeout.exit(throwOnTimeout);
            }
        }
    }

    @Override
    public void flush() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            delegate.flush();
            throwOnTimeout = true;
        } catch (IOException e) {
            // flush declares IOException, so it calls exitWithException directly instead of going
            // through rethrow.
            throw timeout.exitWithException(e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }


    @Override
    public void close() {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            delegate.close();
            throwOnTimeout = true;
        } catch (Exception e) {
            throw rethrow(e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override
    public Timeout getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "AsyncTimeout.sink(" + delegate + ")";
    }

    // I/O failures pass through the timeout; everything is rethrown without being declared.
    private RuntimeException rethrow(Exception e) {
        // The RuntimeException return type only lets callers write throw rethrow(e); sneakyThrow
        // always throws before anything is returned.
        if (e instanceof IOException) {
            return sneakyThrow(timeout.exitWithException((IOException) e));
        }
        return sneakyThrow(e);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at runtime, so any Throwable, checked ones
        // included, is thrown as-is without a throws clause.
        throw (T) thrown;
    }
}
