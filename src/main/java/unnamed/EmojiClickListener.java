/*
 * Forwards a click on an emoji view to the click listener of its EmojiDisplayListener owner. It
 * passes the emoji, the static EmojiView.displayMode and the large flag that were fixed when this
 * listener was built.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudinput.ui.emoji.EmojiView;

import sj.emoji.EmojiBean;
import sj.keyboard.interfaces.EmoticonClickListener;

/**
 * Emoji点击回调
 */
public class EmojiClickListener implements View.OnClickListener {

    public final EmojiBean emoji;

    public final boolean large;

    public final EmojiDisplayListener owner;

    public EmojiClickListener(EmojiDisplayListener owner, EmojiBean emoji, boolean large) {
        this.owner = owner;
        this.emoji = emoji;
        this.large = large;
    }

    @Override
    public void onClick(View v) {
        // The owner's listener is read on each click, so a listener set or replaced later is the
        // one called. While it is null, clicks are ignored.
        EmoticonClickListener listener = owner.clickListener;
        if (listener != null) {
            listener.onEmoticonClick(emoji, EmojiView.displayMode, large);
        }
    }
}
