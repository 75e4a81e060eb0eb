package com.solbevio.code.view.activity;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solbevio.code.view.CustomToast;

/**
 * Plain activity base: a close handler that layouts can name in android:onClick, and toasts.
 */
public class SimpleActivity extends AppCompatActivity {

    /**
     * Closes the screen; public so a layout's android:onClick="onFinish" reaches it.
     */
    public void onFinish(View view) {
        finish();
    }

    public void showToast(String msg) {
        CustomToast.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    public void showToast(int msgId) {
        CustomToast.showToast(this, msgId, Toast.LENGTH_SHORT);
    }
}
