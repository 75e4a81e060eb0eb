/*
 * Shows the caller's adapter in a four-column grid inside a dialog. Tapping an item passes its
 * position to the registered listener and closes the dialog; the cancel image only closes it.
 * getRole casts the adapter item at a position to RoleInfo, so a listener can turn the index it
 * receives into a role. showDialog and dismiss act only when the inherited dialog is not null.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.dialog.BaseDialog;

public class RoleGridDialog extends BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener{

	private BaseAdapter baseAdapter;
	private AdapterView.OnItemClickListener itemClicklisenter ;

	public RoleGridDialog(Context context ,BaseAdapter baseAdapter) {
		super(context);
		this.baseAdapter = baseAdapter;
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_role_gridview, null);
		addView(view);
		GridView gridview = (GridView) view
				.findViewById(R.id.role_gridview);
		ImageView cancel = (ImageView) view.findViewById(R.id.role_cancel);
		gridview.setAdapter(baseAdapter);
		// Four columns with a vertical spacing of 10 pixels.
		gridview.setNumColumns(4);
		gridview.setVerticalSpacing(10);
		gridview.setOnItemClickListener(this);
		cancel.setOnClickListener(this);
	}
	
	@Override
	public void showDialog() {
		if(this.dialog!=null) {
			dialog.show();
		}
	}
	
	@Override
	public void dismiss() {
		if(this.dialog!=null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The cancel image is the only view using this listener, and it calls dialog.dismiss
		// directly.
		dialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long arg3) {
		// The listener gets null for both parent and view, and the position as both position and
		// id, so it must work from the index alone, for example through getRole(index).
		if(itemClicklisenter!=null) itemClicklisenter.onItemClick(null, null, index, index);
		dialog.dismiss();
	}
	
	public RoleInfo getRole(int index){
		// The adapter's items must be RoleInfo objects, or the cast throws ClassCastException.
		return (RoleInfo) baseAdapter.getItem(index);
	}

	public void setOnGridItemClicklisenter(AdapterView.OnItemClickListener itemClicklisenter) {
		this.itemClicklisenter = itemClicklisenter;
	}
	

}
