/*
 * Screen for publishing a punch-clock post: one picture plus a non-blank message, with a checkbox
 * that marks the post hidden. The picture comes from the picUrl extra or from camera or album
 * through TakePicture, whose delegate stores the result path in picUrl. Tapping a chosen picture
 * opens PreviewImagerActivity, and its OK result reopens the camera/album dialog. Publishing runs
 * two requests in turn, the picture upload whose response supplies remote path and size, then the
 * MatterOperator post built from them; isPuncking stays true across both so repeated taps send
 * nothing.
 */
package com.solbevio.community.matter.clock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.tutu.TakePicture;
import com.solbevio.code.code.util.MobClicKUtils;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.json.JsonCommonInfo;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.community.R;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.databinding.ActivityPunchClockBinding;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.view.SelectDialog;

import java.util.regex.Pattern;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class PunchClockActivity extends SimpleActivity {
    private ActivityPunchClockBinding binding;
    private String picUrl;//图片URL
    private EditText inputEt;
    private boolean isShare;//是否是分享
    /**
     * Drops an insertion whose text is exactly one space or one newline by returning "", and keeps
     * anything else by returning null; pasted "a b" passes unchanged since it is not a single
     * character.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            } else {
                return null;
            }
        }
    };
    //图片剪切回调
    TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
        @Override
        public void onComponentFinished(TuSdkResult tuSdkResult, Error error, TuFragment tuFragment) {
            // The edited result's file path becomes picUrl and is parsed as a Uri for display.
            picUrl = tuSdkResult.imageFile.getPath();
            setImage(Uri.parse(picUrl));
        }
    };
    private SelectDialog photoSelectDialog;
    private TakePicture picture;
    boolean isPuncking = false;//是否正在打卡

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_punch_clock);

        picture = TakePicture.component(this, delegate);
        picUrl = getIntent().getStringExtra("picUrl");
        // A launch with a picUrl extra counts as a share and adds a statistics event after a
        // successful post.
        isShare = picUrl != null ? true : false;
        if (picUrl != null)
            setImage(Uri.parse(picUrl));
        inputEt = (EditText) findViewById(R.id.punck_clock_msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDialog();
    }

    /**
     * 照片点击
     */
    public void photoClick(View view) {
        // An empty or null picUrl means no picture has been chosen yet.
        if (!TextUtils.isEmpty(picUrl)) {
            startPreviewActivity();
        } else {
            showPhotoSelectDialog();
        }
    }

    /**
     * 显示相机相册dialog
     */
    public void showPhotoSelectDialog() {
        // Any earlier dialog is dismissed first so only one is referenced.
        closeDialog();
        photoSelectDialog = new SelectDialog(this);
        photoSelectDialog.setItems(new String[]{getString(R.string.camera), getString(R.string.alum)});
        photoSelectDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is camera and 1 is album; any other index only dismisses.
                if (photoSelectDialog.getIndex() == 0) {
                    picture.showCamera();
                } else if (photoSelectDialog.getIndex() == 1) {
                    picture.showAlbum();
                }
                photoSelectDialog.dismiss();
            }
        });
    }

    /**
     * 跳转预览界面
     */
    public void startPreviewActivity() {
        Intent intent = new Intent(this, PreviewImagerActivity.class);
        intent.putExtra(PreviewImagerActivity.INSERT_TAG, picUrl);
        // 88 is matched in onActivityResult to tell the preview's result apart.
        startActivityForResult(intent, 88);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 88 && resultCode == RESULT_OK) {
            showPhotoSelectDialog();
        }
    }

    /**
     * 在这里设置相册剪切的图片
     */
    public void setImage(Uri uri) {
        // The corner argument is 5dp in pixels times five, e.g. 10px × 5 = 50 at density 2.
        binding.punckClockImg.setImageBitmap(ViewUtil.toRoundCornerImage(uri, ViewUtil.dip2px(this, 5) * 5));
    }

    /**
     * 取消
     */
    public void cancelClick(View view) {
        finishSelf();
    }

    /**
     * 查找字符串中是否包含空白字符
     */
    public static boolean containSpace(CharSequence strings) {
        // True if the text holds any whitespace: "a b" gives true, "ab" and "" give false.
        return Pattern.compile("\\s+").matcher(strings).find();
    }

    /**
     * 打卡
     */
    public void publishClick(View view) {
        // The message is checked first, so a blank message shows unclock_tip2 even when no picture
        // is chosen; a message of only spaces counts as blank after trim.
        if (inputEt.getText().toString().trim().length() > 0) {
            if (picUrl == null) {
                showToast(R.string.unclock_tip);
            } else {
                clock();
            }
        } else {
            showToast(R.string.unclock_tip2);
        }
    }

    /**
     * 请求打卡
     */
    private void clock() {
        // Ignores taps while an upload or post is still running.
        if (isPuncking) return;
        isPuncking = true;
        HttpsHelper.getInstance(this).upClockIcon(picUrl, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object jsonData) {
                // A null response ends the attempt so publish can be tapped again.
                if (jsonData == null) {
                    isPuncking = false;
                    return;
                }
                JsonCommonInfo info = (JsonCommonInfo) jsonData;
                // The upload's data and size fields become the post's picture path and size.
                punckClock(info.getData().toString(), info.getSize().toString());
            }

            @Override
            public void onFailure(String msg, int errorFlag) {
                isPuncking = false;
            }
        });
    }

    /**
     * 打卡 比传字段较多
     *
     * @param picPath 打卡后的图片URL
     * @param picSize 图片比例
     */
    private void punckClock(String picPath, String picSize) {
        Account account = Account.getInstance(this);
        RoleInfo roleInfo = account.getMainRoleInfo();

        StickerEntity stickerEntity = new StickerEntity();
        stickerEntity.setPic_size(picSize);//图片比例
        stickerEntity.cover(roleInfo);
        stickerEntity.setTs(System.currentTimeMillis());
        stickerEntity.setAccount_id(roleInfo.getAccount_id());
        stickerEntity.setPic(picPath);
        stickerEntity.setMsg(binding.punckClockMsg.getText().toString().trim());
        // Checked maps to hidden "y", unchecked to "n".
        stickerEntity.setHidden(binding.punckClockCheckbox.isChecked() ? "y":"n");
        MatterOperator.Builder builder = new MatterOperator.Builder();
        builder.toOperation = this;
        builder.stickerEntity = stickerEntity;
        builder.addCallBack(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object jsonData) {
                // The flag is cleared and the OK result set before finish, so the caller sees the
                // post as done.
                isPuncking = false;
                showToast(R.string.punck_clock_success);
                setResult(RESULT_OK);
                finish();
                //如果这个界面是分享界面则发送统计
                if (isShare) MobClicKUtils.calEvent(PunchClockActivity.this, "PUNCH_OK_EVENT");
            }

            @Override
            public void onFailure(String msg, int errorFlag) {
                isPuncking = false;
            }
        });
        MatterOperator.punckClock(builder);
    }

    private void finishSelf() {
        this.finish();
        // Called right after finish so the fade-out applies to this closing screen.
        this.overridePendingTransition(0, R.anim.alpha_out);
    }

    //回收选择
    private void closeDialog() {
        // Also run from onDestroy so no dialog outlives the activity.
        if (photoSelectDialog != null) {
            photoSelectDialog.dismiss();
            photoSelectDialog = null;
        }
    }
}
