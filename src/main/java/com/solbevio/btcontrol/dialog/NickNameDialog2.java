/*
 * A text-entry dialog on the same layout as the nickname dialog, adding a settable title and a
 * type that selects nickname or signature rules. Nickname confirmations check emptiness, isNameOk
 * and a 16 limit. Signature confirmations check blankness, isNameOk and a 32 limit, each with its
 * own toast. A failed check keeps the dialog open. Passing input notifies the inherited listener l
 * and dismisses; cancel only dismisses.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;

public class NickNameDialog2 extends BaseDialog implements View.OnClickListener {

	public static final int TYPE_EDIT_NICKNAME = 1;
	public static final int TYPE_EDIT_SIGNATURE = 2;

	/**
	 * mType is read when confirm is clicked, so setType only has to run before then. The default
	 * is nickname rules.
	 */
	private int mType = TYPE_EDIT_NICKNAME;
	private Context _context;
	private CustomEditText nickname;
	private CustomTextView cancel;
	private CustomTextView sure;
	private TextView titleTextView;
	
	public NickNameDialog2(Context context) {
		super(context);
		_context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_nickname, null);
		addView(view);
		titleTextView = (TextView) view.findViewById(R.id.title);
		nickname = (CustomEditText) view.findViewById(R.id.edit_nickname);
		cancel = (CustomTextView) view.findViewById(R.id.edit_cancle);
		sure = (CustomTextView) view.findViewById(R.id.edit_sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	public void setTitle(String msg){
		// The title view is found by R.id.title in the shared layout.
		titleTextView.setText(msg);
	}

	public void setText(String mes) {
		if(nickname!=null){
			nickname.setText(mes);
			nickname.setSelection(mes.length());
		}
	}

	public void setText(int id) {
		this.setText(context.getString(id));
	}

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

			if(TYPE_EDIT_NICKNAME == mType) {
				if (getText().toString().equals("") || !StandardUtil.isNameOk(getText().toString())) {
					show(R.string.nameReinput);
					return;
				}
				if (getText().toString().trim().equals("") || StandardUtil.isTextLengthLimitOver(getText().toString(), 16)) {
					show(R.string.nameLengthOver);
					return;
				}
			}else if(TYPE_EDIT_SIGNATURE == mType){
				// For signatures the trimmed blank check comes first, so whitespace-only input
				// gets its own message before isNameOk runs.
				if (getText().toString().trim().equals("")) {
					show(R.string.signatureReinputss);
					return;
				}
				if (!StandardUtil.isNameOk(getText().toString())) {
					show(R.string.signatureReinput);
					return;
				}
				// The signature limit of 32 is twice the nickname limit.
				if (StandardUtil.isTextLengthLimitOver(getText().toString(), 32)) {
					show(R.string.signatureLengthOver);
					return;
				}
			}

			// A type that matches neither constant skips validation and reaches the listener
			// directly.
			if(l!=null)l.onClick(sure);
		}
		this.dismiss();
	}

}
