/*
 * Hosts the community screen: a header with three tab buttons, a home page icon and a notification
 * icon, above a NoScrollViewPager holding SquareFragment, FollowFragment2 and DriedFoodFragment.
 * Tapping a tab switches the page, then restyles the header from that child's recorded scroll
 * offset. The header gets either a transparent style with white text or an opaque white style with
 * dark text. Each onResume asks the fans, comment and like sources for news and shows the unread
 * marker if any of them has some. The pager children are created in initView, so onClick depends
 * on onCreateView having run first.
 */
package com.solbevio.community.newCommunity.fragment;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.activity.BaseFragment;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.CheckCarrier;
import com.solbevio.community.Utils.imp.CommentImp;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.HotImp;
import com.solbevio.community.Utils.imp.LikeImp;
import com.solbevio.community.home.notify.DopeActivity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.activity.SqHomePageActivity;
import com.solbevio.community.newCommunity.adater.TrendViewPagerAdapter;
import com.solbevio.community.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewCommunityFragment extends BaseFragment implements View.OnClickListener{

    public View rootView;
    public LinearLayout topLayout;
    private RadioButton squareRb;

    private RadioButton attenRb;
    private RadioButton ganhuoRb;
    private ImageView homepageImg;
    private TextView notify;

    /**
     * Scroll threshold in pixels for switching the header to opaque, equal to 300
     * density-independent pixels; for example, 900 px on a density-3 screen.
     */
    private float maxScrll = Resources.getSystem().getDisplayMetrics().density * 300;	//转换像素单位
    /**
     * End points of the header colour blend: fully transparent and opaque white.
     */
    private int[] colors={Color.TRANSPARENT,Color.parseColor("#FFFFFF")};
    private ArgbEvaluator evaluator;
    private SquareFragment squareFragment;
    private FollowFragment2 followFragment;
    private DriedFoodFragment driedFoodFragment;
    private NoScrollViewPager viewPager;
    private TrendViewPagerAdapter adapter;
    private ImageView notifyIv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_community_new, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRequest();
    }

    private void initView() {
        topLayout=(LinearLayout)rootView.findViewById(R.id.top_commtui_Layout);
        squareRb=(RadioButton) rootView.findViewById(R.id.squareRb);
        attenRb=(RadioButton) rootView.findViewById(R.id.attenRb);
        ganhuoRb=(RadioButton) rootView.findViewById(R.id.ganhuoRb);
        homepageImg=(ImageView) rootView.findViewById(R.id.homepageImg);
        notify = (TextView) rootView.findViewById(R.id.notifyTag);//未读消息提醒标志
        notifyIv = (ImageView) rootView.findViewById(R.id.imageView);
        evaluator=new ArgbEvaluator();
        squareRb.setOnClickListener(this);
        attenRb.setOnClickListener(this);
        ganhuoRb.setOnClickListener(this);
        homepageImg.setOnClickListener(this);
        notifyIv.setOnClickListener(this);
        // Moves the header content down by the status bar height.
        topLayout.setPadding(0,ScreenUtils.getStatusBarHeight(getContext()),0,0);
        viewPager=(NoScrollViewPager) rootView.findViewById(R.id.viewpage);
        List<Fragment> list=new ArrayList<>();
        squareFragment=new SquareFragment();
        followFragment=new FollowFragment2();
        driedFoodFragment=new DriedFoodFragment();
        list.add(squareFragment);
        list.add(followFragment);
        list.add(driedFoodFragment);
        adapter=new TrendViewPagerAdapter(getChildFragmentManager(),list);
        viewPager.setAdapter(adapter);
        // With a limit of 3 and exactly 3 pages, no child is destroyed while another tab is shown,
        // so onClick can read each child's scroll fields.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.squareRb){ //广场
            // false switches the page without animation; the header is then restyled from the
            // newly shown child's saved offset, because otherwise it keeps the style chosen for
            // the previous tab.
            viewPager.setCurrentItem(0,false);
            setTopLayoutScoll(squareFragment.scrollNumY,squareFragment.scrollNumY2);

        }else if(id == R.id.attenRb){ //关注
            viewPager.setCurrentItem(1,false);
            setTopLayoutScoll(followFragment.scrollNumY,followFragment.scrollNumY2);
        }else if(id == R.id.ganhuoRb){ //干货
            viewPager.setCurrentItem(2,false);
            setTopLayoutScoll(driedFoodFragment.scrollNumY,driedFoodFragment.scrollNumY2);
        }else if(id == R.id.homepageImg){//个人主页
            Intent intent=new Intent(getContext(),SqHomePageActivity.class);
            // REORDER_TO_FRONT brings an existing SqHomePageActivity in the task to the front
            // instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // The current main role goes in under the UserEntity class's simple name, and "user"
            // is set to "main".
            intent.putExtra(UserEntity.class.getSimpleName(), UserEntity.cover(Account.getInstance(getContext()).getMainRoleInfo()));
            intent.putExtra("user", "main");
            startActivity(intent);
        }else if (id == R.id.imageView){  //通知
            startActivity(new Intent(getContext(), DopeActivity.class));
            // The marker is hidden as soon as the notification screen opens; checkNew runs again
            // in onResume on return.
            setNotifyTag(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so the marker reflects news that arrived or was read while the
        // screen was away.
        checkNew();
    }
    private void initRequest() {
        HotImp.init(getContext()).initPushCategories();



    }

    CheckCarrier carrier = new CheckCarrier() {
        @Override
        public void checkd(boolean numRemind) {
            // The passed value is replaced: each call re-reads all three sources, so the check
            // that reports last sets the marker from their combined state.
            boolean hasFans = FansImp.init(getContext()).hasNews();
            boolean hasComm = CommentImp.init(getContext()).hasNews();
            boolean hasLike = LikeImp.init(getContext()).hasNews();
            numRemind = hasFans || hasComm || hasLike;
            setNotifyTag(numRemind);
        }
    };
    private void checkNew() {
        // The same id goes to all three checks, and each one reports back through carrier.
        int role_id = Account.getInstance(getContext()).getAccountInfo().getId();
        FansImp.init(getContext()).checkNews(role_id, carrier);
        CommentImp.init(getContext()).checkNews(role_id, carrier);
        LikeImp.init(getContext()).checkNews(role_id, carrier);
    }

    public void setNotifyTag(boolean gone){
        // true makes the marker visible; false makes it INVISIBLE, which keeps its layout space.
        notify.setVisibility(gone?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * 设置top标题栏的透明和显示
     * @param scroY 滑动距离，用来判断标题的显示和不显示
     * @param scrollNumY2 滑动距离（未使用）
     */
    public void setTopLayoutScoll(int scroY,int scrollNumY2){
        // Below the threshold the header takes the transparent style with white-text tabs; at or
        // above it, the opaque style. Example: at density 3, a scroY of 500 is under 900, so the
        // header is transparent.
        if (scroY < maxScrll) {//透明
            // The fraction is 0 divided by maxScrll, which is 0, so evaluate returns colors[0],
            // fully transparent.
            int color = (int) evaluator.evaluate(Math.abs(0 / maxScrll), colors[0], colors[1]);
            topLayout.setBackgroundColor(color);
            notifyIv.setImageResource(R.mipmap.message_icon);
            squareRb.setTextColor(getResources().getColorStateList(R.color.white_text_selector));
            attenRb.setTextColor(getResources().getColorStateList(R.color.white_text_selector));
            ganhuoRb.setTextColor(getResources().getColorStateList(R.color.white_text_selector));
            homepageImg.setImageResource(R.mipmap.com_my_page_icon);
        } else {//不透明
            topLayout.setBackgroundColor(colors[1]);
            notifyIv.setImageResource(R.mipmap.icon_message_lan);
            squareRb.setTextColor(getResources().getColorStateList(R.color.black_color_text_style));
            attenRb.setTextColor(getResources().getColorStateList(R.color.black_color_text_style));
            ganhuoRb.setTextColor(getResources().getColorStateList(R.color.black_color_text_style));
            homepageImg.setImageResource(R.mipmap.icon_homepage_lan);
            // Only the opaque branch changes the screen style to white; the transparent branch
            // leaves it as it was.
            ScreenUtils.setScreenFullStyle(getActivity(), Color.WHITE);
        }
    }

    /**
     * 设置top标题栏显示
     */
    public void setTopLayoutScoll2(){
        // The same fraction of 0 applies here, so this always sets the transparent header with
        // white-text tabs, whatever the scroll position.
        int color = (int) evaluator.evaluate(Math.abs(0 / maxScrll), colors[0], colors[1]);
        topLayout.setBackgroundColor(color);
        notifyIv.setImageResource(R.mipmap.message_icon);
        squareRb.setTextColor(getResources().getColorStateList(R.color.white_text_selector));
        attenRb.setTextColor(getResources().getColorStateList(R.color.white_text_selector));
        ganhuoRb.setTextColor(getResources().getColorStateList(R.color.white_text_selector));
        homepageImg.setImageResource(R.mipmap.com_my_page_icon);
    }
}
