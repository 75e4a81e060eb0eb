/*
 * Hosts the manual weight-entry flow as a stack of fragments in one container. onCreate pushes the
 * entry screen chosen by the configured weight unit, and the entry screens push the member picker.
 * pushFragment and popFragment keep the top of the stack as the only shown fragment. The back key
 * and the fragments' cancel and back buttons all go through popFragment, which finishes the
 * activity once the stack is empty.
 */
package com.solbevio.btcontrol.homePage.datatype;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.util.ActivityUtil;

import java.util.Stack;

public class DataTypeActivity extends FragmentActivity{

    /**
     * Created lazily on the first push, and its top is the visible fragment. onCreate always
     * pushes one, so popFragment has an entry to pop.
     */
    private Stack<Fragment> stack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().clear();
        ActivityUtil.getInstance().addActivity(this);
        setContentView(R.layout.activity_data_type);
        onlyAddWeight();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //如果这里不屏蔽，activity被系统回收时，系统会自动帮我们保存一份fragment，
        //这样就导致fragment的管理混乱，达不到我们目的
    }

    private void onlyAddWeight() {
        Config config = Config.getInstance(this);
        int unit = config.getIntWeightUnit();
        //英石单位使用单独的添加界面
        if(unit == 1403){
            pushFragment(new STWeightAddFragment());
        }else{
            pushFragment(new WeightAddFragment());
        }
    }

    public void pushFragment(Fragment fragment){
        //第一步：创建fragment管理栈
        if (stack == null){
            stack = new Stack<>();
        }
        //第二步：开启transaction
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        //第三步：将栈顶的fragment掩藏
        if(!stack.isEmpty()){
            transaction.hide(stack.peek());
        }

        //第四步：将fragment加入容器，并且设置为显示状态
        if(fragment.isAdded()){
            transaction.show(fragment);
        }else{
            transaction.add(R.id.data_type_ll, fragment);
            transaction.show(fragment);
        }
        //第五步：将fragment加入到堆栈
        stack.push(fragment);

        //第六步：提交事务(在activity保存状态后，也能允许其提交事务)
        transaction.commitAllowingStateLoss();
    }

    /**
     * 用户触发回退操作后，挨个回退各个fragment
     */
    public void popFragment(){
        //弹出当前栈顶的fragment，将前一个fragment显示
        //第一步：创建一个transaction
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        //第二步：将当前栈顶的fragment弹出
        transaction.hide(stack.pop());
        //第三步：判断是否还有fragment，有的话显示位于栈顶的fragment，没有的话finish掉当前activity
        if(stack.isEmpty()){
            finish();
        }else{
            transaction.show(stack.peek());
        }
        //第四步：提交事务(在activity保存状态后，也能允许其提交事务)
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so back steps through the fragment stack. Popping the
        // last fragment finishes the activity.
        popFragment();
    }
}
