/*
 * Frame handler that accepts every request and header frame and throws data away. onData must skip
 * the bytes so the source moves past the payload to the next frame.
 */
package unnamed;

import java.util.List;

public final class NoOpFrameHandler implements FrameHandler {

  public NoOpFrameHandler() {
  }

  @Override
  public boolean onRequest(int streamId, List<Header> requestHeaders) {
    return true;
  }

  @Override
  public boolean onData(int streamId, BufferedSource bufferedSource,
      int byteCount, boolean inFinished) {
    bufferedSource.skip(byteCount);
    return true;
  }

  @Override
  public void onRstStream(int streamId, ErrorCode errorCode) {
    return;
  }

  @Override
  public boolean onHeaders(int streamId, List<Header> responseHeaders,
      boolean inFinished) {
    return true;
  }
}
