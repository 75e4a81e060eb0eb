/*
 * Shows the local image file named by the ImagerPath extra in a draggable activity. Tapping update
 * returns RESULT_OK, which PunchClockActivity (request 88) treats as a request to pick a new
 * picture; leaving any other way keeps the default cancelled result.
 */
package com.solbevio.community.matter.clock;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.photoview.PhotoView;
import com.solbevio.community.R;

public class PreviewImagerActivity extends DragActivity implements View.OnClickListener {
    public final static String INSERT_TAG = "ImagerPath";
    private TextView update;
    private String path;
    private PhotoView photoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_preview_picture);
        update = findViewById(R.id.update);
        path = getIntent().getStringExtra(INSERT_TAG);
        photoView = findViewById(R.id.photoView);
        // decodeFile reads the whole file at full size.
        photoView.setImageBitmap(BitmapFactory.decodeFile(path));
        update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
    }
}
