/*
 * Drop-down popup that lists roles from UserPopListAdapter and dims the activity behind it while
 * it is visible. The show methods overridden here set the window's decor view to 0.3 alpha after
 * showing, and onDismiss restores 1.0, keeping the dimming in step with visibility. Callers attach
 * their own item click listener and read the chosen role with getItem.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solbevio.btcontrol.adapter.UserPopListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.RoleInfo;

public class UserListPop extends PopupWindow implements  PopupWindow.OnDismissListener {
    private ListView listView;
    private UserPopListAdapter adapter;
    private View decorView;

    public UserListPop(final Activity context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable());
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        setFocusable(true);
        decorView = context.getWindow().getDecorView();
        setOnDismissListener(this);
        View view = LayoutInflater.from(context).inflate(R.layout.user_list_pop, null);
        setContentView(view);
        // These later calls are the ones that hold: outside touches are not treated as outside,
        // and the popup keeps focus.
        setOutsideTouchable(false);
        setFocusable(true);
        // The background image is decoded only to read its width, so the popup is exactly as wide
        // as that image.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.role_list_bg_head);
        setWidth(bitmap.getWidth());
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        listView = (ListView) view.findViewById(R.id.user_list);
        adapter = new UserPopListAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * Maps a list position to the role the adapter holds there.
     */
    public RoleInfo getItem(int index) {
        return adapter.getItem(index);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Shows directly under the anchor with no offset, dimming through the override below, then
     * asks the list to redraw from the adapter's current data.
     */
    public void showPop(View anchor) {
        showAsDropDown(anchor, 0, 0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes the alpha of the whole activity window content captured in the constructor.
     */
    private void setAlpha(float value) {
        decorView.setAlpha(value);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setAlpha(0.3f);
    }

    @Override
    public void onDismiss() {
        setAlpha(1.0f);
    }
}
