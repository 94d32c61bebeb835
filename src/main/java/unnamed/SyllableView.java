/*
 * Drives the syllable ListView. It shows either the symbol list that loadSyllables reads from
 * resources or, when setSyllables receives a non-empty list, those strings as candidates, and mode
 * records which. Each row gets a SyllableClickListener holding the adapter and the row's position.
 * selectSyllable sends the item's text to the IME in symbol mode and its index in candidate mode.
 * applyTheme must run before rows are drawn, because it sets the theme that getView reads and it
 * loads the symbol list.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.service.HciCloudIME;
import com.velvalia.hcicloudinput.ui.UITheme;
import com.velvalia.hcicloudinput.ui.keyboard.KeyboardView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyllableView {

    public final View rootView;

    public final HciCloudIME ime;

    public ListView listView;

    public final KeyboardView keyboardView;

    private static final int MODE_SYLLABLE = 0;

    private static final int MODE_CANDIDATE = 1;

    public UITheme theme;

    public int mode;

    public float fontSize;

    public int keyboardKeyHeight;

    public int syllableWidth;

    public int candidateHeight;

    public List<String> syllables;

    public boolean scaled = false;

    public float labelSize;

    public int height;

    public final SyllableAdapter adapter;

    public SyllableView(View parentView, HciCloudIME parentIME) {
        this.rootView = parentView;
        this.ime = parentIME;

        listView = rootView.findViewById(R.id.syllable_list);
        keyboardView = rootView.findViewById(R.id.input_keyboard);
        adapter = new SyllableAdapter(parentView.getContext());
        listView.setAdapter(adapter);
        listView.setMotionEventSplittingEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Starts from the syllable_height dimension. setHeight changes this field, but
        // restoreHeight resets only the layout params, not this field.
        height = (int) listView.getResources().getDimension(R.dimen.syllable_height);
    }

    public void hide() {
        listView.setVisibility(View.GONE);
    }

    public final void loadSyllables() {
        Resources res = listView.getContext().getResources();
        String[] syllableList = res.getStringArray(R.array.cn_syllable_symbols);
        syllables = new ArrayList<>(Arrays.asList(syllableList));
        adapter.setItems(syllables);
        adapter.notifyDataSetChanged();
    }

    public void restoreHeight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        params.height = (int) listView.getResources().getDimension(R.dimen.syllable_height);
        listView.setLayoutParams(params);
    }

    public void show() {
        listView.setVisibility(View.VISIBLE);
        listView.setSelection(0);
    }

    public void applyTheme(UITheme theme) {
        this.theme = theme;
        fontSize = theme.getFloat("key_font_size");
        keyboardKeyHeight = (int) theme.getFloat("keyboard_key_height");
        syllableWidth = (int) theme.getFloat("syllable_width");
        candidateHeight = (int) theme.getFloat("candidate_height");
        listView.setBackground(theme.getDrawable("key_normal"));
        loadSyllables();
    }

    public void setScaled(boolean scaled) {
        if (scaled) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) listView.getLayoutParams();
            // Compound assignment truncates back to int: a width of 300 becomes 240 and divides
            // back to 300, and 301 also becomes 240 and restores to 300. Each call rescales by the
            // factor whatever the current scaled flag is.
            params.width *= 0.8;
            params.leftMargin *= 0.8;
            listView.setLayoutParams(params);
            // labelSize is set only here; unscaled rows read the keyboard_label_size dimension
            // directly in getView.
            labelSize =
                    listView.getResources().getDimension(R.dimen.keyboard_label_size) * 0.8f;
        } else {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) listView.getLayoutParams();
            params.width /= 0.8;
            params.leftMargin /= 0.8;
            listView.setLayoutParams(params);
        }

        this.scaled = scaled;
    }

    public void setHeight(int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        this.height = height;
        params.height = this.height;
        listView.setLayoutParams(params);
    }

    public void setSyllables(List<String> candidate) {
        // An empty list switches back to the resource symbols from loadSyllables, so that method
        // must have run first.
        if (candidate.size() == 0) {
            adapter.setItems(syllables);
            mode = MODE_SYLLABLE;
        } else {
            adapter.setItems(candidate);
            mode = MODE_CANDIDATE;
        }
    }

    class SyllableAdapter extends BaseAdapter {

        public final Context context;

        public final LayoutInflater inflater;

        public List<String> items = new ArrayList<String>();

        public SyllableAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Copies the given elements into the adapter's own list, so later changes to the caller's
         * list do not show until setItems is called again.
         */
        public void setItems(List<String> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every property below is set again on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.syllable_item, null);
            }

            TextView tv = convertView.findViewById(R.id.tv_syllable);
            tv.setText(items.get(position));
            tv.setBackground(theme.getDrawable("syllable_item_bg"));
            tv.setTextColor(theme.getColorInt("key_text_color"));
            if (scaled) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, listView.getResources()
                        .getDimension(R.dimen.keyboard_label_size));
            }
            // The key sound setting is read on every bind, so a change shows as rows are redrawn.
            tv.setSoundEffectsEnabled(ConfigHolder.getInstance().getSettings().isKeySoundEnabled());

            // A new listener is made on each bind, carrying the row's current position.
            tv.setOnClickListener(new SyllableClickListener(this, position));
            return convertView;
        }

        /**
         * In symbol mode the IME receives the item's text; in candidate mode it receives only the
         * index.
         */
        public final void selectSyllable(int index) {
            Logger.debug("SyllableListAdapter", "index:" + index);
            if (mode == MODE_SYLLABLE) {
                ime.onSyllableSymbolSelected(items.get(index));
            } else {
                ime.onSyllableSelected(index);
            }
        }

    }
}
