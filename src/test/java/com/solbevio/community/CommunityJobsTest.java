/*
 * Drives the community screens end to end under Robolectric. Each test registers or logs in
 * accounts and seeds posts, likes, comments and follows through direct HttpsHelper calls. It then
 * launches the app, taps its way through activities and waits for text to appear. community()
 * opens the community home, tap() finds visible text and clicks a view near it, and next() builds
 * whichever activity a click started from a parcelled copy of its intent. The account logged in
 * most recently acts for both calls and screens, so the order of registerAndLogIn and logIn calls
 * decides who does what.
 */
package com.solbevio.community;

import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.idle;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.screenText;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.btcontrol.account.role.FamilyMemberActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.json.JsonCommonInfo;
import com.solbevio.community.encyclopedia.FindDetalisActivity;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;
import com.solbevio.community.home.mine.DetailActivity;
import com.solbevio.community.home.mine.FansActivity;
import com.solbevio.community.home.mine.HomePageActivity;
import com.solbevio.community.home.mine.collect.CollectActivity;
import com.solbevio.community.home.mine.follow.FollowActivity;
import com.solbevio.community.home.notify.NotifyActivity;
import com.solbevio.community.matter.PhoteViewActivity;
import com.solbevio.community.matter.clock.PreviewImagerActivity;
import com.solbevio.community.newCommunity.activity.CommunityActivity;
import com.solbevio.community.newCommunity.activity.LikeListActivity;
import com.solbevio.community.newCommunity.activity.PushListActivity;
import com.solbevio.community.newCommunity.activity.StickerDetailActivity;
import com.solbevio.community.newCommunity.fragment.DriedFoodFragment;
import com.solbevio.community.newCommunity.fragment.FollowFragment2;
import com.solbevio.stubshare.SocialShare;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.core.TuSdkContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;

