/*
 * Shows the account's roles in a grid whose cells are sized from the screen width, and lets the
 * user open, add or delete them. onCreate builds the views and computes the cell width. onResume
 * reloads the roles from Account and rebuilds the adapter, so each return to the screen shows the
 * current list. The title bar's right button toggles the adapter's delete mode, which onItemClick
 * checks to choose between the delete prompt and navigation. A confirmed delete goes through
 * RoleLogic and, on success, resets the active role if it was the one deleted, then removes the
 * entry locally.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.FamilyMemberAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.homePage.LocalBroadcastUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.dialog.TipDialog;

import java.util.ArrayList;

public class FamilyActivity extends CommonActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "FamilyActivity";

    private ViewHolder mViewHolder;

    private FamilyMemberAdapter memberAdapter;

    private ArrayList<RoleInfo> mRoleInfos;

    private TipDialog mDeleteDialog;

    private RoleLogic mLoadDialog;

    /**
     * Cell width in pixels, shared by every grid cell; the cell height passed to the adapter is
     * 1.1 times this.
     */
    private int width;

    private class ViewHolder {
        ImageView back;

        TextView title;

        TextView editer;

        GridView gridView;

        ImageView emptyBg;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_family_member, getResources().getColor(R.color.top_bg), R.string.menuFamily, R.string.weight_remind);
        setTextColor(BitmapFactory.decodeResource(getResources(), R.mipmap.family_top_back_icon), getResources().getColor(R.color.family_title), getResources().getColor(R.color.family_title));
        initView();
        mLoadDialog = new RoleLogic(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // A third of the screen width minus 8 pixels; for a 1080 px wide screen this gives 360 - 8
        // = 352, and a cell height of (int) (352 * 1.1) = 387.
        width = (width / 3) - 8;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up roles added, edited or deleted on other
        // screens when the user comes back.
        initValue();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a delete prompt left open so it is not still showing while the activity is
        // paused.
        cancel();

    }

    private void cancel() {
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();

        }
    }

    private void initValue() {

        mRoleInfos = Account.getInstance(this).findRoles();
        memberAdapter = null;
        // A fresh adapter is built from the reloaded list each time, so any delete mode set
        // earlier is not carried over.
        memberAdapter = new FamilyMemberAdapter(this, mRoleInfos, width,
                (int) (width * 1.1f));
        mViewHolder.gridView.setAdapter(memberAdapter);
        mViewHolder.gridView.setOnItemClickListener(this);

    }

    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.gridView = (GridView) findViewById(R.id.family_gridview);
        mViewHolder.emptyBg = (ImageView) findViewById(R.id.family_empty_bg);
        mViewHolder.back = (ImageView) findViewById(R.id.common_back);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // memberAdapter is only created in onResume, so this toggle relies on the screen having
        // resumed at least once.
        if (memberAdapter.isDeleteable()) {
            memberAdapter.setDeleleable(false);
            setRightText(R.string.weight_remind);

        } else {
            memberAdapter.setDeleleable(true);
            setRightText(R.string.weight_remind_canle);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (memberAdapter.isDeleteable()) {

            onDeleteDialog(position);

        } else {

            // The last grid position acts as the add entry; every earlier position maps to the
            // role at the same index in mRoleInfos.
            if (position == memberAdapter.getCount() - 1) {

                // With 8 or more roles the add is refused with a toast; with 7 the add screen
                // still opens.
                if (mRoleInfos.size() > 7) {

                    CustomToast.showToast(this, getString(R.string.myselfNoAdd).toString(), 0);
                } else {
                    RoleAddActivityUtils.startActivityFromActiviy(this);
                }
            } else {

                Intent intent = new Intent(this, FamilyMemberActivity.class);
                // FamilyMemberActivity reads the role back from the same RoleInfo.ROLE_KEY extra.
                intent.putExtra(RoleInfo.ROLE_KEY, mRoleInfos.get(position));
                startActivity(intent);
            }
        }
    }

    /**
     * The dialog is created once and reused, but its click listener is replaced on each call so it
     * always deletes the position tapped last.
     */
    private void onDeleteDialog(final int position) {
        if (mDeleteDialog == null) {
            mDeleteDialog = new TipDialog(this);
            mDeleteDialog.setText(R.string.memberDeleteTip);
        }

        mDeleteDialog.showDialog();
        mDeleteDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {

                mLoadDialog.delete(mRoleInfos.get(position),
                        new HttpsEngine.HttpsCallback() {

                            @Override
                            public void onSuccess(Object obj) {
                                Account account = Account
                                        .getInstance(FamilyActivity.this);
                                // If the deleted role is the account's active role, the main role
                                // becomes active and other screens are told through a local
                                // broadcast.
                                if (mRoleInfos.get(position).getId() == account
                                        .getRoleInfo().getId()) {

                                    account.setRoleInfo(account.getMainRoleInfo());
                                    LocalBroadcastUtil.notifyAction(FamilyActivity.this, "ACTION_ROLE_CHANGED");
                                }
                                // The removal comes after the id check because that check reads
                                // mRoleInfos.get(position).
                                mRoleInfos.remove(position);
                                memberAdapter.notifyDataSetChanged();

                            }

                            @Override
                            public void onFailure(String result, int status) {
                            }
                        });
            }
        });
    }

}
