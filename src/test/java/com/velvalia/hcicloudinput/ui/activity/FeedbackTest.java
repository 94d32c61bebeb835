/*
 * Fills in the feedback screen and checks that the form posted to a local FeedbackServer carries
 * the content, the contact and the installed version, and that the screen then finishes. A second
 * test checks the input rules: blank content is never sent, and the content field holds at most
 * 600 characters.
 */
package com.velvalia.hcicloudinput.ui.activity;

import static com.velvalia.hcicloudinput.ui.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.velvalia.hcicloudinput.R;
import com.velvalia.stubserver.FeedbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job 19: feedback text and contact reach the stub server, then the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private FeedbackServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before each test and stopped after it, so forms recorded in one
        // test never appear in another.
        server = new FeedbackServer().start(18081);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackReachesServerAndScreenCloses() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The commit button stays disabled until content is entered.
        assertFalse(screen.commitButton.isEnabled());
        ((EditText) screen.findViewById(R.id.et_content)).setText("候选词太少");
        ((EditText) screen.findViewById(R.id.et_contact)).setText("user@example.com");
        assertTrue(screen.commitButton.isEnabled());
        screen.commitButton.performClick();

        // Finishing marks the end of the upload, so the received form is read only after it.
        waitFor(screen::isFinishing);
        Map<String, String> form = server.received.get(0);
        assertEquals("候选词太少", form.get("content"));
        assertEquals("user@example.com", form.get("contact"));
        // The test never types the version; it comes from the installed app.
        assertEquals("6.6.1", form.get("version"));
    }

    @Test
    public void blankTextIsNotSentAndOverlongTextIsCut() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        screen.contentEdit.setText("   ");
        screen.commitButton.performClick();
        // Content made only of spaces counts as blank, so the click sends nothing and the button
        // stays disabled.
        assertFalse(screen.commitButton.isEnabled());

        screen.contentEdit.setText("");
        screen.contentEdit.append("字".repeat(601));
        // 601 characters are appended and 600 remain, so the field cuts input at 600.
        assertEquals(600, screen.contentEdit.getText().length());
        // Gives any stray request time to reach the server before the test asserts that nothing
        // arrived.
        Thread.sleep(200);
        assertTrue(server.received.isEmpty());
    }
}
