/*
 * Exercises DicsUpdateUtil against a DictionaryServer on a local port. setUp writes an old
 * cn_kb.dic into the cloud dictionary directory while the server offers a new one. Each test then
 * checks what the update does to that file, to the stored dictionary version, and to the messages
 * sent to a keyboard handler. The first test follows a full update and then a repeat check, the
 * second a failed replace, and the third an update reaching a running PanelsImeHost. readDic is
 * the shared probe, reporting the file's current text at any moment, including from inside the
 * handler.
 */
package com.velvalia.hcicloudinput.utils.update;

import static com.velvalia.hcicloudinput.ui.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvalia.hcicloudinput.ui.PanelsImeHost;
import com.velvalia.hcicloudinput.utils.updatedics.DicsUpdateUtil;
import com.velvalia.stubserver.DictionaryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.AsrTextUtils;
import unnamed.PreferenceStore;

/** Job 18: a new dictionary on the stub server replaces the old one between a session close and reopen. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryUpdateTest {

    private DictionaryServer server;
    /**
     * Filled by the test handler on the main thread. Each entry is a message code plus the
     * dictionary text at the moment that message was handled.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The local dictionary file the update replaces; every read goes through readDic.
     */
    private File dic;

    @Before
    public void setUp() throws Exception {
        // Serves "new dictionary" under cn_kb. The server must be running before any call to
        // checkLibsStatus, and tearDown stops it so the port is free for the next test.
        server = new DictionaryServer().put("cn_kb", "new dictionary").start(18081);
        Application app = RuntimeEnvironment.getApplication();
        dic = new File(AsrTextUtils.getCloudDicDir(), "cn_kb.dic");
        // Seeds the old content every time, so each test starts from the same file whatever an
        // earlier test replaced.
        Files.write(dic.toPath(), "old dictionary".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newDictionaryReplacesOldOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the keyboard's handler: 305 closes the session, 306 reopens it
        Handler keyboard = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Recording the file text inside the handler shows what the dictionary held when
                // each message arrived. For example, "305:new dictionary" means the file had
                // already been replaced when the close message was handled.
                events.add(msg.what + ":" + readDic());
            }
        };
        DicsUpdateUtil.getInstance().checkLibsStatus(app, keyboard);
        // Waits for both the close and the reopen message before asserting.
        waitFor(() -> events.size() == 2);

        assertEquals("new dictionary", readDic());
        // Both entries carry the new text, so the file was replaced before either message was
        // handled.
        assertEquals(List.of("305:new dictionary", "306:new dictionary"), events);
        // A successful update stores 1.0.1 as the local version. The repeat check below runs with
        // this stored value in place.
        assertEquals("1.0.1", PreferenceStore.getInstance(app).getString(DicsUpdateUtil.KEY_LOCAL_DICS_VERSION, ""));

        // the same version again: nothing is downloaded
        events.clear();
        DicsUpdateUtil.getInstance().checkLibsStatus(app, keyboard);
        // The sleep gives the second check time to answer before the assertion. An empty list
        // means neither a close nor a reopen message was sent.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(List.of(), events);
    }

    @Test
    public void aFailedCopyKeepsTheOldDictionaryAndItsVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // the downloaded file is gone, so it cannot be copied
        String downloaded = new File(app.getFilesDir(), "cn_kb.dic.temp").getAbsolutePath();
        // Calls the replace step directly, with version 1.0.1 and a path where no file was ever
        // written.
        DicsUpdateUtil.getInstance().replaceOldDics(downloaded, new Handler(Looper.getMainLooper()), app, "1.0.1");

        // After the failed copy the file keeps its old text, and the version lookup returns its
        // empty default, so nothing was stored.
        assertEquals("old dictionary", readDic());
        assertEquals("", PreferenceStore.getInstance(app).getString(DicsUpdateUtil.KEY_LOCAL_DICS_VERSION, ""));
    }

    @Test
    public void downloadedWordsReachTheRunningKeyboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the server's offers, so the keyboard's own check at start finds nothing to
        // download.
        server.dictionaries.clear();
        PanelsImeHost host = new PanelsImeHost("");
        host.ime.onKBChoosen(1);
        // the keyboard's own check at start has found nothing new
        waitFor(() -> DicsUpdateUtil.getInstance().client.dispatcher().runningCallsCount() == 0);
        type(host, "nihao");
        // Before the update, this word is not offered for nihao.
        assertFalse(host.switcher.candidates.contains("倪浩"));
        host.ime.onKey(-3, null);

        // Offers a dictionary with one entry per line: the word, a tab, then its syllables
        // separated by apostrophes.
        server.put("cn_kb", "倪浩\tni'hao\n霓虹灯\tni'hong'deng\n");
        // Passing the keyboard's own handler sends the close and reopen messages to the running
        // input method.
        DicsUpdateUtil.getInstance().checkLibsStatus(app, host.ime.handler);
        // The stored version changing to 1.0.1 marks the update as finished. host.idle then
        // delivers the queued messages before typing again.
        waitFor(() -> "1.0.1".equals(PreferenceStore.getInstance(app).getString(DicsUpdateUtil.KEY_LOCAL_DICS_VERSION, "")));
        host.idle();
        type(host, "nihao");
        assertTrue(host.switcher.candidates.toString(), host.switcher.candidates.contains("倪浩"));
    }

    /**
     * Types each letter through onText and idles after each one, so the candidates are updated key
     * by key.
     */
    private static void type(PanelsImeHost host, String keys) {
        for (char c : keys.toCharArray()) {
            host.ime.onText(String.valueOf(c));
            host.idle();
        }
    }

    /**
     * Reads the file as UTF-8. Any read failure, such as an absent file, yields "missing" instead
     * of throwing, so a handler entry still records that state.
     */
    private String readDic() {
        try {
            return new String(Files.readAllBytes(dic.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "missing";
        }
    }
}
