/*
 * Lists the collage grids as text cells in three columns and hands the chosen one on in one of two
 * ways, depending on how the screen was started. A cell's position is the grid id, sent as the
 * "grid_item_no" int extra. This keeps the labels, positions and ids in step as long as every
 * label is built from its own index.
 */
package com.cybeno.photocollage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher screen and the editor's grid chooser: one labelled cell per collage grid, ids 0..115.
 */
public class GridActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Positions 0 to GRID_COUNT - 1 are the only grid ids this screen ever sends.
     */
    static final int GRID_COUNT = 116;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] labels = new String[GRID_COUNT];
        for (int i = 0; i < GRID_COUNT; i++) {
            // For example, position 7 gets the grid string resource followed by " 7".
            labels[i] = getString(R.string.grid) + " " + i;
        }
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        gridView.setOnItemClickListener(this);
        setContentView(gridView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Started for a result by the editor's grid button: answer with the choice. From the
        // launcher: open the editor on it.
        if (getCallingActivity() != null) {
            // getCallingActivity is only non-null when the screen was started for a result. Here
            // the same extra key carries the id back.
            setResult(RESULT_OK, new Intent().putExtra("grid_item_no", position));
            finish();
        } else {
            startActivity(new Intent(this, CollegeActivity.class).putExtra("grid_item_no", position));
        }
    }
}
