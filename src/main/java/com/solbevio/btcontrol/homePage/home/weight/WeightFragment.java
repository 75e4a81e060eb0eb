/*
 * Shows the active role's weighings on the home page: a header card with the newest reading, goal
 * progress and six body-composition rows, then a list of records in a RecyclerView whose position
 * 0 is always that card. Readings arrive three ways: the BLEController listener (live and locked
 * values), Wi-Fi scale broadcasts, and local broadcasts after syncs, manual adds, deletions and
 * role switches. Most paths end in initValue, which asks the presenter to load, or in
 * resetDataAdapter, which rebuilds the adapter over weightDataList. The presenter answers through
 * showWeightDataList, showNextPage and removeItem. The Bluetooth link opens in onResume and closes
 * in onPause.
 */
package com.solbevio.btcontrol.homePage.home.weight;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BLEController;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.btcontrol.bluettooth.BoundSelectTypeActivity;
import com.solbevio.btcontrol.bluettooth.WeightMatchingActivity;
import com.solbevio.btcontrol.bluettooth.WeightParser;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportPlusActivity;
import com.solbevio.btcontrol.bluettooth.report.nnew.index.ReportIndexActivity;
import com.solbevio.btcontrol.dialog.AbnomalDataTipDialog;
import com.solbevio.btcontrol.dialog.MatchRoleDialog;
import com.solbevio.btcontrol.dialog.SimpleDialog;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.helper.WeightSetActivityUtils;
import com.solbevio.btcontrol.homePage.DataProcessor;
import com.solbevio.btcontrol.homePage.LocalBroadcastUtil;
import com.solbevio.btcontrol.homePage.home.FragmentViewCallback;
import com.solbevio.btcontrol.homePage.home.HomeFragment;
import com.solbevio.btcontrol.homePage.home.LoadDataCallback;
import com.solbevio.btcontrol.wifi.WifiUpScaleActivity;
import com.solbevio.btcontrol.wifi.service.WebSocketService;
import com.solbevio.btcontrol.wifi.utils.ServiceIpOperator;
import com.solbevio.btcontrol.wifi.utils.WifiBroadCastManage;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.MyApplication;
import com.solbevio.code.baidu_voice.BaiduVoiceManager;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.DelayTimer;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.code.business.SoundPlayer;
import com.solbevio.code.code.db.RoleDB;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.db.WeightTmpDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.MobClicKUtils;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.WeightTmpEntity;
import com.solbevio.code.model.wifi.WifiWeightEntity;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.Utils.SharedPreferencesUnit;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述: 首页体重界面
 */
