/*
 * Supplies a grid with six cells, each inflated from role_gridview_item with no data bound to it,
 * and reuses a recycled cell with its empty tagged holder when the grid passes one back.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.btcontrol.app.R;

public class RoleGridviewAdapter extends BaseAdapter {
    private Context context;

    public RoleGridviewAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        // The cell count is fixed at six, independent of any data.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated with attachToRoot false so the grid can add it itself; the tagged
        // holder lets later calls skip inflation.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.role_gridview_item, parent, false);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }
    private class ViewHolder {

    }
}
