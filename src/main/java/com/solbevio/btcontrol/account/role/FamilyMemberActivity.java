/*
 * Shows and edits one role's profile, received as a RoleInfo extra, through a list whose rows open
 * editors for photo, nickname, sex, birthday, height, weights and signature. Each editor compares
 * its value with mCurInfo and calls upLoadRole only when the value differs. upLoadRole sends the
 * field through RoleLogic and, on success, replaces mCurInfo with the returned role and refreshes
 * the adapter and title. Weight screens report back through onActivityResult under FLAG_ROLE, and
 * photos arrive through onPhotographResult. The signature belongs to the account rather than the
 * role and is saved through HttpsHelper.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.solbevio.btcontrol.PhotographActivity;
import com.solbevio.btcontrol.adapter.AboutMeAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.AgeTipDialog;
import com.solbevio.btcontrol.dialog.DateSelectDialog;
import com.solbevio.btcontrol.dialog.HeightSelectDialog;
import com.solbevio.btcontrol.dialog.NickNameDialog;
import com.solbevio.btcontrol.dialog.NickNameDialog2;
import com.solbevio.btcontrol.helper.WeightSetActivityUtils;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.Constant;
import com.solbevio.code.model.RoleInfo;

public class FamilyMemberActivity extends PhotographActivity
        implements AdapterView.OnItemClickListener {

    private static final String TAG = "FamilyMemberActivity";
    /**
     * Request code given to both weight screens and matched in onActivityResult to take back the
     * updated role.
     */
    private static final int FLAG_ROLE = 3;
    private ListView aboutList;

    private AboutMeAdapter mAboutMeAdapter;

    private NickNameDialog mNickNameDialog;

    private DateSelectDialog mDateSelectDialog;

    private AgeTipDialog ageTipDialog;

    private RoleLogic mRoleLogic;

    private RoleInfo mCurInfo;

    private ViewHolder mViewHolder;

    private HeightSelectDialog mHeightSelectDialog;

    private String signature;

    private class ViewHolder {

        ListView aboutList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurInfo = (RoleInfo) getIntent()
                .getParcelableExtra(RoleInfo.ROLE_KEY);
        // Both branches use the same layout and header; a role other than the main one then gets a
        // second setContentSubView call carrying its nickname.
        if (Account.getInstance(this)
                .isMainRole(mCurInfo)) {

            setContentSubView(R.layout.activity_about_me,
                    getResources().getColor(R.color.top_bg), R.string.menuAboutMe,
                    R.string.weight_remind);

        } else {
            setContentSubView(R.layout.activity_about_me,
                    getResources().getColor(R.color.top_bg), R.string.menuAboutMe,
                    R.string.weight_remind);

            setContentSubView(R.layout.activity_about_me, mCurInfo.getNickname());
        }
        setTextColor(BitmapFactory.decodeResource(getResources(), R.mipmap.family_top_back_icon),
                getResources().getColor(R.color.family_title), getResources()
                        .getColor(R.color.family_title));
        // The right-hand header text is hidden on this screen.
        getRightTextView().setVisibility(View.INVISIBLE);
        initView();
        initValue();
    }

    @Override
    public void onPause() {
        super.onPause();

        cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initValue() {

        mAboutMeAdapter = new AboutMeAdapter(this, mCurInfo);

        aboutList.setAdapter(mAboutMeAdapter);

        // Sex is toggled from inside the adapter: position 1 selects "男" (male) and any other
        // position selects "女" (female). Nothing is sent when the choice matches the stored value.
        mAboutMeAdapter.setOnChangedListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                String s = mCurInfo.getSex();
                if (position == 1) {

                    if (!s.equals("男")) {
                        upLoadRole("sex", "男");
                    }
                } else {

                    if (!s.equals("女")) {
                        upLoadRole("sex", "女");
                    }
                }
            }
        });
        // Created after the adapter; upLoadRole checks it for null, so a change fired before this
        // line is ignored.
        mRoleLogic = new RoleLogic(this);

    }

    private void initView() {

        aboutList = (ListView) findViewById(R.id.about_me_listview);
        aboutList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row 5 depends on the role: a non-main role edits its initial weight, the main role edits
        // the signature. Row 7 also opens the signature editor, and row 2 has no action here.
        switch (position) {
            case 0:
                onHeadPhotoDialog();
                break;
            case 1:
                onNickNameDialog();
                break;
            case 3:
                onDateSelectDialog();
                break;
            case 4:
                onHeightSelectDialog();
                break;
            case 6:
                onWeightGoalOrInit(true);
                break;
            case 5:
                if (!Account.getInstance(this)
                        .isMainRole(mCurInfo)) {
                    onWeightGoalOrInit(false);
                } else {

                    // 用户签名界面
                    onModifySignatureDialog();
                }
                break;
            case 7:

                // 用户签名界面
                onModifySignatureDialog();
                break;
        }
    }

    private void onModifySignatureDialog() {

        final NickNameDialog2 dialog = new NickNameDialog2(this);

        // The signature comes from the account info, not from mCurInfo. An empty value is replaced
        // by the default text, so confirming that default unchanged sends nothing.
        String theSignature = Account.getInstance(this).getAccountInfo().getSignature();
        if (TextUtils.isEmpty(theSignature)) {
            theSignature = FamilyMemberActivity.this.getString(R.string.default_signature);
        }

        dialog.setText(theSignature);
        dialog.setTitle(FamilyMemberActivity.this.getString(R.string.modify_autograph));
        dialog.setType(2);
        dialog.showDialog();

        final String finalTheSignature = theSignature;
        dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Appending "" turns whatever the dialog returns into a String before it is
                // compared.
                final String signature = dialog.getText() + "";
                if (!signature.equals(finalTheSignature)) {

                    HttpsHelper.getInstance(FamilyMemberActivity.this).signature(signature, new HttpsEngine.HttpsCallback() {

                        @Override
                        public void onSuccess(Object obj) {

                            Account account = Account.getInstance(FamilyMemberActivity.this);

                            AccountEntity accountEntity = account.getAccountInfo();
                            accountEntity.setSignature(signature);
                            // The edited account entity is written back through setAccountInfo so
                            // later reads of the account see the new signature.
                            account.setAccountInfo(accountEntity);

                            // The adapter is refreshed with the main role, the role the account's
                            // signature is shown for.
                            mAboutMeAdapter.updata(account.getMainRoleInfo());
                        }

                        @Override
                        public void onFailure(String result, int status) {

                        }
                    });
                }
            }
        });
    }

    /**
     * type names the server field, such as "sex", "height", "birthday" or "nickname", and value is
     * its new text.
     */
    private void upLoadRole(String type, String value) {
        if (mRoleLogic != null) {
            mRoleLogic.updateRole(type, value, mCurInfo,
                    new HttpsEngine.HttpsCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            RoleInfo tmp = (RoleInfo) obj;
                            if (mCurInfo.getSex() != null) {
                                mCurInfo.setSex(tmp.getSex());
                            }
                            // The role returned by the server becomes the current one, so later
                            // comparisons use the saved values.
                            mCurInfo = tmp;

                            if (mAboutMeAdapter != null) {
                                mAboutMeAdapter.updata(mCurInfo);
                            }
                            setTitle(tmp.getNickname());

                            // When the edited role is the account's main role, JPush is
                            // initialised again after the save.
                            if (Account.getInstance(FamilyMemberActivity.this).isMainRole(mCurInfo)) {
                                JPushInterface.init(FamilyMemberActivity.this);
                            }

                        }

                        @Override
                        public void onFailure(String result, int status) {
                            // Re-rendering with the unchanged mCurInfo makes the list show the
                            // stored values again; for example, a sex row that was tapped goes
                            // back to its earlier choice.
                            if (mAboutMeAdapter != null) {
                                mAboutMeAdapter.updata(mCurInfo);
                            }
                        }
                    });

        }
    }

    /**
     * Both weight screens return under FLAG_ROLE, so onActivityResult handles them the same way.
     */
    private void onWeightGoalOrInit(boolean goalFlag) {
        if (goalFlag) {
            WeightSetActivityUtils.startGoalWeightFromActivity(this, mCurInfo, FLAG_ROLE, false);
        } else {
            WeightSetActivityUtils.startInitWeightFromActivity(this, mCurInfo, FLAG_ROLE, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case FLAG_ROLE:
                    // The weight screen sends back the whole updated role under RoleInfo.ROLE_KEY,
                    // and it replaces mCurInfo.
                    mCurInfo = data.getParcelableExtra(RoleInfo.ROLE_KEY);
                    if (mAboutMeAdapter != null) {
                        mAboutMeAdapter.updata(mCurInfo);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPhotographResult(String imagePath) {

        mRoleLogic.updateIcon(mCurInfo, imagePath,
                new HttpsEngine.HttpsCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        // A null result leaves the list as it was. Otherwise only the adapter
                        // receives the returned role, and mCurInfo keeps its earlier value.
                        if (obj == null) {
                            return;
                        }
                        if (mAboutMeAdapter != null) {
                            mAboutMeAdapter.updata((RoleInfo) obj);
                        }
                    }

                    @Override
                    public void onFailure(String result, int status) {
                    }
                });
    }

    private void onHeightSelectDialog() {
        int heightFlag = Config.getInstance(this).getLengthUnit();
        mHeightSelectDialog = null;
        int flag = 0;
        // 1400 is the length-unit code that selects the dialog's second mode
        if (heightFlag == 1400) {
            flag = 1;
        }
        // HEIGHT_CHOICE is true only while this dialog is built and given its listener, then reset
        // to false.
        Constant.HEIGHT_CHOICE = true;
        mHeightSelectDialog = new HeightSelectDialog(this, mCurInfo.getHeight(), flag);
        mHeightSelectDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                String height;
                // Mode 1 reads the value from getModeMitr and any other mode from getModeInch. The
                // result is compared as text with the stored height, so picking the same number,
                // for example 170 against 170, sends nothing.
                if (mHeightSelectDialog.getMode() == 1) {
                    height = mHeightSelectDialog.getModeMitr() + "";
                } else {
                    height = mHeightSelectDialog.getModeInch() + "";
                }
                if (!height.equals(mCurInfo.getHeight() + "")) {
                    upLoadRole("height", height);
                }
            }
        });
        Constant.HEIGHT_CHOICE = false;
    }

    private void onDateSelectDialog() {

        mDateSelectDialog = null;
        mDateSelectDialog = new DateSelectDialog(this, mCurInfo.getBirthday());
        mDateSelectDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {

                String birthday = mDateSelectDialog.getDate();
                // A changed birthday that gives an age under 18 first shows the age tip, and the
                // upload waits for its confirm. For example, an age of 17 shows the tip, while 18
                // uploads at once.
                if (!mCurInfo.getBirthday().equals(birthday)) {

                    if (TimeUtil.getAgeThroughBirthday(birthday) < 18) {
                        showAgeTipDialog(birthday);
                    } else {
                        upLoadRole("birthday", birthday);
                    }
                }
            }
        });
    }

    /**
     * The birthday is only uploaded if the user confirms the tip; closing it in any other way
     * leaves the role unchanged.
     */
    public void showAgeTipDialog(final String birthday) {
        ageTipDialog = new AgeTipDialog(this);
        ageTipDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                upLoadRole("birthday", birthday);

            }
        });
        ageTipDialog.showDialog();
    }

    /**
     * The nickname dialog is created once and reused, and each time it shows the current nickname
     * before its listener is replaced.
     */
    private void onNickNameDialog() {
        if (mNickNameDialog == null) {
            mNickNameDialog = new NickNameDialog(this);
        }
        mNickNameDialog.setText(mCurInfo.getNickname());
        mNickNameDialog.showDialog();
        mNickNameDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                String nickname = mNickNameDialog.getText() + "";
                if (!mCurInfo.getNickname().equals(nickname)) {
                    upLoadRole("nickname", nickname);
                }
            }
        });
    }

    /**
     * Dismisses the nickname, date and height dialogs when the activity pauses.
     */
    private void cancel() {
        if (mNickNameDialog != null) {
            mNickNameDialog.dismiss();
        }

        if (mDateSelectDialog != null) {
            mDateSelectDialog.dismiss();
        }
        if (mHeightSelectDialog != null) {
            mHeightSelectDialog.dismiss();
        }
    }

}
