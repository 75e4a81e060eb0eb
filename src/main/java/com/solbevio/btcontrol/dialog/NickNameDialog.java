/*
 * A dialog with one text field for a nickname and cancel/confirm buttons. setText fills the field
 * and moves the cursor to the end, and getText returns the field's editable text. On confirm,
 * input that is empty or fails isNameOk shows one toast, and blank or over-length input shows
 * another; in both cases the dialog stays open. Valid input notifies the inherited listener l and
 * then dismisses. Cancel only dismisses.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;

public class NickNameDialog extends BaseDialog implements View.OnClickListener {

	private Context _context;
	private CustomEditText nickname;
	private CustomTextView cancel;
	private CustomTextView sure;
	
	public NickNameDialog(Context context) {
		super(context);
		_context = context ;
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_nickname, null);
		addView(view);
		nickname = (CustomEditText) view.findViewById(R.id.edit_nickname);
		cancel = (CustomTextView) view.findViewById(R.id.edit_cancle);
		sure = (CustomTextView) view.findViewById(R.id.edit_sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	public void setText(String mes) {
		if(nickname!=null){
			nickname.setText(mes);
			// The cursor goes to the end of the new text. mes must not be null, because its length
			// is read.
			nickname.setSelection(mes.length());
		}
	}

	public void setText(int id) {
		// This uses the inherited context field, not _context.
		this.setText(context.getString(id));
	}

	/**
	 * The editable is returned as Object; callers convert it with toString.
	 */
	public Object getText() {
		if(nickname!=null){
			return nickname.getText();
		}
		return null ;
	}
	
	private void show(int sourceId){
		Toast.makeText(_context, sourceId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		if(v==sure){

				// The empty check runs first. Whitespace-only text that isNameOk accepts is then
				// caught by the trimmed check below.
				if (getText().toString().equals("") || !StandardUtil.isNameOk(getText().toString())) {
					show(R.string.nameReinput);
					return;
				}
				// 16 is the limit given to isTextLengthLimitOver; how characters are counted is
				// decided by StandardUtil.
				if (getText().toString().trim().equals("") || StandardUtil.isTextLengthLimitOver(getText().toString(), 16)) {
					show(R.string.nameLengthOver);
					return;
				}

			// The listener is reached only after both checks pass.
			if(l!=null)l.onClick(sure);
		}
		// Cancel clicks come straight here.
		this.dismiss();
	}

}
