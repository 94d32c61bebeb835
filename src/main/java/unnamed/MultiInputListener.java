/*
 * Parses each session command JSON into a CommandBean and drives the MultiInputActivity with it.
 * Disconnect, like a lost connection, marks the session inactive, pauses the recorder, refreshes
 * the UI and shows the disconnect dialog. Close either signals a timeout or refreshes and
 * finishes. Reconnect is handed to the activity, and pause and continue pause and resume the
 * recorder. Packets and status updates are ignored.
 */
package unnamed;

import com.velvalia.multscreeninput.activity.MultiInputActivity;
import com.velvalia.multscreeninput.bean.CommandBean;

public class MultiInputListener implements InputSession.InputSessionListener {
	public final MultiInputActivity activity;
	public MultiInputListener(MultiInputActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCommand(String cmdJson) {
		CommandBean cmd = JsonHelper.fromJson(cmdJson, CommandBean.class);
		// Command names match regardless of case; a name matching none of these branches does
		// nothing.
		if (cmd.command.equalsIgnoreCase("disconnect")) {
			MultiInputActivity.setSessionActive(activity, false);
			MultiInputActivity.getRecorder(activity).pause();
			MultiInputActivity.triggerRefreshUi(activity);
			MultiInputActivity.triggerDisconnectDialog(activity);
		} else if (cmd.command.equalsIgnoreCase("close")) {
			// Code 100 on close is treated as a session timeout; any other code refreshes the UI
			// and finishes the activity.
			if (cmd.code == 100) {
				MultiInputActivity.triggerSessionTimeout(activity);
			} else {
				MultiInputActivity.triggerRefreshUi(activity);
				MultiInputActivity.triggerFinish(activity);
			}
		} else if (cmd.command.equalsIgnoreCase("reconnect")) {
			MultiInputActivity.handleCommandStatic(activity, cmd);
		} else if (cmd.command.equalsIgnoreCase("pause")) {
			MultiInputActivity.getRecorder(activity).pause();
		} else if (cmd.command.equalsIgnoreCase("continue")) {
			MultiInputActivity.getRecorder(activity).resume();
		}
	}
	@Override
	public void onDisconnect() {
		MultiInputActivity.setSessionActive(activity, false);
		MultiInputActivity.getRecorder(activity).pause();
		MultiInputActivity.triggerRefreshUi(activity);
		MultiInputActivity.triggerDisconnectDialog(activity);
	}
	@Override
	public void onPacket(Packet packet) {
	}
	@Override
	public void onStatus(int status, String reason) {
	}
}
