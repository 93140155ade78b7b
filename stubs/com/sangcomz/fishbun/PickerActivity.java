// Part of the album-picker stand-in (see FishBun): it asks the system's image picker for images,
// checks their count against the min and max, and answers with "intent_path", an ArrayList<Uri>.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Hands image choice to the system's picker through ACTION_GET_CONTENT and shows a toast and asks
 * again when the count is outside the min or max, whereas FishBun's own PickerActivity shows the
 * library's own thumbnail grid instead of the system picker.
 */
public class PickerActivity extends Activity {
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_MIN_COUNT = "min_count";
    static final String EXTRA_LIMIT_TEXT = "limit_text";
    static final String EXTRA_NOTHING_TEXT = "nothing_text";
    private static final int PICK_IMAGES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            pick();
        }
    }

    private void pick() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (getIntent().getIntExtra(EXTRA_MAX_COUNT, 1) > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(pick, PICK_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // A count out of bounds says why and asks again; the user can still cancel.
        if (uris.size() < getIntent().getIntExtra(EXTRA_MIN_COUNT, 1)) {
            Toast.makeText(this, getIntent().getStringExtra(EXTRA_NOTHING_TEXT), Toast.LENGTH_SHORT).show();
            pick();
        } else if (uris.size() > getIntent().getIntExtra(EXTRA_MAX_COUNT, 1)) {
            Toast.makeText(this, getIntent().getStringExtra(EXTRA_LIMIT_TEXT), Toast.LENGTH_SHORT).show();
            pick();
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", uris)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            finish();
        }
    }
}
