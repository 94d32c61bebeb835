/*
 * Binds one phrase to a list row. The row shows the phrase text, and the row, text and divider are
 * coloured from the current theme. On a tap the phrase is committed through the input method,
 * sound feedback plays, and the back action is invoked if one is set.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.common.adapter.OneViewHolder;
import com.velvalia.hcicloudinput.ui.frequentlyphrase.PhraseView;

public class PhraseViewHolder extends OneViewHolder<Phrase> {

    public final PhraseViewListener adapter;

    public PhraseViewHolder(PhraseViewListener adapter,
					 ViewGroup parent,  int theme) {
        super(parent, theme);
		this.adapter = adapter;
    }

	@Override
	public void bindData(int position, Phrase phrase) {
		TextView phraseView = itemView.findViewById(R.id.tv_item_content);
		phraseView.setText(phrase.getContent());
		// Colours are looked up in the theme by the resource's full name, not by its id.
		itemView.setBackgroundColor(PhraseView.themeOf(adapter.view).getColor(PhraseView.contextOf(adapter.view).getResources().getResourceName(R.color.phrase_bg)));
		phraseView.setTextColor(PhraseView.themeOf(adapter.view).getColor(PhraseView.contextOf(adapter.view).getResources().getResourceName(R.color.phrase_item_text_color)));
		itemView.findViewById(R.id.divider).setBackgroundColor(PhraseView.themeOf(adapter.view).getColor(PhraseView.contextOf(adapter.view).getResources().getResourceName(R.color.phrase_item_divider_color)));
		itemView.setOnClickListener(v -> {
			PhraseView.imeOf(adapter.view).commitString(phrase.getContent(), 1);
			FeedbackManager.getInstance().playSoundFeedback(0);
			if (PhraseView.backActionOf(adapter.view) != null) {
				PhraseView.backActionOf(adapter.view).onBack();
			}
		});
		// The system click sound is off because the click handler plays its own sound feedback.
		itemView.setSoundEffectsEnabled(false);
	}

}