/**
 * The community jobs, each from the app's start (settings tab, Community) against the server
 * stand-in: posts, likes, comments, follows, home pages, notifications and articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommunityJobsTest {

    /**
     * Title that the articles tab, the collections and the share target are all expected to show;
     * several tests rely on it without seeding it.
     */
    private static final String ARTICLE = "Weigh yourself at the same time every day";

    /**
     * Robolectric keeps static fields from one test to the next, but a new app process starts
     * without the community's cached lists (each held by a static instance): none are taken over
     * from the test before, and none are left to the next.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        // Each name must be a class in com.solbevio.community.Utils.imp, or Class.forName throws
        // and every test fails. Final statics are skipped because they cannot be set. Each static
        // field reset here must hold a reference, since Field.set with null throws on a primitive
        // field.
        for (String name : "StickerBaseImp StickerAllImp StickerDynamicImp AttentionStickerDynamicImp HotImp HotImp2 FollowerImp FollowerMyImp FansImp CommentImp LikeImp ColloctImp JiFenImp".split(" ")) {
            for (Field field : Class.forName("com.solbevio.community.Utils.imp." + name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    @Test
    public void homeHasSquareFollowingAndArticleTabs() throws Exception {
        // Bo posts first; registerAndLogIn then makes Ann the acting account, so the feed shows
        // another user's post.
        post("13800003601", "Bo", "Morning swim", false);
        AppTestSupport.registerAndLogIn("13800003602", "Ann");
        Activity home = community("Morning swim");

        ViewPager tabs = home.findViewById(R.id.viewpage);
        home.findViewById(R.id.attenRb).performClick();
        // The following tab is page 1 and the articles tab page 2 of the ViewPager; the square tab
        // shown by default comes before them.
        assertEquals(1, tabs.getCurrentItem());
        waitFor(() -> shows(page(home, FollowFragment2.class), "Morning swim"));
        home.findViewById(R.id.ganhuoRb).performClick();
        assertEquals(2, tabs.getCurrentItem());
        waitFor(() -> shows(page(home, DriedFoodFragment.class), ARTICLE));
        // These four entries are the items that menu() opens by their CommunityActivity.PAGE_ ids.
        assertEquals(4, shadowOf(home).getOptionsMenu().size());
    }

    @Test
    public void postACheckInWithAPhoto() throws Exception {
        AppTestSupport.registerAndLogIn("13800003701", "Ann");
        // This string shows on the community home even when nothing has been posted, so tests
        // without seeded posts wait for it.
        Activity home = community(app().getString(R.string.sq_health_man));
        home.findViewById(R.id.fast_recod_iv).performClick();
        // next() returns the check-in screen that the quick-record icon started.
        Activity punch = next(home);
        ((EditText) punch.findViewById(R.id.punck_clock_msg)).setText("Lunch salad");
        // Queues the picture that the TuSdk picker hands back once the album entry of the chooser
        // dialog is tapped.
        TuSdkContext.setNextPicture(picture());
        punch.findViewById(R.id.punck_clock_img).performClick();
        tap(punch, dialog(), punch.getString(R.string.alum), 0);
        // With a picture attached, the same image view now starts the preview instead of the
        // chooser.
        punch.findViewById(R.id.punck_clock_img).performClick();
        assertTrue(next(punch) instanceof PreviewImagerActivity);
        tap(punch, punch.getString(R.string.punch_clock_publish));
        // Publishing finishes the check-in screen only after the post request completes.
        waitFor(punch::isFinishing);

        assertEquals(punch.getString(R.string.punck_clock_success), ShadowToast.getTextOfLatestToast());
        // The home feed then shows the new post.
        waitFor(() -> screenText(home).contains("Lunch salad"));
    }

    @Test
    public void likeTakeBackLikersAndCommentInAPostsDetail() throws Exception {
        post("13800003801", "Bo", "Ten thousand steps", false);
        AppTestSupport.registerAndLogIn("13800003802", "Ann");
        Activity detail = tap(community("Ten thousand steps"), "Ten thousand steps");
        assertTrue(detail instanceof StickerDetailActivity);

        // Like, take back, like again; each click waits for its count, so no click overlaps a
        // pending request.
        for (String likes : new String[]{"Likes (1)", "Likes (0)", "Likes (1)"}) {
            detail.findViewById(R.id.item_sticker_like).performClick();
            waitFor(() -> screenText(detail).contains(likes));
        }
        // The screen height set by the h2000dp qualifier lets views far down the detail be laid
        // out; a zero height would mean a user could not reach the view.
        assertTrue(detail.findViewById(R.id.likeLayout).getHeight() > 0);
        detail.findViewById(R.id.likeLayout).performClick();
        Activity likers = next(detail);
        assertTrue(likers instanceof LikeListActivity);
        // The likers list shows Ann, who holds the one like left after the third click.
        assertTrue(screenText(likers).contains("Ann"));

        ((EditText) detail.findViewById(R.id.find_web_comment_edit)).setText("Well done");
        detail.findViewById(R.id.find_web_comment_sumb).performClick();
        waitFor(() -> screenText(detail).contains("Comments (1)"));
        assertTrue(screenText(detail).contains("Well done"));
        // Deleted at once, the server knowing it by the id it answered.
        tap(detail, "Well done", R.id.delete_iv);
        tap(detail, popup(), detail.getString(R.string.delete), 0);
        tap(detail, dialog(), detail.getString(R.string.delete_comment), 0);
        waitFor(() -> screenText(detail).contains("Comments (0)"));
    }

    @Test
    public void aCommentTheServerRefusesIsTakenBackWithItsMessage() throws Exception {
        // Ann posts and stays logged in, so she opens her own post.
        long mine = post("13800005401", "Ann", "Cycling to work", false);
        Activity detail = tap(community("Cycling to work"), "Cycling to work");
        // The post is deleted on the server while its detail stays open, so the next comment is
        // refused.
        call(r -> HttpsHelper.getInstance(app()).deleteClock(mine, r));
        ((EditText) detail.findViewById(R.id.find_web_comment_edit)).setText("Too late");
        detail.findViewById(R.id.find_web_comment_sumb).performClick();
        // The refusal shows as a toast; idle() then lets the screen roll back the comment it had
        // already shown.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        idle();
        assertFalse(screenText(detail).contains("Too late"));
        // Both the comment text and the raised count are taken back.
        assertTrue(screenText(detail).contains("Comments (0)"));
    }

    @Test
    public void commentFromTheFeed() throws Exception {
        post("13800003901", "Bo", "Stairs not lift", false);
        AppTestSupport.registerAndLogIn("13800003902", "Ann");
        Activity home = community("Stairs not lift");
        home.findViewById(R.id.attenRb).performClick();
        // recod_iv in the row of Bo's post opens a separate comment screen, which finishes once
        // the comment is sent.
        Activity comment = tap(home, page(home, FollowFragment2.class), "Stairs not lift", R.id.recod_iv);
        ((EditText) comment.findViewById(R.id.find_web_comment_edit)).setText("Me too");
        comment.findViewById(R.id.sendBto).performClick();
        waitFor(comment::isFinishing);
        waitFor(() -> shows(page(home, FollowFragment2.class), "Me too"));
    }

    @Test
    public void followFromTheFeedUnfollowOnTheHomePageFollowARecommendedUser() throws Exception {
        post("13800004101", "Bo", "Evening walk", false);
        AppTestSupport.registerAndLogIn("13800004102", "Ann");
        Activity home = community("Evening walk");
        home.findViewById(R.id.attenRb).performClick();
        // Follows Bo from his post's row in the following tab; the button text then switches to
        // follower_on.
        tap(home, page(home, FollowFragment2.class), "Evening walk", R.id.follow_tv);
        waitFor(() -> screenText(home).contains(home.getString(R.string.follower_on)));

        // The user area of the same row opens Bo's home page, which must already show the follow.
        Activity bo = tap(home, page(home, FollowFragment2.class), "Evening walk", R.id.user_message_ll);
        waitFor(() -> screenText(bo).contains(bo.getString(R.string.follower_on)));
        tap(bo, bo.getString(R.string.follower_on));
        // Unfollowing needs confirming through the right button of the tip dialog before the text
        // returns to follower_add.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_tip_right).performClick();
        waitFor(() -> screenText(bo).contains(bo.getString(R.string.follower_add)));

        assertTrue(bo.findViewById(R.id.follow_iv).getHeight() > 0);
        bo.findViewById(R.id.follow_iv).performClick();
        // The recommended-users popup loads asynchronously, so its count is read only after the
        // first item arrives.
        GridView users = popup().findViewById(R.id.gridView);
        waitFor(() -> users.getCount() > 0);
        int recommended = users.getCount();
        tap(bo, users, "Bo", R.id.followerBto);
        // Bo, just unfollowed, is among the recommendations; following him removes him, so the
        // grid shrinks by exactly one.
        waitFor(() -> users.getCount() == recommended - 1);
    }

    @Test
    public void ownHomePageShowsPostsAndEditsTheProfile() throws Exception {
        // Ann posts and stays logged in, so the home page opened below is her own.
        post("13800004201", "Ann", "Yoga class", false);
        Activity home = community("Yoga class");
        home.findViewById(R.id.homepageImg).performClick();
        Activity page = next(home);
        waitFor(() -> screenText(page).contains("Yoga class"));
        // Her own page carries the sq_my_punch label above her posts.
        assertTrue(screenText(page).contains(page.getString(R.string.sq_my_punch)));

        page.findViewById(R.id.mEditProfile).performClick();
        assertTrue(next(page) instanceof FamilyMemberActivity);
    }

    @Test
    public void fansAndFollowingLists() throws Exception {
        AppTestSupport.registerAndLogIn("13800004301", "Ann");
        // Ann's id is read while she is logged in, before registering Bo switches the account.
        long ann = Account.getInstance(app()).getAccountInfo().getId();
        AppTestSupport.registerAndLogIn("13800004302", "Bo");
        // Bo, now the logged-in account, follows Ann.
        call(r -> HttpsHelper.getInstance(app()).followClock(ann, r));
        logIn("13800004301");
        Activity home = community(app().getString(R.string.sq_health_man));
        home.findViewById(R.id.homepageImg).performClick();
        Activity page = next(home);
        // The fans entry's text is its label and the count on a second line, so the one follower
        // makes the text end in a newline and 1.
        Activity fans = tap(page, page.getString(R.string.user_cent_fensi_count) + "\n1");
        waitFor(() -> screenText(fans).contains("Bo"));
        // The main screen has the new account follow the official one.
        Activity following = tap(page, page.getString(R.string.user_cent_follow_count));
        waitFor(() -> screenText(following).contains("Solbevio"));
    }

    @Test
    public void notificationsOfCommentsLikesAndNewFans() throws Exception {
        long post = post("13800004401", "Ann", "Rowing", false);
        // The post helper leaves Ann logged in, so this is her id.
        long ann = Account.getInstance(app()).getAccountInfo().getId();
        AppTestSupport.registerAndLogIn("13800004402", "Bo");
        // Bo likes, comments on and follows Ann's post and account directly on the server,
        // producing one notification of each kind.
        call(r -> HttpsHelper.getInstance(app()).likeToggle(post, r));
        call(r -> HttpsHelper.getInstance(app()).commentUpdate(post, "Nice pace", r));
        call(r -> HttpsHelper.getInstance(app()).followClock(ann, r));
        // Logging back in as Ann makes the notifications hers.
        logIn("13800004401");
        Activity home = community("Rowing");
        waitFor(() -> home.findViewById(R.id.notifyTag).getVisibility() == View.VISIBLE);
        // The badge must have a background to be seen, not only be visible.
        assertTrue(home.findViewById(R.id.notifyTag).getBackground() != null);

        home.findViewById(R.id.imageView).performClick();
        // The badge hides as soon as the icon is tapped, before the notification screen is
        // checked.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.notifyTag).getVisibility());
        Activity dope = next(home);
        waitFor(() -> screenText(dope).contains("Bo commented: Nice pace")
                && screenText(dope).contains("Bo liked your check-in") && screenText(dope).contains("Bo started following you"));
        // The community_notify entry opens the full notification list.
        assertTrue(tap(dope, dope.getString(R.string.community_notify)) instanceof NotifyActivity);
    }

    @Test
    public void readLikeAndCommentAnArticle() throws Exception {
        AppTestSupport.registerAndLogIn("13800004501", "Ann");
        Activity home = community(app().getString(R.string.sq_health_man));
        Activity article = article(home);
        // A hidden error button means the article page loaded.
        assertFalse(article.findViewById(R.id.errorBto).isShown());
        waitFor(article.findViewById(R.id.find_web_lick)::isShown);
        article.findViewById(R.id.find_web_lick).performClick();
        // The like counter is the button's own text, so one like reads 1.
        waitFor(() -> "1".equals(((TextView) article.findViewById(R.id.find_web_lick)).getText().toString()));
        article.findViewById(R.id.find_web_comment).performClick();
        // Commenting goes through an edit popup rather than a new screen.
        View edit = popup();
        ((EditText) edit.findViewById(R.id.find_web_comment_edit)).setText("Useful tip");
        edit.findViewById(R.id.find_web_comment_sumb).performClick();
        waitFor(() -> screenText(article).contains("Useful tip"));
        // The comment button also shows the comment count.
        assertEquals("1", ((TextView) article.findViewById(R.id.find_web_comment)).getText().toString());

        home.findViewById(R.id.ganhuoRb).performClick();
        // item_more_Ll in the article's row opens the list of further articles.
        Activity list = tap(home, page(home, DriedFoodFragment.class), ARTICLE, R.id.item_more_Ll);
        assertTrue(list instanceof PushListActivity);
        waitFor(() -> screenText(list).contains("Five swaps for a lighter dinner"));
    }

    @Test
    public void collectAnArticleAndFindItInTheCollection() throws Exception {
        AppTestSupport.registerAndLogIn("13800004601", "Ann");
        Activity home = community(app().getString(R.string.sq_health_man));
        Activity article = article(home);
        article.findViewById(R.id.find_web_collect).performClick();
        // Collecting switches the button text to already_collect.
        waitFor(() -> screenText(article).contains(article.getString(R.string.already_collect)));

        home.findViewById(R.id.homepageImg).performClick();
        Activity page = next(home);
        // The collections entry of the home page opens the list that must now hold ARTICLE.
        Activity collection = tap(page, page.getString(R.string.user_cent_avf_count));
        waitFor(() -> screenText(collection).contains(ARTICLE));
    }

    @Test
    public void shareAnArticleToWeChat() throws Exception {
        AppTestSupport.registerAndLogIn("13800004901", "Ann");
        Activity home = community(app().getString(R.string.sq_health_man));
        Activity article = article(home);
        // Clears earlier shares so shared() holds only the share made by this test.
        SocialShare.clear();
        article.findViewById(R.id.base_right_image).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
        // Taps the first target in the share grid; the share is recorded as sent with the article
        // title.
        targets.performItemClick(targets, 0, 0);
        waitFor(() -> !SocialShare.shared().isEmpty());
        assertEquals(ARTICLE, SocialShare.shared().get(0).title);
    }

    @Test
    public void deleteOwnCommentAndPostReportAnothersPost() throws Exception {
        post("13800004701", "Bo", "Hill sprints", false);
        // Ann posts last and stays logged in, so she owns Plank minute and views Bo's post as
        // another user.
        long mine = post("13800004702", "Ann", "Plank minute", false);
        // Ann's own comment on her own post, which she can delete.
        call(r -> HttpsHelper.getInstance(app()).commentUpdate(mine, "Done it", r));
        Activity home = community("Plank minute");
        Activity detail = tap(home, "Plank minute");
        tap(detail, "Done it", R.id.delete_iv);
        tap(detail, popup(), detail.getString(R.string.delete), 0);
        tap(detail, dialog(), detail.getString(R.string.delete_comment), 0);
        waitFor(() -> screenText(detail).contains("Comments (0)"));

        assertTrue(detail.findViewById(R.id.deleteBto).getHeight() > 0);
        // Deleting the post itself asks for confirmation, then closes the detail.
        detail.findViewById(R.id.deleteBto).performClick();
        tap(detail, dialog(), detail.getString(R.string.delete_sticker), 0);
        waitFor(detail::isFinishing);
        long ann = Account.getInstance(app()).getAccountInfo().getId();
        // Asking the server for the deleted post returns an empty list.
        assertEquals("[]", String.valueOf(call(r -> HttpsHelper.getInstance(app()).takeClock(ann, mine, r))));

        // The latest page, reached from the menu, lists Bo's post, whose more icon opens the
        // report choice.
        Activity latest = menu(home, CommunityActivity.PAGE_RECOD, "Hill sprints");
        tap(latest, "Hill sprints", R.id.more_iv);
        tap(latest, popup(), latest.getString(R.string.followreport), 0);
        tap(latest, dialog(), latest.getString(R.string.report_sticker), 0);
        // Reporting ends with the report_succeed toast.
        waitFor(() -> latest.getString(R.string.report_succeed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void viewAPostsPhotoFullScreenAndSaveIt() throws Exception {
        // Passing true uploads a picture first, so the post has a photo to open.
        post("13800004801", "Bo", "Sunrise run", true);
        AppTestSupport.registerAndLogIn("13800004802", "Ann");
        Activity detail = tap(community("Sunrise run"), "Sunrise run");
        detail.findViewById(R.id.item_sticker_img).performClick();
        Activity photo = next(detail);
        assertTrue(photo instanceof PhoteViewActivity);
        photo.findViewById(R.id.saveBto).performClick();
        // Saving reports success through the save_succrss toast.
        waitFor(() -> photo.getString(R.string.save_succrss).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void legacyMomentsDetailLikeAndComment() throws Exception {
        post("13800005001", "Bo", "Rope skipping", false);
        AppTestSupport.registerAndLogIn("13800005002", "Ann");
        // PAGE_MATTER opens the moments list, an older feed with its own detail screen.
        Activity moments = menu(community("Rope skipping"), CommunityActivity.PAGE_MATTER, "Rope skipping");
        Activity detail = tap(moments, "Rope skipping");
        assertTrue(detail instanceof DetailActivity);
        waitFor(() -> screenText(detail).contains("Rope skipping"));
        detail.findViewById(R.id.detail_like).performClick();
        // This screen shows the likers with the count, as Ann liked this (1).
        waitFor(() -> screenText(detail).contains("Ann liked this (1)"));

        detail.findViewById(R.id.detail_comment).performClick();
        // The comment button opens a separate comments screen.
        Activity comments = next(detail);
        ((EditText) comments.findViewById(R.id.find_web_comment_edit)).setText("Keep going");
        comments.findViewById(R.id.find_web_comment_sumb).performClick();
        waitFor(() -> screenText(comments).contains("Keep going"));
    }

    @Test
    public void legacyFollowedPostsAndAnotherUsersFans() throws Exception {
        post("13800005101", "Bo", "Squats", false);
        // The post helper leaves Bo logged in, so this is his id.
        long bo = Account.getInstance(app()).getAccountInfo().getId();
        AppTestSupport.registerAndLogIn("13800005102", "Ann");
        // Ann follows Bo on the server so that his post appears on her followed page.
        call(r -> HttpsHelper.getInstance(app()).followClock(bo, r));
        Activity home = community("Squats");
        // The followed page is checked only by menu()'s wait for Bo's post.
        menu(home, CommunityActivity.PAGE_FOLLOWED, "Squats");

        Activity moments = menu(home, CommunityActivity.PAGE_MATTER, "Squats");
        // The header of Bo's post in the moments list opens his home page.
        Activity page = tap(moments, "Squats", R.id.item_sticker_head_ll);
        assertTrue(page instanceof HomePageActivity);
        // Ann's follow makes the fans label format with 1.
        Activity fans = tap(page, page.getString(R.string.fans_count, 1), 0);
        assertTrue(fans instanceof FansActivity);
        waitFor(() -> screenText(fans).contains("Ann"));
    }

    @Test
    public void legacyOwnHomePageSignatureFollowingAndCollection() throws Exception {
        post("13800005301", "Ann", "Core workout", false);
        long ann = Account.getInstance(app()).getAccountInfo().getId();
        // Adds one entry to Ann's collection on the server, so the collection label below formats
        // with 1.
        call(r -> HttpsHelper.getInstance(app()).addColloct(11, r));
        Activity moments = menu(community("Core workout"), CommunityActivity.PAGE_MATTER, "Core workout");
        Activity page = tap(moments, "Core workout", R.id.item_sticker_head_ll);
        EditText signature = page.findViewById(R.id.homepage_edit_text);
        waitFor(signature::isShown);
        signature.performClick();
        signature.setText("Runs every Sunday");
        // The done action saves the signature; the server account record is polled until it holds
        // the new text.
        signature.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> String.valueOf(call(r -> HttpsHelper.getInstance(app()).takeAcount(ann, r))).contains("Runs every Sunday"));

        // The main screen has the new account follow the official one.
        Activity following = tap(page, page.getString(R.string.follow_count, 1), 0);
        assertTrue(following instanceof FollowActivity);
        waitFor(() -> screenText(following).contains("Solbevio"));
        // The collection entry opens CollectActivity, which must list ARTICLE.
        Activity collection = tap(page, page.getString(R.string.afav_cnt, 1), 0);
        assertTrue(collection instanceof CollectActivity);
        waitFor(() -> screenText(collection).contains(ARTICLE));
    }

    @Test
    public void legacyArticlesByCategory() throws Exception {
        AppTestSupport.registerAndLogIn("13800005201", "Ann");
        Activity find = menu(community(app().getString(R.string.sq_health_man)), CommunityActivity.PAGE_FIND, ARTICLE);
        // find_more in the Weight loss row opens that category's articles, and one of them opens
        // the article page.
        Activity category = tap(find, "Weight loss", R.id.find_more);
        assertTrue(category instanceof FindDetalisActivity);
        assertTrue(tap(category, "Five swaps for a lighter dinner") instanceof FindWebCommentActivity);
    }

    // ---- helpers

    /**
     * Registers phone as nickname, who posts msg (with a photo when asked); returns the post id.
     */
    private static long post(String phone, String nickname, String msg, boolean photo) throws Exception {
        AppTestSupport.registerAndLogIn(phone, nickname);
        // The picture file is written even without a photo; only its path is used, and only when a
        // photo is asked for.
        String file = picture().getPath();
        // The upload answer's data, as text, is the picture reference given to the post.
        String pic = photo ? ((JsonCommonInfo) call(r -> HttpsHelper.getInstance(app()).upClockIcon(file, r))).getData().toString() : null;
        Object posted = call(r -> HttpsHelper.getInstance(app()).punchtheClock(pic, msg, "n", null, r));
        // The answer is a map; mblog_id goes through String.valueOf so a number and a numeric
        // string both parse. A missing key gives the text null and a NumberFormatException.
        return Long.parseLong(String.valueOf(((Map<?, ?>) posted).get("mblog_id")));
    }

    /**
     * Lets each HttpsHelper or AccountLogic call be written as a lambda that takes the result
     * callback.
     */
    interface Request {
        void send(AppTestSupport.Result result);
    }

    /**
     * Sends the request with a fresh Result and blocks in await() until the callback delivers a
     * value, which is returned untyped.
     */
    private static Object call(Request request) {
        AppTestSupport.Result result = new AppTestSupport.Result();
        request.send(result);
        return result.await();
    }

    /**
     * Logs in an account registered earlier in the same test with the shared test password,
     * without any screen.
     */
    private static void logIn(String phone) {
        AccountEntity account = new AccountEntity();
        account.setPhone(phone);
        account.setPassword(AppTestSupport.PASSWORD);
        call(r -> new AccountLogic(app()).login(account, r));
    }

    private static File picture() throws Exception {
        // The same cache path is overwritten on each call.
        File file = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 60 by 40 PNG is enough for uploads and previews.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Starts the app as the logged-in user and opens Community from the settings tab; waits for
     * text on the community home.
     */
    private static Activity community(String text) throws Exception {
        Activity main = launch();
        ((RadioButton) main.findViewById(R.id.find_rb)).setChecked(true);
        // Lets the settings tab lay out its list before its items are read.
        idle();
        ListView settings = main.findViewById(R.id.setting_listview);
        for (int i = 0; i < settings.getCount(); i++) {
            // Rows of the settings list are string resource ids, so the Community row is found by
            // comparing ids; a row that is not an Integer would throw ClassCastException.
            if ((Integer) settings.getItemAtPosition(i) == R.string.community_title) {
                settings.performItemClick(null, i, i);
            }
        }
        // next() builds the activity that the row click started.
        Activity home = next(main);
        assertTrue(home instanceof CommunityActivity);
        waitFor(() -> screenText(home).contains(text));
        return home;
    }

    /**
     * Opens page from the community home's menu; waits for text on it.
     */
    private static Activity menu(Activity home, int page, String text) throws Exception {
        // clickMenuItem returns true only if the activity handled the item, so a wrong page id
        // fails here.
        assertTrue(shadowOf(home).clickMenuItem(page));
        Activity older = next(home);
        waitFor(() -> screenText(older).contains(text));
        return older;
    }

    private static View dialog() {
        // Decor view of the latest dialog, used as the root when tapping text inside it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View popup() {
        // Content view of the latest popup window, read from the application's shadow.
        return shadowOf((Application) app()).getLatestPopupWindow().getContentView();
    }

    /**
     * Once text shows in root, taps the view with id in the row around it (id 0: the text's view
     * or the nearest clickable one around it), which must have a size for a user to tap it;
     * returns the activity this starts, if any.
     */
    private static Activity tap(Activity activity, View root, String text, int id) throws Exception {
        waitFor(() -> shows(root, text));
        // Idling after the text shows lets layout finish, so the height check below sees real
        // sizes.
        idle();
        View target = null;
        // Walks outward from the first visible match. With an id, the first ancestor holding that
        // id wins, which is the row around the text; with 0, the first ancestor with a click
        // listener wins.
        for (View view = shown(root, text).get(0); target == null; view = (View) view.getParent()) {
            target = id != 0 ? view.findViewById(id) : view.hasOnClickListeners() ? view : null;
        }
        // The text is the failure message, so a failed tap names what it looked for; performClick
        // is true only if a listener ran.
        assertTrue(text, target.getHeight() > 0 && target.performClick());
        return next(activity);
    }

    private static ArrayList<View> shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects the views whose text contains the string.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Hidden views are dropped, so text in off-screen tabs or closed rows never matches.
        found.removeIf(view -> !view.isShown());
        return found;
    }

    private static boolean shows(View root, String text) {
        return !shown(root, text).isEmpty();
    }

    /**
     * Opens ARTICLE from the articles tab of the community home.
     */
    private static Activity article(Activity home) throws Exception {
        home.findViewById(R.id.ganhuoRb).performClick();
        return tap(home, page(home, DriedFoodFragment.class), ARTICLE, R.id.content1_ll);
    }

    /**
     * The view of the community home's tab page of the given type.
     */
    private static View page(Activity home, Class<? extends Fragment> type) {
        // The activity's first fragment hosts the tabs in its child fragment manager; the view may
        // be null if the tab has not created it yet.
        for (Fragment tab : ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return tab.getView();
            }
        }
        // No tab of that type fails the test with the type named.
        throw new AssertionError(type);
    }

    private static Activity tap(Activity activity, String text) throws Exception {
        return tap(activity, text, 0);
    }

    private static Activity tap(Activity activity, String text, int id) throws Exception {
        // Searches the whole activity window.
        return tap(activity, activity.getWindow().getDecorView(), text, id);
    }

    /**
     * Sets up the activity that activity started, if any, from a parcelled copy of its intent:
     * as on a device, the extras it gets are copies, not the sender's objects.
     */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity activity) throws Exception {
        // Idling first makes pending starts from the click get recorded.
        idle();
        // Taking the intent consumes it, so each started activity is built only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return activity;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so the copy reads from the start.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Custom Parcelable extras need the app's class loader to be read back.
        copy.setExtrasClassLoader(activity.getClassLoader());
        Activity started = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName()), copy).setup().get();
        // Recursion follows activities that start another at once and returns the last one
        // started.
        return next(started);
    }
}
