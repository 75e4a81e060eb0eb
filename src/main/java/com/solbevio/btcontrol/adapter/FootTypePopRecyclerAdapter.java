/*
 * Lists four meal types in a popup, each with an icon and a localized name. A tap reports the row
 * index to a FoodTypeCallBack and then closes the popup if it is showing. The row count comes from
 * the icon array, and the name array is read at the same index.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.FootTypePop;

public class FootTypePopRecyclerAdapter extends RecyclerView.Adapter<FootTypePopRecyclerAdapter.MyViewHolder> {

    /**
     * The two arrays are parallel and must stay the same length and order, because index 0 to 3 is
     * also the value passed to the callback.
     */
    private int[] resArray = {R.mipmap.type_breakfast, R.mipmap.type_lunch, R.mipmap.type_dinner,
            R.mipmap.type_tea};
    private int[] nameArray = {R.string.sportBreakfast, R.string.sportLunch, R.string.sportSupper,
            R.string.sportExtraMeal};
    private Context context;
    private FootTypePop.FoodTypeCallBack callBack;
    private FootTypePop pop;


    public FootTypePopRecyclerAdapter(Context context, FootTypePop.FoodTypeCallBack callBack, FootTypePop pop) {
        this.context = context;
        this.callBack = callBack;
        this.pop = pop;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.food_type_pop_recycler_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.iconImg.setImageResource(resArray[position]);
        holder.nameText.setText(context.getString(nameArray[position]));
        // Only the last row hides its divider, so no line appears below the final item.
        if (position == getItemCount() - 1) {
            holder.grayLine.setVisibility(View.INVISIBLE);
        } else {
            holder.grayLine.setVisibility(View.VISIBLE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    // The callback gets the row position directly, so the array order defines the
                    // meal codes the receiver sees.
                    callBack.getFootType(position);
                }
                // The callback runs before the popup is dismissed, and a null or already hidden
                // popup is left alone.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The icon array alone sets the count; a shorter name array would throw on bind.
        return resArray.length;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView grayLine, iconImg;
        TextView nameText;
        public MyViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
            grayLine = (ImageView) view.findViewById(R.id.grayLine);
            iconImg = (ImageView) view.findViewById(R.id.iconImg);
            nameText = (TextView) view.findViewById(R.id.nameText);
        }
    }
}
