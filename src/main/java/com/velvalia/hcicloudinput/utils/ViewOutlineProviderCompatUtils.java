/*
 * Hands out the insets updater for a view: before API 21 one shared PreLollipopInsetsUpdater,
 * otherwise the updater InsetsCompat attaches to the view.
 */
package com.velvalia.hcicloudinput.utils;

import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.view.View;

import unnamed.InsetsCompat;
import unnamed.PreLollipopInsetsUpdater;

/**
 * view insets updater 的工厂类
 */

public class ViewOutlineProviderCompatUtils {


    /**
     * A single instance is returned to every caller on older API levels.
     */
    public static final InsetsUpdater NO_OP_UPDATER = new PreLollipopInsetsUpdater();

    public static InsetsUpdater getInsetsUpdater(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return NO_OP_UPDATER;
        }
        return InsetsCompat.attachInsetsUpdater(view);
    }


    public interface InsetsUpdater {
        void setInsets(InputMethodService.Insets mInsets);
    }
}
