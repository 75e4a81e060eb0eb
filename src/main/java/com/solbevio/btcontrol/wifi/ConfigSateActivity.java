/*
 * Shows the outcome of Wi-Fi pairing based on the "state" extra, which is "success" or "fail".
 * That value chooses the icon, message, text color, which hint area is visible and the action
 * label. The back arrow in the title bar is hidden, which leaves toTv as the on-screen way out.
 * Any other state value, including null, keeps the layout defaults and makes toTv do nothing.
 */
package com.solbevio.btcontrol.wifi;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.view.activity.CommonActivity;

public class ConfigSateActivity extends CommonActivity {
/**
 * wifi 配置状态显示
* */
	private ImageView stateIv;
	private TextView stateTv,successTypeTv,toTv;
	private LinearLayout showFailLl;
	private String state;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityUtil.getInstance().addActivity(this);

		setContentSubView(R.layout.activity_wifi_config_sate, getResources().getColor(R.color.top_bg),
				R.string.wifi_binding_state_top1, R.string.weight_remind);
		getRightTextView().setVisibility(View.INVISIBLE);
		setTextColor(BitmapFactory.decodeResource(getResources(),
				R.mipmap.family_top_back_icon),getResources().getColor(R.color.family_title),
				getResources().getColor(R.color.family_title));
		getLeftImage().setVisibility(View.INVISIBLE);
		init();

	}

	private void init(){
		stateIv=(ImageView)findViewById(R.id.state_iv);
		stateTv=(TextView)findViewById(R.id.state_tv);
		successTypeTv=(TextView)findViewById(R.id.success_type_tv);
		toTv=(TextView)findViewById(R.id.to_tv);
		showFailLl=(LinearLayout)findViewById(R.id.show_fail_type_ll);


		Intent intent=getIntent();

		state=intent.getStringExtra("state");

		// Comparing with the constant first keeps a missing extra from throwing a
		// NullPointerException.
		if("success".equals(state)){
			Log.i("TAG","+++配置成功界面++");
			stateIv.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.wifi_config_sucess_icon));
			stateTv.setText(getResources().getString(R.string.wifi_config_success));
			stateTv.setTextColor(getResources().getColor(R.color.wifi_config_success));
			showFailLl.setVisibility(View.INVISIBLE);
			successTypeTv.setVisibility(View.VISIBLE);
			toTv.setText(getResources().getString(R.string.wifi_config_text2));
		}
		else if("fail".equals(state)){
			Log.i("TAG","+++配置失败界面++");
			stateIv.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.wifi_config_fail_icon));
			stateTv.setText(getResources().getString(R.string.wifi_config_fail));
			stateTv.setTextColor(getResources().getColor(R.color.wifi_config_fail));
			showFailLl.setVisibility(View.VISIBLE);
			successTypeTv.setVisibility(View.INVISIBLE);
			toTv.setText(getResources().getString(R.string.wifi_config_text9));
		}

		toTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if("success".equals(state)) {
					ConfigSateActivity.this.finish();
					// On success this screen finishes and starts NewMainActivity. It then calls
					// finishAllActivity on the ActivityUtil list that each wizard screen joined in
					// its onCreate.
					startActivity(new Intent(ConfigSateActivity.this, NewMainActivity.class));
					ActivityUtil.getInstance().finishAllActivity();
				}else if("fail".equals(state)){
					// On failure only this screen closes. BindingWifiStateActivity has already
					// finished itself, so the screen beneath is normally the password screen,
					// where the user can retry.
					ConfigSateActivity.this.finish();
				}

			}
		});
	}



}
