/*
 * Shows a user's homepage: the user from the intent, or the current main role when none is given.
 * StickerAllImp loads both the account header and the item list and reports them all through one
 * callback, which creates the adapter on first delivery and sets the list's load state. onResume
 * registers the callback again and reloads the account, onLoadMore asks for the next page, and
 * onPause calls checkSignatureUp on the adapter if one exists.
 */
package com.solbevio.community.home.mine;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.Utils.imp.StickerAllImp;
import com.solbevio.community.databinding.ActivityHomepageBinding;
import com.solbevio.community.model.UserEntity;

import java.util.List;

public class HomePageActivity extends DragActivity implements LRecyclerView.OnLReclerLoad {

    ActivityHomepageBinding binding;
    HomepageAdapter homepageAdapter;
    RoleInfo mainRoleInfo;
    UserEntity userEntity;
    boolean isMe;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, com.solbevio.community.R.layout.activity_homepage);
        initValue(getIntent());
    }

    private void initValue(Intent intent) {
        userEntity = (UserEntity) intent.getParcelableExtra(UserEntity.class.getSimpleName());
        // With no UserEntity extra the page falls back to the logged-in main role, so isMe becomes
        // true.
        if (userEntity == null) userEntity = UserEntity.cover(Account.getInstance(this).getMainRoleInfo());
        mainRoleInfo = Account.getInstance(this).getMainRoleInfo();
        // Decides the title and whether the header uses the locally stored icon and nickname.
        isMe = mainRoleInfo.getAccount_id() == userEntity.getAccount_id();
        binding.setTitle(isMe ? getString(R.string.mine) : userEntity.getNickname());
        binding.homepageListView.setLayoutManager(new LinearLayoutManager(HomePageActivity.this, LinearLayoutManager.VERTICAL, false));
        StickerAllImp.init(this).addCallback(callback).fill(userEntity.getAccount_id());
    }

    /**
     * A UserEntity result is taken as the header account; any other non-null result is cast to a
     * List of items. The adapter is created before the null check, so even a null result leaves an
     * adapter attached.
     */
    ImpCallbak callback = new ImpCallbak() {

        @Override
        public void onData(Object data) {
            setAdapter();
            binding.homepageListView.setLoadState(1002);
            if (data == null) return;
            if (data instanceof UserEntity) {
                UserEntity userEntity1 = (UserEntity) data;
                // For one's own page the header takes the icon and nickname held locally instead
                // of the ones in the response.
                if (isMe) {
                    userEntity1.setIcon_image_path(userEntity.getIcon_image_path());
                    userEntity1.setNickname(userEntity.getNickname());
                }
                // The follow flag is looked up from FollowerMyImp's data, not from the loaded
                // account.
                userEntity1.setHasFollow(FollowerMyImp.init(HomePageActivity.this).isMyFollowed(userEntity.getAccount_id()));
                homepageAdapter.setAccount(userEntity1);
            } else {
                homepageAdapter.setData((List) data);
            }
        }

        @Override
        public void onError(String msg, int errorCode) {
            binding.homepageListView.setLoadState(1004);
        }

        @Override
        public void onEmpty() {
            binding.homepageListView.setLoadState(1003);
        }
    };


    /**
     * Creates the adapter and registers this activity for load-more only once; later deliveries
     * reuse the same adapter.
     */
    private void setAdapter() {
        if (homepageAdapter == null) {
            homepageAdapter = new HomepageAdapter();
            binding.homepageListView.setAdapter(homepageAdapter);
            binding.homepageListView.addOnLReclerLoad(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the callback before fillAccount so the reloaded account is delivered to it.
        StickerAllImp.init(this).addCallback(callback);
        StickerAllImp.init(this).fillAccount(userEntity.getAccount_id());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (homepageAdapter != null) homepageAdapter.checkSignatureUp();
    }

    @Override
    public void onLoadMore() {
        StickerAllImp.init(this).flip(userEntity.getAccount_id());
    }
}
