/*
 * A screen base with a white title bar (back image, title, right text) and a content area that
 * subclasses fill with setContentSubView, which needs the views bound in onCreate first. Back
 * clicks go to onFinish, right-text clicks to onRightTextClick, and other clicks to onOtherClick.
 */
package com.solbevio.code.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.R;

public class CommonWhiteActivity extends SimpleActivity implements View.OnClickListener{
    ImageView backImg;
    TextView titleText;
    TextView rightText;
    LinearLayout contentLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_white);
        initView();
    }

    private void initView() {
        backImg = findViewById(R.id.backImg);
        titleText = findViewById(R.id.titleText);
        rightText = findViewById(R.id.rightText);
        contentLayout = findViewById(R.id.contentLayout);
        backImg.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view == backImg){
            onFinish(view);
        }else if(view  == rightText){
            onRightTextClick();
        }else {
            // Reached only for views that a subclass registers with this activity as their click
            // listener.
            onOtherClick(view);
        }
    }

    protected void onOtherClick(View view) {
    }
    protected void onRightTextClick() {
    }

    protected void setContentSubView(int layoutId,String title){
        // Passing 0 leaves the right text as the layout defines it.
        setContentSubView(layoutId,title,0);
    }
    // Inflates the layout into the content area; the right text is shown only for a non-zero string id
    protected void setContentSubView(int layoutId,String title,int rightTextId){
        // Giving the parent with attach false keeps the root's layout params; addView then appends
        // it, so repeated calls stack children.
        View contentView = LayoutInflater.from(this).inflate(layoutId, contentLayout, false);
        contentLayout.addView(contentView);
        // A null or empty title keeps the layout's default text.
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        if(rightTextId != 0){
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(rightTextId);
        }
    }
}
