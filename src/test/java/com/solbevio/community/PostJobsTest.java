package com.solbevio.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.community.newCommunity.activity.LikeListActivity;
import com.solbevio.community.newCommunity.activity.StickerDetailActivity;
import com.solbevio.testsupport.AppTestSupport;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.idle;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.screenText;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posts: the detail of another user's post with its likes (a second tap takes the like back),
 * likers and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {

    @Test
    public void likeAndCommentAPostInItsDetail() throws Exception {
        poster("13800003801", "Bo", "Ten thousand steps");
        Activity home = open("13800003802", "Ann", "Ten thousand steps");

        Activity detail = tap(home, "Ten thousand steps");
        assertTrue(detail instanceof StickerDetailActivity);
        System.out.println(screenText(detail));
        detail.findViewById(R.id.item_sticker_like).performClick();
        waitFor(() -> screenText(detail).contains("Likes (1)"));
        detail.findViewById(R.id.item_sticker_like).performClick();
        waitFor(() -> screenText(detail).contains("Likes (0)"));
        detail.findViewById(R.id.item_sticker_like).performClick();
        waitFor(() -> screenText(detail).contains("Likes (1)"));
        detail.findViewById(R.id.likeLayout).performClick();
        Activity likers = next(detail);
        assertTrue(likers instanceof LikeListActivity);
        System.out.println(screenText(likers));

        ((EditText) detail.findViewById(R.id.find_web_comment_edit)).setText("Well done");
        detail.findViewById(R.id.find_web_comment_sumb).performClick();
        waitFor(() -> screenText(detail).contains("Comments (1)"));
        System.out.println(screenText(detail));
    }

    /**
     * Registers phone as nickname, who posts msg (a post without a photo).
     */
    static void poster(String phone, String nickname, String msg) throws Exception {
        AppTestSupport.registerAndLogIn(phone, nickname);
        AppTestSupport.Result posted = new AppTestSupport.Result();
        HttpsHelper.getInstance(app()).punchtheClock(null, msg, "n", null, posted);
        posted.await();
    }

    /**
     * Logs phone in, starts the app and opens Community from the settings tab; waits for text.
     */
    static Activity open(String phone, String nickname, String text) throws Exception {
        AppTestSupport.registerAndLogIn(phone, nickname);
        Activity main = launch();
        ((RadioButton) main.findViewById(R.id.find_rb)).setChecked(true);
        idle();
        ListView settings = main.findViewById(R.id.setting_listview);
        for (int i = 0; i < settings.getCount(); i++) {
            if ((Integer) settings.getItemAtPosition(i) == R.string.community_title) {
                settings.performItemClick(null, i, i);
            }
        }
        Activity community = follow(main);
        waitFor(() -> screenText(community).contains(text));
        return community;
    }

    /**
     * Taps the first shown view with text (or the nearest clickable view around it) in root,
     * once the text shows; returns the activity that this starts (activity when none).
     */
    static Activity tap(Activity activity, View root, String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            found.removeIf(v -> !v.isShown());
            return !found.isEmpty();
        });
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(text, view.performClick());
        return next(activity);
    }

    /**
     * Sets up the activity that activity started, if any, from a parcelled copy of its intent
     * (as a device hands it over: extras are copies, not the sender's objects).
     */
    @SuppressWarnings("unchecked")
    static Activity next(Activity activity) throws Exception {
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return activity;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        copy.setExtrasClassLoader(activity.getClassLoader());
        return follow(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName()), copy).setup().get());
    }

    static Activity tap(Activity activity, String text) throws Exception {
        return tap(activity, activity.getWindow().getDecorView(), text);
    }
}
