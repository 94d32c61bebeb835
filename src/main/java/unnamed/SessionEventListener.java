/*
 * Session listener for the QR scanner activity that posts work to the activity's UI thread. A
 * connection queues ConnectedTask. A bindToken message queues the error task when the command
 * carries an error, otherwise the success task when it carries data.
 */
package unnamed;

import com.velvalia.multscreeninput.activity.QrScanerActivity;
import com.velvalia.multscreeninput.bean.CommandBean;

public class SessionEventListener implements InputSession.InputSessionListener {
	public final QrScanerActivity activity;

	public SessionEventListener(QrScanerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(String msg) {
		// 收到消息，解析结果
		CommandBean cmdBean = JsonHelper.fromJson(msg, CommandBean.class);
		// Messages that fail to parse are dropped, and a bindToken reply with neither error nor
		// data does nothing.
		if (null == cmdBean) {
			return;
		}

		if (cmdBean.command.equalsIgnoreCase("bindToken")) {
			// 处理绑定结果
			if (null != cmdBean.error) {
				activity.runOnUiThread(new BindTokenErrorTask(this, cmdBean));
			} else if (null != cmdBean.data) {
				activity.runOnUiThread(new BindTokenSuccessTask(this, cmdBean));
			}
		}
	}

	@Override
	public void onError(int code, String message) {
	}

	@Override
	public void onConnected() {
		activity.runOnUiThread(new ConnectedTask(this));
	}

	@Override
	public void onStatus(SessionStatus status) {
	}

}
