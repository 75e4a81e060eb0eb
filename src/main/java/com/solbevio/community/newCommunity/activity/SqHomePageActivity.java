/*
 * Shows a user's profile page: a header for the user passed in the intent and a paged list of that
 * user's stickers, both held by one adapter. onCreate reads the user and user type, then initValue
 * sets up the list, checks the network, shows the edit controls only on the viewer's own page and
 * starts the first fetch. Results from StickerAllImp or ColloctImp arrive in one shared callback.
 * It sets the list's load state and passes either a user entity or a list to the adapter. Tapping
 * edit raises a flag that onResume reads to reload the header from the account's main role.
 */
package com.solbevio.community.newCommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solbevio.code.WholeClasss;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.code.util.NetworkHintUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.EmptyRecyclerViewUtils;
import com.solbevio.community.Utils.RecyclerViewScrollUtils2;
import com.solbevio.community.Utils.imp.ColloctImp;
import com.solbevio.community.Utils.imp.StickerAllImp;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.adater.SqHomepageAdapter;

import java.util.ArrayList;
import java.util.List;

public class SqHomePageActivity extends DragActivity implements LRecyclerView.OnLReclerLoad, View.OnClickListener {


    /**
     * Value of visibleType, and of the fillData argument, that selects StickerAllImp; any other
     * value selects ColloctImp.
     */
    public static final int STICKER_TYPE = 2;

    /**
     * Decides which loader fillData and onLoadMore use and whether the callback stores sticker
     * lists; it starts as STICKER_TYPE and nothing in this class changes it.
     */
    private int visibleType = STICKER_TYPE;

    private LRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    private SqHomepageAdapter adapter;

    private UserEntity userEntity;

    private ImageView backIv;

    private ImageView editerIcon;

    private LinearLayout errLl;

    private TextView editerIv;

    private String userType;

