/*
 * Pins down small rules that several screens depend on. These are: how a version reply is parsed
 * into VersionInfo; how HciSettingActivity judges a saved version number against the installed
 * one; when UpdateUtil reports that a new-version tip is due; how the stroke colour preference's
 * attributes are read by index from pref_hwr; and how a seek-bar preference value packs an enabled
 * flag and a progress into one string. Each test is independent and sets up its own state.
 */
package com.velvalia.hcicloudinput.utils.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Xml;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.activity.HciSettingActivity;
import com.velvalia.hcicloudinput.ui.widget.SeekBarEnablePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import unnamed.VersionInfo;
import unnamed.WidgetStyleables;

/** The rules the update and preference code rests on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @Test
    public void versionXmlAndNewVersionTip() throws Exception {
        // A minimal reply. Code 1 becomes the update flag, the product's version attribute becomes
        // the version, and download_url becomes the download address.
        String xml = "<r><code>1</code><message>ok</message><product version=\"6.10.2\"><desc>d</desc>"
                + "<download_url>http://h/a.apk</download_url></product></r>";
        VersionInfo info = UpdateUtil.getInstance().parseVersionXml(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals("1", info.getUpdateFlag());
        assertEquals("6.10.2", info.getVersion());
        assertEquals("http://h/a.apk", info.getDownloadUrl());

        // With no saved number the app counts as latest. Saving 6.6.2 makes it not latest, and
        // saving 6.6.1 afterwards makes it latest again, so the answer follows the most recently
        // saved number rather than the highest.
        HciSettingActivity hub = Robolectric.buildActivity(HciSettingActivity.class).setup().get();
        assertTrue(hub.isLatestVersion());
        hub.saveNewVersionNum("6.6.2");
        assertFalse(hub.isLatestVersion());
        hub.saveNewVersionNum("6.6.1");
        assertTrue(hub.isLatestVersion());
    }

    @Test
    public void upgradeIsSeenOnceAfterSavingTheVersionCode() {
        Application app = RuntimeEnvironment.getApplication();
        // No tip is due while no old version code is stored. Storing oldVersionCode in the
        // "settings" preferences makes a tip due, and saveVersionCode then clears that state, so
        // the tip is seen once.
        assertFalse(UpdateUtil.needsNewVersionTip(app));
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("oldVersionCode", 20200101).commit();
        assertTrue(UpdateUtil.needsNewVersionTip(app));
        UpdateUtil.saveVersionCode(app);
        assertFalse(UpdateUtil.needsNewVersionTip(app));
    }

    @Test
    public void widgetAttributesAreReadByTheirIndex() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XmlPullParser parser = app.getResources().getXml(R.xml.pref_hwr);
        int type;
        // Advances the parser to the HwrStrokeColorListPreference start tag; the suffix match
        // accepts the element whatever package prefix it carries. If the tag is missing, the loop
        // stops at END_DOCUMENT and the reads below fail.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG && parser.getName().endsWith("HwrStrokeColorListPreference")) {
                break;
            }
        }
        // asAttributeSet reads the attributes of the tag the parser currently stands on, which is
        // why the loop must stop on that start tag.
        AttributeSet attrs = Xml.asAttributeSet(parser);
        // Indexes 0, 1 and 2 are positions within the HwrStrokeColorStyle array: the title, the
        // entry names and the entry values, in that order.
        TypedArray a = app.obtainStyledAttributes(attrs, WidgetStyleables.HwrStrokeColorStyle);
        assertEquals(app.getString(R.string.stroke_color_title), a.getString(0));
        CharSequence[] names = a.getTextArray(1);
        CharSequence[] values = a.getTextArray(2);
        // recycle hands the TypedArray back for reuse, so it must come after the last read from
        // it.
        a.recycle();
        // Nine colours, with the blue string first and the white string last among the values.
        assertEquals(9, names.length);
        // the stored text of each stroke string is its colour value
        assertEquals(app.getString(R.string.stroke_blue), values[0].toString());
        assertEquals(app.getString(R.string.stroke_white), values[8].toString());

        // A merged value is the enabled flag and the progress joined by '#', so "true#30" parses
        // as enabled with progress 30.
        assertTrue(SeekBarEnablePreferences.MergeValue.parseEnabled("true#30"));
        assertEquals(30, SeekBarEnablePreferences.MergeValue.parseProgress("true#30"));
    }
}
