package com.solbevio.community.newCommunity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.solbevio.code.MyApplication;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.model.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Tapping "followed" on another user's page only asks whether to unfollow; cancelling the
 * question keeps the follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class UnfollowAsksFirstTest {

    @Test
    public void unfollowAsksAndCancelKeepsTheFollow() {
        Context context = RuntimeEnvironment.getApplication();
        AccountEntity me = new AccountEntity();
        me.setId(7);
        me.setPhone("13800000000");
        Account.getInstance(context).setAccountInfo(me);
        UserEntity other = new UserEntity();
        other.setAccount_id(9);
        other.setNickname("Bo");
        other.setSex("女");
        FollowerMyImp.init(context).add(7, other);

        SqHomePageActivity page = Robolectric.buildActivity(SqHomePageActivity.class,
                new Intent(context, SqHomePageActivity.class).putExtra(UserEntity.class.getSimpleName(), other))
                .setup().get();
        ShadowLooper.idleMainLooper();
        TextView follow = page.findViewById(R.id.follow_tv);
        assertEquals(page.getString(R.string.follower_on), follow.getText().toString());

        follow.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(page.getString(R.string.cancel_follow_tip),
                ((TextView) tip.findViewById(R.id.base_tip_text)).getText().toString());

        tip.findViewById(R.id.base_tip_left).performClick();
        assertFalse(tip.isShowing());
        assertTrue(FollowerMyImp.init(context).isMyFollowed(9));
    }
}