    private TextView titleText;
    private LinearLayout topLl;
    private RecyclerViewScrollUtils2 scrollUtils;
    /**
     * Set when the edit screen is opened, so the next onResume reloads the header from the main
     * role once and then clears it.
     */
    private boolean shouldRefreshMainRole = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_homepage_layout);
        // The UserEntity extra, keyed by the class's simple name, must be present, because
        // initValue reads its account id and nickname without a null check.
        userEntity = getIntent().getParcelableExtra(UserEntity.class.getSimpleName());
        userType = getIntent().getStringExtra("user");
        initValue();
    }

    private void initValue() {
        recyclerView = findViewById(R.id.show_lrv);
        backIv = findViewById(R.id.backImager);
        titleText = findViewById(R.id.titleText);
        editerIv = findViewById(R.id.mEditProfile);
        topLl = findViewById(R.id.alphaBgLayout);
        editerIcon = findViewById(R.id.editer_icon_iv);
        errLl = findViewById(R.id.errorLayout);

        // One adapter serves the whole list; it gets the user and user type up front and later
        // receives sticker lists and header updates from the callback.
        adapter = new SqHomepageAdapter(this,userEntity,userType,recyclerView);

        recyclerView.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnLReclerLoad(this);
        recyclerView.setJudgeEmptyIndex(2);
        editerIv.setOnClickListener(this);

        Account account = Account.getInstance(this);
        int id = account.getAccountInfo().getId();
        // The page is the viewer's own when the shown user's account id equals the logged-in
        // account's id; this alone decides whether the edit controls show.
        boolean isMine = userEntity.getAccount_id() == id;
        // Offline, this method only shows the error layout and attaches no empty view; online, it
        // attaches an empty placeholder with the sticker tip and icon instead.
        if (!NetworkHintUtil.judgeNetWork(this)) {
            errLl.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setEmptyView(EmptyRecyclerViewUtils.getEmptyView(findViewById(R.id.emptyLayout), R.string.sticker_null_data_tip, R.mipmap.empty_daka_icon));
        }
        if (!isMine) {
            // INVISIBLE rather than GONE keeps the controls' layout space, so the bar keeps the
            // same layout on other users' pages.
            editerIv.setVisibility(View.INVISIBLE);
            editerIcon.setVisibility(View.INVISIBLE);
        } else {
            editerIv.setVisibility(View.VISIBLE);
            editerIcon.setVisibility(View.VISIBLE);
        }
        titleText.setText(userEntity.getNickname());

        fillData(visibleType);

        // The scroll helper is built last, from the list, top layout and layout manager, and then
        // given the edit text, edit icon, back image and title; getScrollUtils returns null until
        // this runs.
        scrollUtils = new RecyclerViewScrollUtils2(recyclerView, topLl,linearLayoutManager);
        scrollUtils.setEditText(editerIv);
        scrollUtils.setEditerIcon(editerIcon);
        scrollUtils.setBackImager(backIv);
        scrollUtils.setTitleText(titleText);
    }

    @Override
    public void onClick(View v) {
        // The edit text is the only click target here. The flag is raised before leaving so
        // onResume refreshes the header on return, and the main role info goes to the edit screen
        // under RoleInfo.ROLE_KEY.
        if (editerIv == v) { //编辑
            shouldRefreshMainRole = true;
            Intent intent = new Intent(this, WholeClasss.get("FamilyMemberActivity"));
            intent.putExtra(RoleInfo.ROLE_KEY, Account.getInstance(this).getMainRoleInfo());
            startActivity(intent);
        }
    }

    /**
     * Every fetch in this screen reports here; each result first sets the list's load state and
     * only then updates the adapter.
     */
    ImpCallbak callback = new ImpCallbak() {

        @Override
        public void onData(Object obj) {
            recyclerView.setLoadState(1002);
            // A null result stops after setting the load state, without touching the adapter or
            // refreshing the list.
            if (obj == null) {
                return;
            }
            if (obj instanceof UserEntity) {
                UserEntity entity = (UserEntity) obj;
                adapter.setUserEntity(entity);
            } else {
                // Any non-null result that is not a UserEntity is cast to List, so a result of
                // another type would throw ClassCastException here.
                List stickers = (List) obj;
                // An empty result replaces the stickers with a new empty list rather than keeping
                // the old rows; both branches apply only while visibleType is STICKER_TYPE.
                if (stickers.isEmpty()) {
                    if (visibleType == STICKER_TYPE) {
                        adapter.setStickerData(new ArrayList<>());
                    }
                } else {
                    if (visibleType == STICKER_TYPE) {
                        adapter.setStickerData(stickers);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEmpty() {
            recyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String s, int code) {
            recyclerView.setLoadState(1004);
        }
    };

    public RecyclerViewScrollUtils2 getScrollUtils() {
        return scrollUtils;
    }

    /**
     * Starts the first page for the shown user's account id, registering the shared callback on
     * the loader before fill so the result reaches it.
     */
    public void fillData(int type) {
        if (type == STICKER_TYPE) {
            StickerAllImp.init(this)
                    .addCallback(callback)
                    .fill(userEntity.getAccount_id());
        } else {
            ColloctImp.init(this)
                    .addCallback(callback)
                    .fill(userEntity.getAccount_id());
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the next page for the same account; only the non-sticker branch registers the
        // callback before calling flip.
        if (visibleType == STICKER_TYPE) {
            StickerAllImp.init(this)
                    .flip(userEntity.getAccount_id());
        } else {
            ColloctImp.init(this)
                    .addCallback(callback)
                    .flip(userEntity.getAccount_id());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first after onCreate, registers the callback and reloads the
        // account data for the shown user. If the edit flag is set, the header is then replaced by
        // the main role converted to a UserEntity, and the flag is cleared so this happens once
        // per edit.
        StickerAllImp.init(this).addCallback(callback);
        StickerAllImp.init(this).fillAccount(userEntity.getAccount_id());
        if (shouldRefreshMainRole) {
            shouldRefreshMainRole = false;
            Account account = Account.getInstance(this);
            adapter.setUserEntity(UserEntity.cover(account.getMainRoleInfo()));
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
