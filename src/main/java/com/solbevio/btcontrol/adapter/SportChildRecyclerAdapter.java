/*
 * Lists sport entries with an estimate of the kilocalories burned in 30 minutes, from each entry's
 * MET value and the user's current weight. It also shows a check icon for entries marked as
 * checked. The weight is resolved once, in the constructor: the latest weight record of the
 * current role, or that role's initial weight when it has none. Taps pass the entry to
 * SportItemCallBack, and the adapter never changes isCheck itself, so the caller must update
 * entries and refresh.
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
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.model.sport.SportEntity;

import java.util.List;

/**
 * 二级RecyclerView
 */
public class SportChildRecyclerAdapter extends RecyclerView.Adapter<SportChildRecyclerAdapter.MyViewHolder> {

    private Context context;
    private List<SportEntity> sportEnties;
    private SportItemCallBack callBack;
    /**
     * Fixed for the adapter's lifetime; a weight recorded later is not used until a new adapter is
     * created.
     */
    private float currLastWeight;

    public SportChildRecyclerAdapter(Context context,
                                     List<SportEntity> sportEnties,
                                     SportItemCallBack callBack) {
        this.context = context;
        this.sportEnties = sportEnties;
        this.callBack = callBack;
        // The database lookup runs twice, once for the null test and once to read the weight.
        if (WeightDataDB.getInstance(context).findLastRoleDataByRoleId(Account.getInstance(context).getRoleInfo()) != null) {
            currLastWeight = WeightDataDB.getInstance(context).findLastRoleDataByRoleId(Account.getInstance(context).getRoleInfo()).getWeight();
        } else {
            currLastWeight = Account.getInstance(context).getRoleInfo().getWeight_init();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.bite_recycler_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SportEntity sportEntity = sportEnties.get(position);
        holder.nameText.setText(sportEntity.getName());
        // The estimate uses 30 minutes, the stored weight and the entry's MET value, and the shown
        // text is the half-hour label, that integer, then the kilocalorie label.
        int kiloByUser = FoodAndSportUtilis.getKiloByUser(30.0f, currLastWeight, sportEntity.getMet());
        holder.unitText.setText(context.getString(R.string.halfhour)+kiloByUser+context.getString(R.string.sportKilocalorie));
        // INVISIBLE keeps the icon's space, so names line up whether or not an entry is checked.
        if (sportEntity.isCheck()) {
            holder.checkImg.setVisibility(View.VISIBLE);
        } else {
            holder.checkImg.setVisibility(View.INVISIBLE);
        }
        // The click passes the bound entity, not the position, so the callback gets the right
        // entry even after the list changes.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.getSportItem(sportEntity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return the size, so the list must be non-null.
        return sportEnties.size() == 0 ? 0 : sportEnties.size();
    }

    @Override
    public int getItemViewType(int position) {
            // Only one row type exists, so every holder is interchangeable.
            return 1;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        TextView nameText, unitText;
        ImageView checkImg;

        public MyViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
            nameText = (TextView) view.findViewById(R.id.nameText);
            unitText = (TextView) view.findViewById(R.id.unitText);
            checkImg = (ImageView) view.findViewById(R.id.checkImg);
        }
    }

    /**
     * Implemented by the caller to react to a tapped sport entry.
     */
    public interface SportItemCallBack {
        void getSportItem(SportEntity sportEntity);
    }
}
