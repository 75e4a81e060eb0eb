/*
 * Lets the user attach before/after weight records to a photo and then save the result to share it
 * or post it as a clock-in. The screen loads the picture named by the "path" extra and registers
 * itself with ActivityUtil's activity list. The add-weight button opens ShareSelectWeightActivity
 * with the current pair, and onActivityResult stores whatever pair comes back, then redraws
 * through refreshWeightView. Whether either weight field is set decides two things: whether the
 * data list is shown, and which view gets rendered to an image file for the clock-in and share
 * buttons.
 */
package com.solbevio.btcontrol.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.adapter.ShareContinueBottomListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.share.utils.ShareTimeSectionUtils;
import com.solbevio.btcontrol.trend.WeightTrendDataLogic;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.community.Utils.ShareUtils;
import com.solbevio.community.matter.clock.PunchClockActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class SharePhotoContinueActivity extends SimpleActivity {

    public static final int REQUEST_CODE = 100;
    public static final int REQUEST_DAKA_CODE = 101;

    @BindView(R.id.addWeightBto)
    TextView addWeightBto;
    @BindView(R.id.dakaBto)
    TextView dakaBto;
    @BindView(R.id.shareBto)
    TextView shareBto;
    @BindView(R.id.haveEntityLayout)
    LinearLayout haveEntityLayout;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.weightTime1)
    TextView weightTime1;
    @BindView(R.id.weightTime2)
    TextView weightTime2;
    @BindView(R.id.dataTimeLayout)
    LinearLayout dataTimeLayout;
    @BindView(R.id.noDataTip)
    TextView noDataTip;
    @BindView(R.id.dataList)
    ListView dataList;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;

    private ShareContinueBottomListAdapter adapter;
    /**
     * Both are null until the picker returns a result, and either one may stay null because the
     * picker runs in single-select mode.
     */
    private WeightEntity beforEntity, afterEntity;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_photo_continue);
        ActivityUtil.getInstance().addActivity(this);
        ButterKnife.bind(this);
        String path = getIntent().getStringExtra("path");
        // Try-with-resources accepts a null resource and simply skips closing it, so a missing
        // "path" extra leaves bitmap null and clears the image. A file that cannot be opened is
        // only logged, and the image is left unset.
        try (FileInputStream in = path != null ? new FileInputStream(path) : null) {
            bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
            image.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The colour resource id comes from ShareTimeSectionUtils' current implementation, so the
        // bottom bar's colour follows that choice.
        bottomLayout.setBackgroundColor(getResources().getColor(ShareTimeSectionUtils.getShareTimeImp().getSharePhotoColor()));
    }

    public void refreshWeightView() {
        // With no record on either side, the date row and list are hidden and only the empty-data
        // tip shows. Otherwise a missing side is shown as "/" and the adapter receives both
        // entities, including any null one.
        if (beforEntity == null && afterEntity == null) {
            dataTimeLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.GONE);
            noDataTip.setVisibility(View.VISIBLE);
        } else {
            dataTimeLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.VISIBLE);
            noDataTip.setVisibility(View.GONE);
            // Stored weight times use "yyyy-MM-dd HH:mm:ss"; only the day part is displayed.
            weightTime1.setText(beforEntity != null ? TimeUtil.dateFormatChange(beforEntity.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") : "/");
            weightTime2.setText(afterEntity != null ? TimeUtil.dateFormatChange(afterEntity.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") : "/");
            adapter = new ShareContinueBottomListAdapter(this, beforEntity, afterEntity);
            dataList.setAdapter(adapter);
        }
    }

    @OnClick({R.id.addWeightBto, R.id.dakaBto, R.id.shareBto})
    public void onClick(View view) {
        Intent intent;
        String file;
        switch (view.getId()) {
            case R.id.addWeightBto:
                WeightTrendDataLogic logic = new WeightTrendDataLogic(this);
                List<Date> datesList = logic.getAllWeightDate();
                // The picker builds its calendar range from the first entry of this same list, so
                // launching it with no weight dates would fail; this check stops that here.
                if (datesList.size() == 0) {
                    showToast(R.string.share_no_weight_data_tip);
                    return;
                }
                intent = new Intent(this, ShareSelectWeightActivity.class);
                intent.putExtra(ShareSelectWeightActivity.BEFORE_TAG, beforEntity);
                intent.putExtra(ShareSelectWeightActivity.AFTER_TAG, afterEntity);
                // Tells the picker that a result with only one side chosen is acceptable.
                intent.putExtra(ShareSelectWeightActivity.SELECT_SINGE, true);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.dakaBto:
                File newFile = FileUtil.getNewFile(this, "solbevio");
                // Once any weight is attached, the whole layout holding the photo and the data is
                // saved. Otherwise only the bare image view is saved.
                if (afterEntity != null || beforEntity != null) {
                    file = FileUtil.savePuzzle(haveEntityLayout, newFile, 100);
                } else {
                    file = FileUtil.savePuzzle(image, newFile, 100);
                }
                intent = new Intent(this, PunchClockActivity.class);
                intent.putExtra("picUrl", file);
                startActivityForResult(intent, REQUEST_DAKA_CODE);
                break;
            case R.id.shareBto:
                newFile = FileUtil.getNewFile(SharePhotoContinueActivity.this, "solbevio");
                if (afterEntity != null || beforEntity != null) {
                    file = FileUtil.savePuzzle(haveEntityLayout, newFile, 100);
                } else {
                    file = FileUtil.savePuzzle(image, newFile, 100);
                }
                ShareUtils shareUtils = new ShareUtils(SharePhotoContinueActivity.this, file);
                shareUtils.shareDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through, so the previous pair and view stay as they
        // were.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Either extra may be null; refreshWeightView handles each combination.
            beforEntity = data.getParcelableExtra(ShareSelectWeightActivity.BEFORE_TAG);
            afterEntity = data.getParcelableExtra(ShareSelectWeightActivity.AFTER_TAG);
            refreshWeightView();
        } else if (requestCode == REQUEST_DAKA_CODE && resultCode == Activity.RESULT_OK) {
            // A completed clock-in closes the activities registered with ActivityUtil back to the
            // main screen. This screen registered itself in onCreate.
            ActivityUtil.getInstance().finishAllActivityToMainActivity();
        }
    }
}