public class WeightFragment extends LazyFragment implements
        WeightMVPContracts.View,
        View.OnClickListener,
        FragmentViewCallback {
    private static final String TAG = "WeightFragment";

    /**
     * Request codes keep apart the results routed through onActivityResult; each value only has to
     * differ from the others, ADD_ROLE_REQUEST included.
     */
    private static final int REQUEST_GOAL_WEIGHT_SETTINGS = 89;
    /**
     * The header view type is also used as an adapter position: position 0 is always the header
     * card, so notifyItemChanged(VIEW_TYPE_CUSTOM_HEADER) rebinds that card, and getHeaderId
     * treats position 0 specially.
     */
    private static final int VIEW_TYPE_CUSTOM_HEADER = 0;
    private static final int VIEW_TYPE_WEIGHT_ITEM = 1;
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 88;
    private static final int REQUEST_CODE_WIFI_UP_SCALE = 90;
    private static final int REQUEST_CODE_MATCHING_ACTIVITY = 91;
    /**
     * Supplied by HomeFragment through getParentView. Several paths hide it for guest accounts and
     * show it for logged-in ones, always after a null check.
     */
    private View parentView;
    private TextView titleView;

    /**
     * Built once by the adapter and returned by every later adapter instance, so it survives
     * resetDataAdapter. It stays null until the RecyclerView first asks for position 0, which is
     * why callers check it.
     */
    private WeightHeaderViewHolder mWeightHeaderViewHolder;
    private RecyclerView mWeightRecyclerView;
    private WeightDataAdapter mWeightDataAdapter;
    /**
     * The scroll listener and both decorations are kept only so resetDataAdapter can remove them
     * before attaching new ones. Without that, each rebuild would stack another divider, another
     * sticky-header decoration and another scroll listener.
     */
    private RecyclerView.OnScrollListener mOnScrollListener;
    private RecyclerView.ItemDecoration itemDecoration1;
    private RecyclerView.ItemDecoration itemDecoration2;

    /**
     * Records behind adapter positions 1..n, with data index i at item position i + 1. Element 0
     * also drives the header card. laddShowDatas replaces the list object, while syncHistoryEnd
     * and showNextPage grow it in place.
     */
    private List<WeightEntity> weightDataList = new ArrayList<>();
    /**
     * Unit string that rows and header format with. refreshIfSharedPreferencesChanged compares it
     * with the stored setting to detect a change made elsewhere.
     */
    private String mCurrentWeightUnit;
    /**
     * Goal last shown in the header; a different stored goal triggers a redraw of the goal views.
     */
    private float mCurRoleWeightGoal;
    /**
     * True from onCreateView until the presenter first delivers a list. While it is true, the
     * header card shows only the empty placeholder instead of any reading.
     */
    private boolean mIsInit;

    /**
     * Registered on the hosting activity in onCreateView and unregistered from it in onDestroy.
     */
    private MyWifiReceiver wifiReceiver = new MyWifiReceiver();
    //获取历史记录条数
    private int historyCount;

    //蓝牙UI
    private BLEController mBleController;
    //蓝牙状态
    private int mBluetoothState;
    /**
     * Last message from onStateChange. getMsg shows it when Bluetooth is usable and the text is
     * non-empty; setBLEState does nothing while it is null.
     */
    private String mBluetoothMsg;
    /**
     * Most recent reading pushed by the scale. The header shows it as a fallback when
     * weightDataList is empty, and laddShowDatas clears it when the presenter returns no records.
     */
    private WeightEntity mBluetoothTempWeightData;
    /**
     * Starts a Wi-Fi weighing. onStart shows it only when a Wi-Fi scale is bound and the network
     * is up; the Wi-Fi info broadcast can toggle it later.
     */
    private View mAddWeightView;
    //本地广播接收器
    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contex, Intent intent) {
            // Handles the five actions registered in onCreateView. Most end in initValue, which
            // reloads from the presenter. The add and claim paths instead hand off to the parent
            // when the account's role no longer matches the one on screen.
            String action = intent.getAction();
            if (action.equals("ACTION_WEIGHTS_SYNC")) {
                initValue();
            } else if ("ACTION_DELETE_WEIGHT".equals(action)) {
                // Guests see the parent view hidden, logged-in accounts see it again. The same
                // check appears in the scroll listener and in setMsgLayout.
                if (Account.getInstance(getActivity()).isAccountLogined() == false) {
                    if (parentView != null) {
                        parentView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (parentView != null) {
                        parentView.setVisibility(View.VISIBLE);
                    }
                }
                boolean isfromweight = intent.getBooleanExtra("fromWeightModel", false);
                if (!isfromweight) {
                    initValue();
                }
                initValue();
            } else if (action.equals("ACTION_HAND_ADD_WEIGHT")) {
                RoleInfo mainRoleInfo = Account.getInstance(getActivity()).getRoleInfo();
                RoleInfo showingRoleInfo = mPresenter.getShowingRoleInfo();
                // A null showing role counts as different, so data arriving before any role is
                // shown also goes through the parent's role switch when the parent is a
                // HomeFragment.
                boolean isDifferent = showingRoleInfo == null || mainRoleInfo.getId() != showingRoleInfo.getId();
                // If the account's current role differs from the shown one, the parent switches
                // roles: this page is replaced by one that loads its own data.
                if (isDifferent && getParentFragment() instanceof HomeFragment) {
                    ((HomeFragment) getParentFragment()).doChangeRole();
                    return;
                }
                initValue();
            } else if ("ACTION_TEMP_WEIGHT_DATA_MATCH_ROLE".equals(action)) {
                // Claimed temporary data follows the same rule as a manual add: the reload happens
                // here only while the shown role is still the account's role.
                RoleInfo mainRoleInfo = Account.getInstance(getActivity()).getRoleInfo();
                RoleInfo showingRoleInfo = mPresenter.getShowingRoleInfo();
                boolean isDifferent = showingRoleInfo == null || mainRoleInfo.getId() != showingRoleInfo.getId();
                if (isDifferent && getParentFragment() instanceof HomeFragment) {
                    ((HomeFragment) getParentFragment()).doChangeRole();
                    return;
                }
                initValue();

            }  else if ("ACTION_ROLE_CHANGED".equals(action)) {
                // A role change always goes to the parent first; this fragment then only sets the
                // parent view's visibility for the login state.
                if (getParentFragment() instanceof HomeFragment) {
                    ((HomeFragment) getParentFragment()).doChangeRole();
                }

                if (Account.getInstance(contex).isAccountLogined() == false) {
                    if (parentView != null) {
                        parentView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (parentView != null) {
                        parentView.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    };
    /**
     * Reading waiting for a role. It is kept across the add-role activity so that onActivityResult
     * can attach it to the newly created role.
     */
    private WeightEntity mMatchWeight;
    /**
     * At most one match dialog is kept: showMatchDailog and onMachWeightEntity both dismiss and
     * drop the previous one before building a new one.
     */
    private MatchRoleDialog matchRoleDialog;
    private static final int ADD_ROLE_REQUEST = 12;
    private BaiduVoiceManager baiduVoiceManager;

    private boolean mMatchingUser = false;
    /**
     * Created anew in each onStart and not cancelable. reachedTheGoal rebinds both of its buttons
     * for the current role before each show.
     */
    private ReachedTheGoalDilog reachedTheGoalDilog;

    /**
     * Handler passed as the DelayTimer of the match dialog built in onMachWeightEntity. When a
     * message reaches it, the role currently selected in the dialog, if any, is sent to the scale
     * with reSelecteRole and the dialog closes. The message is always reported as handled.
     */
    private DelayTimer checker = new DelayTimer(new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (matchRoleDialog != null) {
                //用户没有选择 就取第一个 就是被选中的
                if (matchRoleDialog.getRole() != null) {
                    mBleController.reSelecteRole(matchRoleDialog.getRole().getId());
                }
                matchRoleDialog.dismiss();
            }
            return true;
        }
    }));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be inflated before initView, which looks up its children.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_weight_new_update, container, false);
        // The speech manager is created per view, then stopped and dropped in onDestroy.
        baiduVoiceManager = new BaiduVoiceManager(getActivity());
        // The header stays in its placeholder state until laddShowDatas runs.
        mIsInit = true;
        initView();
        // Local broadcasts from the rest of the app; the receiver is unregistered in onDestroy.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_WEIGHTS_SYNC");
        intentFilter.addAction("ACTION_HAND_ADD_WEIGHT");
        intentFilter.addAction("ACTION_TEMP_WEIGHT_DATA_MATCH_ROLE");
        intentFilter.addAction("ACTION_DELETE_WEIGHT");
        intentFilter.addAction("ACTION_ROLE_CHANGED");
        localBroadcastManager.registerReceiver(mLocalReceiver, intentFilter);

        //WIFI
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("WIFI_SCALE_INFO_ACTION");
        mIntentFilter.addAction("WIFI_SCALE_WEIGHT_ACTION");
        LogUtil.i(TAG, "==============onCreateView");
        // The Wi-Fi receiver is registered on the activity as not exported, so broadcasts from
        // other apps don't reach it.
        ContextCompat.registerReceiver(getActivity(), wifiReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        return rootView;
    }

    @Override
    public void onStart() {
        // Registers for HomeFragment's view callback (getParentView) and gives the presenter a
        // context before this start pass asks it for data.
        HomeFragment.setCallBackListener(this);
        mPresenter.setContext(getActivity());//初始化数据部分
        // Caches unit and goal so that refreshIfSharedPreferencesChanged has a baseline for
        // detecting later changes.
        initPrefsValue();
        // A new dialog on each start; reachedTheGoal uses this field directly.
        reachedTheGoalDilog = new ReachedTheGoalDilog(getActivity());
        reachedTheGoalDilog.setCancelable(false);
        // The button is hidden but keeps its space when no Wi-Fi scale is bound or the network is
        // down. onClick reads the bound scale's MAC.
        mAddWeightView.setVisibility(Account.getInstance(getActivity()).getWifiScaleInfo() == null || !NetWorkUtil.isNetworkConnected(getActivity()) ? View.INVISIBLE : View.VISIBLE);
        super.onStart();
    }

    private void initView() {
        // recyclerView
        mWeightRecyclerView = (RecyclerView) rootView.findViewById(R.id.homepage_list);


        // add weight
        mAddWeightView = rootView.findViewById(R.id.add_weight);
        // This fragment's onClick handles the Wi-Fi weigh button.
        mAddWeightView.setOnClickListener(this);



    }

    /**
     * Starts a data load and rebuilds the list. A logged-in account whose server data isn't loaded
     * yet syncs roles and weights first and calls the presenter only after success; on failure it
     * shows a toast and never asks the presenter. Guests and already-synced accounts go straight
     * to the presenter.
     */
    private void initValue() {
        if (Account.getInstance(getActivity()).isAccountLogined()) {
            if (Account.getInstance(getActivity()).isCurrentAccountDataLoaded()) {
                //已同步过从服务端获取的最新角色与体重数据
                mPresenter.initData();
            } else {
                //同步 服务端返回的角色数据，体重数据
                new DataProcessor.InitLoadData(getActivity()).loadData(new LoadDataCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        mPresenter.initData();
                    }

                    @Override
                    public void onFailure(String errorMsg, int errorCode) {
                        showToastLong(R.string.homeInitDataError);
                    }
                });
            }
        } else {
            mPresenter.initData();
        }

        // The adapter is rebuilt at once with whatever weightDataList holds now. When the
        // presenter delivers data, showWeightDataList rebuilds it again.
        resetDataAdapter();
        mWeightRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new vertical layout manager is created on every call and set after the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mWeightRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Swaps in a fresh adapter so that every row, header included, rebinds from weightDataList.
     * The old decorations and scroll listener come off first.
     */
    private void resetDataAdapter() {
        if (itemDecoration1 != null) {
            mWeightRecyclerView.removeItemDecoration(itemDecoration1);
        }
        if (itemDecoration2 != null) {
            mWeightRecyclerView.removeItemDecoration(itemDecoration2);
        }
        if (mOnScrollListener != null) {
            mWeightRecyclerView.removeOnScrollListener(mOnScrollListener);
        }

        mWeightDataAdapter = new WeightDataAdapter();
        mWeightRecyclerView.setAdapter(mWeightDataAdapter);
        itemDecoration1 = new ItemDivider();
        // The sticky decoration is built around one adapter instance, so it is recreated with each
        // new adapter.
        itemDecoration2 = new StickyRecyclerHeadersDecoration(mWeightDataAdapter);
        mOnScrollListener = new MyOnScrollListener();

        mWeightRecyclerView.addItemDecoration(itemDecoration1);
        mWeightRecyclerView.addItemDecoration(itemDecoration2);
        mWeightRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Returning to view reloads when no records are shown, and rechecks unit and goal either
        // way.
        if (!hidden) {
            updateView();
        }

        Log.e(TAG, "onHiddenChanged hidden=" + hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The BLE controller is created here, after the view. setUserVisibleHint returns early
        // until then; onResume, onPause and the listener all call it without a null check.
        mBleController = BLEController.create(getContext());
        // Chime played instead of speech when voice reports are off; it is released in onDestroy.
        if (mSoundPlayer == null) {
            mSoundPlayer = new SoundPlayer(getContext(), "Tethys.ogg");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSoundPlayer != null) {
            mSoundPlayer.release();
            mSoundPlayer = null;
        }
        // Pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLocalReceiver);
        LogUtil.i(TAG, "==============onDestroy");
        //wifi广播注册在 Activity 上
        try {
            getActivity().unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        //关闭百度语音
        if (baiduVoiceManager != null) {
            baiduVoiceManager.stop();
            baiduVoiceManager = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from location settings refreshes the message bar whatever the result, since
        // the location service may now be on. The claim screen's result does the same below.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            if (mWeightHeaderViewHolder != null) {
                mWeightHeaderViewHolder.setMsgLayout();
            }
        } else if (requestCode == REQUEST_GOAL_WEIGHT_SETTINGS && resultCode == Activity.RESULT_OK) {
            // Only a confirmed goal change redraws the goal area.
            if (mWeightHeaderViewHolder != null) {
                mWeightHeaderViewHolder.setWeightGoalViews(getHeadWeightEntity());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == ADD_ROLE_REQUEST) {
            // A role created from the match dialog receives the waiting reading, then the full
            // role list is sent to the scale again.
            if (data != null) {
                RoleInfo roleInfo = data.getParcelableExtra(RoleInfo.ROLE_KEY);
                addNewRoleData(mMatchWeight, roleInfo);

                mBleController.reSendAllRoleInfoV11();
            }
        } else if (requestCode == REQUEST_CODE_WIFI_UP_SCALE) {
            // The Wi-Fi button is re-enabled on any result. Only RESULT_OK brings a reading in the
            // "wifiEntity" extra, which is saved for the account's current role.
            mAddWeightView.setEnabled(true);
            if (resultCode == Activity.RESULT_OK) {
                WeightEntity entity = data.getParcelableExtra("wifiEntity");
                addNewRoleData(entity, Account.getInstance(getContext()).getRoleInfo());
            }

        } else if (requestCode == REQUEST_CODE_MATCHING_ACTIVITY) {
            // Claiming temporary data may empty the claim banner, so the message layout is
            // redrawn.
            mWeightHeaderViewHolder.setMsgLayout();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Attaches to the activity, sets the listener before connecting and allows reconnection;
     * onPause undoes each of these steps.
     */
    private void initBlutooth() {
        mBleController.registerReceiver(getActivity());
        //监听蓝牙连接状态
        mBleController.setOnBLEChangeListener(onBlEChangeListener);
        mBleController.connectBluetooth();
        mBleController.setBound(false);
        mBleController.setReConnectable(true);
        mBleController.initState();
    }

    /**
     * Picks the text for the header's message bar; the first match wins. With neither scale bound:
     * the bind prompt. With only a Bluetooth scale: Bluetooth off, then location off, then the
     * controller's own message. With both bound and Bluetooth on: location off, then the
     * controller's message. Every other case falls through to tips: the synced history count, then
     * Config's daysOfAppOpenLast above 3, then a weighing-streak tip, or null when none applies.
     */
    private String getMsg() {
        Context context = MyApplication.getContexts();
        boolean isBondBle = ScaleParser.getInstance(context).isBluetoothBounded();
        boolean isBondWiFi = Account.getInstance(context).getWifiScaleInfo() != null;
        boolean isEnable = mBleController.isBluetoothEnable();

        if (!isBondBle && !isBondWiFi) {
            return context.getString(R.string.reportBoundTip);
        } else if (isBondBle && !isBondWiFi) {
            if (!isEnable) {
                return context.getString(R.string.reportStateClose);
            } else if (!mBleController.isLocationEnable(context)) {
                return context.getString(R.string.locationServiceNotOpen);
            } else if (mBluetoothMsg != null && mBluetoothMsg.length() > 0) {
                return mBluetoothMsg;
            }
        } else if (isBondBle && isBondWiFi && isEnable) {
            if (!mBleController.isLocationEnable(context)) {
                return context.getString(R.string.locationServiceNotOpen);
            } else if (mBluetoothMsg != null && mBluetoothMsg.length() > 0) {
                return mBluetoothMsg;
            }
        }

        // Example: with no Bluetooth message and 4 synced history records, the weighBleTip0 text
        // reports 4.
        if (historyCount > 0) {
            //历史体重数据
            return String.format(context.getString(R.string.weighBleTip0), historyCount);
        }

        int days = Config.getInstance(context).daysOfAppOpenLast();
        if (days > 3) {
            return String.format(context.getString(R.string.weighBleTip3), days);
        }
        // Two counters from the main role's records. The second check runs after the first, so
        // when both qualify, as in {4, 5}, the weighBleTip1 text with 5 replaces the weighBleTip2
        // text with 4.
        int[] data = WeightDataDB.getInstance(context).getSeriesWeighDays(Account.getInstance(context).getMainRoleInfo());
        String tip = null;
        if (data[0] >= 3) {
            //天天称
            tip = String.format(context.getString(R.string.weighBleTip2), data[0]);
        }

        if (data[1] > 3) {
            //隔天称
            tip = String.format(context.getString(R.string.weighBleTip1), data[1]);

        }
        return tip;
    }

    /**
     * Leaving the page drops the Bluetooth link and stops reconnection; onResume restores both
     * through initBlutooth.
     */
    @Override
    public void onPause() {
        super.onPause();
        mBleController.unregisterReceiver(getActivity());
        mBleController.setBound(false);
        mBleController.setReConnectable(false);
        mBleController.disconnectBluetooth();

    }

    /**
     * Visibility changes reconnect or disconnect Bluetooth, but only once the controller exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 蓝牙控制器尚未创建时不处理
        if (mBleController == null) {
            return;
        }
        if (isVisibleToUser) {
            // A null list only refreshes the header's message bar; it changes no records.
            onBlEChangeListener.syncHistoryEnd(null);
            //监听蓝牙连接状态
            mBleController.initState();
        } else {
            mBleController.disconnectBluetooth();
        }
    }

    @Override
    public void onResume() {
        // Bluetooth comes up before super.onResume. The null sync then refreshes the message bar,
        // and updateView reloads if the list is empty.
        initBlutooth();
        //蓝牙状态数据
        onBlEChangeListener.syncHistoryEnd(null);
        super.onResume();
        updateView();
        Log.e(TAG, "onResume updateView");
    }

    private SoundPlayer mSoundPlayer;

    /**
     * Shows a reading on the header card. With no records, the header item is rebound first so
     * that setData can use mBluetoothTempWeightData as its headline. The display string is then
     * split into a large and a small part: "65.3" gives "65." and "3", "65" gives "65." and "0",
     * and text that holds a colon splits right after the colon.
     */
    private void onShowBluetoothTempWeightData(boolean flag, boolean isShow, WeightEntity weight) {


        Log.i("TAG", "++体重数据++");
        mBluetoothTempWeightData = weight;

        if (weightDataList == null || weightDataList.isEmpty()) {
            mWeightDataAdapter.notifyItemChanged(VIEW_TYPE_CUSTOM_HEADER);
        }
        if (!isAdded()) {
            return;
        }
        if (mWeightHeaderViewHolder == null) {
            return;
        }
        String w = weight.getDisplayWeight(getContext(), mCurrentWeightUnit);
        if (w.contains(":")) {
            int idx = w.indexOf(":");
            String w1 = (idx != -1) ? w.substring(0, idx + 1) : w + ":";
            String w2 = (idx != -1) ? w.substring(idx + 1) : "0";
            mWeightHeaderViewHolder.mWeightText1.setText(w1);
            mWeightHeaderViewHolder.mWeightText2.setText(w2);
        } else {
            int idx = w.indexOf(".");
            String w1 = (idx != -1) ? w.substring(0, idx + 1) : w + ".";
            String w2 = (idx != -1) ? w.substring(idx + 1) : "0";
            mWeightHeaderViewHolder.mWeightText1.setText(w1);
            mWeightHeaderViewHolder.mWeightText2.setText(w2);
        }

    }

    /**
     * Announces a locked reading. With voice on for the account, the unit shapes the sentence. In
     * stone, the WeightParser text is split at the colon into stones and pounds: "10:4.5" gives 10
     * and 4.5, and any other shape leaves both at 0. Otherwise the converted value and unit follow
     * the default prefix. With voice off, the chime plays instead.
     */
    private void playSound(WeightEntity bluetoothTempWeightData) {
        if (Config.getInstance(getActivity()).getVoiceState(Account.getInstance(getActivity()).getAccountInfo().getId())) {
            String unit = StandardUtil.getWeightExchangeUnit(getActivity());
            if (unit.equals(getActivity().getString(R.string.st))) {
                String weiStr = WeightParser.onWeight(getActivity(), bluetoothTempWeightData.getWeight(), "", bluetoothTempWeightData.getScaleproperty());
                //st
                String[] strs = weiStr.split(":");
                int st = 0;
                float lib = 0;
                if (strs.length == 2) {
                    st = Integer.parseInt(strs[0]);
                    lib = Float.parseFloat(strs[1]);
                }
                unit = getString(R.string.default_voice_string) + st + getString(R.string.stalias) + lib + getString(R.string.pounds);
            } else {
                unit = getString(R.string.default_voice_string) + StandardUtil.getWeightExchangeValue(getActivity(),
                        bluetoothTempWeightData.getWeight(), "", bluetoothTempWeightData.getScaleproperty()) + StandardUtil.getWeightExchangeUnit(getActivity());
            }
            // The speech manager is null after onDestroy, and then nothing is spoken.
            if (baiduVoiceManager != null) {
                baiduVoiceManager.speak(unit);
            }
        } else {
            mSoundPlayer.play();
        }
    }

    /**
     * Bounces the weight value: both axes go 1 → 0.8 → 1.1 → 1 together over 1000 ms. It does
     * nothing until the header holder exists.
     */
    private void lockAnim(boolean flag, WeightEntity weightEntity) {
        if (mWeightHeaderViewHolder == null || mWeightHeaderViewHolder.mWeightValueLayout == null) {
            return;
        }
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mWeightHeaderViewHolder.mWeightValueLayout, "scaleX", 1F, 0.8F, 1.1F, 1F);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mWeightHeaderViewHolder.mWeightValueLayout, "scaleY", 1F, 0.8F, 1.1F, 1F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * Routes a locked reading to a role. For a logged-in account where isOKOKV12 is false,
     * DataProcessor picks the role: a match is saved for that role, and no match opens the dialog
     * with all roles. Everyone else saves straight to the current role.
     */
    private void onWeight(final WeightEntity weightEntity) {
        if (Account.getInstance(getContext()).isAccountLogined() && !ScaleParser.getInstance(getContext()).isOKOKV12()) {
            DataProcessor.AddedWeightData.onDataMatch(getActivity(), weightEntity, new DataProcessor.OnDataMatchCallBack() {
                @Override
                public void matched(WeightEntity entity, RoleInfo currentRole) {
                    //加入数据中心
                    addNewRoleData(entity, currentRole);
                }

                @Override
                public void unMatch(WeightEntity entity, ArrayList<RoleInfo> allRoles) {
                    //弹出dilog
                    showMatchDailog(allRoles, entity);
                }
            });
        } else {
            addNewRoleData(weightEntity, Account.getInstance(getContext()).getRoleInfo());
        }
    }

    /**
     * Opens the role chooser for an unmatched reading and replaces any open dialog. The reading
     * stays in mMatchWeight so that either a chosen role or a role created through the add-role
     * activity can receive it.
     */
    public void showMatchDailog(ArrayList<RoleInfo> data, WeightEntity weightEntity) {
        mMatchWeight = weightEntity;
        if (matchRoleDialog != null) {
            if (matchRoleDialog.isShowing()) {
                matchRoleDialog.dismiss();
            }
            matchRoleDialog = null;
        }
        matchRoleDialog = new MatchRoleDialog(getContext(), mMatchWeight, data, true);
        matchRoleDialog.setOnGridItemClicklisenter(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() == null) {
                    return;
                }
                // A null role marks the add-role cell; the reading then waits in mMatchWeight for
                // the ADD_ROLE_REQUEST result.
                RoleInfo roleInfo = matchRoleDialog.getRole(position);
                if (roleInfo == null) {
                    statrtAddRoleActivity();
                } else {
                    addNewRoleData(mMatchWeight, roleInfo);
                    mBleController.reSendAllRoleInfoV11();
                }
                matchRoleDialog.dismiss();
            }
        });
        matchRoleDialog.showDialog();
    }

    /**
     * Accounts are capped at 8 roles: at 8 or more a toast appears instead of the add-role screen.
     * Otherwise the result comes back as ADD_ROLE_REQUEST.
     */
    public void statrtAddRoleActivity() {

        int roleCount = RoleDB.getInstance(getActivity()).getRoleCount(Account.getInstance(getActivity()).getAccountInfo().getId());
        if (roleCount >= 8) {
            CustomToast.showToast(getContext(), getString(R.string.myselfNoAdd), Toast.LENGTH_SHORT);
            return;
        }
        RoleAddActivityUtils.startActivityFormResultFromFragment(this, ADD_ROLE_REQUEST);

    }

    public void onRoleChanged() {
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).doChangeRole();
        }
    }

    public RoleInfo getCurShowingRoleInfo() {
        return mPresenter.getShowingRoleInfo();
    }

    /**
     * Saves a reading for a role and refreshes. For guests, the entity gets the account and role
     * ids and BMI 0, is written on a worker thread, and the list reloads. For logged-in accounts,
     * body-composition fields are filled in, and the entity is written, uploaded and announced by
     * broadcast. If the role differs from the account's current role, the account switches and the
     * parent reloads; otherwise this list reloads.
     */
    private void addNewRoleData(final WeightEntity roleDataInfo, final RoleInfo roleInfo) {

        Log.i("TAG", "+++上传数据++");
        if (!Account.getInstance(getActivity()).isAccountLogined()) {
            //没有登录的用户显示游客角色
            roleDataInfo.setAccount_id(Account.getInstance(getActivity()).getAccountInfo().getId());
            roleDataInfo.setRole_id(roleInfo.getId());
            roleDataInfo.setBmi(0F);
            ThreadUtil.executeThread(new Runnable() {
                @Override
                public void run() {
                    // The worker checks the activity again, since the fragment may detach before
                    // the thread runs.
                    if (getActivity() == null) {
                        return;
                    }
                    WeightDataDB.getInstance(getActivity()).create(roleDataInfo);
                }
            });
            lockAnim(false, roleDataInfo);
            initValue();
            return;
        }
        // Mutates roleDataInfo before the worker thread and the upload read it, so both store the
        // same filled values.
        WeighDataParser.create(getContext()).fillFatWithSmoothImpedance(roleDataInfo, roleInfo);
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                WeightDataDB.getInstance(getActivity()).create(roleDataInfo);
            }
        });
        DataProcessor.AddedWeightData.upLoadData(getActivity(), roleDataInfo);
        LocalBroadcastUtil.notifyBlueToothAddWeight(getActivity());


        // Switching the account role hands the reload to the parent through onRoleChanged, so
        // initValue is skipped on that branch.
        if (Account.getInstance(getContext()).getRoleInfo().getId() != roleInfo.getId()) {
            Account.getInstance(getContext()).setRoleInfo(roleInfo);
            onRoleChanged();
            lockAnim(true, roleDataInfo);
        } else {
            lockAnim(false, roleDataInfo);
            initValue();
        }

    }

    /**
     * Shows the scale's candidate roles for a reading. A null id list is ignored, and ids that map
     * to no roles only log. The dialog also gets checker, whose handler can pick its current role
     * and close it; a tap sends the picked role to the scale with reSelecteRole.
     */
    private void onMachWeightEntity(WeightEntity weightEntity, ArrayList<Integer> roleIds) {
        if (roleIds == null) {
            return;
        }
        this.mMatchWeight = weightEntity;
        if (matchRoleDialog != null) {
            if (matchRoleDialog.isShowing()) {
                matchRoleDialog.dismiss();
            }
            matchRoleDialog = null;
        }
        List<RoleInfo> matchRoles = findRolesbyID(roleIds);
        if (matchRoles.isEmpty()) {
            com.solbevio.code.code.util.LogUtil.e(TAG, "Match not to role");
        } else {
            matchRoleDialog = new MatchRoleDialog(getContext(), mMatchWeight, matchRoles, checker, false);
            matchRoleDialog.setOnGridItemClicklisenter(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mBleController.reSelecteRole(matchRoleDialog.getRole(position).getId());
                    matchRoleDialog.dismiss();
                }
            });
            matchRoleDialog.showDialog();
        }
    }

    /**
     * Looks up each id, in the given order, among the roles of the logged account; null or empty
     * input gives an empty list.
     */
    private List<RoleInfo> findRolesbyID(ArrayList<Integer> roleIds) {
        List<RoleInfo> infos = new ArrayList<>();
        if (roleIds == null || roleIds.isEmpty()) {
            return infos;
        }
        for (int id : roleIds) {
            infos.add(RoleDB.getInstance(getActivity()).findRoleById(Account.getInstance(getActivity()).getAccountInfo().getId(), id));
        }
        return infos;
    }


    /**
     * 蓝牙状态与称重数据回调
     */
    private BLEController.OnBlEChangeListener onBlEChangeListener = new BLEController.OnBlEChangeListener() {

        // Each callback returns early when no activity is attached and posts its UI work with
        // runOnUiThread.
        @Override
        public void onMachRole(final WeightEntity weightEntity, final ArrayList<Integer> ids) {
            if (getActivity() == null) {
                return;
            }
            // mMatchingUser limits this to one dialog per weighing. It is set here and cleared
            // when an unlocked reading arrives or the state becomes 0, 1 or 2.
            if (!mMatchingUser) {
                mMatchingUser = true;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onMachWeightEntity(weightEntity, ids);
                    }
                });
            }
        }

        // Every reading updates the header; only a locked one (isLock true) is routed to a role
        // and announced. An unlocked reading re-arms role matching.
        @Override
        public void onDataChange(boolean isLock, final WeightEntity weight) {
            if (getActivity() == null) {
                return;
            }
            if (!isLock) {
                //读完数据了
                mMatchingUser = false;
            }
            if (!Account.getInstance(getContext()).isAccountLogined()) {
                // Guests get fat 0, so the composition rows hide unless R1 is non-zero.
                weight.setAxunge((float) 0);
            }
            final boolean topLock = isLock;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fragment can detach between posting and running.
                    if (getContext() == null) {
                        return;
                    }
                    onShowBluetoothTempWeightData(true, topLock, weight);
                    if (topLock) {
                        onWeight(weight);
                        playSound(weight);
                    }
                }
            });
        }

        // Stores the state and message for getMsg, then redraws the message bar and the parent's
        // Bluetooth icon on the UI thread.
        @Override
        public void onStateChange(int state, String msg, final int currentid) {
            if (getActivity() == null) {
                return;
            }
            mBluetoothState = state;
            mBluetoothMsg = msg;
            // Closed, searching and connected reset matching so the next weighing can open a new
            // dialog.
            if (state == BLEController.STATE_CLOSED || state == BLEController.STATE_SEARCHING
                    || state == BLEController.STATE_CONNECTED) {
                mMatchingUser = false;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setBLEState(currentid);
                }
            });
        }

        @Override
        public void onBound(ScaleInfo scaleInfo, String msg, int status) {

        }

        // Merges synced history into the list. A null list, as passed by onResume and by
        // visibility changes, only refreshes the message bar. historyCount counts the records of
        // all roles, but only the current role's weight records are merged.
        @Override
        public void syncHistoryEnd(List<PutBase> puts) {
            Log.i("TAG", "+++历史数据++++");
            if (puts != null && !puts.isEmpty()) {
                historyCount = puts.size();
                int curRoleId = Account.getInstance(getContext()).getRoleInfo().getId();
                List<PutBase> tmp = new ArrayList<>();
                for (PutBase b : puts) {
                    if (b.getRole_id() == curRoleId) {
                        tmp.add(b);
                    }
                }
                // list is weightDataList itself, so it grows in place. When records are shown,
                // only entries later than the last element are added: with [10:00, 09:00] shown,
                // an entry at 09:30 passes against 09:00, and sorting gives [10:00, 09:30, 09:00].
                List<WeightEntity> list = weightDataList;
                if (list.isEmpty()) {
                    for (PutBase b : tmp) {
                        if (b instanceof WeightEntity) {
                            list.add((WeightEntity) b);
                        }
                    }
                } else {
                    WeightEntity head = list.get(list.size() - 1);
                    for (PutBase b : tmp) {
                        if (b instanceof WeightEntity && b.getMeasure_time().compareTo(head.getMeasure_time()) > 0) {
                            list.add((WeightEntity) b);
                        }
                    }
                }
                sort(list);
                // A new adapter makes all rows rebind with the merged list.
                resetDataAdapter();
            }

            if (mWeightHeaderViewHolder != null) {
                mWeightHeaderViewHolder.setMsgLayout();
            }
        }
    };
    private View rootView;

    /**
     * Positions here are adapter positions, and getRealDataPosition subtracts the header row. Any
     * exception, such as a stale position, is printed and the click is dropped.
     */
    private ItemListener mItemListener = new ItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            try {
                // Guests can't open reports.
                if (!Account.getInstance(getContext()).isAccountLogined()) {
                    showToast(getContext().getString(R.string.reportVisitorNo));
                    return;
                }
                int dataPosition = mWeightDataAdapter.getRealDataPosition(position);
                WeightEntity weightEntity = weightDataList.get(dataPosition);
                Intent intent = new Intent(getActivity(), ReportPlusActivity.class);
                intent.putExtra("weight", weightEntity);
                // REORDER_TO_FRONT brings a running report activity forward instead of stacking a
                // new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemDeleted(View view, int position) {
            Log.i("TAG", "+++删除+++");
            try {
                int dataPosition = mWeightDataAdapter.getRealDataPosition(position);
                // The presenter is given the data index, not the adapter position.
                mPresenter.removeItem(dataPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Built with this view when the fragment is constructed; it receives its context in onStart.
     */
    private WeightMVPContracts.Presenter mPresenter = new WeightPresenter(this);


    /**
     * Refreshes the message bar and the parent's Bluetooth icon. currentImage -1 hides the icon;
     * any other value is passed on as the image to show. Nothing happens before a message has
     * arrived or while the fragment has no context.
     */
    private void setBLEState(int currentImage) {
        if (mBluetoothMsg == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (mWeightHeaderViewHolder != null) {
            mWeightHeaderViewHolder.setMsgLayout();
        }

        int visibility = currentImage == -1 ? View.INVISIBLE : View.VISIBLE;
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).setBluetoothStateView(currentImage, visibility);
        }
    }

    /**
     * Newest first: comparing rhs to lhs reverses the natural order, so times 09:00, 10:00 become
     * 10:00, 09:00.
     */
    private void sort(List<WeightEntity> list) {
        Collections.sort(list, new Comparator<WeightEntity>() {
            @Override
            public int compare(WeightEntity lhs, WeightEntity rhs) {
                return rhs.getMeasure_time().compareTo(lhs.getMeasure_time());
            }
        });
    }

    /**
     * Starts a Wi-Fi weighing. The button is disabled until the lock request answers, so repeated
     * taps send a single request; lockDevice gets the bound scale's MAC and a timeout of 60.
     * Success opens WifiUpScaleActivity, whose result re-enables the button in onActivityResult.
     * Failure re-enables it here and shows the error.
     */
    @Override
    public void onClick(View v) {
        if (mAddWeightView == v) {
            mAddWeightView.setEnabled(false);
            ServiceIpOperator.Builder builder = new ServiceIpOperator.Builder();
            builder.context = getActivity();
            builder.timeout = 60;
            builder.mac = Account.getInstance(builder.context).getWifiScaleInfo().getMac();
            builder.callback = new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object response) {
                    //跳转到 wifi 上秤界面
                    Intent intent = new Intent(getActivity(), WifiUpScaleActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_WIFI_UP_SCALE);
                }

                @Override
                public void onFailure(String errorMsg, int errorCode) {
                    mAddWeightView.setEnabled(true);
                    showToast(errorMsg);
                }
            };
            ServiceIpOperator.lockDevice(builder);

        }
    }


    /**
     * Presenter callback; it is ignored while the fragment isn't attached.
     */
    @Override
    public void showWeightDataList(List<WeightEntity> dataList) {
        if (!isAdded()) {
            return;
        }
        Log.i("TAG", "++++showWeightDataList()++" + dataList.size());
        laddShowDatas(dataList);
    }

    /**
     * Keeps at most the first three records of the presenter's list: 5 records give indices 0–2,
     * and 2 records give both. An empty result clears the live reading so the header shows its
     * no-data state. The placeholder state then ends and the adapter is rebuilt.
     */
    private void laddShowDatas(List<WeightEntity> dataList) {
        com.solbevio.code.code.util.LogUtil.i("TAG", "+laddShowDatas()+dataList.size++" + dataList.size());
        List<WeightEntity> mShownWeightEntityArray = new ArrayList<>();
        if (dataList.size() > 0) {
            if (dataList.size() == 1) {
                mShownWeightEntityArray.add(dataList.get(0));
            } else if (dataList.size() == 2) {
                mShownWeightEntityArray.add(dataList.get(0));
                mShownWeightEntityArray.add(dataList.get(1));
            } else if (dataList.size() >= 3) {
                mShownWeightEntityArray.add(dataList.get(0));
                mShownWeightEntityArray.add(dataList.get(1));
                mShownWeightEntityArray.add(dataList.get(2));
            }
        }
        // The field now points to a new list, so later in-place growth by showNextPage and
        // syncHistoryEnd never touches the presenter's list.
        weightDataList = mShownWeightEntityArray;
        if (mShownWeightEntityArray.size() == 0) {
            mBluetoothTempWeightData = null;
        }
        mIsInit = false;
        resetDataAdapter();
    }

    @Override
    public void showNextPage(List<WeightEntity> dataList) {
        Log.i("TAG", "++showNextPage()+++");
        if (dataList.size() > 0) {
            // First inserted adapter position, shifted by the header: with 3 records at positions
            // 1–3, the new rows start at 4.
            int pos = weightDataList.size() + 1;
            weightDataList.addAll(dataList);
            mWeightDataAdapter.notifyItemRangeInserted(pos, dataList.size());
        }
    }

    /**
     * Manual adds go through the same trimming and rebuild as a normal load.
     */
    @Override
    public void showHandAddWeight(List<WeightEntity> data) {
        Log.i("TAG", "++手动添加+++");
        laddShowDatas(data);
    }

    //用于管理viewholder的header
    private static class HeaderItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Sticky date header row; onBindHeaderViewHolder hides every one of them.
         */
        HeaderItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_header_date, parent, false));
        }

    }


    /**
     * position is a data index. Removing the first record changes the headline, so the header card
     * rebinds too; the removed row sits at data index + 1.
     */
    @Override
    public void removeItem(int position) {
        if (position == 0) {
            mWeightDataAdapter.notifyItemChanged(VIEW_TYPE_CUSTOM_HEADER);
        }

        int p = mWeightDataAdapter.dataPositionToItemPosition(position);
        mWeightDataAdapter.notifyItemRemoved(p);

    }

    @Override
    public void setLoadingUI(boolean showLoadingUI) {
        if (showLoadingUI) {
            if (!isAdded()) {
                return;
            }
        }
    }

    /**
     * 界面更新
     */
    private void updateView() {
        // An empty list triggers a reload attempt; otherwise only unit and goal are rechecked.
        if (weightDataList == null || weightDataList.isEmpty()) {
            initValue();
        }
        refreshIfSharedPreferencesChanged();
    }

    /**
     * 初始化首选项值
     */
    private void initPrefsValue() {
        // Baseline values for refreshIfSharedPreferencesChanged.
        mCurrentWeightUnit = StandardUtil.getWeightExchangeUnit(getContext());
        mCurRoleWeightGoal = Account.getInstance(getContext()).getRoleInfo().getWeight_goal();
        com.solbevio.code.code.util.LogUtil.i("TAG", "+++mCurRoleWeightGoal++" + mCurRoleWeightGoal);

    }

    /**
     * Detects unit or goal changes made elsewhere. A new unit rebinds every row, since rows format
     * with mCurrentWeightUnit, and resends the headline to the parent. A new goal redraws the
     * header's goal views. The cached goal updates only when the header exists, so a change seen
     * earlier is caught on a later call.
     */
    private void refreshIfSharedPreferencesChanged() {
        String weightUnit = StandardUtil.getWeightExchangeUnit(getContext());
        if (!weightUnit.equals(mCurrentWeightUnit)) {
            mCurrentWeightUnit = weightUnit;
            if (mWeightDataAdapter != null) {
                mWeightDataAdapter.notifyDataSetChanged();
            }
            WeightEntity weightEntity = getHeadWeightEntity();
            if (getParentFragment() instanceof HomeFragment) {
                ((HomeFragment) getParentFragment()).setScrollUpViewData(weightEntity);
            }
        }
        float weightGoal = Account.getInstance(getContext()).getRoleInfo().getWeight_goal();
        if (weightGoal != mCurRoleWeightGoal) {
            if (mWeightHeaderViewHolder != null) {
                mCurRoleWeightGoal = weightGoal;
                mWeightHeaderViewHolder.setWeightGoalViews(getHeadWeightEntity());
            }
        }
    }

    @Override
    public void getParentView(View parentView, TextView titleView) {
        // Stored for the login-state visibility toggles and for the title gravity change on
        // scroll.
        this.parentView = parentView;
        this.titleView = titleView;

    }


    private void onWeightGoalOrInit() {
        // Opens the goal screen for the account's current role with REQUEST_GOAL_WEIGHT_SETTINGS.
        WeightSetActivityUtils.startGoalWeightFromActivity(getActivity(), Account.getInstance(getContext()).getRoleInfo(), REQUEST_GOAL_WEIGHT_SETTINGS, false);
    }


    /**
     * 列表滑动监听
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Updated in onScrolled and read when the scroll state changes.
         */
        private int lastVisibleItemPosition;
        private int firstVisibleItemPosition;

        /**
         * On every scroll state change, recenters the titles, may load the next page, and reports
         * the scroll state to the parent.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Log.i("TAG", "+++滑动+++");
            if (titleView != null) {
                titleView.setGravity(Gravity.CENTER);
            }

            ((HomeFragment) getParentFragment()).mWeightIndexText.setGravity(Gravity.CENTER);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Paging starts only when idle (state 0) with more than 20 items and the last
                // visible position within 10 of the end. With 25 items, last position 15 loads (25
                // > 24), while 14 doesn't (24 > 24 is false).
                if (newState == 0 && totalItemCount > 20 && visibleItemCount > 0 && lastVisibleItemPosition + 10 > totalItemCount - 1) {
                    //从数据库加载数据
                    mPresenter.loadNextPageData();
                }
                HomeFragment homeFragment = (HomeFragment) getParentFragment();
                // A first visible position above 0 means the header card has left the top, so the
                // parent shows its scroll-up view.
                if (firstVisibleItemPosition > 0) {
                    homeFragment.setScrollUpViewState(true);
                } else {
                    homeFragment.setScrollUpViewState(false);
                }
                // True while dragging or settling, false when idle.
                homeFragment.setWeightLayoutScrollState(newState != 0);
            }


            if (Account.getInstance(getActivity()).isAccountLogined() == false) {
                if (parentView != null) {
                    parentView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            }
        }
    }


    /**
     * Newest shown record, or null when there are none. It drives the header, the goal views, the
     * first row's divider and the header colours.
     */
    private WeightEntity getHeadWeightEntity() {
        WeightEntity weightEntity = null;
        List<WeightEntity> list = this.weightDataList;
        if (list != null && list.size() > 0) {
            weightEntity = list.get(0);
        }
        return weightEntity;
    }

    /**
     * Offers to delete a record with invalid fat data. The confirm button converts the record's
     * data index to an item position, which onItemDeleted converts back.
     */
    private void showAbnormalDataTipDialog(final WeightEntity weightEntity) {
        AbnomalDataTipDialog dialog = new AbnomalDataTipDialog(getContext());
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = weightDataList.indexOf(weightEntity);
                mItemListener.onItemDeleted(view, mWeightDataAdapter.dataPositionToItemPosition(position));
            }
        });
        dialog.showDialog();
    }


    /**
     * Header card at position 0. As an inner class it reads the fragment's fields directly. One
     * instance is shared by all adapters, so the views looked up here are bound once, while
     * setData and setMsgLayout redraw them on each bind.
     */
    private class WeightHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View mBlueLayout;
        private View mBluetoothStateTextLayout;
        private TextView mBluetoothStateText;
        private View mIconGoView;
        private View mBluetoothStateTextLayoutDivider;
        private View mNoDataTextLayout;
        private View mWeightLayout;
        private View mWeightValueLayout;
        private CustomTextView mWeightText1;
        private CustomTextView mWeightText2;
        private TextView mUnit1Text;
        private TextView mUnit2Text;
        private TextView mPingjia;
        private TextView mPingjiaHint;
        private CustomTextView mAmountThanText;
        private View mGoalLayout;
        private ProgressBar mGoalProgressBar;
        private TextView mGoalWeight;

        private View mSetWeightGoalView;

        private View mFatDetailLayout;
        private TextView mDateText;
        private View mFatInvalidLayout;
        private View mFatPercentageLayout;
        private View mVisceralFatLayout;
        private View mMuscleLayout;
        private View mBoneMassLayout;
        private View mWaterLayout;
        private View mBasicMetabolicLayout;
        private View mDetailLayout;

        private LinearLayout mHintHistory;
        private View mListEmptyView;
        private LinearLayout moreHistoryLl;
        private LinearLayout claimDataLl;
        private LinearLayout toClaimDataLl;
        private LinearLayout showGoalTipsLl;
        private TextView showGoalTipsTv;
        private TextView showSetGoalTipsTv;
        private LinearLayout showTargetPromptLl;
        private ImageView upToStandardIv;
        private ImageView mainTips;
        private TextView upWeight;
        private TextView addWeight;

        WeightHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_weight_new_head_update, parent, false));
            mBlueLayout = itemView.findViewById(R.id.blue_layout);
            mBluetoothStateTextLayout = mBlueLayout.findViewById(R.id.bluetooth_state_text_layout);
            mBluetoothStateText = (TextView) mBluetoothStateTextLayout.findViewById(R.id.bluetooth_state_text);
            mIconGoView = mBluetoothStateTextLayout.findViewById(R.id.icon_go);
            mBluetoothStateTextLayoutDivider = mBlueLayout.findViewById(R.id.bluetooth_state_text_layout_divider);
            mNoDataTextLayout = mBlueLayout.findViewById(R.id.no_data_text_layout);
            mWeightLayout = mBlueLayout.findViewById(R.id.weight_layout);
            mWeightValueLayout = mBlueLayout.findViewById(R.id.weight_value);
            mWeightText1 = (CustomTextView) mWeightValueLayout.findViewById(R.id.weight_text1);
            mWeightText2 = (CustomTextView) mWeightValueLayout.findViewById(R.id.weight_text2);
            mUnit1Text = (TextView) mWeightLayout.findViewById(R.id.unit1);
            mUnit2Text = (TextView) mWeightLayout.findViewById(R.id.unit2);

            mPingjia = (TextView) mWeightLayout.findViewById(R.id.pingjia);
            mPingjiaHint = (TextView) mWeightLayout.findViewById(R.id.pingjia_hint);
            mAmountThanText = (CustomTextView) mWeightLayout.findViewById(R.id.amount_than);
            mGoalLayout = mBlueLayout.findViewById(R.id.goal_layout);
            mGoalProgressBar = (ProgressBar) mBlueLayout.findViewById(R.id.progressBar1);
            mGoalWeight = (TextView) mBlueLayout.findViewById(R.id.goal_weight);
            mSetWeightGoalView = mBlueLayout.findViewById(R.id.set_weight_goal);
            mFatDetailLayout = itemView.findViewById(R.id.fat_detail_layout);
            mDateText = (TextView) mFatDetailLayout.findViewById(R.id.date_text);
            mFatInvalidLayout = mFatDetailLayout.findViewById(R.id.fat_invalid_layout);
            mFatPercentageLayout = mFatDetailLayout.findViewById(R.id.fat_percentage);
            mVisceralFatLayout = mFatDetailLayout.findViewById(R.id.visceral_fat);
            mMuscleLayout = mFatDetailLayout.findViewById(R.id.muscle);
            mBoneMassLayout = mFatDetailLayout.findViewById(R.id.bone_mass);
            mWaterLayout = mFatDetailLayout.findViewById(R.id.water);
            mBasicMetabolicLayout = mFatDetailLayout.findViewById(R.id.basic_metabolic);
            mDetailLayout = mFatDetailLayout.findViewById(R.id.detail);
            mHintHistory = (LinearLayout) itemView.findViewById(R.id.hint_history_ll);
            mListEmptyView = itemView.findViewById(R.id.list_empty_view);

            moreHistoryLl = (LinearLayout) itemView.findViewById(R.id.more_history_ll);
            claimDataLl = (LinearLayout) itemView.findViewById(R.id.claim_data_ll);
            toClaimDataLl = (LinearLayout) claimDataLl.findViewById(R.id.to_claim_Data_ll);
            showGoalTipsLl = (LinearLayout) itemView.findViewById(R.id.show_goal_tips_ll);
            showGoalTipsTv = (TextView) showGoalTipsLl.findViewById(R.id.show_goal_tips_tv);
            showSetGoalTipsTv = (TextView) showGoalTipsLl.findViewById(R.id.show_set_goal_tips_tv);
            showTargetPromptLl = (LinearLayout) showGoalTipsLl.findViewById(R.id.show_target_prompt_ll);
            upToStandardIv = (ImageView) mGoalLayout.findViewById(R.id.up_to_standard);
            mainTips = (ImageView) mBluetoothStateTextLayout.findViewById(R.id.main_tips_iv);

            upWeight = (TextView) mBlueLayout.findViewById(R.id.up_weight_tv);
            addWeight = (TextView) mBlueLayout.findViewById(R.id.add_weight_tv);
            // Manual entry is handed to the parent's dialog.
            addWeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeFragment) getParentFragment()).showHandAddWeightDialog();
                }
            });

            // Default goal icon until reachedTheGoal swaps it.
            upToStandardIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.weight_not_up_to_standard_icon));

            //显示有没有历史数据
            if(weightDataList.size() > 0){
                // Only sets the history hint at construction; setData decides its final
                // visibility.
                mHintHistory.setVisibility(View.VISIBLE);
            }


            //跳转到历史记录界面

            moreHistoryLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(new Intent(getActivity(), HistoryActivity.class));
                    getActivity().overridePendingTransition(R.anim.alpha_in, 0);
                    MobClicKUtils.calEvent(getActivity(), "MORE_HISTORY_EVENT");
                }
            });

            //设置历史记录空白界面高度
            mListEmptyView.post(new Runnable() {
                @Override
                public void run() {
                    // The posted runnable may run after the fragment has detached.
                    if (!isAdded()) {
                        return;
                    }
                    android.widget.LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListEmptyView.getLayoutParams();
                    // Sized after layout, once the window width is known: width is the decor width
                    // less 12dp on each side, height is four fifths of that. At density 3 on a
                    // 1080px window, the margins are 36px, the width 1008px and the height 806px.
                    int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
                    int width = getActivity().getWindow().getDecorView().getWidth() - (margins * 2);
                    layoutParams.width = width;
                    layoutParams.height = width * 4 / 5;
                    mListEmptyView.setLayoutParams(layoutParams);
                }
            });

            // Each of the six indicator rows gets a VH tag holding its views. Icons pair with rows
            // by array index, so both arrays must keep the same order.
            View[] vs = {mFatPercentageLayout, mVisceralFatLayout, mMuscleLayout, mBoneMassLayout, mWaterLayout, mBasicMetabolicLayout};
            int[] ints = {R.mipmap.icon_fat_rate, R.mipmap.icon_visceral_fat, R.mipmap.icon_muscle, R.mipmap.icon_bone_mass, R.mipmap.icon_water, R.mipmap.icon_daixielv};
            for (int i = 0; i < vs.length; i++) {
                VH vh = new VH();
                vh.icon = (ImageView) vs[i].findViewById(R.id.icon);
                vh.hint_text = (TextView) vs[i].findViewById(R.id.hint_text);
                vh.projectTips = (TextView) vs[i].findViewById(R.id.project_tips);
                vh.pingjia_text = (TextView) vs[i].findViewById(R.id.pingjia_text);
                vh.icon.setImageResource(ints[i]);
                vs[i].setTag(vh);
            }

            // The indicator rows get their listeners only in setFatDetailLayout.
            mDetailLayout.setOnClickListener(this);
            mSetWeightGoalView.setOnClickListener(this);

        }

        /**
         * Redraws the card in one of three states: placeholder while mIsInit is true, a reading
         * (the newest record, or else the live reading), or no data. For guests, the composition,
         * rating and goal parts are then hidden, and the history hint follows whether records
         * exist.
         */
        public void setData() {
            mUnit1Text.setText(mCurrentWeightUnit);
            mUnit2Text.setText(mCurrentWeightUnit);

            setMsgLayout();

            if (mIsInit) {
                mListEmptyView.setVisibility(View.VISIBLE);
                mNoDataTextLayout.setVisibility(View.GONE);
                mWeightLayout.setVisibility(View.GONE);
                mGoalLayout.setVisibility(View.GONE);
                mSetWeightGoalView.setVisibility(View.GONE);
                mFatDetailLayout.setVisibility(View.GONE);
                mHintHistory.setVisibility(View.GONE);
            } else {
                WeightEntity weightEntity = getHeadWeightEntity();
                if (weightEntity == null) {
                    weightEntity = mBluetoothTempWeightData;
                }
                // The parent receives the same headline, which may be null.
                if (getParentFragment() instanceof HomeFragment) {
                    ((HomeFragment) getParentFragment()).setScrollUpViewData(weightEntity);
                }
                if (weightEntity != null) {
                    mListEmptyView.setVisibility(View.GONE);
                    mNoDataTextLayout.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWeightLayout.getLayoutParams();
                    // Top margin in pixels: 70 when the message bar is gone, 20 when it shows.
                    if (mBluetoothStateTextLayout.getVisibility() == View.GONE) {
                        layoutParams.topMargin = 70;
                    } else {
                        layoutParams.topMargin = 20;
                    }
                    mWeightLayout.setLayoutParams(layoutParams);
                    mWeightLayout.setVisibility(View.VISIBLE);
                    mHintHistory.setVisibility(View.VISIBLE);

                    // Same split into large and small parts as in onShowBluetoothTempWeightData.
                    String w = weightEntity.getDisplayWeight(itemView.getContext(), mCurrentWeightUnit);
                    Log.i("TAG", "++sDisplayWeight+++" + w);
                    if (w.contains(":")) {
                        int idx = w.indexOf(":");
                        String w1 = (idx != -1) ? w.substring(0, idx + 1) : w + ":";
                        String w2 = (idx != -1) ? w.substring(idx + 1) : "0";
                        mWeightText1.setText(w1);
                        mWeightText2.setText(w2);
                    } else {
                        int idx = w.indexOf(".");
                        String w1 = (idx != -1) ? w.substring(0, idx + 1) : w + ".";
                        String w2 = (idx != -1) ? w.substring(idx + 1) : "0";
                        mWeightText1.setText(w1);
                        mWeightText2.setText(w2);
                    }

                    // getBmiLevel is 1-based, so subtracting 1 indexes the BMI standards array;
                    // level 2 picks element 1.
                    int bmiPosition = WeighDataParser.getBmiLevel(weightEntity) - 1;
                    mPingjia.setText(WeighDataParser.StandardSet.BMI.getStandards()[bmiPosition]);
                    mPingjia.setTextColor(getResources().getColor(R.color.mainColor));//颜色

                    float weight = weightEntity.getWeight();//当前的体重
                    WeightEntity lastEntity = null;
                    // The second record is the previous weighing. Example: 65.3 now against 66.0
                    // before shows the less-than text and a converted 0.7. Equal weights show the
                    // less-than text with 0. With no previous record, the more-than text shows
                    // with dashes.
                    if (weightDataList != null && weightDataList.size() > 1) {
                        lastEntity = weightDataList.get(1);
                    }
                    if (lastEntity != null) {
                        float lastWeight = lastEntity.getWeight();
                        if (weight > lastWeight) {//比上次重
                            mPingjiaHint.setText(R.string.weight_more_than_last);
                            mAmountThanText.setText(StandardUtil.getWeightExchangeValue(
                                    itemView.getContext(), weight - lastWeight, "", (byte) 5));
                        } else if (weight < lastWeight) {
                            mPingjiaHint.setText(R.string.weight_less_than_last);
                            mAmountThanText.setText(StandardUtil.getWeightExchangeValue(
                                    itemView.getContext(), lastWeight - weight, "", (byte) 5));
                        } else {
                            mPingjiaHint.setText(R.string.weight_less_than_last);
                            mAmountThanText.setText("0");
                        }
                    } else {
                        mPingjiaHint.setText(R.string.weight_more_than_last);
                        mAmountThanText.setText("- -  ");
                    }
                    setWeightGoalViews(weightEntity);
                    setFatDetailLayout(weightEntity);
                } else {
                    mListEmptyView.setVisibility(View.VISIBLE);
                    mNoDataTextLayout.setVisibility(View.VISIBLE);
                    mWeightLayout.setVisibility(View.GONE);
                    mGoalLayout.setVisibility(View.GONE);
                    mSetWeightGoalView.setVisibility(View.GONE);
                    mFatDetailLayout.setVisibility(View.GONE);
                    mHintHistory.setVisibility(View.GONE);
                }
            }

            // The guest overrides run last, so they win over any state set above.
            if (Account.getInstance(getActivity()).isAccountLogined() == false) {
                mFatDetailLayout.setVisibility(View.GONE);
                mPingjia.setVisibility(View.INVISIBLE);
                mGoalLayout.setVisibility(View.GONE);
                mSetWeightGoalView.setVisibility(View.GONE);
                if (weightDataList.size() > 0) {
                    mHintHistory.setVisibility(View.VISIBLE);
                } else {
                    mHintHistory.setVisibility(View.GONE);
                }
            }

        }

        //设置提示板块
        private void setMsgLayout() {

            // Uses the application context, as getMsg does, so the message strings compared below
            // come from the same resources.
            final Context context = MyApplication.getContexts();

            // The claim banner shows while temporary readings for the account are stored, such as
            // Wi-Fi readings with flag 0.
            if (WeightTmpDB.getInstance(context).getCount(Account.getInstance(context).getAccountInfo().getId()) > 0) {
                claimDataLl.setVisibility(View.VISIBLE);
            } else {
                claimDataLl.setVisibility(View.GONE);
            }

            //点击前去认领按钮
            toClaimDataLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The claim screen's result comes back as REQUEST_CODE_MATCHING_ACTIVITY and
                    // redraws this bar.
                    startActivityForResult(new Intent(getActivity(), WeightMatchingActivity.class), REQUEST_CODE_MATCHING_ACTIVITY);
                }
            });

            // A null or blank message hides both the bar and its divider.
            final String msg = getMsg();
            if (msg == null || msg.trim().length() == 0) {
                mBluetoothStateTextLayout.setVisibility(View.GONE);
                mBluetoothStateTextLayoutDivider.setVisibility(View.GONE);
            } else {
                mBluetoothStateTextLayout.setVisibility(View.VISIBLE);
                mBluetoothStateTextLayoutDivider.setVisibility(View.VISIBLE);
                mBluetoothStateText.setText(msg);

                // Messages are recognised by their text, so each comparison must use the same
                // string resources getMsg returns. The go arrow appears for the three actionable
                // messages; the bind prompt and the Bluetooth-off message also set the tip icon.
                if (context.getString(R.string.reportBoundTip).equals(msg)) {
                    mIconGoView.setVisibility(View.VISIBLE);

                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.main_device_unbond_icon);
                    mainTips.setImageBitmap(bitmap);

                } else if (context.getString(R.string.locationServiceNotOpen).equals(msg)) {
                    mIconGoView.setVisibility(View.VISIBLE);
                } else if (context.getString(R.string.reportStateClose).equals(msg)) {
                    mIconGoView.setVisibility(View.VISIBLE);
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_ts);
                    mainTips.setImageBitmap(bitmap);
                } else {
                    mIconGoView.setVisibility(View.GONE);
                }

                //点击去设置
                mBluetoothStateTextLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the bind prompt and the location message react to a tap; the
                        // Bluetooth-off message does nothing here.
                        if (context.getString(R.string.reportBoundTip).equals(msg)) {
                            startActivity(new Intent(getActivity(), BoundSelectTypeActivity.class));
                        } else if (getContext().getString(R.string.locationServiceNotOpen).equals(msg)) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                        }
                    }
                });

            }

            //点击【上秤】按钮
            if (!ScaleParser.getInstance(getContext()).isBluetoothBounded()) {
                // The weigh button leads to device binding only while no Bluetooth scale is bound;
                // otherwise it is disabled.
                upWeight.setEnabled(true);
                upWeight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), BoundDeviceActivity.class));
                    }
                });
            } else {
                upWeight.setEnabled(false);
            }

            //游客模式逻辑
            if (Account.getInstance(getActivity()).isAccountLogined() == false) {
                if (parentView != null) {
                    parentView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Draws goal progress for a reading. Above goal by offset, progress is (goal − offset) /
         * goal; otherwise it is weight / goal. Example with goal 60: weight 70 gives 50/60 → 83,
         * and weight 55 gives 55/60 → 91. A goal of 0 or less shows the set-goal entry instead.
         */
        private void setWeightGoalViews(WeightEntity weightEntity) {
            if (weightEntity == null) {
                return;
            }
            final RoleInfo roleInfo = Account.getInstance(itemView.getContext()).getRoleInfo();
            float weightGoal = roleInfo.getWeight_goal();
            float weight = weightEntity.getWeight();//当前的体重
            Log.i("TAG", "++目标体重+" + weightGoal);
            Log.i("TAG", "++当前体重+" + weight);
            if (weightGoal > 0) {
                mGoalLayout.setVisibility(View.VISIBLE);
                showGoalTipsLl.setVisibility(View.VISIBLE);
                showSetGoalTipsTv.setVisibility(View.GONE);
                mSetWeightGoalView.setVisibility(View.GONE);
                mGoalWeight.setVisibility(View.VISIBLE);
                // The goal is converted with the reading's scale property and shown with the
                // cached unit.
                String weightGoalText = StandardUtil.getWeightExchangeValue(itemView.getContext(), weightGoal, "", weightEntity.getScaleproperty());
                mGoalWeight.setText(weightGoalText + mCurrentWeightUnit);
                float offset = weight - weightGoal;
                float percentage = offset > 0 ? (weightGoal - offset) / weightGoal : weight / weightGoal;
                mGoalProgressBar.setProgress((int) (percentage * 100));

                // Exactly equal counts as reached, and showGoalTips also treats a gap of up to 0.5
                // as reached.
                if (weight > weightGoal) {
                    showGoalTips(0, offset, weightEntity, roleInfo);
                } else if (weight < weightGoal) {
                    showGoalTips(1, -offset, weightEntity, roleInfo);
                } else if (weight == weightGoal) {
                    reachedTheGoal(roleInfo);
                }
            } else {
                mGoalLayout.setVisibility(View.GONE);
                showGoalTipsLl.setVisibility(View.GONE);
                showSetGoalTipsTv.setVisibility(View.GONE);
                mSetWeightGoalView.setVisibility(View.VISIBLE);
            }
        }

        //展示目标提示语句
        private void showGoalTips(int type, float differenceAmount, WeightEntity weightEntity, RoleInfo roleInfo) {
            // Type 0 means above goal and 1 means below; both callers pass a positive gap. A gap
            // of 0.5 or less, in getWeight's units, counts as reached. Larger gaps show the reduce
            // or add text with the converted amount.
            if (type == 0) {
                if (differenceAmount <= 0.5) {
                    reachedTheGoal(roleInfo);
                } else {

                    String differenceAmountTex = StandardUtil.getWeightExchangeValue(itemView.getContext(), differenceAmount, "", weightEntity.getScaleproperty());
                    showTargetPromptLl.setGravity(Gravity.CENTER_VERTICAL);
                    showGoalTipsTv.setText(getResources().getText(R.string.home_weight_to_goal_tips_reduce) + differenceAmountTex + mCurrentWeightUnit);
                    upToStandardIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.weight_not_up_to_standard_icon));
                    mGoalWeight.setVisibility(View.VISIBLE);
                }
            } else {
                if (differenceAmount <= 0.5) {
                    reachedTheGoal(roleInfo);
                } else {
                    String differenceAmountTex = StandardUtil.getWeightExchangeValue(itemView.getContext(), differenceAmount, "", weightEntity.getScaleproperty());
                    showTargetPromptLl.setGravity(Gravity.CENTER_VERTICAL);
                    showGoalTipsTv.setText(getResources().getText(R.string.home_weight_to_goal_tips_adds) + differenceAmountTex + mCurrentWeightUnit);
                    upToStandardIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.weight_not_up_to_standard_icon));
                    mGoalWeight.setVisibility(View.VISIBLE);
                }
            }
        }

        //达到目标
        private void reachedTheGoal(final RoleInfo roleInfo) {
            // Switches the card to the reached state and offers to set a new goal.
            upToStandardIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.weight_up_to_standard_icon));
            showTargetPromptLl.setGravity(Gravity.CENTER);
            mGoalWeight.setVisibility(View.GONE);
            showGoalTipsTv.setText(getResources().getText(R.string.home_weight_to_goal_fenish));
            showSetGoalTipsTv.setText(getResources().getText(R.string.home_weight_to_goal_sets));
            showSetGoalTipsTv.setVisibility(View.VISIBLE);
            showSetGoalTipsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored per role id: "nohavedTipes" once the user goes to set a goal,
                    // "havedTipes" after declining. Only "havedTipes" stops the dialog, so it
                    // appears on each bind of a reached goal until the user declines.
                    SharedPreferencesUnit.getInstance(getActivity()).put((roleInfo.getId() + ""), "nohavedTipes");
                    onWeightGoalOrInit();
                }
            });
            String tipsIsShow = SharedPreferencesUnit.getInstance(getActivity()).get(roleInfo.getId() + "");
            if (!tipsIsShow.equals("havedTipes")) {
                // The dialog is shared, so its buttons are rebound to this role before each show.
                final ReachedTheGoalDilog dialog = reachedTheGoalDilog;
                reachedTheGoalDilog.toSetTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferencesUnit.getInstance(getActivity()).put((roleInfo.getId() + ""), "nohavedTipes");
                        dialog.dismiss();
                        onWeightGoalOrInit();
                    }
                });
                reachedTheGoalDilog.noToSetTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferencesUnit.getInstance(getActivity()).put((roleInfo.getId() + ""), "havedTipes");
                        dialog.dismiss();
                    }
                });
                reachedTheGoalDilog.show();
            }

        }

        /**
         * Per-row holder kept in each indicator view's tag. entity is the reading whose details
         * open on click, and setFatDetailLayout sets it.
         */
        private class VH {
            TextView hint_text;
            ImageView icon;
            TextView projectTips;
            TextView pingjia_text;
            WeightEntity entity;

            int typePosition = 2;
        }

        //展示几个参数的改动
        private void setFatDetailLayout(final WeightEntity weightEntity) {
            if (weightEntity == null) {
                return;
            }

            final RoleInfo roleInfo = Account.getInstance(itemView.getContext()).getRoleInfo();
            // A non-zero fat value or R1 counts as having composition data. Otherwise the block
            // hides and the history hint gets a 130px bottom margin instead of 10px.
            boolean haveImpedance = weightEntity.getAxunge() != 0 || weightEntity.getR1() != 0;
            if (haveImpedance) {
                mFatDetailLayout.setVisibility(View.VISIBLE);
                mHintHistory.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 25, 0, 10);
                mHintHistory.setLayoutParams(layoutParams);//离顶部距离

                String s = weightEntity.getWeight_time();
                mDateText.setText(s);

                // Each row's holder is pointed at this reading, so a click opens its details.
                VH mFatPercentageLayoutVh = (VH) mFatPercentageLayout.getTag();
                mFatPercentageLayoutVh.entity = weightEntity;
                mFatPercentageLayoutVh.typePosition = 2;

                VH mVisceralFatLayoutVh = (VH) mVisceralFatLayout.getTag();
                mVisceralFatLayoutVh.entity = weightEntity;
                mVisceralFatLayoutVh.typePosition = 4;

                VH mMuscleLayoutVh = (VH) mMuscleLayout.getTag();
                mMuscleLayoutVh.entity = weightEntity;
                mMuscleLayoutVh.typePosition = 3;

                VH mBoneMassLayoutVh = (VH) mBoneMassLayout.getTag();
                mBoneMassLayoutVh.entity = weightEntity;
                mBoneMassLayoutVh.typePosition = 7;

                VH mWaterLayoutVh = (VH) mWaterLayout.getTag();
                mWaterLayoutVh.entity = weightEntity;
                mWaterLayoutVh.typePosition = 5;

                VH mBasicMetabolicVh = (VH) mBasicMetabolicLayout.getTag();
                mBasicMetabolicVh.entity = weightEntity;
                mBasicMetabolicVh.typePosition = 6;

                // Indicator rows only get click handlers when fat data exists. The click opens the
                // index detail for the entity bound to the row.
                mFatPercentageLayout.setOnClickListener(this);
                mVisceralFatLayout.setOnClickListener(this);
                mMuscleLayout.setOnClickListener(this);
                mBoneMassLayout.setOnClickListener(this);
                mWaterLayout.setOnClickListener(this);
                mBasicMetabolicLayout.setOnClickListener(this);


                float axunge = weightEntity.getAxunge();//体脂肪,体脂率
                // Negative fat marks an invalid measurement. Every row then shows its name with
                // dashes and no background, and the invalid banner replaces the date and opens the
                // abnormal-data dialog.
                if (axunge < 0) {
                    mDateText.setVisibility(View.GONE);
                    mFatInvalidLayout.setVisibility(View.VISIBLE);
                    mFatInvalidLayout.setOnClickListener(this);
                    mFatPercentageLayoutVh.projectTips.setText(getResources().getString(R.string.homeReportFat_percentageInvalid));
                    mFatPercentageLayoutVh.hint_text.setText("");
                    mFatPercentageLayoutVh.pingjia_text.setTextColor(0xFFA0A0A0);
                    mFatPercentageLayoutVh.pingjia_text.setBackground(null);
                    mFatPercentageLayoutVh.pingjia_text.setText("- -");

                    mVisceralFatLayoutVh.projectTips.setText(getResources().getString(R.string.homeReportVisceral_fatInvalid));
                    mVisceralFatLayoutVh.hint_text.setText("");
                    mVisceralFatLayoutVh.pingjia_text.setTextColor(0xFFA0A0A0);
                    mVisceralFatLayoutVh.pingjia_text.setBackground(null);
                    mVisceralFatLayoutVh.pingjia_text.setText("- -");

                    mMuscleLayoutVh.projectTips.setText(getResources().getString(R.string.homeReportMuscleInvalid));
                    mMuscleLayoutVh.hint_text.setText("");
                    mMuscleLayoutVh.pingjia_text.setTextColor(0xFFA0A0A0);
                    mMuscleLayoutVh.pingjia_text.setBackground(null);
                    mMuscleLayoutVh.pingjia_text.setText("- -");

                    mBoneMassLayoutVh.projectTips.setText(getResources().getString(R.string.homeReportBone_massInvalid));
                    mBoneMassLayoutVh.hint_text.setText("");
                    mBoneMassLayoutVh.pingjia_text.setTextColor(0xFFA0A0A0);
                    mBoneMassLayoutVh.pingjia_text.setBackground(null);
                    mBoneMassLayoutVh.pingjia_text.setText("- -");

                    mWaterLayoutVh.projectTips.setText(getResources().getString(R.string.homeReportWaterInvalid));
                    mWaterLayoutVh.hint_text.setText("");
                    mWaterLayoutVh.pingjia_text.setTextColor(0xFFA0A0A0);
                    mWaterLayoutVh.pingjia_text.setBackground(null);
                    mWaterLayoutVh.pingjia_text.setText("- -");

                    mBasicMetabolicVh.projectTips.setText(getResources().getString(R.string.metabolism));
                    mBasicMetabolicVh.hint_text.setText("");
                    mBasicMetabolicVh.pingjia_text.setTextColor(0xFFA0A0A0);
                    mBasicMetabolicVh.pingjia_text.setBackground(null);
                    mBasicMetabolicVh.pingjia_text.setText("- -");


                } else {
                    mDateText.setVisibility(View.VISIBLE);
                    mFatInvalidLayout.setVisibility(View.GONE);
                    float water = weightEntity.getWater();//水分
                    float muscle = weightEntity.getMuscle();//肌肉
                    float visceraFat = weightEntity.getViscera();//内脏脂肪
                    float boneMass = weightEntity.getBone();//骨量
                    float metabolism = weightEntity.getMetabolism();//代谢

                    // Up to two decimals, no grouping, default locale: 23.456 gives "23.46" and
                    // 1234.5 gives "1234.5".
                    NumberFormat nF = NumberFormat.getNumberInstance();
                    nF.setMaximumFractionDigits(2);
                    nF.setGroupingUsed(false);

                    mFatPercentageLayoutVh.projectTips.setText(getString(R.string.homeReportFat_percentageInvalid));
                    mFatPercentageLayoutVh.hint_text.setText(nF.format(axunge) + "%");
                    int position = WeighDataParser.getAxungeLevel(roleInfo, weightEntity) - 1;
                    // The invalid branch clears this background, so it is recreated from the green
                    // shape before recolouring; the level colour then replaces the shape's colour.
                    // Levels are 1-based, hence the minus 1 above.
                    GradientDrawable drawable = (GradientDrawable) mFatPercentageLayoutVh.pingjia_text.getBackground();
                    if (drawable == null) {
                        mFatPercentageLayoutVh.pingjia_text.setBackgroundResource(R.drawable.shape_rectangle_green_bg);
                        drawable = (GradientDrawable) mFatPercentageLayoutVh.pingjia_text.getBackground();
                    }
                    drawable.setColor(getResources().getColor(WeighDataParser.StandardSet.AXUNGE.getColor()[position]));
                    mFatPercentageLayoutVh.pingjia_text.setText(WeighDataParser.StandardSet.AXUNGE.getStandards()[position]);
                    mFatPercentageLayoutVh.pingjia_text.setTextColor(0xFFFFFFFF);

                    // Visceral fat of 0 or less gets the dashed row even when the other values are
                    // valid.
                    if (weightEntity.getViscera() <= 0.0f) {
                        mVisceralFatLayoutVh.projectTips.setText(getResources().getString(R.string.homeReportVisceral_fatInvalid));
                        mVisceralFatLayoutVh.hint_text.setText("");
                        mVisceralFatLayoutVh.pingjia_text.setTextColor(0xFFA0A0A0);
                        mVisceralFatLayoutVh.pingjia_text.setBackground(null);
                        mVisceralFatLayoutVh.pingjia_text.setText("- -");
                    } else {
                        mVisceralFatLayoutVh.projectTips.setText(getResources().getString(R.string.homeReportVisceral_fatInvalid));
                        mVisceralFatLayoutVh.hint_text.setText(nF.format(visceraFat) + "级");
                        position = WeighDataParser.getVisceraLevel(weightEntity) - 1;
                        drawable = (GradientDrawable) mVisceralFatLayoutVh.pingjia_text.getBackground();
                        if (drawable == null) {
                            mVisceralFatLayoutVh.pingjia_text.setBackgroundResource(R.drawable.shape_rectangle_green_bg);
                            drawable = (GradientDrawable) mVisceralFatLayoutVh.pingjia_text.getBackground();
                        }
                        drawable.setColor(getResources().getColor(WeighDataParser.StandardSet.VISCERA.getColor()[position]));
                        mVisceralFatLayoutVh.pingjia_text.setText(WeighDataParser.StandardSet.VISCERA.getStandards()[position]);
                        mVisceralFatLayoutVh.pingjia_text.setTextColor(0xFFFFFFFF);
                    }

                    mMuscleLayoutVh.projectTips.setText(getResources().getString(R.string.homeReportMuscleInvalid));
                    mMuscleLayoutVh.hint_text.setText(nF.format(muscle) + "%");
                    position = WeighDataParser.getMuscleLevel(roleInfo, weightEntity) - 1;
                    drawable = (GradientDrawable) mMuscleLayoutVh.pingjia_text.getBackground();
                    if (drawable == null) {
                        mMuscleLayoutVh.pingjia_text.setBackgroundResource(R.drawable.shape_rectangle_green_bg);
                        drawable = (GradientDrawable) mMuscleLayoutVh.pingjia_text.getBackground();
                    }
                    drawable.setColor(getResources().getColor(WeighDataParser.StandardSet.MUSCLE.getColor()[position]));
                    mMuscleLayoutVh.pingjia_text.setText(WeighDataParser.StandardSet.MUSCLE.getStandards()[position]);
                    mMuscleLayoutVh.pingjia_text.setTextColor(0xFFFFFFFF);

                    mBoneMassLayoutVh.projectTips.setText(getResources().getString(R.string.homeReportBone_massInvalid));
                    Log.i("TAG", "+++boneMass+++" + boneMass);
                    // Bone mass is converted like a weight and labelled with the cached unit.
                    String boneStr = StandardUtil.getWeightExchangeValueforVer2(getActivity(), boneMass, "", (byte) 1);
                    mBoneMassLayoutVh.hint_text.setText(boneStr + mCurrentWeightUnit);
                    position = WeighDataParser.getBoneLevel(roleInfo, weightEntity) - 1;
                    drawable = (GradientDrawable) mBoneMassLayoutVh.pingjia_text.getBackground();
                    if (drawable == null) {
                        mBoneMassLayoutVh.pingjia_text.setBackgroundResource(R.drawable.shape_rectangle_green_bg);
                        drawable = (GradientDrawable) mBoneMassLayoutVh.pingjia_text.getBackground();
                    }
                    drawable.setColor(getResources().getColor(WeighDataParser.StandardSet.BONE.getColor()[position]));
                    mBoneMassLayoutVh.pingjia_text.setText(WeighDataParser.StandardSet.BONE.getStandards()[position]);
                    mBoneMassLayoutVh.pingjia_text.setTextColor(0xFFFFFFFF);

                    // Water of 0 or less also gets the dashed row.
                    if (weightEntity.getWater() <= 0.0f) {
                        mWaterLayoutVh.projectTips.setText(getResources().getString(R.string.homeReportWaterInvalid));
                        mWaterLayoutVh.hint_text.setText("");
                        mWaterLayoutVh.pingjia_text.setTextColor(0xFFA0A0A0);
                        mWaterLayoutVh.pingjia_text.setBackground(null);
                        mWaterLayoutVh.pingjia_text.setText("- -");
                    } else {
                        mWaterLayoutVh.projectTips.setText(getResources().getString(R.string.homeReportWaterInvalid));
                        mWaterLayoutVh.hint_text.setText(nF.format(water) + "%");
                        position = WeighDataParser.getWaterLevel(roleInfo, weightEntity) - 1;
                        drawable = (GradientDrawable) mWaterLayoutVh.pingjia_text.getBackground();
                        if (drawable == null) {
                            mWaterLayoutVh.pingjia_text.setBackgroundResource(R.drawable.shape_rectangle_green_bg);
                            drawable = (GradientDrawable) mWaterLayoutVh.pingjia_text.getBackground();
                        }
                        drawable.setColor(getResources().getColor(WeighDataParser.StandardSet.WATER.getColor()[position]));
                        mWaterLayoutVh.pingjia_text.setText(WeighDataParser.StandardSet.WATER.getStandards()[position]);
                        mWaterLayoutVh.pingjia_text.setTextColor(0xFFFFFFFF);
                    }

                    mBasicMetabolicVh.projectTips.setText(getResources().getString(R.string.metabolism));
                    mBasicMetabolicVh.hint_text.setText(nF.format(metabolism));
                    position = WeighDataParser.getMetabolismLevel(roleInfo, weightEntity) - 1;
                    drawable = (GradientDrawable) mBasicMetabolicVh.pingjia_text.getBackground();
                    if (drawable == null) {
                        mBasicMetabolicVh.pingjia_text.setBackgroundResource(R.drawable.shape_rectangle_green_bg);
                        drawable = (GradientDrawable) mBasicMetabolicVh.pingjia_text.getBackground();
                    }
                    drawable.setColor(getResources().getColor(WeighDataParser.StandardSet.METABOLISM.getColor()[position]));
                    mBasicMetabolicVh.pingjia_text.setText(WeighDataParser.StandardSet.METABOLISM.getStandards()[position]);
                    mBasicMetabolicVh.pingjia_text.setTextColor(0xFFFFFFFF);
                }
            } else {
                mFatDetailLayout.setVisibility(View.GONE);
                mHintHistory.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 25, 0, 130);
                mHintHistory.setLayoutParams(layoutParams);
            }
        }


        /**
         * 打开指标详情界面
         */
        public void showDetalisDialog(View v, WeightEntity weightEntity) {
            // The "name" extra picks the indicator; a view that matches no row sends only the
            // reading.
            Intent intent = new Intent(getActivity(), ReportIndexActivity.class);
            intent.putExtra("weight", weightEntity);

            if (mFatPercentageLayout == v) {
                intent.putExtra("name", WeighDataParser.StandardSet.AXUNGE.getName());
            } else if (mVisceralFatLayout == v) {
                intent.putExtra("name", WeighDataParser.StandardSet.VISCERA.getName());
            } else if (mMuscleLayout == v) {
                intent.putExtra("name", WeighDataParser.StandardSet.MUSCLE.getName());
            } else if (mBoneMassLayout == v) {
                intent.putExtra("name", WeighDataParser.StandardSet.BONE.getName());
            } else if (mWaterLayout == v) {
                intent.putExtra("name", WeighDataParser.StandardSet.WATER.getName());
            } else if (mBasicMetabolicLayout == v) {
                intent.putExtra("name", WeighDataParser.StandardSet.METABOLISM.getName());
            }

            startActivity(intent);
        }


        @Override
        public void onClick(View v) {
            // The detail link opens the full report for the headline record, and guests get a
            // toast instead. The event is logged even when there is no record.
            if (mDetailLayout == v) {
                if (!Account.getInstance(getContext()).isAccountLogined()) {
                    showToast(getContext().getString(R.string.reportVisitorNo));
                    return;
                }
                WeightEntity weightEntity = getHeadWeightEntity();
                if (weightEntity != null) {
                    Intent intent = new Intent(getActivity(), ReportPlusActivity.class);
                    intent.putExtra("weight", weightEntity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
                MobClicKUtils.calEvent(itemView.getContext(), "DEEP_REPORT_EVENT");
            } else if (mSetWeightGoalView == v) {
                onWeightGoalOrInit();
            } else if (mFatInvalidLayout == v) {
                // The invalid banner offers to delete the headline record.
                showAbnormalDataTipDialog(getHeadWeightEntity());
            } else if (mFatPercentageLayout == v || mVisceralFatLayout == v || mMuscleLayout == v || mBoneMassLayout == v
                    || mWaterLayout == v || mBasicMetabolicLayout == v) {
                // Indicator rows open for the entity bound to the row in setFatDetailLayout.
                showDetalisDialog(v, ((VH) v.getTag()).entity);
            }


        }
    }

    /**
     * Row for one record below the header. The adapter binds it per position, and on click it
     * reads the record back from weightDataList.
     */
    private class WeightItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView timeText;
        TextView dateText;
        TextView weightText;
        TextView weightUnit;
        View fatPercentageLayout;
        TextView fatPercentage;
        ImageView fatValueAbnormalView;
        LinearLayout layout_2;

        WeightItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.swipe_list_item_weightdata_update, parent, false));
            timeText = (TextView) itemView.findViewById(R.id.time);
            dateText = (TextView) itemView.findViewById(R.id.date_tv);
            weightText = (TextView) itemView.findViewById(R.id.weight_amount);
            weightUnit = (TextView) itemView.findViewById(R.id.weight_unit);
            fatPercentageLayout = itemView.findViewById(R.id.fat_percentage_layout);
            fatPercentage = (TextView) itemView.findViewById(R.id.fat_percentage);
            fatValueAbnormalView = (ImageView) itemView.findViewById(R.id.fat_value_abnormal);
            layout_2 = (LinearLayout) itemView.findViewById(R.id.layout);
        }

        /**
         * Splits the weigh time at spaces: for text of the form yyyy-MM-dd HH:mm:ss, the row shows
         * MM-dd and HH:mm. Fat of 0 or less shows dashes. Any parse error is printed and leaves
         * the row partly filled.
         */
        void setData(WeightEntity entity) {
            try {
                String datetime = entity.getWeight_time();
                float axunge = entity.getAxunge();
                String time = datetime.split(" ")[1];
                String date = datetime.split(" ")[0];
                Log.i("TAG", "++sDate+++" + date);
                dateText.setText(date.substring(5, date.length()));

                timeText.setText(time.substring(0, time.lastIndexOf(":")));
                String w = entity.getDisplayWeight(itemView.getContext(), mCurrentWeightUnit);
                weightText.setText(w);
                weightUnit.setText(String.format(itemView.getContext().getString(R.string.reportWeight), mCurrentWeightUnit));
                fatPercentage.setText(axunge <= 0 ? "- -" : (axunge + ""));

                // The abnormal marker shows only for negative fat on a logged-in account, matching
                // the click handling below.
                if (axunge < 0.0f && Account.getInstance(itemView.getContext()).isAccountLogined()) {

                    fatValueAbnormalView.setVisibility(View.VISIBLE);
                } else {

                    fatValueAbnormalView.setVisibility(View.GONE);
                }
                fatPercentageLayout.setOnClickListener(this);
                layout_2.setOnLongClickListener(this);
                layout_2.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            if (fatPercentageLayout == v) {
                // Tapping the fat cell offers deletion for an invalid reading; otherwise it
                // behaves like a row click.
                WeightEntity entity = weightDataList.get(mWeightDataAdapter.getRealDataPosition(getAdapterPosition()));
                if (entity.getAxunge() < 0.0f && Account.getInstance(itemView.getContext()).isAccountLogined()) {
                    showAbnormalDataTipDialog(entity);
                } else {
                    mItemListener.onItemClick(v, getAdapterPosition());
                }
            } else if (layout_2 == v) {
                mItemListener.onItemClick(v, getAdapterPosition());

            }

        }

        /**
         * Returning true consumes the long press, so no click follows.
         */
        @Override
        public boolean onLongClick(View v) {
            showDeleteDialog();
            return true;
        }

        public void showDeleteDialog() {
            SimpleDialog deleteDialog = new SimpleDialog(itemView.getContext(), R.string.reportDeleteTip, R.string.delete, R.string.weight_remind_canle);
            deleteDialog.showDialog();
            deleteDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the delete button acts. The position is read when the user confirms, so
                    // it reflects any shift since the dialog opened.
                    if (v.getId() == R.id.exitText && mItemListener != null) {
                        mItemListener.onItemDeleted(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Spacing above rows: none for the header and 5dp for ordinary rows. The first record gets
     * -40dp when the headline has no composition data, which pulls it up over the bottom of the
     * header card. With composition data, or with no headline, it gets 5dp. At density 3 these are
     * 15px and -120px.
     */
    private class ItemDivider extends RecyclerView.ItemDecoration {
        private int marginTop5dp;
        private int marginTopNegative40dp;

        ItemDivider() {
            int margin5dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, MyApplication.getContexts().getResources().getDisplayMetrics());
            marginTop5dp = margin5dp;
            int margin40dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, MyApplication.getContexts().getResources().getDisplayMetrics());
            marginTopNegative40dp = -margin40dp;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.set(0, 0, 0, 0);
            } else if (position == 1) {
                WeightEntity weightEntity = getHeadWeightEntity();
                boolean haveImpedance = weightEntity != null && (weightEntity.getAxunge() != 0 || weightEntity.getR1() != 0);
                if (weightEntity == null || haveImpedance) {
                    outRect.set(0, marginTop5dp, 0, 0);
                } else {
                    outRect.set(0, marginTopNegative40dp, 0, 0);
                }
            } else {
                outRect.set(0, marginTop5dp, 0, 0);

            }
        }

    }

    /**
     * Row callbacks receive adapter positions, header included.
     */
    private interface ItemListener {
        void onItemClick(View view, int position);

        void onItemDeleted(View view, int position);
    }

    /**
     * RecyclerView - Adapter
     */
    private class WeightDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        /**
         * Header views keyed by day id; getHeaderId restyles a cached view when one exists.
         */
        private final LongSparseArray<View> mHeaderViews = new LongSparseArray<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_CUSTOM_HEADER: {

                    // Only one header holder is ever built, and later adapters return the same
                    // instance.
                    if (mWeightHeaderViewHolder == null) {
                        mWeightHeaderViewHolder = new WeightHeaderViewHolder(LayoutInflater.from(getActivity()), parent);
                    }
                    return mWeightHeaderViewHolder;
                }
                case VIEW_TYPE_WEIGHT_ITEM: {
                    return new WeightItemViewHolder(LayoutInflater.from(getActivity()), parent);
                }
                // Unknown types yield null; getItemViewType only produces the two types above.
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof WeightHeaderViewHolder) {
                WeightHeaderViewHolder weightHeaderViewHolder = (WeightHeaderViewHolder) holder;
                weightHeaderViewHolder.setData();

            } else if (holder instanceof WeightItemViewHolder) {
                // Rows map to weightDataList through getRealDataPosition, while the header binds
                // without a record.
                int dataPosition = getRealDataPosition(position);
                WeightEntity weightEntity = weightDataList.get(dataPosition);
                WeightItemViewHolder weightItemViewHolder = (WeightItemViewHolder) holder;
                weightItemViewHolder.setData(weightEntity);


            }
        }

        /**
         * Rows of the same day share an id: the date part of the weigh time with dashes removed,
         * parsed as a number (yyyy-MM-dd becomes yyyyMMdd). The header card gets -1, and any parse
         * failure gives 0.
         */
        @Override
        public long getHeaderId(int position) {
            if (position == VIEW_TYPE_CUSTOM_HEADER) {
                return -1;
            }
            try {
                int dataPosition = getRealDataPosition(position);
                WeightEntity weightEntity = weightDataList.get(dataPosition);
                String date = weightEntity.getWeight_time().trim().split(" ")[0].replaceAll("-", "");
                long id = Long.parseLong(date);
                View header = mHeaderViews.get(id);
                if (header != null) {
                    TextView textView = (TextView) header;
                    setHeaderViewColorAndBg(textView, position);
                }
                return id;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new HeaderItemViewHolder(LayoutInflater.from(getActivity()), parent);

        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            // Every sticky header is hidden.
            textView.setVisibility(View.GONE);

        }

        /**
         * Styles a header view, using a Boolean tag for its current style so colours are set only
         * on a change. At position 1, the view is transparent with white text when the headline
         * has no composition data. Otherwise, and at every other position, the tag-true colours
         * apply.
         */
        private void setHeaderViewColorAndBg(TextView view, int position) {
            boolean greyTag;
            if (view.getTag() instanceof Boolean) {
                greyTag = (boolean) view.getTag();
            } else {
                greyTag = false;
            }

            if (position == 1) {
                WeightEntity weightEntity = getHeadWeightEntity();
                if (weightEntity == null || weightEntity.getAxunge() != 0f || weightEntity.getR1() != 0f) {

                    if (view.getTag() == null || !greyTag) {
                        int colors = 0xFFF0F0F5;
                        view.setBackgroundColor(colors);
                        view.setTextColor(0xFFA0A0A0);
                        view.setTag(true);
                    }
                } else {
                    if (view.getTag() == null || greyTag) {
                        view.setBackgroundColor(Color.TRANSPARENT);
                        view.setTextColor(getResources().getColor(R.color.white));
                        view.setTag(false);
                    }
                }
            } else {
                if (view.getTag() == null || !greyTag) {
                    int colors = 0xFFF0F0F5;
                    view.setBackgroundColor(colors);
                    view.setTextColor(0xFFA0A0A0);
                    view.setTag(true);
                }
            }

        }

        @Override
        public int getItemCount() {
            // One extra row for the header card: 3 records give 4 items, and a null list still
            // gives the header.
            return weightDataList != null ? weightDataList.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return VIEW_TYPE_CUSTOM_HEADER;
                default:
                    return VIEW_TYPE_WEIGHT_ITEM;
            }
        }

        /**
         * Item position 1 is data index 0; the header maps to -1.
         */
        public int getRealDataPosition(int itemPosition) {
            return itemPosition - 1;
        }

        public int dataPositionToItemPosition(int dataPosition) {
            return dataPosition + 1;

        }
    }

    /*wifi广播接收器*/
    public class MyWifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context mContext, Intent intent) {
            // Scale-info broadcasts toggle the Wi-Fi button. Weight broadcasts acknowledge every
            // received id through WebSocketService.sendMsg and store flag-0 records as temporary
            // data to claim later. The last record with any other flag is rebroadcast as the
            // current weighing.
            if (intent.getAction().equals("WIFI_SCALE_INFO_ACTION")) {
                boolean isHave = intent.getBooleanExtra("isHave", false);
                mAddWeightView.setVisibility(isHave ? View.VISIBLE : View.INVISIBLE);
            } else if (intent.getAction().equals("WIFI_SCALE_WEIGHT_ACTION")) {
                com.solbevio.code.code.util.LogUtil.i(TAG, "++++接收到wifi数据++");
                //获取体重数据
                ArrayList<WifiWeightEntity> data = intent.getExtras().getParcelableArrayList("WifiWeight");
                List<String> idsendWeChat = new ArrayList<>();
                List<WeightTmpEntity> wifiTempWrightList = new ArrayList<>();
                WifiWeightEntity wifiWeightEntity = null;
                for (WifiWeightEntity entity : data) {
                    idsendWeChat.add(entity.getId());
                    if (entity.getFlag() == 0) {
                        wifiTempWrightList.add(entity.getTempWeight());
                    } else {
                        wifiWeightEntity = entity;
                    }
                }
                WebSocketService.sendMsg(idsendWeChat);
                if (wifiTempWrightList.size() > 0) {
                    //有未匹的wifi数据
                    WeightTmpDB.getInstance(mContext).create(wifiTempWrightList);
                    // Redraws the message layout so the claim banner appears for the new temporary
                    // data.
                    mWeightHeaderViewHolder.setMsgLayout();
                    com.solbevio.code.code.util.LogUtil.i(TAG, "+++未点击上秤按钮++");
                }
                if (wifiWeightEntity != null) {
                    //广播 发送上秤的数据
                    WifiBroadCastManage.sendCurrWightBroadCast(mContext, wifiWeightEntity);
                    com.solbevio.code.code.util.LogUtil.i(TAG, "+++已点击上秤按钮++");
                }
            }
        }

    }

}
