/*
 * Searches all known sports by name as the user types, and hands the chosen one back through
 * EventBus. The full list is loaded once from SportLocalDataUtils. Each text change rebuilds
 * recyclerData in place from the entries whose names contain the typed text. Tapping a result
 * opens SportKeyBoardDialog for that sport. When the dialog reports a selection, the entity is
 * posted and the screen closes shortly after. The cancel button closes the screen without posting.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.adapter.SportChildRecyclerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.SportKeyBoardDialog;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.SportLocalDataUtils;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SportSearchActivity extends FragmentActivity implements View.OnClickListener, SportChildRecyclerAdapter.SportItemCallBack, SportKeyBoardDialog.SelectSportCallBack {
    private static final String TAG = "SportSearchActivity";
    private LinearLayout titleBarLayout;
    private EditText searchEdit;
    private TextView cancelBto;
    private RecyclerView recyclerView;
    private SportChildRecyclerAdapter adapter;
    private List<SportEntity> recyclerData;
    public SportLocalDataUtils sportLocalDataUtils;
    private List<SportEntity> allSport;
    private SportKeyBoardDialog keyBoardDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_search);
        sportLocalDataUtils = new SportLocalDataUtils(this);
        initView();

    }

    private void initView() {
        titleBarLayout = (LinearLayout) findViewById(R.id.titleBarLayout);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        cancelBto = (TextView) findViewById(R.id.cancelBto);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // recyclerData is the adapter's own list, so refreshAdapter clears and refills it instead
        // of replacing it.
        recyclerData = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new SportChildRecyclerAdapter(this, recyclerData, this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(SportSearchActivity.this, 1, R.drawable.divider_layout));
        recyclerView.setAdapter(adapter);

        // Pads the title bar by the status bar height, so it sits below the status bar.
        titleBarLayout.setPadding(0,ScreenUtils.getStatusBarHeight(this),0,0);
        cancelBto.setOnClickListener(this);
        setEditTextChange();
        showSoftInput();
        // The result list starts empty; it is filled only when the text changes.
        allSport = sportLocalDataUtils.getAllSport();

        keyBoardDialog = new SportKeyBoardDialog(this, this);
    }

    private void setEditTextChange() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed range, so each keystroke filters
                // against the full current text.
                String text = searchEdit.getText().toString();
                refreshAdapter(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The match is a case-sensitive substring test: "run" matches "running" but not "Running", and
     * an empty string matches every entry, so clearing the field lists all sports.
     */
    public void refreshAdapter(String keyworks) {
        LogUtil.e(TAG, "KEYWORKS = " + keyworks);
        recyclerData.clear();
        for (SportEntity sportEntity : allSport) {
            if (sportEntity.getName().contains(keyworks)) {
                recyclerData.add(sportEntity);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showSoftInput() {
        // Asks for the keyboard after 500 ms; a request made during onCreate, before the window
        // has focus, is commonly ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
            }
        }, 500);

    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.cancelBto:
                finish();
                break;
        }
    }

    @Override
    public void getSportItem(SportEntity sportEntity) {
        // Opens the popup at the top, anchored to the title bar, and then gives it the tapped
        // sport.
        keyBoardDialog.showAtLocation(titleBarLayout, Gravity.TOP,0,0);
        keyBoardDialog.setCurrSport(sportEntity);
    }

    @Override
    public void selectSportCallBack(SportEntity sportEntity) {
        // Posts the chosen SportEntity on the default bus for subscribers to that type, then
        // finishes after 100 ms.
        EventBus.getDefault().post(sportEntity);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },100);
    }
}
