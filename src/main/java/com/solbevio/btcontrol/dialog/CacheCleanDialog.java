/*
 * Shows a full-screen popup that animates four dots under a cleaning text, then shows it as done
 * and closes itself. start lights the first dot and schedules CleanTask on a Timer. Each task runs
 * on the timer thread, advances index, posts it to handler and reschedules itself until max runs
 * out, then posts 1001. handler, created on the constructing thread, lights the matching dot; on
 * 1001 it hides the dots, shows the ok image and the cleaned text, and dismisses 300 ms later.
 * Dismissing cancels the timer.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CacheCleanDialog extends PopupWindow {

    private Timer timer = new Timer();
    private int index = 0;
    /**
     * Static, so it is shared by every instance; start resets it to 5 before each run.
     */
    private static int max = 5;

    private List<View> pointList;
    private Context mContext;

    private CustomTextView tip;
    private ImageView ok;
    private LinearLayout pointLayout;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // 1001 marks the end of the cleaning animation
            if (msg.what == 1001) {
                if (pointLayout != null) {
                    pointLayout.setVisibility(View.GONE);
                }
                if (ok != null) {
                    ok.setVisibility(View.VISIBLE);
                }
                if (tip != null) {
                    tip.setText(R.string.cleaned);
                }

                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 300);

            } else {
                // Any other what is a dot index from 0 to 3: that dot is lit and the rest are
                // turned off.
                for (int i = 0; i < pointList.size(); i++) {
                    if (i == msg.what) {
                        pointList.get(i).setBackgroundResource(R.drawable.clean_round_box_on);
                    } else {
                        pointList.get(i).setBackgroundResource(R.drawable.clean_round_box_off);
                    }
                }
            }
            return true;
        }
    });

    public CacheCleanDialog(Context context) {
        super(context);
        mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.item_clean_dialog, null);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                timer.cancel();
            }
        });

        pointList = new ArrayList<>();
        ok = v.findViewById(R.id.clean_ok);
        tip = v.findViewById(R.id.clean_tip);
        pointLayout = v.findViewById(R.id.clean_point_layout);

        pointList.add(v.findViewById(R.id.clean_point1));
        pointList.add(v.findViewById(R.id.clean_point2));
        pointList.add(v.findViewById(R.id.clean_point3));
        pointList.add(v.findViewById(R.id.clean_point4));

        tip.setText(R.string.cleaning);
    }


    /**
     * Call at most once per instance: dismissing cancels timer, and a cancelled Timer rejects any
     * further schedule call.
     */
    public void start() {
        index = 0;
        max = 5;
        pointList.get(index).setBackgroundResource(R.drawable.clean_round_box_on);
        pointLayout.setVisibility(View.VISIBLE);
        ok.setVisibility(View.GONE);
        timer.schedule(new CleanTask(), 300);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        dismiss();
    }

    class CleanTask extends TimerTask {


        @Override
        public void run() {

            // Wraps after the last dot: index 3 becomes -1 and then 0, so the ticks light dots 1,
            // 2, 3, 0, 1, 2.
            if (index >= (pointList.size() - 1)) {
                index = -1;
            }
            index++;
            handler.sendEmptyMessage(index);
            max--;
            // With max starting at 5, the task runs six times, about 1.8 s, and the sixth run
            // posts both dot 2 and 1001.
            if (max >= 0) {
                timer.schedule(new CleanTask(), 300);
            } else {
                handler.sendEmptyMessage(1001);
            }
        }
    }
}
