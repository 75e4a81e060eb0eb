/*
 * Lists a fixed set of eight brands as icon-and-name rows. Rows whose names are in the selected
 * list get a check icon chosen by meal. The meal comes from footType on the hosting
 * AddBiteActivity, so the context must be that activity. Tapping a row reports the brand name
 * through BrandCallBack, and the caller passes the updated selection back with setSelectBrand.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.AddBiteActivity;

import java.util.ArrayList;
import java.util.List;

public class BrandBiteRecyclerAdapter extends RecyclerView.Adapter<BrandBiteRecyclerAdapter.MyViewHolder> {

    private Context context;
    /**
     * Names and icons are matched by index, so both arrays must keep the same length and order.
     * getItemCount counts only the name array.
     */
    private String[] brandNames = new String[]{"麦当劳", "肯德基", "711", "星巴克", "哈根达斯", "德克士", "赛百味", "吉野家"};
    private int[] brandRes = new int[]{R.mipmap.brand1_icon, R.mipmap.brand2_icon, R.mipmap.brand3_icon, R.mipmap.brand4_icon,
            R.mipmap.brand5_icon, R.mipmap.brand6_icon, R.mipmap.brand7_icon, R.mipmap.brand8_icon};

    private List<String> selectBrand;
    private BrandCallBack callBack;

    public BrandBiteRecyclerAdapter(Context context, BrandCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        selectBrand = new ArrayList<>();
    }

    /**
     * Copies the given names into the adapter's own list, and a null argument keeps the previous
     * selection. Rows change only after the adapter is notified.
     */
    public void setSelectBrand(List<String> selectBrand) {
        if (selectBrand != null) {
            this.selectBrand.clear();
            this.selectBrand.addAll(selectBrand);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.brand_bite_recycler_item, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.nameText.setText(brandNames[position]);
        holder.brandImg.setImageResource(brandRes[position]);

        if (selectBrand.contains(brandNames[position])) {
            holder.checkImg.setVisibility(View.VISIBLE);
            // A footType of 0 to 3 picks the breakfast, lunch, dinner or snack check icon. Any
            // other value leaves whatever image the recycled holder already had, while still
            // making it visible.
            if (((AddBiteActivity) context).footType == 0) {
                holder.checkImg.setImageResource(R.mipmap.breakfast_check_icon);
            } else if (((AddBiteActivity) context).footType == 1) {
                holder.checkImg.setImageResource(R.mipmap.lunch_check_icon);
            } else if (((AddBiteActivity) context).footType == 2) {
                holder.checkImg.setImageResource(R.mipmap.dinner_check_icon);
            } else if (((AddBiteActivity) context).footType == 3) {
                holder.checkImg.setImageResource(R.mipmap.snacks_check_icon);
            }
        } else {
            holder.checkImg.setVisibility(View.INVISIBLE);
        }
        // A fresh listener is set on every bind so that the captured position matches the row now
        // shown.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.getBrandName(brandNames[position]);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return brandNames.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type.
        return 1;
    }

    public interface BrandCallBack {
        void getBrandName(String name);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView nameText;
        ImageView brandImg, checkImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            nameText = itemView.findViewById(R.id.nameText);
            brandImg = itemView.findViewById(R.id.brandImg);
            checkImg = itemView.findViewById(R.id.checkImg);
        }
    }
}
