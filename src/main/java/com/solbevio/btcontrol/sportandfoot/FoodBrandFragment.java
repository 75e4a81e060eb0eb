/*
 * Lists food brands for selection inside AddBiteActivity. The selected-brand list is held here and
 * shared with the adapter. resetData clears it when the view is built and on each String event
 * posted to the default EventBus while the view exists. Tapping a brand asks the activity to show
 * that brand's fragment.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.adapter.BrandBiteRecyclerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodBrandFragment extends Fragment implements BrandBiteRecyclerAdapter.BrandCallBack {
    /**
     * Argument key under which newInstance stores the type name.
     */
    public static final String TYPE = "type";

    private String typeName;

    private View rootView;
    private RecyclerView recyclerView;
    private BrandBiteRecyclerAdapter biteAdapter;

    /**
     * The same list object is given to the adapter and to the activity, so clearing it here
     * empties it for both.
     */
    List<String> selectBrand = new ArrayList<>();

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
        // Reads the arguments that newInstance sets, falling back to "Default" when the key is
        // absent.
        typeName = bundle.getString(TYPE, "Default");

        biteAdapter = new BrandBiteRecyclerAdapter(getActivity(), this);
        // Runs the reset path once before the adapter is attached, so the activity receives the
        // empty selection at start.
        resetData("\u91cd\u7f6e");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(biteAdapter);
    }

    public static FoodBrandFragment newInstance(String typeName) {

        FoodBrandFragment contentFragment = new FoodBrandFragment();

        Bundle bundle = new Bundle();
        bundle.putString(TYPE, typeName);
        contentFragment.setArguments(bundle);

        return contentFragment;
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread. Each call clears
     * the selection and refreshes the adapter. Only the first marker string also hands the list to
     * resetBrandFragmentData; the second marker and any other string do nothing more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(String to) {
        selectBrand.clear();
        if (to.equals("\u91cd\u7f6e")) {
            ((AddBiteActivity)getActivity()).resetBrandFragmentData(selectBrand);
        } else if (to.equals("\u6e05\u9664")) {
        }
        biteAdapter.setSelectBrand(selectBrand);
        biteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        //在fragment销毁时，需要取消订阅


    }

    /**
     * Passes the tapped brand name to the activity's showBrandFragment.
     */
    @Override
    public void getBrandName(String brandName) {
        ((AddBiteActivity)getActivity()).showBrandFragment(brandName);
    }
}
