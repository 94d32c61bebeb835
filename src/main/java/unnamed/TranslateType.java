/*
 * Translation directions; the last one used is stored in preferences under its constant name.
 */
package unnamed;

import android.content.Context;

public enum TranslateType {
	CHINESE2ENGLISH,        //中-英
	ENGLISH2CHINESE,        //英-中
	CHINESE2WEI,            //中-维
	WEI2CHINESE,            //维-中
	;

	/**
	 * Null or any unknown name makes valueOf throw, which falls back to CHINESE2ENGLISH.
	 */
	public static TranslateType fromString(String typeStr) {
		try {
			return TranslateType.valueOf(typeStr);
		} catch (Exception e) {
			return CHINESE2ENGLISH;
		}
	}

	/**
	 * 保存类型
	 */
	public static void saveLastType(Context context, TranslateType type) {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		prefs.putString("key_last_translate_type", type.toString());
	}

	/**
	 * 获取上次使用的类型
	 */
	public static TranslateType loadLastType(Context context) {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		// With nothing saved the default is CHINESE2ENGLISH's name, so loading before any save
		// yields that direction.
		String lastType = prefs.getString("key_last_translate_type", CHINESE2ENGLISH.toString());
		return fromString(lastType);
	}
}
