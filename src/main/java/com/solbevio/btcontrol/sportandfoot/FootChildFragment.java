/*
 * Shows one food category and opens the activity's keyboard, through showKeyBoard, when an item is
 * tapped. The items come from AddBiteActivity's local food data, chosen by the type name passed to
 * newInstance. resetData unchecks every item; it runs when the view is built and on each String
 * event posted to the default EventBus while the view exists. The first marker string also passes
 * the list to the activity's resetFragmentData.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.adapter.FoodChildRecyclerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FootChildFragment extends Fragment implements FoodChildRecyclerAdapter.BiteItemCallBack {
    private static final String TAG = "FootChildFragment";

    public static final String TYPE = "type";

    private String typeName;

    private View rootView;
    private RecyclerView recyclerView;
    private FoodChildRecyclerAdapter biteAdapter;

    /**
     * The item list comes from the activity and is shared with the adapter, so a reset changes the
     * same objects the adapter shows.
     */
    private List<BiteEnty> currData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration is tied to the view and undone in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_foodandsport, container, false);

        initVIew();

        return rootView;
    }

    private void initVIew() {
        recyclerView = rootView.findViewById(R.id.recyclerView);

        Bundle bundle = getArguments();
        typeName = bundle.getString(TYPE, "Default");

        // Must run before the adapter is built and before resetData is called, since both read
        // currData.
        currData = ((AddBiteActivity) getActivity()).foodLocalDataUtils.getBiteDataFormType(typeName);
        biteAdapter = new FoodChildRecyclerAdapter(getActivity(), currData, this);
        resetData("\u91cd\u7f6e");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(biteAdapter);
    }

    public static FootChildFragment newInstance(String typeName) {

        FootChildFragment contentFragment = new FootChildFragment();

        Bundle bundle = new Bundle();
        bundle.putString(TYPE, typeName);
        contentFragment.setArguments(bundle);

        return contentFragment;
    }



    /**
     * Each call unchecks every item in currData before refreshing. Strings other than the first
     * marker do only that.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(String to) {
        for (BiteEnty biteEnty : currData) {
            biteEnty.setCheck(false);
        }
        if (to.equals("\u91cd\u7f6e")) {
            ((AddBiteActivity)getActivity()).resetFragmentData(currData);
        } else if (to.equals("\u6e05\u9664")) {
        }
        biteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        //在fragment销毁时，需要取消订阅

    }

    /**
     * Passes the tapped item to the activity's showKeyBoard.
     */
    @Override
    public void getBiteItem(BiteEnty biteEnty) {
        ((AddBiteActivity)getActivity()).showKeyBoard(biteEnty);
    }
}
