/*
 * Shows today's calorie balance and the day's food and exercise entries for the current account.
 * loadCurrEnty fetches the entity for the current date from FoodAndSportLogic. parseEntity splits
 * its foods by ftype into four meal lists, puts exercise into a fifth, sorts each by upload time
 * and refreshes the adapters. setTopView compares intake against metabolism plus exercise. Loading
 * is triggered on resume once account data is ready, and again on local sync broadcasts. Deletions
 * come back from the adapters through SFCallback and are applied to the store and to the cached
 * entity, which is then redrawn and posted on EventBus.
 */
package com.solbevio.btcontrol.homePage.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solbevio.btcontrol.adapter.SFDetalisListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.AddBiteActivity;
import com.solbevio.btcontrol.sportandfoot.AddSportActivity;
import com.solbevio.btcontrol.sportandfoot.FoodAndSportLogic;
import com.solbevio.btcontrol.sportandfoot.SfDetalisActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.listener.SFCallback;
import com.solbevio.code.code.util.ListviewUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.ExerciseFoodProgressBar;
import com.solbevio.code.view.ScollListenScrollView;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as three listeners at once: clicks on its own views, add/remove requests from the five list
 * adapters through SFCallback, and scroll offsets from the scroll view, which are relayed to the
 * parent fragment.
 */
public class FoodExerciseFragment extends LazyFragment implements View.OnClickListener, SFCallback, ScollListenScrollView.OnScrollListener {

    private final static String TAG = "FoodExerciseFragment";
    private View rootView;
    private ScollListenScrollView scrollView;
    private CustomTextView intakeValueText, consumeValueText, consumeDetalisText;
    private ImageView expand, addSportBto, addBreakfastBto, addLunchBto, addDinnerBto, addSnacksBto;

    private TextView topTipText, differValue, increaseTag, decreaseTag;
    private ExerciseFoodProgressBar progressBar;
    /**
     * currTopState is 0 when intake equals consumption, 1 when intake is below it and 2 when
     * above; onScroll hands it to the parent. currMetabolism holds the metabolism value used in
     * the last top-view calculation.
     */
    private int currTopState, currMetabolism;

    private LinearLayout sportLayout, breakfastLayout, lunchLayout, dinnerLayout, snacksLayout;
    private ListView sportList, breakfastList, lunchList, dinnerList, snacksList;

    private RelativeLayout detalisLayout, sportValueLayout, breakfastValueLayout, lunchValueLayout, dinnerValueLayout, snacksValueLayout;
    private TextView sportKiloValue, breakfastKiloValue, lunchKiloValue, dinnerKiloValue, snacksKiloValue;

    private TextView suggestSport, suggestBreakfast, suggestLunch, suggestDinner, suggestSnacks;

    private SFDetalisListAdapter sportAdapter, breakfastAdapter, lunchAdapter ,dinnerAdapter,snacksAdapter;


    /**
     * The adapters hold these exact list instances, so they are only cleared and refilled in
     * place; assigning new lists would detach them from the adapters.
     */
    private List<PutBase> sportData,breakfastData,lunchData,dinnerData,snacksData;

    private FoodAndSportLogic foodAndSportLogic;
    /**
     * The entity for the current date as last loaded; removeData edits it in place and depends on
     * loadCurrEnty having run first.
     */
    private ExerciseDietEntity currEntity;

