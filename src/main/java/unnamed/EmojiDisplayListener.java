/*
 * Binds one emoji cell of the emoticon grid. The adapter calls onBindView for each cell, which
 * shows the emoji's text or the delete glyph, then attaches an EmojiClickListener that carries
 * this listener, the bean and the delete flag.
 */
package unnamed;

import android.view.ViewGroup;

import com.velvalia.hcicloudinput.ui.emoji.EmojiView;

import sj.emoji.EmojiBean;
import sj.keyboard.adpater.EmoticonsAdapter;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;

/**
 * 表情显示回调：显示表情文字并设置点击监听
 */
public class EmojiDisplayListener implements EmoticonDisplayListener<Object> {

    public final EmojiView view;

    public final EmoticonClickListener clickListener;

    public EmojiDisplayListener(EmojiView view, EmoticonClickListener clickListener) {
        this.view = view;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder, Object object, boolean isDel) {
        EmojiBean emojiBean = (EmojiBean) object;
        // A null object is expected only for the delete cell. Any other null cell returns here and
        // is left unbound.
        if (emojiBean == null && !isDel) {
            return;
        }
        viewHolder.tv_emoticon.setText(isDel ? "\u232b" : emojiBean.emoji);
        viewHolder.rootView.setSoundEffectsEnabled(false);
        viewHolder.rootView.setOnClickListener(new EmojiClickListener(this, emojiBean, isDel));
    }
}
