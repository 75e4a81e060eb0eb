/*
 * Lists shop items in a vertical RecyclerView. onCreate sets up the list with an empty adapter and
 * requests the items only when the device has a network connection. On success the returned list
 * is handed to setData, which redraws the rows. Each CommdityHolder binds one item's image, title
 * and prices. Its coupon and buy buttons open the item's links through an app chooser.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.CommodityEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class CommdityActivity extends CommonActivity {

    private RecyclerView recyclerView;
    private CommdityAdpter mCommdityAdpter;
    /**
     * Assigned only when a network connection exists, and getCommdity is called only after that
     * assignment.
     */
    private HttpsHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_commdity, getResources().getColor(R.color.main_tab_bg), getString(R.string.healthMall));

        recyclerView = findViewById(R.id.commdity_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mCommdityAdpter = new CommdityAdpter();
        recyclerView.setAdapter(mCommdityAdpter);


        // With no connection the list stays empty and no request is sent.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            return;
        }

        mHelper = HttpsHelper.getInstance(this);
        getCommdity();
    }

    private void getCommdity() {
        mHelper.getCommodityInfo(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object o) {
                // The payload is expected to be an ArrayList of CommodityEntity; at runtime only
                // the ArrayList part of this cast is checked.
                ArrayList<CommodityEntity> entity = (ArrayList<CommodityEntity>) o;
                mCommdityAdpter.setData(entity);
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        });
    }

    /**
     * Click listeners are set again on every refresh, so a recycled row always opens the links of
     * the item it currently shows.
     */
    class CommdityHolder extends RecyclerView.ViewHolder {
        ImageView img;
        CustomTextView title;
        CustomTextView content;
        CustomTextView price;
        CustomTextView discountPrice;
        CustomTextView counpe;
        CustomTextView buy;

        public CommdityHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_commdity_img);
            title = itemView.findViewById(R.id.item_commdity_title);
            content = itemView.findViewById(R.id.item_commdity_content);
            counpe = itemView.findViewById(R.id.item_commdity_coupon);
            discountPrice = itemView.findViewById(R.id.item_commdity_discount_price);
            price = itemView.findViewById(R.id.item_commdity_price);
            buy = itemView.findViewById(R.id.item_commdity_buy);

            // Row height is the screen width divided by 2.5; for example, a screen 1080 px wide
            // gives rows 432 px tall.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = (int) (ScreenUtils.getScreenWidth(itemView.getContext()) / 2.5f);
            itemView.setLayoutParams(params);
        }

        public void refresh(CommodityEntity commodityEntity) {

            Glide.with(itemView.getContext()).load(commodityEntity.getImg()).into(img);
            title.setText(commodityEntity.getTitle());
            // The description view is hidden for every item.
            content.setVisibility(View.GONE);
            // The original price is drawn struck through; setFlags replaces the paint's flags with
            // these two.
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The discount shows only when it is positive and differs exactly from the price. With
            // price 99 and discount 79, ¥79 is the main price and ¥99 appears struck through. With
            // a discount of 0 or 99, only ¥99 is shown and the struck-through view is hidden.
            if (commodityEntity.getDiscounted_price() > 0.0f && commodityEntity.getDiscounted_price() != commodityEntity.getPrice()) {
                discountPrice.setText("¥" + commodityEntity.getDiscounted_price());
                price.setText("¥" + commodityEntity.getPrice());
                price.setVisibility(View.VISIBLE);
            } else {
                discountPrice.setText("¥" + commodityEntity.getPrice());
                price.setVisibility(View.GONE);
            }
            // The coupon button is hidden when the URL is null or contains only whitespace.
            if (commodityEntity.getCoupon_url() == null || commodityEntity.getCoupon_url().trim().isEmpty()) {
                counpe.setVisibility(View.GONE);
            } else {
                counpe.setVisibility(View.VISIBLE);
                counpe(commodityEntity.getCoupon_url());
            }
            buy(commodityEntity.getLink());
        }

        private void buy(String link) {
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBrowser(link);
                }
            });
        }

        /**
         * Builds a VIEW intent for the link and shows it through a chooser; if no installed app
         * can handle it, nothing happens.
         */
        private void openBrowser(String link) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(link);
            intent.setData(uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, getString(R.string.selecteBrowserTitle)));
            }
        }

        private void counpe(String coupon_url) {
            counpe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBrowser(coupon_url);
                }
            });
        }
    }

    /**
     * Raw adapter whose list is null until setData runs, so the item count starts at 0.
     */
    class CommdityAdpter extends RecyclerView.Adapter {

        ArrayList<CommodityEntity> entity;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommdityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commdity_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates CommdityHolder.
            CommdityHolder commdityHolder = (CommdityHolder) holder;

            commdityHolder.refresh(entity.get(position));

        }

        @Override
        public int getItemCount() {
            return entity == null ? 0 : entity.size();
        }

        /**
         * Keeps the given list by reference and redraws every row.
         */
        public void setData(ArrayList<CommodityEntity> data) {
            entity = data;
            notifyDataSetChanged();
        }
    }


}
