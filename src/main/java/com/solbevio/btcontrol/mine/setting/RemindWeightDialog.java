/*
 * Reminder popup that stops MusicService when it opens, when its ok view is tapped, and again when
 * it is destroyed, so the sound ends however the popup closes.
 */
package com.solbevio.btcontrol.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.service.MusicService;

public class RemindWeightDialog extends Activity implements View.OnClickListener{

	private ViewHolder mViewHolder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_remind_weight_dialog);
		stopMuisc();
		initViews();
	}
	@Override
	public void onClick(View v) {
		if (v==mViewHolder.ok){
			stopMuisc();
			finish();
		}
	}


	private void stopMuisc(){
		Intent intent=new Intent();
		intent.setClassName(getPackageName(), MusicService.class.getName());
		stopService(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopMuisc();
	}

	private void initViews() {
		mViewHolder=new ViewHolder();
		mViewHolder.ok=(TextView)findViewById(R.id.items_dialog_ok);
		mViewHolder.ok.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations closes the popup with no exit transition.
		overridePendingTransition(0,0);
	}

	class ViewHolder {
		TextView ok;
	}
}
