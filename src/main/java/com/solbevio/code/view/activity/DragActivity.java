package com.solbevio.code.view.activity;

import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solbevio.code.view.CustomToast;

/**
 * Activity that closes when the user drags to the right across the screen. The drag must cover the
 * finish distance (dp) and be mostly horizontal.
 */
public class DragActivity extends AppCompatActivity {

    private int finishDistance = 100;
    private float downX;
    private float downY;

    /**
     * distance is in dp.
     */
    public void setFinishDistance(int distance) {
        this.finishDistance = distance;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // For example with 60 dp at density 2: a drag of 150 px right and 40 px down
                // closes, one of 100 px right does not.
                if (dx > finishDistance * getResources().getDisplayMetrics().density && dx > dy * 2) {
                    finish();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showToast(String msg) {
        CustomToast.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    public void showToast(int msgId) {
        CustomToast.showToast(this, msgId, Toast.LENGTH_SHORT);
    }
}
