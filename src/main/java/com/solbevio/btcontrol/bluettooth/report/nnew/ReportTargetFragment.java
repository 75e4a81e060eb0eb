/*
 * Shows the report's target list, taking its rows from the host activity's ReportDetalis, and
 * reports the list's vertical scroll back to the activity so the shared header can fade. Tapping a
 * row opens the index detail page for that row's name. That page receives the weight record given
 * through setWeightEntity, which must be set before a row is tapped.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.nnew.index.ReportIndexActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.share.utils.OnScrollYListener;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;

public class ReportTargetFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final int SCROLL_THRESHOLD = 15; //滚动阈值
    private UpdateViewListner updateViewListner;
    private ReportTargetListAdapter adapter;
    private ListView listView;
    private ReportPlusActivity activity;
    protected WeightEntity mWeightEntity;
    private View rootView;
    /**
     * Last scroll offset of the list. The activity reads it when this tab is selected again, so
     * the header can be restored.
     */
    public  int scrollNumY ;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report_target, container, false);
        initView();
        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {

        // The host must be ReportPlusActivity, because both the cast and the getReportDetalis call
        // need it.
        activity = (ReportPlusActivity) getActivity();
        listView = (ListView) rootView.findViewById(R.id.listview);
        adapter = new ReportTargetListAdapter(activity, activity.getReportDetalis().getTargetItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new OnScrollYListener(listView) {  //滚动监听
            @Override
            protected void onScrollY(int scrolly) {
                scrollNumY = scrolly;
                activity.setTopLayoutScoll(scrollNumY);
            }
        });

    }

    public void setWeightEntity(WeightEntity mWeightEntity) {
        this.mWeightEntity = mWeightEntity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the adapter's header, so it is ignored. Later rows shift down by one to index
        // targetItems.
        if (position > 0) {
            showDetalisDialog(activity.getReportDetalis().getTargetItems(), position - 1);
        }
    }

    public void showDetalisDialog(ArrayList<ReportTargetItem> list, int tag){
        int tagName = list.get(tag).getName();
        // Names are resource ids compared by value. AXUNGEWEIGHT, MUSCLEWEIGHT and WATERWEIGHT
        // rows open the detail page of AXUNGE, MUSCLE and WATER instead.
        if(tagName == WeighDataParser.StandardSet.AXUNGEWEIGHT.getName()){
            tagName = WeighDataParser.StandardSet.AXUNGE.getName();
        }else if(tagName == WeighDataParser.StandardSet.MUSCLEWEIGHT.getName()){
            tagName = WeighDataParser.StandardSet.MUSCLE.getName();
        }else if(tagName == WeighDataParser.StandardSet.WATERWEIGHT.getName()){
            tagName = WeighDataParser.StandardSet.WATER.getName();
        }
        Intent intent = new Intent(getActivity(), ReportIndexActivity.class);
        intent.putExtra(ReportPlusActivity.INTENT_KEY_WEIGHT, mWeightEntity);
        intent.putExtra("name", tagName);
        startActivity(intent);
    }
}
