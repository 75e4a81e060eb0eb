/*
 * Lists the sports of one category as a page inside AddSportActivity. The category name comes from
 * the arguments set by newInstance, and its list comes from the activity's sportLocalDataUtils.
 * While the view exists the fragment is registered on the default EventBus, and any posted String
 * makes it ask the activity to reset the list and then redraw. A tapped item is passed to the
 * activity's sport keyboard. The casts require AddSportActivity as the host.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.adapter.SportChildRecyclerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportChildFragment extends Fragment implements SportChildRecyclerAdapter.SportItemCallBack {
    public static final String TAG = "SportChildFragment";
    public static final String TYPE = "type";
    private String typeName;
    private SportChildRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The same list instance is given to the adapter, so resetFragmentData changes are what
     * notifyDataSetChanged redraws.
     */
    private List<SportEntity> currData;//展示的有效数据
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_foodandsport, container, false);
        // This registration is paired with the unregister in onDestroyView, so String events are
        // handled only while the view exists.
        EventBus.getDefault().register(this);
        initVIew();
        return rootView;
    }

    private void initVIew() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // If no type argument was given, the category falls back to "Default".
        typeName = getArguments().getString(TYPE, "Default");
        currData = ((AddSportActivity) getActivity()).sportLocalDataUtils.getSportDataFormType(typeName);
        adapter = new SportChildRecyclerAdapter(getActivity(), currData, this);
        // Runs the reset once directly, so the activity prepares currData before the list is first
        // displayed.
        resetData("");

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The type is stored in the arguments Bundle, which the fragment manager keeps when it
     * recreates the fragment.
     */
    public static SportChildFragment newInstance(String type) {
        SportChildFragment fragment = new SportChildFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives every String posted on the default bus, on the main thread because it notifies the
     * adapter; the string's value is not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(String typeName) {
        ((AddSportActivity) getActivity()).resetFragmentData(currData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A tap on a row opens the activity's sport keyboard for that entity.
     */
    @Override
    public void getSportItem(SportEntity sportEntity) {
        ((AddSportActivity) getActivity()).showSportKeyBoard(sportEntity);
    }
}
