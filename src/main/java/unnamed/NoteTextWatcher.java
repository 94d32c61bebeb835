/*
 * Caps the note description at 10000 characters. beforeTextChanged records the length before each
 * edit; when the text grows past the cap, onTextChanged shows a toast and passes the edit range
 * and remaining room to TextEditHelper.replaceText.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.velvalia.voicenote.addeditNote.AddNoteActivity;

public class NoteTextWatcher implements TextWatcher {

  public final AddNoteActivity activity;
  public int previousLength;

  public NoteTextWatcher(AddNoteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    previousLength = s.length();
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // For example, text of 9998 characters with 5 pasted becomes 10003, so the room passed is
    // 10000 - 9998 = 2.
    if (s.length() > 10000) {
      ToastUtils.show(StringResIds.voice_note_to_long);
      TextEditHelper
          .replaceText(s, start, 10000 - previousLength, count,
              AddNoteActivity.getDescriptionEditText(activity));
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
