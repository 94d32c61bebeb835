/*
 * Opens the phrase panel through the quick tools grid and checks that it lists the default
 * phrases. It then checks that tapping the first row commits that phrase and closes the panel.
 * Finally it checks that the logo then opens the grid again with a single tap.
 */
package com.velvalia.hcicloudinput.ui.frequentlyphrase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.PanelsImeHost;
import com.velvalia.hcicloudinput.ui.quickTools.QuickToolsGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.QuickToolType;

/** Job 13 (keyboard side): the phrase panel lists the phrases, a tap commits one and closes the panel. */
@RunWith(RobolectricTestRunner.class)
public class PhrasePanelTest {

    @Test
    public void aTappedPhraseIsCommitted() {
        PanelsImeHost host = new PanelsImeHost("");
        host.tapIcon(PanelsImeHost.LOGO);
        QuickToolsGridView tools = host.root.findViewById(R.id.quick_tools_gv);
        // The tool's position is looked up in mToolsTypes, so the test doesn't depend on the
        // grid's order; the click uses the adapter's view for that position.
        int i = Arrays.asList(tools.mToolsTypes).indexOf(QuickToolType.FREQUENT_USED_SENTENCE);
        tools.performItemClick(tools.getAdapter().getView(i, null, tools), i, i);
        host.idle();

        PhraseView panel = host.root.findViewById(R.id.phrase_view);
        assertTrue(PanelsImeHost.shown(panel));
        String[] defaults = panel.getResources().getStringArray(R.array.default_phrase);
        // One listed phrase per entry of the default_phrase array.
        assertEquals(defaults.length, panel.phrases.size());
        // The first phrase's content is read before the tap, so the committed text can be compared
        // with the row that was tapped.
        String top = panel.phrases.get(0).getContent();

        RecyclerView list = panel.findViewById(R.id.recycler_content);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.idle();
        assertEquals(top, host.text());
        assertFalse(PanelsImeHost.shown(panel));

        // The logo icon is no longer selected: one tap opens the quick tools again.
        host.tapIcon(PanelsImeHost.LOGO);
        assertTrue(PanelsImeHost.shown(tools));
    }
}
