/*
 * Full-screen viewer for one picture whose path arrives in the imagerPath extra, opened through
 * startPhotoActivity. The picture is shown with ImageLoad from that path, and tapping it closes
 * the screen. The save button downloads the server copy under the icon folder, scales it down to
 * the display and writes it to the gallery through the HttpsCallback methods.
 */
package com.solbevio.community.matter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.photoview.OnPhotoTapListener;
import com.solbevio.code.view.photoview.PhotoView;
import com.solbevio.community.R;

/**
 * 查看大图
 */
public class PhoteViewActivity extends SimpleActivity implements View.OnClickListener,OnPhotoTapListener, HttpsEngine.HttpsCallback{
    /**
     * Extra key shared by startPhotoActivity and onCreate.
     */
    public final static String INTENT_FLAG = "imagerPath";
    private PhotoView photoView;
    private String url;
    private Bitmap bitmap;
    private TextView save;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_to);
        url = getIntent().getStringExtra(INTENT_FLAG);
        initView();
        ImageLoad.setIcon(this, photoView, url, R.drawable.sticker_defualt_d);
    }

    private void initView(){
        photoView = findViewById(R.id.iv_photo);
        save = findViewById(R.id.saveBto);
        save.setOnClickListener(this);
        photoView.setOnPhotoTapListener(this);
    }

    /**
     * 开始到这个界面
     * @param url 大图
     */
    public static void startPhotoActivity(Context context, String url){
        Intent intent = new Intent(context, PhoteViewActivity.class);
        intent.putExtra(INTENT_FLAG, url);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The image is fetched from the base URL plus "icon/" plus the extra's path; onSuccess
        // receives the result as a file path string.
        new ImageLoad.getImageCacheAsyncTask(this, this).
                execute(HttpsEngine.getBaseUrl() + "icon/" + url);
    }

    /**
     * 单击图片，结束当前界面
     */
    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        finish();
    }

    @Override
    public void onSuccess(Object jsonData) {
        // A null bitmap (an undecodable file) skips saving, and a failed gallery write shows no
        // toast.
        bitmap = adjustImage( (String) jsonData);
        if (bitmap != null) {
            if (FileUtil.saveImageToGallery(this, bitmap)) {
                showToast(R.string.save_succrss);
            }
        }
    }

    @Override
    public void onFailure(String msg, int errorFlag) {

    }


    /**
     * 压缩
     */
    private Bitmap adjustImage(String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size: with inJustDecodeBounds set, decodeFile fills outWidth
        // and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        int width = options.outWidth;
        int height = options.outHeight;
        Display display = getWindowManager().getDefaultDisplay();
        int maxWidth = display.getWidth();
        int maxHeight = display.getHeight();
        options.inSampleSize = 1;
        // The longer side is compared with the matching display side, and the integer ratio
        // becomes the sample size: a 3000x2000 image on a 1080-wide display gives 3000/1080 = 2,
        // so it decodes at 1500x1000. Ratios under 2 stay at 1, full size.
        if (width > height) {
            if (width > maxWidth) {
                options.inSampleSize = (int) (width / maxWidth);
            }
        } else {
            if (height > maxHeight) {
                options.inSampleSize = (int) (height / maxHeight);
            }
        }
        // Second pass decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fileName, options);
    }

}
