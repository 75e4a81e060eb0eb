/*
 * Lists the items of one brand for AddBiteActivity, which must host this fragment because every
 * activity call casts getActivity() to that class. setBrandName loads the brand's items from the
 * activity's foodLocalDataUtils into currData, the same list the adapter draws from, then has the
 * activity reset their state. While its view exists, the fragment also receives String events from
 * the default EventBus: "重置" repeats that activity reset and "清除" unchecks every item. Item taps
 * and the back button are passed on to the activity.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.adapter.FoodChildRecyclerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddBrandFragment extends Fragment implements FoodChildRecyclerAdapter.BiteItemCallBack{

    private View rootView;
    private TextView brandNameText;
    private LinearLayout titleBarLayout;
    private RecyclerView recyclerView;
    private FoodChildRecyclerAdapter biteAdapter;
    /**
     * Shared by reference with biteAdapter, so it is only changed in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<BiteEnty> currData;
    private ImageView common_back;
    public static final String TYPE = "type";
    private String typeName;



    public AddBrandFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so resetData only receives events
        // while the view exists.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_add_brand, container, false);
        initVIew();

        return rootView;
    }

    private void initVIew() {
        currData = new ArrayList<>();
        common_back = (ImageView) rootView.findViewById(R.id.common_back);
        titleBarLayout = (LinearLayout) rootView.findViewById(R.id.titleBarLayout);
        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        brandNameText = (TextView) rootView.findViewById(R.id.brandName);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        biteAdapter = new FoodChildRecyclerAdapter(getActivity(),currData,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(biteAdapter);
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddBiteActivity)getActivity()).onBackKey();
            }
        });
    }


    /**
     * Needs the view created first, because brandNameText and currData are set up in initVIew.
     */
    public void setBrandName(String data){
        typeName = data;
        brandNameText.setText(typeName);
        currData.clear();
        currData.addAll(((AddBiteActivity)getActivity()).foodLocalDataUtils.getBrandBite(typeName));
        resetData("重置");
        biteAdapter.notifyDataSetChanged();
    }

    /**
     * Called on the main thread for every String posted to the default bus; an action that matches
     * neither branch still refreshes the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(String action){
        if (action.equals("重置")){
            ((AddBiteActivity)getActivity()).resetFragmentData(currData);
        }else if (action.equals("清除")){
            for (BiteEnty enty:currData){
                enty.setCheck(false);
            }
        }
        biteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * change title color
     * @param color color resource id
     */
    public void setTitleColor(int color) {
        // Takes a color resource id, not a color value, and needs the fragment attached for
        // getResources.
        titleBarLayout.setBackgroundColor(getResources().getColor(color));
    }

    @Override
    public void getBiteItem(BiteEnty enty) {
        ((AddBiteActivity)getActivity()).showKeyBoard(enty);
    }
}
