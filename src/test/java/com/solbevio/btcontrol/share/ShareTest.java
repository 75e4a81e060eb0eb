/*
 * Each test starts from setUp, which registers, launches the app, waits for its first download,
 * and stores two weighings of 69 and 68 kg two days apart. setUp then opens the share screen. open
 * taps a share option on that shared screen and returns the card it starts; assertShared then taps
 * the card's share button and picks the first target in the dialog. SocialShare records what was
 * handed over. The photo test also registers a content provider in place of MediaStore, filled
 * from the static Media.photos.
 */
package com.solbevio.btcontrol.share;

import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.screenText;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.stubserver.StubServer;
import com.solbevio.stubshare.SocialShare;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The four share cards, each from the home screen's share button: the card shows the stored
 * weighings, is saved as an image and handed to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The share screen opened in setUp; open starts each card from it.
     */
    private Activity share;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.registerAndLogIn("13800001501", "Ann");
        Activity main = launch();
        // Weighed on this phone once the main screen's first download is done.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RoleInfo role = Account.getInstance(app()).getRoleInfo();
        // 69 kg then 68 kg two days apart gives a 1 kg fall over two days, which the weight and
        // index cards show.
        WeightDataDB.getInstance(app()).create(Arrays.asList(weighing(role, "2024-05-01 08:00:00", 69f),
                weighing(role, "2024-05-03 08:00:00", 68f)));
        main.findViewById(R.id.shareIcon).performClick();
        share = follow(main);
        assertTrue(share instanceof ShareActivity);
    }

    @After
    public void tearDown() {
        // Lets ButterKnife take clicks again in the next test.
        AppTestSupport.idle();
        StubServer.stop();
    }

    @Test
    public void weightCardShowsTheLastWeighingAndItsFall() throws Exception {
        // The card shows the later weighing, 68 kg, as 68.0.
        Activity card = open(R.id.mShareWeight);

        String text = screenText(card);
        assertTrue(text, text.contains("68.0"));
        assertTrue(text, text.contains(card.getString(R.string.Share_no_score_tips8)));
        assertShared(card, R.id.mShareView);
    }

    @Test
    public void goalCardShowsTheWayToTheGoal() throws Exception {
        Activity card = open(R.id.mShareGoal);

        String text = screenText(card);
        assertTrue(text, text.contains(card.getString(R.string.main_goalCompareTip3)));
        assertTrue(text, text.contains("3.0"));
        assertShared(card, R.id.mShareView);
    }

    @Test
    public void goalCardFatArrowFollowsTheFat() throws Exception {
        RoleInfo role = Account.getInstance(app()).getRoleInfo();
        WeightEntity last = weighing(role, "2024-05-01 08:00:00", 69f);
        last.setAxunge(20f);
        WeightEntity current = weighing(role, "2024-05-03 08:00:00", 68f);
        current.setAxunge(21f);
        // Built straight from extras instead of through the share screen, so this case can set fat
        // values that the stored weighings lack.
        Intent intent = new Intent(app(), ShareGoalActivity.class)
                .putExtra("current_weight", current).putExtra("last_weight", last);
        Activity card = Robolectric.buildActivity(ShareGoalActivity.class, intent).setup().get();

        // Weight fell but fat rose, so the fat arrow points up.
        ImageView fatArrow = card.findViewById(R.id.mIconFat);
        assertEquals(R.mipmap.icon_up, shadowOf(fatArrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void indexCardComparesTheLastTwoWeighings() throws Exception {
        Activity card = open(R.id.mShareIndex);

        String text = screenText(card);
        assertTrue(text, text.contains(card.getString(R.string.share_compare_weight_down)));
        assertTrue(text, text.contains(card.getString(R.string.share_compare_time, "2")));
        assertShared(card, R.id.mShareView);
    }

    @Test
    public void photoComparisonPutsTwoPhotosSideBySide() throws Exception {
        // Two 40×60 PNG files become the only two images the gallery query returns.
        Media.photos = new String[]{picture("a.png", Color.RED), picture("b.png", Color.BLUE)};
        // "media" is MediaStore's authority, so the app's image queries reach Media instead.
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharePhotoComparisonActivity compare = (SharePhotoComparisonActivity) open(R.id.mSharePhoto);

        // The first photo from the grid below, the second from the picker.
        tapPhoto(compare.findViewById(R.id.photoRecycler), 0);
        click(compare, R.id.photo2);
        click(compare, R.id.cameraFilm);
        Intent pick = shadowOf(compare).getNextStartedActivity();
        // The picker the compare screen asked for is built by hand, because Robolectric does not
        // start it.
        MyPickActivity picker = Robolectric.buildActivity(MyPickActivity.class, pick).setup().get();
        tapPhoto(picker.findViewById(R.id.photoList), 1);
        assertTrue(picker.isFinishing());
        // The picker's chosen photo goes back to the compare screen as an OK result.
        shadowOf(compare).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        click(compare, R.id.nextText);
        Activity next = follow(compare);
        assertTrue(next instanceof SharePhotoContinueActivity);
        // It goes on to a community post of the picture, or is shared.
        click(next, R.id.dakaBto);
        Intent post = shadowOf(next).getNextStartedActivity();
        assertEquals(PunchClockActivity.class.getName(), post.getComponent().getClassName());
        // The post gets the path of the combined picture, which must already be written to disk.
        assertTrue(new File(post.getStringExtra("picUrl")).length() > 0);
        assertShared(next, R.id.shareBto);
    }

    /** Taps a share option once the weighings are loaded and returns the card it opens. */
    private Activity open(int option) {
        // A card can only open once the weighings are loaded, so this retaps while no start is
        // pending. It stops tapping as soon as one is pending, so only one card is started.
        waitFor(() -> {
            if (shadowOf(share).peekNextStartedActivity() == null) {
                share.findViewById(option).performClick();
            }
            return shadowOf(share).peekNextStartedActivity() != null;
        });
        return follow(share);
    }

    /** Shares the card to WeChat: its image is saved and handed over. */
    private void assertShared(Activity card, int shareButton) {
        SocialShare.clear();
        click(card, shareButton);
        // Advances the main looper by 50 ms, so the share dialog opened after the tap is showing
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
        // The first grid entry is the one asserted to be WeChat below.
        targets.performItemClick(targets, 0, 0);
        List<SocialShare.Share> shared = SocialShare.shared();
        assertEquals(1, shared.size());
        assertEquals(SocialShare.WECHAT, shared.get(0).platform);
        // The image handed over must exist and be non-empty, which shows the card was saved before
        // sharing.
        assertTrue(new File(shared.get(0).imagePath).length() > 0);
    }

    /** A tap, and the main thread's work after it (ButterKnife takes the next tap only then). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    private void tapPhoto(RecyclerView grid, int position) {
        // Waits until both photos are in the adapter and the wanted position has a laid-out view
        // holder, since only then can it be tapped.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppTestSupport.idle();
    }

    private static WeightEntity weighing(RoleInfo role, String time, float weight) {
        WeightEntity entity = new WeightEntity();
        entity.setAccount_id(role.getAccount_id());
        entity.setRole_id(role.getId());
        entity.setWeight_time(time);
        entity.setWeight(weight);
        // BMI uses a fixed height of 1.75 m (1.75² = 3.0625): 69 kg gives about 22.5 and 68 kg
        // about 22.2.
        entity.setBmi(weight / (1.75f * 1.75f));
        return entity;
    }

    private static String picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Written in the app's cache directory, so the paths returned are real files the app can
        // decode.
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The device's images as MediaStore lists them. */
    public static class Media extends ContentProvider {
        /**
         * Set by a test before the provider is queried; each path becomes one row.
         */
        static String[] photos;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Each row holds path, 40 and 60 in the caller's column order. MatrixCursor requires
            // the caller to ask for exactly three columns, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String photo : photos) {
                cursor.addRow(new Object[]{photo, 40, 60});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider be used after setupContentProvider.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
