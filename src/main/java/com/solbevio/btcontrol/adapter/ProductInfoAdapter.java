/*
 * Shows a fixed three-row list of company details taken from a ProductInfo: name, phone and
 * address, each paired with a label from string resources. initList builds the rows as
 * label/content maps, and update rebuilds them and notifies the list. getView inflates a fresh row
 * on every call and shows an arrow only on the phone row, and only when a phone number is present.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductInfoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each map has the key "name" for the resource label and "content" for the value from
     * ProductInfo.
     */
    private ArrayList<Map<String, String>> mList;

    public ProductInfoAdapter(Context context, ProductInfo info) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initList(info);
    }

    public void update(ProductInfo info) {
        initList(info);
        this.notifyDataSetChanged();
    }

    private void initList(ProductInfo info){
        // A new list replaces the old one, so update never appends; each call leaves exactly three
        // rows in name, phone, address order.
        mList = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("name",context.getString(R.string.settingCompanyName));
        map.put("content",info.getName());
        mList.add(map);

        map = new HashMap<String, String>();
        map.put("name",context.getString(R.string.settingCompanyPhone));
        map.put("content",info.getPhone());
        mList.add(map);

        map = new HashMap<String, String>();
        map.put("name",context.getString(R.string.settingCompanyAddr));
        map.put("content",info.getAddress());
        mList.add(map);
    }

    @Override
    public int getCount() {
        // Once the constructor has run initList, this returns 3.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates and returns a new row.
        View view = inflater.inflate(R.layout.item_product_info_listview, null);
        TextView name = (TextView)view.findViewById(R.id.name);
        TextView content = (TextView)view.findViewById(R.id.content);
        ImageView arrowImg = (ImageView)view.findViewById(R.id.arrowImg);

        // Concatenating with an empty string turns the value into text; a null value becomes the
        // word null.
        name.setText(""+mList.get(position).get("name"));
        content.setText(""+mList.get(position).get("content"));

        // The phone row is found by comparing its label with the phone string resource; a null or
        // empty phone hides the arrow, while a value such as "555" shows it.
        if(mList.get(position).get("name").equals(context.getString(R.string.settingCompanyPhone)) && !TextUtils.isEmpty(mList.get(position).get("content"))){
            arrowImg.setVisibility(View.VISIBLE);
        }else{
            arrowImg.setVisibility(View.GONE);
        }

        return view;
    }
}
