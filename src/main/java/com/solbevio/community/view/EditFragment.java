/*
 * A fragment showing a non-focusable comment field and a submit button. Tapping the field opens a
 * CommentEditView popup that edits the same text, and submitting from either the fragment or the
 * popup runs editPasre. editPasre rejects blank input with a toast. Otherwise it keeps the text
 * without line breaks in content, clears the field and calls the listener set by submitListener,
 * which reads the text through getText. Any open popup is dismissed on resume and before a new one
 * is opened.
 */
package com.solbevio.community.view;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditFragment extends Fragment implements View.OnClickListener {


    private ViewHolder mHolder;

    private View rootView;
    /**
     * Holds at most one popup; closeEditText dismisses it and resets it to null.
     */
    private CommentEditView mEditDialog;

    private View.OnClickListener onClickListener;

    @Override
    public void onClick(View view) {
        // Matched by identity against the two views that onCreateView registered this fragment on.
        if (view == mHolder.commentEdit) {
            showEditDialog();
        } else if (view == mHolder.submit) {
            editPasre(view);
        }


    }

    /**
     * True when the text has at least one whitespace character; for example "a b" gives true and
     * "ab" gives false.
     */
    public static boolean containSpace(CharSequence str) {
        Pattern p = Pattern.compile("\\s+");
        Matcher m = p.matcher(str);
        return m.find();
    }

    private String content;
    private Editable text;

    private void editPasre(View view) {
        text = mHolder.commentEdit.getText();
        // content is assigned before the blank check, so after a rejected submit getText returns
        // the rejected text. For example, "\n  " becomes "  ", is found blank, and a toast is
        // shown.
        content = text.toString();
        content = content.replace("\n", "");
        if (content.trim().isEmpty()) {
            CustomToast.showToast(getContext(), R.string.matter_comment_empty, 0);
            return;
        }
        // The field is cleared before the listener runs, so the listener must read getText() and
        // not the field.
        mHolder.commentEdit.setText("");
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    private void showEditDialog() {
        // Dismisses any earlier popup so that only one is ever open.
        closeEditText();
        mEditDialog = new CommentEditView(getContext());
        // Copies the inline text into the popup; what is typed there is written back into
        // mHolder.commentEdit, which editPasre reads.
        mEditDialog.setEditText(mHolder.commentEdit);
        mEditDialog.addSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editPasre(view);
            }
        });
        mEditDialog.showBottom(rootView);
    }

    public void submitListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public String getText() {
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A popup still open when the fragment resumes, for example on return from another screen,
        // is dismissed.
        closeEditText();
    }

    public void closeEditText() {
        if (mEditDialog != null) {
            mEditDialog.dismiss();
            mEditDialog = null;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_edit_view, container, false);
        mHolder = new ViewHolder();
        mHolder.submit = (CustomTextView) rootView.findViewById(R.id.find_web_comment_sumb);
        mHolder.commentEdit = (CustomEditText) rootView.findViewById(R.id.find_web_comment_edit);
        // The inline field cannot take focus, so a tap raises no keyboard here and onClick opens
        // the popup instead.
        mHolder.commentEdit.setFocusable(false);
        mHolder.commentEdit.setOnClickListener(this);
        mHolder.submit.setOnClickListener(this);
        return rootView;
    }

    class ViewHolder {
        CustomEditText commentEdit;
        CustomTextView submit;
    }


}
