/*
 * Dialog in the mydialog style that shows the reached-goal layout. Its two text views are public
 * so the caller can attach actions to set or skip the next step.
 */
package com.solbevio.btcontrol.homePage.home.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solbevio.btcontrol.app.R;

public class ReachedTheGoalDilog extends Dialog {

    public TextView toSetTv, noToSetTv;

    public ReachedTheGoalDilog(@NonNull Context context) {
        super(context, R.style.mydialog);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.reached_the_goal_layout, null);
        toSetTv = (TextView) view.findViewById(R.id.to_set_tv);
        noToSetTv = (TextView) view.findViewById(R.id.no_to_set_tv);
        setContentView(view);

    }
}
