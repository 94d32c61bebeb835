/*
 * Shows a single-choice list of the keys allowed for one business-card field and pre-checks the
 * key the row has now. A tap returns RESULT_OK with the chosen key plus the field and index the
 * screen was started with, so the caller can tell which row to change. Leaving with Back sets no
 * result, so the caller gets RESULT_CANCELED.
 */
package com.velvalia.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Picks the key (kind) of a business-card row among its field's candidates; answers with the
 * field, index and chosen key it was started with.
 */
public class EditKeyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String field = getIntent().getStringExtra("field");
        final int index = getIntent().getIntExtra("index", 0);
        String[] candidates = RecognizeData.FIELD_CANDIDATE_ARRAY_MAP.get(field);
        // An unknown field has no candidates, so the list then holds only the row's current key,
        // and the only possible choice leaves the row unchanged.
        final String[] keys = candidates != null ? candidates : new String[]{getIntent().getStringExtra("key")};
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, keys));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Checks the row's current key; if that key is not among the candidates, nothing is
        // checked.
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(getIntent().getStringExtra("key"))) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // field and index are echoed unchanged from the starting intent; only key reflects
                // the tap.
                Intent result = new Intent();
                result.putExtra("field", field);
                result.putExtra("index", index);
                result.putExtra("key", keys[position]);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(list);
    }
}
