/*
 * A bottom popup holding a comment field and a submit button inflated from item_comments_dialog.
 * The constructor inflates the layout and sets up the window. Callers attach a submit listener,
 * call showBottom with any view in the target window, call requestFocus to raise the keyboard, and
 * read the typed text through getText.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

public class CommentEditDialog extends PopupWindow {


    /**
     * Looked up once in initRootView, so the other methods need the constructor to have run.
     */
    private ViewHolder mHolder;

    private View rootView;

    private Context mContext;

    public CommentEditDialog(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.item_comments_dialog,null);
        initRootView();
    }

    private void initRootView() {
        mHolder = new ViewHolder();
        mHolder.submit = (CustomTextView) rootView.findViewById(R.id.find_web_comment_sumb);
        mHolder.commentEdit = (CustomEditText) rootView.findViewById(R.id.find_web_comment_edit);

        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.popwindow_anim_style);

        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets the keyboard open alongside the
        // popup and resizes the window so the field stays in view.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        // A background drawable together with focusable lets the popup take key events such as
        // back.
        this.setFocusable(true);
    }

    public void addSubmitListener(View.OnClickListener listener){
        mHolder.submit.setOnClickListener(listener);
    }

    /**
     * Returns whatever the field's getText yields, typed as Object, so callers must convert it,
     * for example with toString().
     */
    public Object getText() {
        return mHolder.commentEdit.getText();
    }

    public void requestFocus(){
        mHolder.commentEdit.requestFocus();
        // The field is focused first so that the keyboard that ScreenUtils raises is aimed at it.
        ScreenUtils.showSoftInput(mHolder.commentEdit);
    }

    public void showBottom(View view){
        // With BOTTOM gravity and zero offsets the popup sits on the bottom edge of the window;
        // the view only identifies that window.
        showAtLocation(view, Gravity.BOTTOM,0,0);
    }

     class ViewHolder{
        CustomTextView submit;
        CustomEditText commentEdit;
    }
}
