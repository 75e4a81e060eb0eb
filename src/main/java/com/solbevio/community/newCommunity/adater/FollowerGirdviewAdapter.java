/*
 * Fills a grid of suggested users from the list given to setEntities, each cell showing a
 * nickname, an avatar and a follow button. Tapping a cell opens SqHomePageActivity for that user.
 * Tapping the follow button fills a MatterOperator.Builder and hands it to
 * MatterOperator.followClock. When its callback reports success, the user is removed from the
 * list, the shorter list goes back to the RecommendFollowerViewUtils given to the constructor, and
 * FollowerImp drops the same user by account id.
 */
package com.solbevio.community.newCommunity.adater;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.Utils.RecommendFollowerViewUtils;
import com.solbevio.community.Utils.imp.FollowerImp;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.activity.SqHomePageActivity;

import java.util.List;

public class FollowerGirdviewAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so the removal in followClick changes the
     * caller's list too; getCount and getItem read it directly, so setEntities must run before the
     * grid asks for rows.
     */
    private List<UserEntity> entities;
    private RecommendFollowerViewUtils utils;
    private Context context;

    public FollowerGirdviewAdapter(Context context, RecommendFollowerViewUtils utils) {
        this.context = context;
        this.utils = utils;
    }

    public void setEntities(List<UserEntity> entities) {
        this.entities = entities;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so after a follow removes a user every later cell's id moves down
        // by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated only when the grid has none to recycle; a recycled view keeps its
        // ViewHolder in its tag, which skips the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_follower_grid_item, parent, false);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
            viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.headImage);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.nicname);
            viewHolder.followerBto = (TextView) convertView.findViewById(R.id.followerBto);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nickname.setText(entities.get(position).getNickname());
        ImageLoad.setIcon(context, viewHolder.headImage, entities.get(position).getIcon_image_path(), R.mipmap.default_head_image);

        // Listeners are set again on every bind, so a recycled cell never keeps the handlers of
        // the row it showed before; the user is looked up by position only when the tap happens.
        viewHolder.followerBto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followClick(v, entities.get(position));
            }
        });

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SqHomePageActivity.class);
                // The extra key is the class's simple name and the value is cast to Parcelable;
                // the "user" extra set to "other" is sent with it.
                intent.putExtra(UserEntity.class.getSimpleName(), (Parcelable) entities.get(position));
                intent.putExtra("user", "other");
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    private void followClick(View v, final UserEntity tempUser) {
        final MatterOperator.Builder builder = new MatterOperator.Builder();
        builder.context = v.getContext();
        builder.userEntity = tempUser;
        builder.account_id = tempUser.getAccount_id();
        builder.addCallBack(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object response) {
                // Removes by equality with the user taken at tap time rather than by position, so
                // if the list shifted while the request was pending, the right user is still
                // removed.
                entities.remove(tempUser);
                utils.setData(entities);
                FollowerImp.init(context).remove(builder.account_id, tempUser);
            }

            @Override
            public void onFailure(String errMsg, int code) {

            }
        });
        MatterOperator.followClock(builder);
    }


    private class ViewHolder {
        TextView followerBto;
        TextView nickname;
        CircleImageView headImage;
        LinearLayout itemLayout;
    }
}
