// Stand-in for the phone's camera and photo album apps, which the app reaches through
// ACTION_IMAGE_CAPTURE and GET_CONTENT. Both hand back the picture file given with setPicture: the
// camera writes it to the Uri the app passes as EXTRA_OUTPUT, the album returns its Uri. With no
// picture given the user is taken to have cancelled.
package com.solbevio.stubdevice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class CameraStub extends Activity {

    private static File picture;

    public static synchronized void setPicture(File file) {
        picture = file;
    }

    private static synchronized File picture() {
        return picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = picture();
        if (file == null) {
            setResult(RESULT_CANCELED);
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(getIntent().getAction())) {
            Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), out);
                setResult(RESULT_OK);
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        finish();
    }
}
