/*
 * Checks phrase rules against the PhraseManager singleton and its DAO. The rules covered are the
 * default phrases from R.array.default_phrase, the add/edit dialog's length and save rules, and
 * the ban on deleting the last phrase. The first test expects the defaults to be in the table
 * before it calls init itself, and then expects a further init to add nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.velvalia.frequentlyphrase.addEditPhrase.PhraseTransparentActivity;
import com.velvalia.frequentlyphrase.phrases.EditPhrasesActivity;
import com.velvalia.hcicloudinput.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhraseRulesTest {

    private static PhraseManager manager() {
        return PhraseManager.getInstance();
    }

    @Test
    public void defaultPhrasesAreImportedOnceAndOnlyIntoAnEmptyTable() {
        String[] defaults = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.default_phrase);
        assertEquals(defaults.length, manager().getPhraseDao().count());

        // A second init on a table that already has rows must leave the count unchanged.
        manager().init(RuntimeEnvironment.getApplication());
        assertEquals(defaults.length, manager().getPhraseDao().count());

        // the first array item has order 0, so it is the last row
        java.util.List<Phrase> phrases = manager().getPhraseDao().loadAll();
        // After sorting, the array order is reversed, so the final array item must come first.
        java.util.Collections.sort(phrases);
        assertEquals(defaults[0], phrases.get(phrases.size() - 1).getContent());
        assertEquals(defaults[defaults.length - 1], phrases.get(0).getContent());
    }

    @Test
    public void theDialogKeepsSaveOffWhileEmptyAndCutsAt200Characters() {
        // The size extra of 3 is expected to become the order of the phrase saved from this
        // dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhraseTransparentActivity.class).putExtra("size", 3);
        PhraseTransparentActivity dialog = Robolectric.buildActivity(PhraseTransparentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = dialog.findViewById(R.id.et_add_edit_phrase);
        Button save = dialog.findViewById(R.id.btn_save);
        assertFalse(save.isEnabled());

        char[] longText = new char[250];
        Arrays.fill(longText, '字');
        // 250 characters are cut to 200, and any non-empty text enables save.
        input.setText(new String(longText));
        assertEquals(200, input.getText().length());
        assertTrue(save.isEnabled());
        input.setText("");
        assertFalse(save.isEnabled());

        input.setText("你好");
        save.performClick();
        Phrase added = null;
        for (Phrase p : manager().getPhraseDao().loadAll()) if ("你好".equals(p.getContent())) added = p;
        // Finds the phrase just saved by its content and checks that it took the order passed in
        // as size.
        assertEquals(3, added.getOrder());
    }

    @Test
    public void theLastPhraseCannotBeDeleted() {
        // Leaves a single row, so the confirmed delete below must be refused and the count must
        // stay at 1.
        keepOnePhrase();
        EditPhrasesActivity activity = Robolectric.buildActivity(EditPhrasesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.phrases.size());

        activity.showDeleteDialog(activity.phrases.get(0).getId());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, manager().getPhraseDao().count());
    }

    /**
     * Keeps the first row returned by loadAll and deletes every other one.
     */
    private static void keepOnePhrase() {
        java.util.List<Phrase> phrases = manager().getPhraseDao().loadAll();
        for (int i = 1; i < phrases.size(); i++) manager().getPhraseDao().delete(phrases.get(i));
    }
}
