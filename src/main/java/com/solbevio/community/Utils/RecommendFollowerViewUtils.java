/*
 * Inflates follower_module_layout into the given parent and asks FollowerImp for the current
 * account's list. When the list arrives through the callback, it is laid out as a single-row
 * GridView with one fixed-width column per user. The close image only hides the module's layout
 * and does not remove it. setData is public and rebuilds the grid and adapter from scratch on each
 * call.
 */
package com.solbevio.community.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.FollowerImp;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.adater.FollowerGirdviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendFollowerViewUtils {

    private FollowerGirdviewAdapter adapter;
    private List<UserEntity> followerEntities;

    private Context context;

    private GridView gridView;

    private ImageView colseImage;

    private LinearLayout layout_2;

    public RecommendFollowerViewUtils(Context context, final ViewGroup viewGroup) {
        this.context = context;

        // With a non-null root the inflated layout is attached to viewGroup, and viewGroup is what
        // gets returned. The lookups below therefore search the whole parent.
        View view = LayoutInflater.from(context).inflate(R.layout.follower_module_layout, viewGroup);

        layout_2 = view.findViewById(R.id.layout);

        gridView = view.findViewById(R.id.gridView);

        colseImage = view.findViewById(R.id.colseImage);

        // Field initializers run before the constructor body, so callback is already assigned when
        // it is registered here.
        FollowerImp.init(context).addCallback(callback).fill(Account.getInstance(context).getAccountInfo().getId());

        colseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               layout_2.setVisibility(View.GONE);
            }
        });

    }

    ImpCallbak<List<UserEntity>> callback = new ImpCallbak<List<UserEntity>>() {
        @Override
        public void onData(List<UserEntity> data) {
            // A null list keeps the grid as it is, while onEmpty clears it with an empty list.
            if (data == null) {
                return;
            }
            setData(data);
        }

        @Override
        public void onEmpty() {
            setData(new ArrayList<UserEntity>());
        }

        @Override
        public void onError(String errMsg, int status) {

        }
    };

    public void setData(List<UserEntity> list) {
        this.followerEntities = list;
        initGridView();
    }

    private void initGridView() {
        int wrap_content = LinearLayout.LayoutParams.WRAP_CONTENT;
        int size = followerEntities.size();
        float scale = Resources.getSystem().getDisplayMetrics().density;
        int padding = (int) (8 * scale);
        int columnWidth = (int) (120 * scale);
        //是Item数量的长度需要自己手动设置
        int w = (size) * columnWidth + (size - 1) * padding;
        // 设置自己需要的布局位置
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
                wrap_content);
        gridView.setLayoutParams(params);
        // 设置每列的宽度
        gridView.setColumnWidth(columnWidth);
        //一定要设置 Stretch Mode
        gridView.setStretchMode(GridView.NO_STRETCH);
        // 总共多少个
        gridView.setNumColumns(size);
        gridView.setHorizontalSpacing(padding);

        adapter = new FollowerGirdviewAdapter(context,this);
        adapter.setEntities(followerEntities);
        gridView.setAdapter(adapter);

    }


}
