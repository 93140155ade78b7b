/*
 * Shows a saved collage under a layer of stickers, lets the user add stickers from a strip of
 * asset images, and saves the whole layout as a new picture. onCreate decodes the image file named
 * by the intent, lists assets/sticker, puts the folder in front of each name and gives the array
 * to the strip's adapter. onItemClick looks up that same array by tap position, so the adapter and
 * the click handler must share one array in one order. The save click draws squareStickerLayout
 * into a bitmap, writes it as PNG and opens ResultActivity on the new file.
 */
package com.cybeno.photocollage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybeno.photocollage.widget.HorizontalListView;
import com.cybeno.photocollage.widget.PhotoSortrView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The sticker editor: the saved collage at "saved_file_path_for_sticker" under a layer of stickers
 * picked from the assets/sticker strip. Save writes the picture with its stickers as a new PNG and
 * shows it in ResultActivity.
 */
public class AddStickerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Drawn as a whole on save, so only what lies inside this view reaches the PNG.
     */
    View squareStickerLayout;
    PhotoSortrView pStickerView;
    String[] strArrayAssetSticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker);
        squareStickerLayout = findViewById(R.id.squareStickerLayout);
        pStickerView = (PhotoSortrView) findViewById(R.id.photoSorterStickerView);
        ImageView ivStickerPhoto = (ImageView) findViewById(R.id.ivStickerPhoto);
        ivStickerPhoto.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("saved_file_path_for_sticker")));
        try {
            strArrayAssetSticker = getAssets().list("sticker");
        } catch (IOException e) {
            throw new IllegalStateException("assets/sticker can't be listed", e);
        }
        for (int i = 0; i < strArrayAssetSticker.length; i++) {
            strArrayAssetSticker[i] = "sticker/" + strArrayAssetSticker[i];
        }
        HorizontalListView hListView = (HorizontalListView) findViewById(R.id.hlvCustomList);
        hListView.setAdapter(new HorizontalItemAdapter(this, strArrayAssetSticker));
        hListView.setOnItemClickListener(this);
        findViewById(R.id.ivSave).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The sticker is decoded synchronously on the UI thread. If the loader gives back null,
        // loadImages adds nothing.
        pStickerView.loadImages(this, ImageLoader.getInstance().loadImageSync("assets://" + strArrayAssetSticker[position]), false);
    }

    @Override
    public void onClick(View view) {
        // The layout must already have a size: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(squareStickerLayout.getWidth(), squareStickerLayout.getHeight(), Bitmap.Config.ARGB_8888);
        squareStickerLayout.draw(new Canvas(bitmap));
        // The millisecond timestamp gives each save its own file name, so an earlier save is not
        // overwritten.
        File file = new File(Constant.getFilePath(this), "image" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write returns here, so ResultActivity is only opened after compress has
            // finished writing to the file.
            return;
        }
        startActivity(new Intent(this, ResultActivity.class).putExtra("imagepath", file.getAbsolutePath()));
    }
}