    /**
     * Any of the three registered actions means account, food or exercise data may have changed,
     * so the whole day is reloaded.
     */
    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_LOAD_ACCOUNT_DATA_FINISH")
                    || action.equals("ACTION_FOODS_SYNC")
                    || action.equals("ACTION_EXERCISES_SYNC")) {
                loadCurrEnty();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_food_exercise_new, container, false);
        // Views must exist before the receiver is registered, because a broadcast leads to
        // loadCurrEnty, which writes into these views.
        initView();
        // Registered on every view creation and unregistered in onDestroyView.
        registerBroadCast();
        return rootView;
    }

    private void registerBroadCast() {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_LOAD_ACCOUNT_DATA_FINISH");
        filter.addAction("ACTION_FOODS_SYNC");
        filter.addAction("ACTION_EXERCISES_SYNC");
        instance.registerReceiver(mLocalReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLocalReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If account data is not loaded yet, nothing is drawn here; the
        // ACTION_LOAD_ACCOUNT_DATA_FINISH broadcast triggers the load later.
        if (Account.getInstance(getActivity()).isCurrentAccountDataLoaded()) {
            loadCurrEnty();
        }
    }

    private void initView() {
        // The logic object is created before anything else because every load and delete in this
        // fragment goes through it.
        foodAndSportLogic = new FoodAndSportLogic(getActivity());
        scrollView = (ScollListenScrollView) rootView.findViewById(R.id.scrollView);
        detalisLayout = (RelativeLayout) rootView.findViewById(R.id.detalisLayout);
        progressBar = (ExerciseFoodProgressBar) rootView.findViewById(R.id.progressBar);
        increaseTag = (TextView) rootView.findViewById(R.id.increaseTag);
        decreaseTag = (TextView) rootView.findViewById(R.id.decreaseTag);
        differValue = (TextView) rootView.findViewById(R.id.differValue);
        topTipText = (TextView) rootView.findViewById(R.id.topTipText);
        intakeValueText = (CustomTextView) rootView.findViewById(R.id.intakeValueText);
        consumeValueText = (CustomTextView) rootView.findViewById(R.id.consumeValueText);
        consumeDetalisText = (CustomTextView) rootView.findViewById(R.id.consumeDetalisText);
        expand = (ImageView) rootView.findViewById(R.id.expand);

        sportLayout = (LinearLayout) rootView.findViewById(R.id.sportLayout);
        breakfastLayout = (LinearLayout) rootView.findViewById(R.id.breakfastLayout);
        lunchLayout = (LinearLayout) rootView.findViewById(R.id.lunchLayout);
        dinnerLayout = (LinearLayout) rootView.findViewById(R.id.dinnerLayout);
        snacksLayout = (LinearLayout) rootView.findViewById(R.id.snacksLayout);

        sportValueLayout = (RelativeLayout) rootView.findViewById(R.id.sportValueLayout);
        breakfastValueLayout = (RelativeLayout) rootView.findViewById(R.id.breakfastValueLayout);
        lunchValueLayout = (RelativeLayout) rootView.findViewById(R.id.lunchValueLayout);
        dinnerValueLayout = (RelativeLayout) rootView.findViewById(R.id.dinnerValueLayout);
        snacksValueLayout = (RelativeLayout) rootView.findViewById(R.id.snacksValueLayout);

        suggestSport = (TextView)rootView.findViewById(R.id.suggestSport);
        suggestBreakfast = (TextView)rootView.findViewById(R.id.suggestBreakfast);
        suggestLunch = (TextView)rootView.findViewById(R.id.suggestLunch);
        suggestDinner = (TextView)rootView.findViewById(R.id.suggestDinner);
        suggestSnacks = (TextView)rootView.findViewById(R.id.suggestSnacks);

        // Must run after the five suggestion views are looked up; it also reads the role info of
        // the current account.
        initSuggestText();

        addSportBto = (ImageView) rootView.findViewById(R.id.addSportBto);
        addBreakfastBto = (ImageView) rootView.findViewById(R.id.addBreakfastBto);
        addLunchBto = (ImageView) rootView.findViewById(R.id.addLunchBto);
        addDinnerBto = (ImageView) rootView.findViewById(R.id.addDinnerBto);
        addSnacksBto = (ImageView) rootView.findViewById(R.id.addSnacksBto);

        sportKiloValue = (TextView) rootView.findViewById(R.id.sportKiloValue);
        breakfastKiloValue = (TextView) rootView.findViewById(R.id.breakfastKiloValue);
        lunchKiloValue = (TextView) rootView.findViewById(R.id.lunchKiloValue);
        dinnerKiloValue = (TextView) rootView.findViewById(R.id.dinnerKiloValue);
        snacksKiloValue = (TextView) rootView.findViewById(R.id.snacksKiloValue);
        scrollView.setOnScrollListener(this);
        detalisLayout.setOnClickListener(this);
        sportLayout.setOnClickListener(this);
        breakfastLayout.setOnClickListener(this);
        lunchLayout.setOnClickListener(this);
        dinnerLayout.setOnClickListener(this);
        snacksLayout.setOnClickListener(this);

        addSportBto.setOnClickListener(this);
        addBreakfastBto.setOnClickListener(this);
        addLunchBto.setOnClickListener(this);
        addDinnerBto.setOnClickListener(this);
        addSnacksBto.setOnClickListener(this);
        expand.setOnClickListener(this);

        //运动数据适配
        sportData = new ArrayList<>();
        // The last argument is the section code (0 breakfast, 1 lunch, 2 dinner, 3 snacks, 4
        // sport); the adapter passes it back in clickTypePosition.
        sportAdapter = new SFDetalisListAdapter(getActivity(), sportData, 4, this);
        sportList = (ListView) rootView.findViewById(R.id.sportList);
        sportList.setAdapter(sportAdapter);

        //饮食数据适配
        breakfastData = new ArrayList<>();
        breakfastAdapter = new SFDetalisListAdapter(getActivity(), breakfastData, 0, this);

        lunchData = new ArrayList<>();
        lunchAdapter = new SFDetalisListAdapter(getActivity(), lunchData, 1, this);

        dinnerData = new ArrayList<>();
        dinnerAdapter = new SFDetalisListAdapter(getActivity(), dinnerData, 2, this);

        snacksData = new ArrayList<>();
        snacksAdapter = new SFDetalisListAdapter(getActivity(), snacksData, 3, this);


        breakfastList = (ListView) rootView.findViewById(R.id.breakfastList);
        lunchList = (ListView) rootView.findViewById(R.id.lunchList);
        dinnerList = (ListView) rootView.findViewById(R.id.dinnerList);
        snacksList = (ListView) rootView.findViewById(R.id.snacksList);

        breakfastList.setAdapter(breakfastAdapter);
        lunchList.setAdapter(lunchAdapter);
        dinnerList.setAdapter(dinnerAdapter);
        snacksList.setAdapter(snacksAdapter);

    }

    @Override
    public void clickTypePosition(boolean isAdd,int typePosition, PutBase entity) {
        if (isAdd) {
            // type position 4 is sport, 0-3 are the meals
            if (typePosition == 4) {
                startAddSportActivity();
            } else {
                startAddBiteActivity(typePosition);
            }
        } else {
            removeData(typePosition,entity);
        }
    }

    /**
     * The suggestion text for each section is chosen by the sex stored in the current account's
     * role info.
     */
    public void initSuggestText() {
        String sex = Account.getInstance(getActivity()).getRoleInfo().getSex();
        suggestSport.setText(CaloryHelper.Suggest.SPORT.getSuggest(sex));
        suggestBreakfast.setText(CaloryHelper.Suggest.BREAKFAST.getSuggest(sex));
        suggestLunch.setText(CaloryHelper.Suggest.LUNCH.getSuggest(sex));
        suggestDinner.setText(CaloryHelper.Suggest.DINNER.getSuggest(sex));
        suggestSnacks.setText(CaloryHelper.Suggest.SNACK.getSuggest(sex));
    }

    /**
     * parseEntity runs before setTopView, but they use separate fields of the entity, so the order
     * does not change the result.
     */
    public void loadCurrEnty() {
        currEntity = foodAndSportLogic.getExerciseDietEntityByDate(TimeUtil.getCurDate());
        parseEntity(currEntity);
        setTopView(currEntity);
    }

    private void setTopView(ExerciseDietEntity exerciseDietEntity) {

        // A stored metabolism of 0 is treated as missing, and a value is calculated instead.
        // Example: metabolism 1500, exercise 300, intake 2000 gives consumption 1800 and
        // difference +200, so state 2 and "200" are shown. Intake 1600 gives difference -200, so
        // state 1 and "200" are shown, with the progress bar set to 200.
        currMetabolism = exerciseDietEntity.getMetabolism() == 0 ? CaloryHelper.calculMetabolism(getActivity()) : exerciseDietEntity.getMetabolism();
        int totalInTake = (int) exerciseDietEntity.getTotalIntake();
        int totalConsume = (int) currMetabolism + (int) exerciseDietEntity.getExCalory();
        int difference = totalInTake - totalConsume;

        // Zero intake or zero consumption is displayed as "- -" instead of 0.
        intakeValueText.setText(totalInTake == 0 ? "- -" : totalInTake + "");
        consumeValueText.setText(totalConsume != 0 ? totalConsume + "" : "- -");
        consumeDetalisText.setText(getString(R.string.metabolism) + ":" + currMetabolism + "+" + getString(R.string.sportSportConsume) + ":" + (int) exerciseDietEntity.getExCalory() + getString(R.string.sportKilocalorie));

        // Balanced case: differValue is left empty, so onScroll reports 0 to the parent.
        if (difference == 0) {
            currTopState = 0;
            topTipText.setText(getString(R.string.intakeTip3));
            differValue.setText("");
            increaseTag.setAlpha(0.1f);
            decreaseTag.setAlpha(0.1f);
            progressBar.setProgress(difference, 1);
        } else if (difference > 0) {
            currTopState = 2;
            topTipText.setText(getString(R.string.intakeTip2) + "/" + getString(R.string.sportKilocalorie));
            differValue.setText(difference + "");
            increaseTag.setAlpha(1f);
            decreaseTag.setAlpha(0.1f);
            // For a surplus, the progress bar gets the positive difference with direction -1. The
            // deficit branch below passes the magnitude with direction 1.
            progressBar.setProgress(difference, -1);
        } else {
            currTopState = 1;
            topTipText.setText(getString(R.string.intakeTip1) + "/" + getString(R.string.sportKilocalorie));
            differValue.setText(Math.abs(difference) + "");
            increaseTag.setAlpha(0.1f);
            decreaseTag.setAlpha(1f);
            progressBar.setProgress(Math.abs(difference), 1);
        }

    }

    private void parseEntity(ExerciseDietEntity exerciseDietEntity) {
        // Lists are cleared first so a reload does not duplicate entries.
        sportData.clear();

        breakfastData.clear();
        lunchData.clear();
        dinnerData.clear();
        snacksData.clear();

        // If either sports or foods is null, the lists stay cleared, and nothing is refilled or
        // notified.
        if (exerciseDietEntity.getSports() != null && exerciseDietEntity.getFoods() != null) {
            sportData.addAll(exerciseDietEntity.getSports());
            // Foods whose ftype is not one of the four known meal names are not shown in any
            // section.
            for (SubmitFoodEntity submitFoodEntity : exerciseDietEntity.getFoods()) {
                if (submitFoodEntity.getFtype().equals("breakfast")) {
                    breakfastData.add(submitFoodEntity);
                } else if (submitFoodEntity.getFtype().equals("lunch")) {
                    lunchData.add(submitFoodEntity);
                } else if (submitFoodEntity.getFtype().equals("dinner")) {
                    dinnerData.add(submitFoodEntity);
                } else if (submitFoodEntity.getFtype().equals("snacks")) {
                    snacksData.add(submitFoodEntity);
                }
            }
            // Sorting happens before notification so the rows appear in ascending upload time.
            sortData();
            notifyAdapter();
        }
    }

    private void sortData() {
        Collections.sort(sportData, comparator);
        Collections.sort(breakfastData, comparator);
        Collections.sort(lunchData, comparator);
        Collections.sort(dinnerData, comparator);
        Collections.sort(snacksData, comparator);
    }

    public void notifyAdapter() {
        sportAdapter.notifyDataSetChanged();
        breakfastAdapter.notifyDataSetChanged();
        lunchAdapter.notifyDataSetChanged();
        dinnerAdapter.notifyDataSetChanged();
        snacksAdapter.notifyDataSetChanged();
        // List heights are recalculated after the notify calls so they reflect the rows just set.
        ListviewUtils.setListViewHeightBasedOnChildren(sportList);
        ListviewUtils.setListViewHeightBasedOnChildren(breakfastList);
        ListviewUtils.setListViewHeightBasedOnChildren(lunchList);
        ListviewUtils.setListViewHeightBasedOnChildren(dinnerList);
        ListviewUtils.setListViewHeightBasedOnChildren(snacksList);
        // An empty section shows its add button in place of its calorie total; a filled section
        // shows the summed calories instead.
        if (sportData.size() == 0) {
            addSportBto.setVisibility(View.VISIBLE);
            sportValueLayout.setVisibility(View.GONE);
        } else {
            addSportBto.setVisibility(View.GONE);
            sportValueLayout.setVisibility(View.VISIBLE);
            sportKiloValue.setText(getNumKiloValue(sportData));
        }
        if (breakfastData.size() == 0) {
            addBreakfastBto.setVisibility(View.VISIBLE);
            breakfastValueLayout.setVisibility(View.GONE);
        } else {
            addBreakfastBto.setVisibility(View.GONE);
            breakfastValueLayout.setVisibility(View.VISIBLE);
            breakfastKiloValue.setText(getNumKiloValue(breakfastData));
        }
        if (lunchData.size() == 0) {
            addLunchBto.setVisibility(View.VISIBLE);
            lunchValueLayout.setVisibility(View.GONE);
        } else {
            addLunchBto.setVisibility(View.GONE);
            lunchValueLayout.setVisibility(View.VISIBLE);
            lunchKiloValue.setText(getNumKiloValue(lunchData));
        }
        if (dinnerData.size() == 0) {
            addDinnerBto.setVisibility(View.VISIBLE);
            dinnerValueLayout.setVisibility(View.GONE);
        } else {
            addDinnerBto.setVisibility(View.GONE);
            dinnerValueLayout.setVisibility(View.VISIBLE);
            dinnerKiloValue.setText(getNumKiloValue(dinnerData));
        }
        if (snacksData.size() == 0) {
            addSnacksBto.setVisibility(View.VISIBLE);
            snacksValueLayout.setVisibility(View.GONE);
        } else {
            addSnacksBto.setVisibility(View.GONE);
            snacksValueLayout.setVisibility(View.VISIBLE);
            snacksKiloValue.setText(getNumKiloValue(snacksData));
        }
    }

    /**
     * Adds up getCalory of food and sport entries and ignores any other PutBase type. For example,
     * entries of 120 and 80 give "200". An empty list gives "0".
     */
    public String getNumKiloValue(List<PutBase> list) {
        int totalKilo = 0;
        for (Object obj : list) {
            if (obj instanceof SubmitFoodEntity) {
                SubmitFoodEntity submitFoodEntity = (SubmitFoodEntity) obj;
                totalKilo += submitFoodEntity.getCalory();
            } else if (obj instanceof SubmitSportEntity) {
                SubmitSportEntity submitSportEntity = (SubmitSportEntity) obj;
                totalKilo += submitSportEntity.getCalory();
            }
        }
        return totalKilo + "";
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id. The add buttons map to the same 0–3 meal codes that the adapters
        // use.
        int id = v.getId();

        if (id == R.id.addSportBto) {
            startAddSportActivity();
        } else if (id == R.id.addBreakfastBto) {
            startAddBiteActivity(0);
        } else if (id == R.id.addLunchBto) {
            startAddBiteActivity(1);
        } else if (id == R.id.addDinnerBto) {
            startAddBiteActivity(2);
        } else if (id == R.id.addSnacksBto) {
            startAddBiteActivity(3);
        } else if (id == R.id.expand) {
            // Toggles the metabolism/exercise breakdown under the consumption value and swaps the
            // arrow icon to match.
            if (consumeDetalisText.getVisibility() == View.VISIBLE) {
                expand.setImageResource(R.mipmap.shouqi);
                consumeDetalisText.setVisibility(View.GONE);
            } else {
                expand.setImageResource(R.mipmap.zhankai);
                consumeDetalisText.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.detalisLayout) {
            Intent intent = new Intent(getActivity(), SfDetalisActivity.class);
            intent.putExtra("currDate", TimeUtil.getCurDate());
            // REORDER_TO_FRONT brings an existing SfDetalisActivity forward instead of stacking a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if (id == R.id.sportLayout) {
            // A section header toggles its list only when that section has rows; headers of empty
            // sections do nothing.
            if (sportData.size() > 0) {
                if (sportList.getVisibility() == View.VISIBLE) {
                    sportList.setVisibility(View.GONE);
                } else {
                    sportList.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.breakfastLayout) {
            if (breakfastData.size() > 0) {
                if (breakfastList.getVisibility() == View.VISIBLE) {
                    breakfastList.setVisibility(View.GONE);
                } else {
                    breakfastList.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.lunchLayout) {
            if (lunchData.size() > 0) {
                if (lunchList.getVisibility() == View.VISIBLE) {
                    lunchList.setVisibility(View.GONE);
                } else {
                    lunchList.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.dinnerLayout) {
            if (dinnerData.size() > 0) {
                if (dinnerList.getVisibility() == View.VISIBLE) {
                    dinnerList.setVisibility(View.GONE);
                } else {
                    dinnerList.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.snacksLayout) {
            if (snacksData.size() > 0) {
                if (snacksList.getVisibility() == View.VISIBLE) {
                    snacksList.setVisibility(View.GONE);
                } else {
                    snacksList.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * type is the meal code 0–3. detalisStart false marks that the screen was opened from this
     * fragment and not from the details screen.
     */
    public void startAddBiteActivity(int type) {

            Intent intent = new Intent(getActivity(), AddBiteActivity.class);
            intent.putExtra("currDate", TimeUtil.getCurDate());
            intent.putExtra("typePosition", type);
            intent.putExtra("detalisStart", false);
            startActivity(intent);

    }

    public void startAddSportActivity() {
            Intent intent = new Intent(getActivity(), AddSportActivity.class);
            intent.putExtra("currDate", TimeUtil.getCurDate());
            intent.putExtra("detalisStart", false);
            startActivity(intent);

    }


    /**
     * Deletes from the store first, then from the section list and the cached entity, and adjusts
     * the day totals by the entry's calories. Food codes 0–3 cast the object to SubmitFoodEntity,
     * and code 4 casts it to SubmitSportEntity, so the type must match the code.
     */
    public void removeData(int typePosition, PutBase object) {

        foodAndSportLogic.removeFoodOrSport(object);
        switch (typePosition) {
            case 0:
                breakfastData.remove(object);
                currEntity.getFoods().remove(object);
                SubmitFoodEntity sffoodbreak = (SubmitFoodEntity) object;
                // Example: intake 1800 with a 300-calorie breakfast removed leaves 1500.
                currEntity.setTotalIntake((int) (currEntity.getTotalIntake() - sffoodbreak.getCalory()));
                break;
            case 1:
                lunchData.remove(object);
                currEntity.getFoods().remove(object);
                SubmitFoodEntity sffoodlunch = (SubmitFoodEntity) object;
                currEntity.setTotalIntake((int) (currEntity.getTotalIntake() - sffoodlunch.getCalory()));
                break;
            case 2:
                dinnerData.remove(object);
                currEntity.getFoods().remove(object);
                SubmitFoodEntity sffooddinner = (SubmitFoodEntity) object;
                currEntity.setTotalIntake((int) (currEntity.getTotalIntake() - sffooddinner.getCalory()));
                break;
            case 3:
                snacksData.remove(object);
                currEntity.getFoods().remove(object);
                SubmitFoodEntity sffoodsnacks = (SubmitFoodEntity) object;
                currEntity.setTotalIntake((int) (currEntity.getTotalIntake() - sffoodsnacks.getCalory()));
                break;
            case 4:
                sportData.remove(object);
                currEntity.getSports().remove(object);
                SubmitSportEntity sportEntity = (SubmitSportEntity) object;
                currEntity.setExCalory(currEntity.getExCalory() - sportEntity.getCalory());
                break;
        }
        // parseEntity rebuilds every list from currEntity, so the entity edits above decide what
        // is shown. setTopView then redraws the balance, and the updated entity is posted for
        // other EventBus subscribers.
        parseEntity(currEntity);
        setTopView(currEntity);
        EventBus.getDefault().post(currEntity);
    }


    /**
     * Orders entries by the natural order of their upload time, earliest first.
     */
    private Comparator<PutBase> comparator = new Comparator<PutBase>() {
        @Override
        public int compare(PutBase o1, PutBase o2) {
            int result = o1.getUpload_time().compareTo(o2.getUpload_time());
            return result;
        }
    };


    @Override
    public void onScroll(int scrollX) {

        Log.i(TAG, "onScroll: =" + scrollX);
        // Logs the largest possible scroll offset: content height minus the scroll view's own
        // height.
        Log.i(TAG,"能滚动的最大距离: =" + (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getHeight()));

        ((HomeFragment)getParentFragment()).setTopEFStatView(scrollX,
                !TextUtils.isEmpty(differValue.getText().toString())
                        ? Integer.parseInt(differValue.getText().toString()) : 0, currTopState);
    }
}
