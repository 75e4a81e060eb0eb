package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.MatchMemberAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.DelayTimer;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whose weighing this is: the weight and a grid of members, with an add-member cell when
 * add is set. Given a timer, the dialog runs it while shown and says that the first member, the
 * selected one, gets the weighing when nobody is picked in time.
 */
public class MatchRoleDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /** How long the timed dialog waits for a pick. */
    public static final int MATCH_SECONDS = 10;

    private final MatchMemberAdapter adapter;
    private final DelayTimer timer;
    private AdapterView.OnItemClickListener itemClickListener;

    public MatchRoleDialog(Context context, WeightEntity weight, List<RoleInfo> roles, boolean add) {
        this(context, weight, roles, null, add);
    }

    public MatchRoleDialog(Context context, WeightEntity weight, List<RoleInfo> roles, DelayTimer timer, boolean add) {
        super(context);
        this.timer = timer;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_match_role, null);
        addView(view);
        TextView weightText = view.findViewById(R.id.match_weight_tv);
        weightText.setText(StandardUtil.getWeightExchangeValue(context, weight.getWeight(), weight.getScaleweight(),
                weight.getScaleproperty()) + StandardUtil.getWeightExchangeUnit(context));
        TextView tipText = view.findViewById(R.id.match_tip_tv);
        if (timer != null) {
            tipText.setText(context.getString(R.string.weighing_match_countdown, MATCH_SECONDS));
        } else {
            tipText.setText(R.string.weighing_match_title);
        }
        // The adapter appends its add cell to the list it is given, so it gets a copy.
        adapter = new MatchMemberAdapter(context, new ArrayList<>(roles), add);
        GridView grid = view.findViewById(R.id.match_role_grid);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        view.findViewById(R.id.match_cancel_iv).setOnClickListener(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (MatchRoleDialog.this.timer != null) {
                    MatchRoleDialog.this.timer.cancel();
                }
            }
        });
    }

    public void setOnGridItemClicklisenter(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The member at a grid position; null for the add cell. */
    public RoleInfo getRole(int position) {
        return adapter.getItem(position);
    }

    /** The selected member, the first one; null when there is none. */
    public RoleInfo getRole() {
        return adapter.getCount() == 0 ? null : adapter.getItem(0);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void showDialog() {
        dialog.show();
        if (timer != null) {
            timer.start(MATCH_SECONDS * 1000L);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
