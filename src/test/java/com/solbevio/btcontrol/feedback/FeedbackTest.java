package com.solbevio.btcontrol.feedback;

import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.idle;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.screenText;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.FeedbackDB;
import com.solbevio.stubserver.StubServer;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feedback and help: the Settings row opens the feedback and help list; a question sent from its
 * feedback row appears under My questions with the support reply under it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sentFeedbackAppearsInMyQuestionsWithReply() throws Exception {
        // Registers a fresh user with a phone-number login and a nickname, then logs in.
        AppTestSupport.registerAndLogIn("13800001705", "Ann");
        Activity main = launch();
        ((RadioButton) main.findViewById(R.id.find_rb)).setChecked(true);
        idle();
        ((ListView) main.findViewById(R.id.setting_listview)).performItemClick(null, 4, 4);
        Activity help = follow(main);
        assertTrue(help instanceof FeedbackAndHelpActivity && screenText(help).contains(help.getString(R.string.feedbackMine)));
        ListView rows = help.findViewById(R.id.setting_listview);
        // Row 3 opens the FAQ; a hidden errorBto view means the page loaded without showing its
        // error state.
        rows.performItemClick(null, 3, 3);
        Activity faq = follow(help);
        assertTrue(faq instanceof FAQActivity && !faq.findViewById(R.id.errorBto).isShown());
        // Row 0 opens the compose screen; the send tap finishes it, so the test waits for
        // isFinishing rather than checking at once.
        rows.performItemClick(null, 0, 0);
        Activity write = follow(help);
        ((EditText) write.findViewById(R.id.feedback_content)).setText("The scale shows no body fat");
        write.findViewById(R.id.feedback_send).performClick();
        waitFor(write::isFinishing);

        long id = FeedbackDB.getInstance(main).findAll(Account.getInstance(main).getAccountInfo().getId()).get(0).getId();
        StubServer.get().replyFeedback(id, "Stand barefoot on the scale");
        // Row 2 opens My questions. The reply comes in asynchronously, hence the waitFor.
        rows.performItemClick(null, 2, 2);
        Activity mine = follow(help);
        waitFor(() -> screenText(mine).contains("Stand barefoot on the scale"));
        assertTrue(screenText(mine).contains("The scale shows no body fat"));
    }
}
