/*
 * Food search screen. Each edit of the search field sends a server search through
 * FoodAndSportLogic, and only the newest reply is shown. Tapping a result opens a keyboard dialog.
 * The choice made there is posted on the default EventBus, and then the screen closes. The title
 * bar color follows the "footType" extra, and the soft keyboard is raised shortly after start.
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
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.adapter.FoodChildRecyclerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.BiteKeyBoardDialog;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FootSearchActivity extends FragmentActivity implements View.OnClickListener, FoodChildRecyclerAdapter.BiteItemCallBack, BiteKeyBoardDialog.SelectBiteCallBack {
    private static final String TAG = "SportSearchActivity";

    private EditText searchEdit;
    private TextView cancelBto;
    private RecyclerView recyclerView;
    private LinearLayout titleBarLayout;
    private FoodChildRecyclerAdapter adapter;
    private List<BiteEnty> recyclerData;
    private BiteKeyBoardDialog keyBoardDialog;

    private FoodAndSportLogic foodAndSportLogic;
    /**
     * Number of the latest search request. Replies carrying an older number are dropped.
     */
    private int searchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_search);
        foodAndSportLogic = new FoodAndSportLogic(this);
        initView();
    }

    /**
     * Maps footType 0 to 3 to the breakfast, lunch, supper and extra-meal colors. A missing extra
     * reads as 0, which gives breakfast, and any other value returns 0.
     */
    public int getTitleBarColor() {
        int foodType = getIntent().getIntExtra("footType", 0);
        if (foodType == 0) {
            return R.color.sport_breakfast_color;
        } else if (foodType == 1) {
            return R.color.sport_lunch_color;
        } else if (foodType == 2) {
            return R.color.sport_supper_color;
        } else if (foodType == 3) {
            return R.color.sport_extrameal_color;
        }
        return 0;
    }

    private void initView() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        titleBarLayout.setBackgroundColor(getResources().getColor(getTitleBarColor()));
        searchEdit = findViewById(R.id.searchEdit);
        searchEdit.setHint(getString(R.string.sportSearchHint));
        cancelBto = findViewById(R.id.cancelBto);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerData = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new FoodChildRecyclerAdapter(this, recyclerData, this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(this, 1, R.drawable.divider_layout));
        recyclerView.setAdapter(adapter);

        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        cancelBto.setOnClickListener(this);
        setEditTextChange();
        showSoftInput();
        // The dialog is created once and reused for every tapped result.
        keyBoardDialog = new BiteKeyBoardDialog(this, this);
    }

    private void setEditTextChange() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every change, including one that empties the field, sends a new search. Only the
            // reply to the latest request replaces the whole list; older replies are ignored.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String etStr = searchEdit.getText().toString();
                searchNetData(etStr);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void searchNetData(String keyWord) {
        // Typing three characters quickly sends requests 1, 2 and 3. If reply 3 arrives before
        // reply 2, reply 2 finds seq 2 against searchSeq 3 and is dropped, so the list keeps reply
        // 3's results.
        final int seq = ++searchSeq;
        foodAndSportLogic.searchFoot(keyWord, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object result) {
                if (seq != searchSeq) {
                    return;
                }
                // The list is replaced in place rather than reassigned, because the adapter holds
                // this same list object.
                recyclerData.clear();
                List<BiteEnty> biteEnties = (List<BiteEnty>) result;
                recyclerData.addAll(biteEnties);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String info, int id) {
                // Failures are not filtered by seq, so a failed older request still shows a toast.
                Toast.makeText(FootSearchActivity.this, info, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showSoftInput() {
        // The request is posted with a 500 ms delay, so it runs after onCreate has finished
        // setting up the screen.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBto) {
            finish();
        }
    }

    @Override
    public void getBiteItem(BiteEnty biteEnty) {
        // The dialog is shown at the top of the title bar's window and then given the tapped item.
        keyBoardDialog.showAtLocation(titleBarLayout, Gravity.TOP, 0, 0);
        keyBoardDialog.setCurrBite(biteEnty);
    }

    @Override
    public void selectBiteCallBack(SelectFootHelp selectFootHelp) {
        // The choice is posted to subscribers on the default EventBus, and the screen closes 100
        // ms later.
        EventBus.getDefault().post(selectFootHelp);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }
}
