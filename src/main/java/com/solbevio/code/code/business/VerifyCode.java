package com.solbevio.code.code.business;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The "get verification code" button of a form. After the server has sent an SMS code the button
 * is disabled and counts down the seconds until another code may be asked for ("179s", "178s",
 * ...); at 0 it shows its own label again and can be tapped once more.
 */
public class VerifyCode {

    /**
     * Seconds before another code may be requested; AccountLogic starts the text at "180s".
     */
    private static final int WAIT_SECONDS = 180;

    private final Context context;
    private final TextView button;
    /**
     * The label the button had when this was made, shown again when the countdown ends.
     */
    private final CharSequence label;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A closed screen stops the countdown.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            secondsLeft--;
            if (secondsLeft > 0) {
                button.setText(secondsLeft + "s");
                handler.postDelayed(this, 1000);
            } else {
                button.setText(label);
                button.setClickable(true);
            }
        }
    };

    public VerifyCode(Context context, TextView button) {
        this.context = context;
        this.button = button;
        this.label = button.getText();
    }

    public void setClickable(boolean clickable) {
        button.setClickable(clickable);
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }

    /**
     * Starts the countdown; a countdown already running starts over.
     */
    public void startTimer() {
        handler.removeCallbacks(tick);
        secondsLeft = WAIT_SECONDS;
        handler.postDelayed(tick, 1000);
    }
}
