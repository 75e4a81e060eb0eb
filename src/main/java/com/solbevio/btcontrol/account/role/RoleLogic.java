/*
 * Runs the role server calls and keeps local role state in step with their results. Each network
 * method first shows loading through loadding(), then calls an mHelper request with a
 * BaseHttpsCallback subclass. On success that callback updates the passed RoleInfo and the Account
 * singleton, then forwards to the caller's callback through super.onSuccess. add also seeds
 * SyncDataDB2 records for the new role. saveRole is the shared step that refreshes Account's
 * current-role and main-role copies and stores the role.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Context;

import com.solbevio.code.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.SyncDataDB2;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.BaseLogic;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.SyncDataInfo;
import com.solbevio.code.model.json.JsonRoleInfo;

import java.util.Map;

public class RoleLogic extends BaseLogic{

	public RoleLogic(Context context) {
		super(context);
	}

	/**
	 * Builds a RoleInfo from fixed sex, height and birthday values, tied to the logged-in
	 * account's id. It makes no network call and stores nothing.
	 */
	public RoleInfo getDefault() {
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setSex("女");
		roleInfo.setHeight(165);
		roleInfo.setBirthday("1992-06-15");
		roleInfo.setAccount_id(Account.getInstance(context).getAccountInfo().getId());
		
		return roleInfo;
	}
	
	/**
	 * On success the role gets current_state 1 and Account clears its data. The caller then
	 * receives this RoleInfo instead of the raw server response.
	 */
	public void delete(final RoleInfo roleInfo, final HttpsEngine.HttpsCallback callback) {
		loadding();
		mHelper.deleteRole(roleInfo.getId(), new BaseHttpsCallback(callback) {
			
			// Same object as roleInfo, so the caller's own instance is the one that is changed.
			private RoleInfo curRoleInfo = roleInfo;
			
			@Override
			public void onSuccess(Object obj) {
				curRoleInfo.setCurrent_state(1);
				
				Account.getInstance(RoleLogic.this.context).clearAllData(curRoleInfo);
				
				super.onSuccess(curRoleInfo);
			}
			
		});
	}
	
	/**
	 * With mode 0 the new role also becomes Account's current and main role; any other mode only
	 * stores it. A null response skips all local work and forwards null.
	 */
	public void add(final int mode, final RoleInfo roleInfo, final HttpsEngine.HttpsCallback callback) {
		loadding();
		mHelper.createRole(roleInfo, new BaseHttpsCallback(callback) {
			
			@Override
			public void onSuccess(Object obj) {
				if (obj != null) {
					Account account = Account.getInstance(RoleLogic.this.context);
					roleInfo.setAccount_id(account.getAccountInfo().getId());
					// The new id is read from the response text as a double and truncated, so a
					// response such as "12.0" still yields 12.
					roleInfo.setId((int) Double.parseDouble(obj.toString()));
					roleInfo.setCreate_time(TimeUtil.getCurDateAndTime());
					
					//保存角色，并为各数据类型创建本地同步记录
					account.storeRole(roleInfo);
					
					// One record per listed type, each with start and lastsync 1 and end at the
					// current time. This must follow setId, because each record takes the new role
					// id.
					DataType[] dataTypes=new DataType[]{DataType.WEIGHT,DataType.FOOD,DataType.EXERCISE};
					long now = System.currentTimeMillis();
					
					for (DataType dataType : dataTypes) {
						SyncDataInfo dataInfo=new SyncDataInfo();
						dataInfo.setLastsync(1L);
						dataInfo.setEnd(now);
						dataInfo.setStart(1L);
						dataInfo.setAccount_id(roleInfo.getAccount_id());
						dataInfo.setRole_id(roleInfo.getId());
						dataInfo.setMtype(dataType.getType());
						SyncDataDB2.getInstance(RoleLogic.this.context).createSyncDataInfo(dataInfo);
					}
					
					if (mode == 0) {
						account.setRoleInfo(roleInfo);
						account.setMainRoleInfo(roleInfo);
					}
					
					// Replaces the raw id response, so the caller gets the completed RoleInfo.
					obj = roleInfo;
				}

				super.onSuccess(obj);
			}
		});
	}
	
	public void updateIcon(final RoleInfo roleInfo, String path, final HttpsEngine.HttpsCallback callback) {
		loadding();
		mHelper.updateIcon(roleInfo.getId(), path, new BaseHttpsCallback(callback) {
			
			private RoleInfo mCurInfo = roleInfo;
			
			@Override
			public void onSuccess(Object obj) {
				JsonRoleInfo jsonRoleInfo = JsonMapper.fromJson(obj, JsonRoleInfo.class);
				// A reply without an icon path leaves the local icon and the stored role
				// unchanged. The current-role and main-role checks below still run.
				if (jsonRoleInfo.getIcon_image_path() != null) {
					mCurInfo.setIcon_image_path(jsonRoleInfo.getIcon_image_path());
					
					Account.getInstance(RoleLogic.this.context).updateRole(mCurInfo);
				}
				
				//修改的是当前角色
				if (mCurInfo.getId() == Account.getInstance(RoleLogic.this.context).getRoleInfo().getId())
					Account.getInstance(RoleLogic.this.context).setRoleInfo(mCurInfo);
				
				//修改的是主角色
				if (Account.getInstance(RoleLogic.this.context).isMainRole(mCurInfo))
					Account.getInstance(RoleLogic.this.context).setMainRoleInfo(mCurInfo);
				
				// The caller is notified before saveRole, which repeats the current and main
				// checks and writes the role through updateRole again.
				super.onSuccess(mCurInfo);
				
				saveRole(mCurInfo);
			}
			
		});
	}
	
	/**
	 * Sends one field change, named by type with its value in data. The shared RoleUpdateCallback
	 * merges the reply.
	 */
	public void updateRole(String type, String data, final RoleInfo roleInfo, final HttpsEngine.HttpsCallback callback) {
		loadding();
		mHelper.updateRole(type, data, roleInfo.getId(), new RoleUpdateCallback(roleInfo, callback));
	}
	
	/**
	 * Same as the single-field overload, but sends every entry of params in one request.
	 */
	public void updateRole(Map<String, Object> params, final RoleInfo roleInfo, final HttpsEngine.HttpsCallback callback) {
		loadding();
		mHelper.updateRole(params, roleInfo.getId(), new RoleUpdateCallback(roleInfo, callback));		
	}
	
	/**
	 * Matches by id against Account's current role and uses isMainRole, replacing whichever copies
	 * match. It always writes through updateRole. Account must already have a current role, since
	 * getRoleInfo() is dereferenced.
	 */
	public void saveRole(RoleInfo roleInfo) {
		if (roleInfo.getId() == Account.getInstance(context).getRoleInfo().getId())
			Account.getInstance(context).setRoleInfo(roleInfo);
		if (Account.getInstance(context).isMainRole(roleInfo))
			Account.getInstance(context).setMainRoleInfo(roleInfo);

		Account.getInstance(context).updateRole(roleInfo);
	}
	
	/**
	 * Copies only the fields present in the server reply into the caller's RoleInfo, then saves
	 * and forwards that same object.
	 */
	class RoleUpdateCallback extends BaseHttpsCallback {
		
		private RoleInfo mCurInfo;
		
		public RoleUpdateCallback(RoleInfo curInfo, HttpsEngine.HttpsCallback callback) {
			super(callback);
			mCurInfo = curInfo;
		}
		
		@Override
		public void onSuccess(Object obj) {
			RoleInfo updatedInfo = JsonMapper.fromJson(obj, RoleInfo.class);		
			// modify_time is copied with no presence check, unlike every field below.
			mCurInfo.setModify_time(updatedInfo.getModify_time());
			if (updatedInfo.getBirthday() != null){
				mCurInfo.setBirthday(updatedInfo.getBirthday());
				// The tip is shown once for each changed birthday, height or sex, so a reply
				// carrying all three shows it three times.
				show(RoleLogic.this.context, R.string.roleInfoChangeTip);
			}
			
			// Zero means "not in the reply" for the numeric fields, so a reply cannot set height,
			// goal or initial weight to 0.
			if (updatedInfo.getHeight() != 0){
				mCurInfo.setHeight(updatedInfo.getHeight());
				show(RoleLogic.this.context, R.string.roleInfoChangeTip);
			}
			
			if (updatedInfo.getNickname() != null)
				mCurInfo.setNickname(updatedInfo.getNickname());
			
			if (Float.compare(updatedInfo.getWeight_goal(), 0) != 0)
				mCurInfo.setWeight_goal(updatedInfo.getWeight_goal());
			
			if (Float.compare(updatedInfo.getWeight_init(), 0) != 0)
				mCurInfo.setWeight_init(updatedInfo.getWeight_init());
			
			if (updatedInfo.getSex() != null){
				mCurInfo.setSex(updatedInfo.getSex());
				show(RoleLogic.this.context, R.string.roleInfoChangeTip);
			}
			// Saved before forwarding, so Account already holds the merged values when the
			// caller's onSuccess runs.
			saveRole(mCurInfo);
			super.onSuccess(mCurInfo);
		}
		
	}
	
}
