/*
 * Lists push items for one category in a vertical LRecyclerView. The category arrives as a
 * Parcelable argument set by newInstance. The latest items are fetched through FindLogic when the
 * view is built, and reaching the end of the list fetches a further batch. When an item is clicked
 * its position is remembered; on the next onResume that row is re-read from PushDataDB and
 * replaced, so changes saved there show in the list.
 */
package com.solbevio.community.newCommunity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.encyclopedia.FindLogic;
import com.solbevio.community.newCommunity.adater.ListDelegateAdapter;
import com.solbevio.community.newCommunity.adater.PushInfoAdapter;

import java.util.ArrayList;

public class PushFragment extends LazyFragment implements LRecyclerView.OnLReclerLoad, ListDelegateAdapter.PushClick {


    private LRecyclerView recyclerView;
    private PushInfoAdapter adapter;
    private CategoryInfo mCategoryInfo;
    private FindLogic mFindLogic;
    //当前点击位置
    private int position = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only if the fragment was given arguments, as newInstance
        // does; the category itself may still be null, and the requests then send id -1.
        mCategoryInfo = getArguments().getParcelable("category");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mParentView is the base class's field; it must be inflated here before initView looks up
        // views in it.
        mParentView = inflater.inflate(R.layout.fragment_push, container, false);
        initView();
        return mParentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (position != -1) {
            // The stored row's id is looked up again in PushDataDB, and the record found replaces
            // the row at the same position; position is then reset, so each click triggers one
            // reload.
            PushInfo old = adapter.getItem(position);
             PushInfo info = PushDataDB.getInstance(getActivity()).findPushInfo(old.getId());
            adapter.updata(position, info);
            position = -1;
        }
    }

    private void initView() {
        mFindLogic = new FindLogic(getActivity());
        adapter = new PushInfoAdapter(this);
        recyclerView = (LRecyclerView) mParentView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnLReclerLoad(this);

        loadPusuInfo();
    }

    private void loadPusuInfo() {
        // A null category sends -1 as the id.
        mFindLogic.getBroadcastLatest(mCategoryInfo != null?mCategoryInfo.getId():-1, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                // The result is cast unchecked to ArrayList<PushInfo>; only failure sets a load
                // state here, success just fills the adapter.
                ArrayList<PushInfo> infos = (ArrayList<PushInfo>) data;
                adapter.setData(infos);

            }

            @Override
            public void onFailure(String resultMessage, int resultCode) {
                recyclerView.setLoadState(1004);

            }
        });
    }

    public static PushFragment newInstance(CategoryInfo info) {
        PushFragment fragment = new PushFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("category", info);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        mFindLogic.getBroadcastBatch(mCategoryInfo != null?mCategoryInfo.getId():-1, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<PushInfo> infos = (ArrayList<PushInfo>) data;
                // An empty batch sets load state 1003 and leaves the adapter untouched; a
                // non-empty batch goes to the adapter with state 1002.
                if (infos.isEmpty()) {
                    recyclerView.setLoadState(1003);
                } else {
                    adapter.setData(infos);
                    recyclerView.setLoadState(1002);
                }

            }

            @Override
            public void onFailure(String resultMessage, int resultCode) {
                recyclerView.setLoadState(1004);

            }
        });
    }

    @Override
    public void clickItemPosition(int position) {
        // Called from the adapter when an item is clicked; the next onResume uses this position
        // and then clears it.
        this.position = position;
    }
}
