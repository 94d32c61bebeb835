/*
 * Drives repeated deletion while the delete key is held. Each message 0 deletes once and posts the
 * next one delayMillis later. The loop ends when isLongPressDeleteOf is false as a message
 * arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velvalia.hcicloudinput.ui.emoji.EmojiView;

/**
 * 长按删除：每隔 delayMillis 删除一次，直到松手
 */
public class EmojiHandlerCallback implements Handler.Callback {

    public final EmojiView view;

    public EmojiHandlerCallback(EmojiView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0 && EmojiView.isLongPressDeleteOf(view)) {
            EmojiView.notifyDeleteOf(view);
            EmojiView.handlerOf(view).sendEmptyMessageDelayed(0, view.delayMillis);
        }
        return true;
    }
}
