package unnamed;

import com.velvalia.hcicloudinput.ui.activity.HciSettingActivity;

public class SettingsSaveTask implements Runnable {
	public final String settingKey;
	public final DownloadProgressListener owner;

	public SettingsSaveTask(DownloadProgressListener owner, String settingKey) {
		this.owner = owner;
		this.settingKey = settingKey;
	}

	/**
	 * settingKey is fixed at construction; showInstallDialogOf runs only when the task runs.
	 */
	public void run() {
		HciSettingActivity.showInstallDialogOf(this.owner.activity, this.settingKey);
	}
}
