/*
 * Plays key-press sound and vibration feedback through one shared instance. init must be called
 * first with a Context to fetch the audio and vibrator services. Each playSoundFeedback call
 * rereads the sound and vibration switches, volume and duration from ConfigHolder settings, so a
 * settings change applies on the next key press.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

/**
 * 使用说明：本类实现按键的声音和震动反馈。 使用方法: 先调用init方法，传递上下文，完成初始化。
 */

public final class FeedbackManager {
	public static final FeedbackManager INSTANCE = new FeedbackManager();

	public static FeedbackManager getInstance() {
		return INSTANCE;
	}

	public AudioManager audioManager;     // 系统音效管理
	/**
	 * Overwritten from settings on every playSoundFeedback call, so setting it directly has no
	 * lasting effect.
	 */
	public boolean soundEnabled = true;   // 声音开启标志

	public Vibrator vibrator;             // 震动管理
	public boolean vibrateEnabled = false; // 震动标志

	public int vibrateDuration;       // 震动时间
	public float volume;              // 声音大小

	public FeedbackManager() {
	}

	/**
	 * 初始化反馈相关服务功能
	 */
	public final void initServices(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * 初始化，获取各服务，对变量赋值。
	 */
	public static void init(Context context) {
		INSTANCE.initServices(context);
	}

	public final void vibrate(long milliseconds) {
		if (vibrator == null) {
			return;
		}
		vibrator.vibrate(milliseconds);
	}

	/**
	 * 短震动一下。
	 */
	public void vibrateShort() {
		vibrate(100);
	}

	/**
	 * 播放音频反馈
	 *
	 * @param primaryCode 按键值
	 */
	public void playSoundFeedback(int primaryCode) {
		// Returning here also skips the vibration branch, so without init neither feedback runs,
		// even with vibration enabled.
		if (audioManager == null) {
			return;
		}

		soundEnabled = ConfigHolder.getInstance().getSettings()
				.isSoundEnabled();
		vibrateEnabled = ConfigHolder.getInstance().getSettings()
				.isVibrateEnabled();

		// 如果声音打开，则做声音反馈。
		if (soundEnabled) {
			// 获取本次播放声音的大小。

			volume = ConfigHolder.getInstance().getSettings().getVolume();
			// The stored setting is divided by ten, so a setting of 7 plays at volume 0.7f.
			volume = volume / 10.0f;

			// 按键值 -4、-3、-2 分别使用删除、空格、回车音效
			int sound = AudioManager.FX_KEYPRESS_STANDARD;
			switch (primaryCode) {
				case -4:
					sound = AudioManager.FX_KEYPRESS_DELETE;
					break;

				case -3:
					sound = AudioManager.FX_KEYPRESS_SPACEBAR;
					break;

				case -2:
					sound = AudioManager.FX_KEYPRESS_RETURN;
					break;

				default:
					sound = AudioManager.FX_KEYPRESS_STANDARD;
					break;
			}

			audioManager.playSoundEffect(sound, volume);
		}

		// 如果振动打开，则做振动反馈。
		if (vibrateEnabled) {
			vibrateDuration = ConfigHolder.getInstance().getSettings()
					.getVibrateDuration();
			// The setting is multiplied by six to get milliseconds, so a setting of 5 vibrates for
			// 30 ms.
			vibrateDuration = vibrateDuration * 6;
			vibrate(vibrateDuration);
		}
	}
}
