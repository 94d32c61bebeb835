/*
 * File filter that accepts a file only when its whole name is cpu followed by one or more digits.
 */
package unnamed;

import com.velvalia.hcicloudui.ocr.OCRCameraActivity;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** Accepts the cpuN entries of /sys/devices/system/cpu. */
public class CpuFileFilter implements FileFilter {
    public final OCRCameraActivity activity;

    public CpuFileFilter(OCRCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File pathname) {
        // Pattern.matches needs the full name to match, so cpu0 and cpu12 pass while cpufreq and
        // cpuidle do not.
        return Pattern.matches("cpu[0-9]+", pathname.getName());
    }
}
