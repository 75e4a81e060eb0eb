/*
 * Presents a menu of sharing styles and launches the matching share screen with the latest weight
 * records. On creation it binds the views, pads the root below the status bar and loads the two
 * newest weight entries for the current account and role on a background thread. The click handler
 * ignores weight-based choices until that load has finished. When data is missing, a HintDialog
 * either offers to set a weight goal or closes this screen; tapping the root layout also closes
 * it.
 */
package com.solbevio.btcontrol.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeightSetActivityUtils;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.MobClicKUtils;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

/***         分享
 *
 * 分享记住上次的体重,用于计算差值.
 */

public class ShareActivity extends FragmentActivity {

    @BindView(R.id.mSharePhoto)
    LinearLayout mSharePhoto;
    @BindView(R.id.mShareGoal)
    LinearLayout mShareGoal;
    @BindView(R.id.mShareWeight)
    LinearLayout mShareWeight;
    @BindView(R.id.mShareIndex)
    LinearLayout mShareIndex;
    @BindView(R.id.mWholeLayout)
    LinearLayout mWholeLayout;

    /**
     * Set only after both entity fields are written; because it is volatile, a UI thread that
     * reads it as true also sees those entities.
     */
    private volatile boolean mLoadedWeight = false;
    /**
     * Newest weight record, or null when the role has none.
     */
    private WeightEntity mCurrentWeightEntity;
    /**
     * Second record of the loaded pair, or null when fewer than two exist.
     */
    private WeightEntity mLastWeightEntity;

    /**
     * Request code passed when opening the goal-weight settings screen.
     */
    private static final int REQUEST_GOAL_WEIGHT_SETTINGS = 89;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        initView();

        // The database read stays off the UI thread, and its results are published through
        // mLoadedWeight.
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                loadWeightEntities();
            }
        });
    }

    private void initView() {
        mWholeLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    private void loadWeightEntities() {
        Account account = Account.getInstance(this);
        RoleInfo cur_role = account.getRoleInfo();
        WeightDataDB weightDataDB = WeightDataDB.getInstance(this);

        // Asks for up to two records; index 0 becomes current and index 1 becomes last. With a
        // single entry, last stays null, and a null or empty list leaves both null.
        List<WeightEntity> result = weightDataDB.loadLatestWeight(account.getAccountInfo().getId(), cur_role.getId(), 2);
        WeightEntity current = result != null && result.size() > 0 ? result.get(0) : null;
        WeightEntity last = result != null && result.size() > 1 ? result.get(1) : null;

        this.mCurrentWeightEntity = current;
        this.mLastWeightEntity = last;

        mLoadedWeight = true;
    }

    /***
     * 分享方式选择
     */
    @OnClick({R.id.mWholeLayout, R.id.mSharePhoto, R.id.mShareGoal, R.id.mShareWeight, R.id.mShareIndex})
    public void onClick(View view) {
        // Photo comparison needs no weight data, so it opens even before the load completes; the
        // other three branches return silently until mLoadedWeight is true.
        if (view.getId() == R.id.mWholeLayout) {
            this.finish();
        } else if (view.getId() == R.id.mSharePhoto) {
            //照片对比
            startActivity(new Intent(ShareActivity.this, SharePhotoComparisonActivity.class));
            MobClicKUtils.calEvent(this, "SHARE_STYLE1_EVENT");
        } else if (view.getId() == R.id.mShareGoal) {
            //目标分享
            if (!mLoadedWeight) {
                return;
            }

            RoleInfo role = Account.getInstance(this).getRoleInfo();
            // A goal above zero is required; without one the goal-setting hint appears instead,
            // and the analytics event is recorded in both cases.
            if (role.getWeight_goal() > 0) {
                if (mCurrentWeightEntity == null) {
                    showNoWeightHint();
                    return;
                }
                Intent intent = new Intent(this, ShareGoalActivity.class);
                intent.putExtra("current_weight", mCurrentWeightEntity);
                intent.putExtra("last_weight", mLastWeightEntity);
                startActivity(intent);
            } else {
                showNoGoalHint();
            }
            MobClicKUtils.calEvent(this, "SHARE_STYLE2_EVENT");
        } else if (view.getId() == R.id.mShareWeight) {
            //体重可视化

            if (!mLoadedWeight) {
                return;
            }

            if (mCurrentWeightEntity == null) {
                showNoWeightHint();
            } else {
                Intent intent = new Intent(this, ShareWeightActivity.class);
                intent.putExtra("weight", mCurrentWeightEntity);
                intent.putExtra("last_weight", mLastWeightEntity);
                startActivity(intent);
            }
            MobClicKUtils.calEvent(this, "SHARE_STYLE3_EVENT");
        } else if (view.getId() == R.id.mShareIndex) {
            //身体指标
            if (!mLoadedWeight) {
                return;
            }
            // Body indices compare two records, so both must exist.
            if (mCurrentWeightEntity == null || mLastWeightEntity == null) {
                showNoWeightHint();
                return;
            }

            Intent intent = new Intent(this, ShareIndexActivity.class);
            intent.putExtra("current_weight", mCurrentWeightEntity);
            intent.putExtra("last_weight", mLastWeightEntity);
            startActivity(intent);
            MobClicKUtils.calEvent(this, "SHARE_STYLE4_EVENT");
        }

    }

    /**
     * 没有目标的提示
     */
    private void showNoGoalHint() {
        // Confirm opens the goal-weight settings screen; cancel only closes the dialog.
        HintDialog dialog = new HintDialog(this);
        dialog.setText(R.string.share_hint_dialog_title_set_goal, R.string.share_hint_dialog_cancel, R.string.share_hint_dialog_ok);
        dialog.setClickListener(new HintDialog.ClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onDo() {
                onWeightGoalOrInit();
            }
        });
        dialog.show();
    }

    /**
     * 没有体重的提示
     */
    private void showNoWeightHint() {
        // Confirm closes this share screen as well as the dialog; cancel only closes the dialog.
        HintDialog dialog = new HintDialog(this);
        dialog.setText(R.string.share_hint_dialog_title_no_weight, R.string.share_hint_dialog_cancel, R.string.share_hint_dialog_ok1);
        dialog.setClickListener(new HintDialog.ClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onDo() {
                ShareActivity.this.finish();
            }
        });
        dialog.show();
    }

    private void onWeightGoalOrInit() {
        // Starts the goal-weight settings for the current role under REQUEST_GOAL_WEIGHT_SETTINGS.
        WeightSetActivityUtils.startGoalWeightFromActivity(this, Account.getInstance(this).getRoleInfo(), REQUEST_GOAL_WEIGHT_SETTINGS, false);
    }

    /**
     * Returned results, including those from goal settings, are not processed, so mLoadedWeight
     * and the cached entities keep their values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
