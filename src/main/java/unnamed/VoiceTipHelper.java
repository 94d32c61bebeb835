/*
 * Shows a full-width popup at the top of the screen holding an animated layout, and checks input
 * text for certain phrases. Some phrases count only while a static flag is set, and
 * refreshSpecialDay sets that flag from today's calendar date and a lunar date. So it must run
 * before containsFiltered for those phrases to match. A lazily created shared instance holds the
 * popup, the animated view, a counter starting at 1, and a tick listener built around the helper.
 * Static accessors let other classes read and change the counter and the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.velvalia.hcicloudinput.R;
import com.velvalia.voiceview.view.animators.PeriscopeLayout;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VoiceTipHelper {
    public static final String TAG = "Ep";
    /**
     * Filled once in the static block from URL-encoded text.
     */
    public static String[] greetings = new String[3];
    public static boolean enabled = false;

    static {
        greetings[0] = URLDecoder.decode("%E6%88%91%E7%88%B1%E6%8D%B7%E9%80%9A%E5%8D%8E%E5%A3%B0");
        greetings[1] = URLDecoder.decode("%e6%88%91%e7%88%b1%e4%bd%a0");
        greetings[2] = URLDecoder.decode("%e6%88%91%e5%96%9c%e6%ac%a2%e4%bd%a0");
    }

    public PopupWindow popup;
    public PeriscopeLayout periscope;

    public static VoiceTipHelper instance = null;
    public TickListener callback;
    public int counter = 1;

    public VoiceTipHelper(){
        callback = new CountingCallback(this);
    }

    public static VoiceTipHelper getInstance() {
        if (instance == null) {
            instance = new VoiceTipHelper();
        }
        return instance;
    }

    public TickListener getCallback(){
        return callback;
    }


    public static boolean containsFiltered(int mode, String inputString) {
        // In mode 0, entry 0 matches at any time. Entries 1 and 2 in mode 0, and the English
        // phrase in mode 1, match only while enabled is true. Any other mode returns false.
        return (mode == 0 && inputString.contains(greetings[0])) || (enabled && ((mode == 0 && (inputString.contains(greetings[1]) || inputString.contains(greetings[2]))) || (mode==1 && inputString.contains("love you"))));
    }

    public void show(Context context, View parent, boolean quickMode) {

        // A new popup is created on each call, and dismiss acts only on the latest one.
        popup = new PopupWindow(context);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(false);

        View contentView = View.inflate(context, R.layout.voice_tip, null);
        periscope = contentView.findViewById(R.id.periscope);
        popup.setContentView(contentView);

        int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        // In quick mode only half the parent's height is taken off. For example, a 1920-pixel
        // screen with a 600-pixel parent gives 1620 in quick mode and 1320 otherwise.
        if (quickMode) {
            popup.setHeight(windowHeight - parent.getHeight() / 2);
        } else {
            popup.setHeight(windowHeight - parent.getHeight());
        }
        popup.setWidth(windowWidth);
        popup.showAtLocation(parent, Gravity.TOP, 0, 0);
    }



    public void dismiss() {
        // Does nothing before show has run or when the popup is already closed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public static boolean isSpecialDay() {

        // Formats today as two-digit month and day in the default time zone, to compare against
        // the fixed strings below.
        SimpleDateFormat df = new SimpleDateFormat("MM.dd");
        String date = df.format(new Date(System.currentTimeMillis()));
        switch (date) {
            case "02.14":
            case "05.20":
            case "05.21":
            case "09.10":
            case "10.01":
            case "10.02":
            case "10.03":
            case "10.04":
            case "10.05":
            case "10.06":
            case "10.07":
            case "11.25":
                return true;
            default:
                // When no calendar date matches, today is converted with LunarCalendar. Its string
                // form is then compared against fixed lunar month-day strings.
                LunarCalendar lunarDate = new LunarCalendar(Calendar.getInstance());
                String lunarMonth = lunarDate.toString();
                Log.d(TAG, "isSpecialDay: " + lunarMonth);


                switch (lunarMonth) {
                    case "七月初七":
                    case "一月初一":
                    case "一月初二":
                    case "一月初三":
                    case "一月初四":
                    case "五月初五":
                        return true;
                }
                return false;
        }
    }

    public static void refreshSpecialDay() {
        // containsFiltered reads only this stored flag, so the flag changes only when this method
        // runs.
        enabled = isSpecialDay();
    }

    public static int getCounter(VoiceTipHelper helper) {
        return helper.counter;
    }

    // Returns the value before the decrement
    public static int decrementCounter(VoiceTipHelper helper) {
        return helper.counter--;
    }

    public static PeriscopeLayout getPeriscope(VoiceTipHelper helper) {
        return helper.periscope;
    }

    /**
     * Returns the value just stored, so the call can sit inside an expression.
     */
    public static int setCounter(VoiceTipHelper helper, int counter) {
        helper.counter = counter;
        return counter;
    }
}
