/*
 * A bottom popup editor that mirrors its text into another EditText. setEditText stores the
 * outside field and copies its text in; from then on, every change in the popup field is written
 * back through the watcher, so the two fields stay in step. showBottom shows the popup, focuses
 * the field and raises the keyboard. setEditText must come before any text change here, because
 * the watcher writes into editText.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

public class CommentEditView extends PopupWindow {


    private ViewHolder mHolder;

    private View rootView;

    /**
     * This also fires the watcher, so the linked field is rewritten as well; setEditText has to
     * have been called first.
     */
    public void setText(String text){
        mHolder.commentEdit.setText(text);
    }

    /**
     * The field that the watcher writes into; it is null until setEditText is called.
     */
    private EditText editText;

    public CommentEditView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_view,null);
        initRootView();
    }

    private void initRootView() {
        mHolder = new ViewHolder();
        mHolder.submit = (CustomTextView) rootView.findViewById(R.id.find_web_comment_sumb);
        mHolder.commentEdit = (CustomEditText) rootView.findViewById(R.id.find_web_comment_edit);
        // Instance initializers run before the constructor body, so watcher already exists when it
        // is registered here.
        mHolder.commentEdit.addTextChangedListener(watcher);
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
        // editText is assigned before this setText on purpose: the call fires the watcher, which
        // writes back into editText. For example, an outside "hi" is copied in and then written
        // back unchanged.
        mHolder.commentEdit.setText(editText.getText());
    }

    public void addSubmitListener(View.OnClickListener listener){
        mHolder.submit.setOnClickListener(listener);
    }

    public Editable getText() {
        return mHolder.commentEdit.getText();
    }

    public void showBottom(View view){
        showAtLocation(view, Gravity.BOTTOM,0,0);
        mHolder.commentEdit.requestFocus();
        // Focus and keyboard are requested after the popup is shown, so the field is attached to a
        // visible window.
        ScreenUtils.showSoftInput(mHolder.commentEdit);
    }

    /**
     * Kept public, so other code can reach the same instance that the popup field is registered
     * with.
     */
    public TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each change replaces the linked field's whole text rather than the changed range,
            // and this fires that field's own listeners every time.
            editText.setText(editable.toString());
        }
    };

    class ViewHolder{
        CustomTextView submit;
        CustomEditText commentEdit;
    }
}
