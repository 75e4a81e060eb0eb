/*
 * Turns each BiteUnit into a TextView tag for a TagFlowLayout that shows the unit text. The data
 * list is handed to TagAdapter, and the layout is kept only as the inflation parent.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.view.flowLayout.FlowLayout;
import com.solbevio.code.view.flowLayout.TagAdapter;
import com.solbevio.code.view.flowLayout.TagFlowLayout;

import java.util.List;

public class BiteTagFlowLayoutAdapter extends TagAdapter<BiteUnit> {

    private Context mContext;

    private TagFlowLayout layout;

    public BiteTagFlowLayoutAdapter(Context context, TagFlowLayout layout, List<BiteUnit> datas){
        super(datas);
        this.layout = layout;
        this.mContext = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, BiteUnit mark) {
        // A new view is inflated on each call, using the stored layout as the parent for layout
        // params but without attaching to it. The item layout's root must be a TextView for the
        // cast to hold.
        TextView text = (TextView)LayoutInflater.from(mContext).inflate(R.layout.bite_taglayout_item,layout,false);
        text.setText(mark.getUnit());
        return text;
    }
}
