/*
 * Uses the China locale and a fresh formatter on every call; month and day have no leading zero,
 * and hours always have two digits.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The default note title is made from the time it is started, e.g. "12月14日 17:52". */
public class TitleUtil {
    public static String getName() {
        return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(new Date());
    }
}
