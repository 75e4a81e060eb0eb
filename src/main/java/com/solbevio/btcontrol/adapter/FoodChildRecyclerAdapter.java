/*
 * Shows a list of food entries as tappable rows and forwards the tapped entry to a callback. Each
 * row shows the entry name and its first unit's amount and calories. A checked entry shows a
 * meal-specific check icon, chosen from the footType of the hosting AddBiteActivity. The adapter
 * displays the caller's list as given and never changes it.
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
import com.solbevio.btcontrol.sportandfoot.AddBiteActivity;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.BiteUnit;

import java.util.List;

public class FoodChildRecyclerAdapter extends RecyclerView.Adapter<FoodChildRecyclerAdapter.MyViewHolder> {
    private Context context;
    private List<BiteEnty> biteEnties;
    private BiteItemCallBack callBack;

    public FoodChildRecyclerAdapter(Context context, List<BiteEnty> biteEnties, BiteItemCallBack callBack) {
        this.context = context;
        this.biteEnties = biteEnties;
        this.callBack = callBack;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bite_recycler_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The entry is final so the click listener created below can capture it and report this
        // row's own entry.
        final BiteEnty biteEnty = biteEnties.get(position);
        holder.nameText.setText(biteEnty.getName());
        // Precondition: every entry must have at least one unit, and the first one must be a
        // BiteUnit; only that first unit is shown.
        BiteUnit unit = (BiteUnit) biteEnty.getUnitList().get(0);
        // The parts are joined with no separators except a slash between the amount-with-unit and
        // the calories, followed by the localized kilocalorie label.
        holder.unitText.setText(unit.getAmount() + unit.getUnit() + "/" + unit.getCalory() + context.getString(R.string.sportKilocalorie));
        if (biteEnty.isCheck()) {
            holder.checkImg.setVisibility(View.VISIBLE);
            // The context must be an AddBiteActivity, or this cast throws. footType values 0 to 3
            // select the breakfast, lunch, dinner and snack icons in that order.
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
            // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows
            // line up the same.
            holder.checkImg.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind, so a recycled row always reports the entry it
        // currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.getBiteItem(biteEnty);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list yields zero rows; a null list would
        // throw here.
        return biteEnties.size() == 0 ? 0 : biteEnties.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Implemented by the host to receive the entry the user tapped.
     */
    public interface BiteItemCallBack {
        void getBiteItem(BiteEnty biteEnty);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, unitText;
        ImageView checkImg;
        private RelativeLayout itemLayout;

        public MyViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
            nameText = (TextView) view.findViewById(R.id.nameText);
            unitText = (TextView) view.findViewById(R.id.unitText);
            checkImg = (ImageView) view.findViewById(R.id.checkImg);
        }

    }

}
