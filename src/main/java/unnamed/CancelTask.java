/*
 * Cancels a pushed HTTP/2 stream: when the owner's push observer returns true from onRequest for
 * this id and tags, it sends RST_STREAM with CANCEL and removes the id from currentPushRequests.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public class CancelTask extends FormattedMessage {

	public final List tags;
	public final Http2Connection owner;
	public final int requestId;

	public CancelTask(Http2Connection threadPool, String code, Object[] message, int messageId,
					  List tags) {
		super(code, message);
		owner = threadPool;
		requestId = messageId;
		this.tags = tags;
	}

	@Override
	public void cancel() {
		if (owner.pushObserver.onRequest(requestId, tags))
			try {
				owner.writer.rstStream(requestId, ErrorCode.CANCEL);
				// The removal comes after the write, so if rstStream throws, it is skipped and the
				// id stays in the set.
				synchronized (owner) {
					owner.currentPushRequests.remove(requestId);
				}
			} catch (IOException e) {
			}
	}

}
