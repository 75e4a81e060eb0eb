package com.solbevio.btcontrol.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solbevio.btcontrol.adapter.PopRoleListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.RoleInfo;

import java.util.List;

/**
 * The account's roles dropped below the home avatar, with an add entry under them. A tap closes
 * the popup and reports the chosen role, or null for the add entry, to the RoleCheckImp. While it
 * is shown the activity window is dimmed.
 */
public class RoleListPop extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener,
        PopupWindow.OnDismissListener {

    public interface RoleCheckImp {
        /**
         * result is the chosen role, or null when the user asked to add one.
         */
        void checkRoleResult(RoleInfo result);
    }

    private final List<RoleInfo> roleInfos;
    private final View decorView;
    private RoleCheckImp roleCheckImp;

    public RoleListPop(Activity context, List<RoleInfo> roleInfos) {
        super(context);
        this.roleInfos = roleInfos;
        decorView = context.getWindow().getDecorView();
        View view = LayoutInflater.from(context).inflate(R.layout.role_list_pop, null);
        setContentView(view);
        // A background lets the popup close on outside touches and the back key.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(this);
        ListView listView = (ListView) view.findViewById(R.id.role_list);
        listView.setAdapter(new PopRoleListAdapter(context, roleInfos));
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.role_list_add).setOnClickListener(this);
    }

    public void setRoleCheckImp(RoleCheckImp roleCheckImp) {
        this.roleCheckImp = roleCheckImp;
    }

    public void showPop(View anchor) {
        showAsDropDown(anchor, 0, 0);
        decorView.setAlpha(0.3f);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (roleCheckImp != null) {
            roleCheckImp.checkRoleResult(roleInfos.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (roleCheckImp != null) {
            roleCheckImp.checkRoleResult(null);
        }
    }

    @Override
    public void onDismiss() {
        decorView.setAlpha(1.0f);
    }
}
