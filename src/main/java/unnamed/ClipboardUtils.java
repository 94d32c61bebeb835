/*
 * Reads and writes the system clipboard's plain text, and turns full-width characters into
 * half-width ones.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 系统剪贴板读写
 */
public class ClipboardUtils {

    public static ClipboardManager manager() {
        // Falls back to any context AsrTextUtils can supply. If there is none, every caller gets a
        // null manager and does nothing.
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            context = AsrTextUtils.anyContext();
        }
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The text of the primary clip, or null when there is none. */
    public static CharSequence getText() {
        ClipboardManager cm = manager();
        if (cm == null || !cm.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first item is read, and its getText is null when the item holds no text.
        return clip.getItemAt(0).getText();
    }

    public static void copyText(CharSequence text) {
        ClipboardManager cm = manager();
        if (cm != null && text != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** Turns full-width ASCII forms (and the ideographic space) into their half-width forms. */
    public static CharSequence convertText(String text) {
        // text must not be null.
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c == '\u3000') {
                sb.append(' ');
            } else if (c >= '\uFF01' && c <= '\uFF5E') {
                // Full-width forms sit 0xFEE0 above ASCII: '！' U+FF01 minus 0xFEE0 is '!' U+0021,
                // and 'Ａ' U+FF21 becomes 'A' U+0041.
                sb.append((char) (c - 0xFEE0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
