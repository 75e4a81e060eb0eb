/*
 * Decodes the picture in halving steps until its longest side is at most MAX_SIZE, shows it, and
 * on confirm cuts out the centred square, optionally scales it down and saves it as a JPEG.
 * onCreate fills mBitmap and onClick reads it, so a failed load finishes the screen before either
 * button gets a listener.
 */
package com.solbevio.btcontrol;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.PhotographHelper;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.view.activity.SimpleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture from the camera or the album to the square in its middle. Takes the picture's
 * Uri ("uri"), a base name ("picture") and whether to shrink it ("comp", default true); confirming
 * writes a JPEG under FileUtil.PATH_PICTURE and returns its name as "fileName". A picture that
 * cannot be read, or cancel, returns RESULT_CANCELED.
 */
public class CropImageActivity extends SimpleActivity implements View.OnClickListener {

    /**
     * Longest side, in px, a picture is decoded to, and that of a shrunk crop.
     */
    private static final int MAX_SIZE = 1280;
    private static final int COMP_SIZE = 480;

    private Bitmap mBitmap;
    private View mSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        mBitmap = load((Uri) getIntent().getParcelableExtra(PhotographHelper.FLAG_URI));
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(mBitmap);
        mSure = findViewById(R.id.crop_sure);
        mSure.setOnClickListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
    }

    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height, without allocating pixels; it
            // consumes the stream, so the real decode opens the Uri again.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample size until the longest side fits: a 4000x3000 picture gives 4000,
            // then 2000, then 1000 at sample 4, so it decodes at about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view saves; the cancel view, the only other view with this listener,
        // cancels.
        if (v != mSure) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        boolean comp = getIntent().getBooleanExtra(PhotographHelper.FLAG_COMP_INTENT, true);
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        // Centred square of the shorter side: for 1000x750 the side is 750 and the cut starts at x
        // 125, y 0. With comp it is then scaled to 480x480 and saved at quality 80; without comp
        // it stays 750 and is saved at quality 100.
        Bitmap crop = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2, (mBitmap.getHeight() - side) / 2, side, side);
        if (comp && side > COMP_SIZE) {
            crop = Bitmap.createScaledBitmap(crop, COMP_SIZE, COMP_SIZE, true);
        }
        // The millisecond stamp after the base name keeps successive crops from overwriting one
        // another.
        String fileName = getIntent().getStringExtra(PhotographHelper.FLAG_PICTURE_INTENT) + System.currentTimeMillis() + ".jpg";
        File dir = new File(FileUtil.PATH_PICTURE);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            crop.compress(Bitmap.CompressFormat.JPEG, comp ? 80 : 100, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("fileName", fileName));
        finish();
    }
}
