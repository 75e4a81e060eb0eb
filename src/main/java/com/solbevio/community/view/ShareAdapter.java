/*
 * Supplies grid cells for five share targets, each a centred text label with its icon above it.
 * name and img are parallel arrays indexed by position, so their order defines what each grid
 * position means to a click listener.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

public class ShareAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount uses this array's length, so img needs at least as many entries, in the same order.
     */
    private int[] name = {
            R.string.wechat,R.string.wechatmoments,R.string.qzone,R.string.qq,R.string.sinaweibo
    };
    private int[] img = {
            R.mipmap.share_wechat,R.mipmap.share_pyq,R.mipmap.share_zone,R.mipmap.share_qq,R.mipmap.share_weibo
    };
    public ShareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return name.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label's string resource id as a boxed Integer, not the label text.
        return name[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new view on every call; convertView is not reused.
        CustomTextView textView = new CustomTextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(context.getResources().getColor(R.color.text_gray));
        // The size is in scaled pixels, the default unit of setTextSize(float).
        textView.setTextSize(22);
        textView.setTypeface(2);
        textView.setText(name[position]);
        // Places the icon in the top slot, above the label, at its intrinsic size.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,img[position],0,0);
        textView.setCompoundDrawablePadding(ViewUtil.dip2px(context,4));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
