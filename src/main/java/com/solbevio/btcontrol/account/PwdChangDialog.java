/*
 * Collects the old password, a new password and its confirmation, and passes all three strings to
 * AccountLogic.changePwd. The constructor inflates the layout, adds it to the base dialog, wires
 * the views and then creates the AccountLogic. A click on the confirm view starts the request. The
 * cancel image is the only other registered view and just closes the dialog. The dialog closes
 * itself on a confirmed change only when the request reports success.
 */
package com.solbevio.btcontrol.account;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.edit.EditText;
import com.solbevio.code.view.text.CustomTextView;

public class PwdChangDialog extends BaseDialog implements View.OnClickListener{

    private ViewHolder mHolder;
    private AccountLogic mAccountLogic;

    public PwdChangDialog(Context context) {
        super(context);
        View view= LayoutInflater.from(context).inflate(R.layout.item_pwd_change_view,null);
        addView(view);
        initView(view);
        mAccountLogic=new AccountLogic(context);
    }

    /**
     * Looks each view up once and keeps it in the holder, so onClick can tell the source by
     * identity instead of by id.
     */
    private void initView(View view) {
        mHolder=new ViewHolder();
        mHolder.cancel= (ImageView) view.findViewById(R.id.change_pwd_cancel);
        mHolder.sure= (CustomTextView) view.findViewById(R.id.change_pwd_sure);
        mHolder.oldPwd= (EditText) view.findViewById(R.id.change_pwd_old);
        mHolder.newPwd= (EditText) view.findViewById(R.id.change_pwd_new);
        mHolder.surePwd= (EditText) view.findViewById(R.id.change_pwd_new_sure);
        mHolder.oldPwd.setGravity(Gravity.CENTER);
        mHolder.newPwd.setGravity(Gravity.CENTER);
        mHolder.surePwd.setGravity(Gravity.CENTER);
        mHolder.cancel.setOnClickListener(this);
        mHolder.sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only cancel and sure have this listener, so the else branch always means the cancel
        // image.
        if (v==mHolder.sure){
            mAccountLogic.changePwd(mHolder.oldPwd.getText().toString(), mHolder.newPwd.getText().toString(),
                    mHolder.surePwd.getText().toString(), new HttpsEngine.HttpsCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            dismiss();
                        }

                        @Override
                        public void onFailure(String error, int errorCode) {

                        }
                    });
        }else {
            dismiss();
        }
    }

    private class ViewHolder{
        ImageView cancel;
        EditText oldPwd,newPwd,surePwd;
        CustomTextView sure;
    }
}
