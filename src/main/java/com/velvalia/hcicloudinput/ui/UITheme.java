/*
 * Resolves skin-dependent resources by name for the keyboard views. The constructor reads the skin
 * id once from default shared preferences, so a skin change needs a new instance. Every getter
 * goes through getIdentifier, which strips any type prefix, tries the black variant first on the
 * black skin, and falls back to the plain name. A missing resource comes back as 0, null,
 * TRANSPARENT or 0f rather than throwing.
 */
package com.velvalia.hcicloudinput.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.velvalia.hcicloudinput.R;

/**
 * 键盘皮肤：按名字查找当前皮肤的资源。
 * 白色皮肤（key_skin_id 0）用资源本名；黑色皮肤（1）先找 "名字_black"，没有时用本名。
 * A key may be a bare name ("candidate_bg") or a full resource name ("pkg:drawable/candidate_bg").
 */
public class UITheme {
    public static final int SKIN_WHITE = 0;
    public static final int SKIN_BLACK = 1;
    public static final String BLACK_SUFFIX = "_black";

    public final Context context;
    public final Resources resources;
    public final String packageName;
    public final int skinId;

    public UITheme(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
        int id = SKIN_WHITE;
        try {
            // A value stored under this key with another type makes getInt throw
            // ClassCastException. That case and a missing value both give the white skin.
            id = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(context.getString(R.string.key_skin_id), SKIN_WHITE);
        } catch (ClassCastException e) {
            id = SKIN_WHITE;
        }
        this.skinId = id;
    }

    public boolean isBlack() {
        return skinId == SKIN_BLACK;
    }

    public static String bareName(String key) {
        if (key == null) {
            return "";
        }
        // Keeps everything after the last slash: "pkg:drawable/candidate_bg" gives "candidate_bg",
        // and a key without a slash is returned unchanged.
        int slash = key.lastIndexOf('/');
        return slash >= 0 ? key.substring(slash + 1) : key;
    }

    /** The id of the skin's resource of this type, or 0. */
    public int getIdentifier(String key, String type) {
        String name = bareName(key);
        if (isBlack()) {
            // On the black skin "candidate_bg" is first looked up as "candidate_bg_black". A 0
            // result means there is no such resource, so the plain name is tried next.
            int id = resources.getIdentifier(name + BLACK_SUFFIX, type, packageName);
            if (id != 0) {
                return id;
            }
        }
        return resources.getIdentifier(name, type, packageName);
    }

    public Drawable getDrawable(String key) {
        int id = getIdentifier(key, "drawable");
        if (id != 0) {
            return context.getDrawable(id);
        }
        // With no drawable of that name, a color resource of the same name is wrapped in a
        // ColorDrawable, so a skin may give a plain color where a drawable is expected.
        int colorId = getIdentifier(key, "color");
        if (colorId != 0) {
            return new ColorDrawable(context.getColor(colorId));
        }
        return null;
    }

    public int getColorInt(String key) {
        int id = getIdentifier(key, "color");
        // A missing color gives TRANSPARENT, which is 0, so a caller testing for 0 cannot tell it
        // from a color resource that is itself fully transparent.
        return id != 0 ? context.getColor(id) : Color.TRANSPARENT;
    }

    public int getColor(String key) {
        return getColorInt(key);
    }

    /** A dimension in pixels (0 when the skin has none). */
    public float getDimension(String key) {
        int id = getIdentifier(key, "dimen");
        return id != 0 ? resources.getDimension(id) : 0f;
    }

    public float getFloat(String key) {
        // Same as getDimension: the value is in pixels, not a raw float.
        return getDimension(key);
    }
}
