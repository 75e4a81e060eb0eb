/*
 * Lets a logged-in user choose which member a manually entered weight belongs to, then stores the
 * weight and closes the entry flow. An entry screen builds the WeightEntity and hands it over
 * through setData before pushing this fragment, so putBase must be set before any member is
 * picked. Tapping a member, or coming back from the add-member screen with a new one, leads to
 * selectRole. selectRole fills body data, stores and uploads the record, switches the current role
 * if needed, finishes the activity and broadcasts the change.
 */
package com.solbevio.btcontrol.homePage.datatype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.adapter.MatchMemberAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.LocalBroadcastUtil;
import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.LazyFragment;

import java.util.ArrayList;

public class RoleSelecteFragment extends LazyFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ViewHolder mViewHolder;
    private ArrayList<RoleInfo> roleInfos;
    private MatchMemberAdapter matchMemberAdapter;
    private static final String TAG = "RoleSelecteActivity";
    private static final int ROLE_ADD_REQUEST = 13;
    private WeightEntity putBase;
    private DataTypeActivity instance;

    public void setData(WeightEntity putBase){
        this.putBase = putBase;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_role_selecte, container,false);
        instance = (DataTypeActivity) getActivity();

        roleInfos = Account.getInstance(instance).findRoleALL();
        mViewHolder = new ViewHolder();
        mViewHolder.cancel = (ImageView) view.findViewById(R.id.match_role_cancel);
        mViewHolder.back = (ImageView) view.findViewById(R.id.match_role_back);
        mViewHolder.roles =(GridView) view.findViewById(R.id.match_role_gridview);
        mViewHolder.back.setOnClickListener(this);
        mViewHolder.cancel.setOnClickListener(this);
        mViewHolder.roles.setOnItemClickListener(this);
        // onItemClick treats an item that the adapter returns as null as the add-member cell.
        matchMemberAdapter = new MatchMemberAdapter(instance,roleInfos,true);
        mViewHolder.roles.setAdapter(matchMemberAdapter);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the whole entry flow, while back pops only this picker and shows the entry
        // screen again.
        if(v == mViewHolder.cancel){
            instance.finish();
        }else if(v == mViewHolder.back){
            instance.popFragment();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoleInfo roleInfo = matchMemberAdapter.getItem(position);

        //空项表示添加新成员
        if(roleInfo == null) {
            // With more than 8 members already stored (9 or more), adding is refused with a toast.
            // With exactly 8, a ninth can still be added.
            if (roleInfos.size() > 8) {
                CustomToast.showToast(instance, getString(R.string.myselfNoAdd), Toast.LENGTH_SHORT);
                return;
            }
            RoleAddActivityUtils.startActivityFormResultFromFragment(this, ROLE_ADD_REQUEST);
        } else {
            selectRole(roleInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 13 that carries data is used. The new member
        // returned under ROLE_KEY is selected right away.
        if(resultCode == Activity.RESULT_OK && requestCode == ROLE_ADD_REQUEST && data != null) {
            RoleInfo roleInfo = (RoleInfo) data.getParcelableExtra(RoleInfo.ROLE_KEY);
            selectRole(roleInfo);
        }
    }

    public void selectRole(RoleInfo roleInfo) {
        RoleInfo dbRole = roleInfo;

        WeighDataParser.create(getContext()).fillFatWithImpedance(putBase, dbRole);

        if(putBase.getMtype().equals(DataType.WEIGHT.getType())) {
            WeighDataParser.create(instance).fillFatWithImpedance(putBase, dbRole);
        }

        // The record is stored locally before the current role may change and before the upload.
        DataLogic.init(instance).putData(putBase);

        // The current role is replaced only when the picked member has a different id.
        if(dbRole.getId() != Account.getInstance(instance).getRoleInfo().getId()) {
            Account.getInstance(instance).setRoleInfo(dbRole);
        }

        DataLogic.init(instance).upLoadData(putBase);

        // Finishes the activity rather than popping, so the entry screen is not shown again. The
        // broadcast uses the activity reference kept from onCreateView.
        instance.finish();
        LocalBroadcastUtil.notifyHandAddWeight(instance);
    }

    private class ViewHolder {
        ImageView cancel,back;
        GridView roles;
    }
}
