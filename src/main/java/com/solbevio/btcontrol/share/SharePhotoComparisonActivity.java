/*
 * Lets the user fill two photo slots from a four-column grid of device photos, the gallery picker
 * or PhotographHelper. The slots appear side by side in either a vertical (shu) or a horizontal
 * (heng) pair layout. When the user continues, the visible pair is saved as one image file and
 * SharePhotoContinueActivity opens with its path. The slot being filled is held as the selected
 * state of the frame TextViews. Every photo source goes through getPhotoResult, which writes
 * selectPhoto1 or selectPhoto2 and redraws the matching PhotoView. Both layouts share those two
 * Photo fields, so switching layout redraws the same choices, and an edit-fragment delegate path
 * puts an edited copy in the static bitmap field before opening the same next screen.
 */
package com.solbevio.btcontrol.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.adapter.SharePhotoRecyclerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.MyPhotoPicker;
import com.solbevio.btcontrol.helper.PhotographHelper;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.photoview.PhotoView;
import com.xiaopo.flying.poiphoto.GetAllPhotoTask;
import com.xiaopo.flying.poiphoto.PhotoManager;
import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.io.File;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;

/**
 * 拼图
 */

public class SharePhotoComparisonActivity extends SimpleActivity implements PhotographHelper.OnPhotoback, TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate {

    @BindView(R.id.cameraFilm)
    TextView cameraFilm;
    @BindView(R.id.nextText)
    TextView nextText;
    @BindView(R.id.photo1)
    PhotoView photo1;
    @BindView(R.id.frame1)
    TextView frame1;
    @BindView(R.id.photo2)
    PhotoView photo2;
    @BindView(R.id.frame2)
    TextView frame2;
    @BindView(R.id.photoShuLayout)
    LinearLayout photoShuLayout;
    @BindView(R.id.hengPhoto1)
    PhotoView hengPhoto1;
    @BindView(R.id.hengFrame1)
    TextView hengFrame1;
    @BindView(R.id.hengPhoto2)
    PhotoView hengPhoto2;
    @BindView(R.id.hengFrame2)
    TextView hengFrame2;
    @BindView(R.id.photoHengLayout)
    LinearLayout photoHengLayout;
    @BindView(R.id.shuIcon)
    ImageView shuIcon;
    @BindView(R.id.hengIcon)
    ImageView hengIcon;
    @BindView(R.id.deleteText)
    TextView deleteText;
    @BindView(R.id.photoRecycler)
    RecyclerView photoRecycler;

    /**
     * Slot choices shared by both layouts; null means the slot is empty and shows the default
     * sticker drawable.
     */
    private Photo selectPhoto1;
    private Photo selectPhoto2;

    private SharePhotoRecyclerAdapter photoAdapter;

    private PhotographHelper mPhotographHelper;
    /**
     * True while photoShuLayout is shown; decides which frame pair and which PhotoViews the slot
     * logic reads and writes.
     */
    private boolean isShu = true;
    /**
     * Static, so it outlives this activity; the edit callback sets it just before
     * SharePhotoContinueActivity starts, and no image is put in that intent.
     */
    public static Bitmap bitmap;

    /**
     * Assigned only in setTuComponent; onDestroy checks it for null before dismissing.
     */
    TuEditTurnAndCutFragment fragment;
    /**
     * Path of the last saved puzzle image; the edit callback deletes files under it after starting
     * the next screen.
     */
    private String path;

    /**
     * Bound to the main looper so the edit callback can hand its UI work to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The frame selection further down needs ButterKnife.bind to have run, since the fields
        // are null before it. Slot 1 starts selected in both layouts, so the first pick fills slot
        // 1.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_photo_select);
        ActivityUtil.getInstance().addActivity(this);
        ButterKnife.bind(this);
        photoAdapter = new SharePhotoRecyclerAdapter();
        photoRecycler.setAdapter(photoAdapter);
        photoRecycler.setLayoutManager(new GridLayoutManager(SharePhotoComparisonActivity.this, 4));
        mPhotographHelper = new PhotographHelper(this);
        mPhotographHelper.setComp(false);
        setLayout();
        loadPhotos();

        frame1.setSelected(true);
        frame2.setSelected(false);
        hengFrame1.setSelected(true);
        hengFrame2.setSelected(false);

        setSelectLinsten();
    }

    /**
     * Sizes both pair layouts to the screen's aspect ratio, giving each of the two items half the
     * width left after a 40 dp margin. Example: on a 1080 x 1920 screen where the margin converts
     * to 120 px, itemWidth is (1080 - 120) / 2 = 480. Its height is then 480 * 1920 / 1080 =
     * 853.33, cast to 853.
     */
    public void setLayout() {

        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        int margin = ViewUtil.dip2px(this, 40);
        int itemWidth = (width - margin) / 2;
        // Casting to float first keeps the fractional part until the final int cast.
        float itemHeight = ((float) itemWidth) * height / width;
        LinearLayout.LayoutParams hengLayoutParams = (LinearLayout.LayoutParams) photoHengLayout.getLayoutParams();
        hengLayoutParams.height = (int) itemHeight;
        ((LinearLayout.LayoutParams) photoShuLayout.getLayoutParams()).height = (int) itemHeight;
    }

    public void setSelectLinsten() {
        photoAdapter.setOnPhotoSelectedListener(new SharePhotoRecyclerAdapter.OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(Photo photo, int position) {
                getPhotoResult(photo);
            }
        });
    }

    /**
     * Reads only the frame pair of the visible layout. The two pairs keep separate selection, so
     * after a layout switch the target slot can differ from the one last chosen.
     */
    public boolean isOperPhoto1() {
        if (isShu) {
            return frame1.isSelected();
        } else {
            return hengFrame1.isSelected();
        }
    }

    /**
     * Grid taps, picker results, camera results and delete all arrive here, and a null photo
     * clears the target slot. Example: in the horizontal layout with hengFrame2 selected, a grid
     * tap stores the photo in selectPhoto2 and draws it on hengPhoto2. photo2 stays as it was
     * until changeHengShu(true) redraws it.
     */
    public void getPhotoResult(final Photo selectPhoto) {
        if (isOperPhoto1()) {
            selectPhoto1 = selectPhoto;
            if (isShu) {
                setPhotoView(photo1, selectPhoto1);
            } else {
                setPhotoView(hengPhoto1, selectPhoto1);
            }
        } else {
            selectPhoto2 = selectPhoto;
            if (isShu) {
                setPhotoView(photo2, selectPhoto2);
            } else {
                setPhotoView(hengPhoto2, selectPhoto2);
            }
        }
    }

    /**
     * A null photo shows the default sticker drawable; otherwise the photo's file path is loaded
     * through ImageLoad.
     */
    public void setPhotoView(PhotoView photoView, Photo selectPhotoDuo) {
        if (selectPhotoDuo == null) {
            photoView.setImageResource(R.drawable.sticker_defualt_d);
        } else {
            ImageLoad.setLocalImager(photoView, selectPhotoDuo.getPath(), R.mipmap.push_default);
        }
    }

    public void loadPhotos() {

        // The grid fills only when both storage permissions are granted. Otherwise they are
        // requested with request code 110 and the grid fills once both are granted.
        if (ActivityCompat.checkSelfPermission(SharePhotoComparisonActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SharePhotoComparisonActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // The photo list arrives in onPostExecute and replaces the adapter's data.
            new GetAllPhotoTask() {
                @Override
                protected void onPostExecute(List<Photo> photos) {
                    super.onPostExecute(photos);
                    photoAdapter.refreshData(photos);
                }
            }.execute(new PhotoManager(this));
        } else {
            ActivityCompat.requestPermissions(SharePhotoComparisonActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 110);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored, and so is an empty result array, which the
        // platform delivers when the request is interrupted.
        if (requestCode != 110 || grantResults.length == 0) {
            return;
        }
        // A single denied permission stops here. The grid then stays empty, since loadPhotos is
        // called only from onCreate and from this method.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        loadPhotos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the frame borders back every time the screen resumes, including on return from
        // SharePhotoContinueActivity after nextText removed them for the capture.
        setFrameLayoutBg(false);
    }

    @OnClick({R.id.cameraFilm, R.id.nextText, R.id.photo1, R.id.photo2, R.id.hengPhoto1, R.id.hengPhoto2, R.id.shuIcon, R.id.hengIcon, R.id.deleteText})
    @SuppressLint("InvalidR2Usage")
    public void onClick(View view) {
        switch (view.getId()) {
            // Photo taps work in two steps. Tapping an unselected slot only moves the selection to
            // it. Tapping the slot that is already selected calls takeFromPhoto, but only while
            // that slot is still empty.
            case R.id.photo1:
                boolean selectedFarme1 = frame1.isSelected();
                if (!selectedFarme1) {
                    frame1.setSelected(true);
                    frame2.setSelected(false);
                } else if (selectPhoto1 == null) {
                    mPhotographHelper.takeFromPhoto();
                }

                break;
            case R.id.photo2:
                boolean selectedFarme2 = frame2.isSelected();
                if (!selectedFarme2) {
                    frame2.setSelected(true);
                    frame1.setSelected(false);
                } else if (selectPhoto2 == null) {
                    mPhotographHelper.takeFromPhoto();
                }

                break;
            case R.id.cameraFilm:
                // 摄像头button
                showSelectedPhotoDialog();
                break;
            // Same two-step rule for the horizontal pair: it uses the heng frames but the same
            // shared slot fields.
            case R.id.hengPhoto1:
                selectedFarme1 = hengFrame1.isSelected();
                if (!selectedFarme1) {
                    hengFrame1.setSelected(true);
                    hengFrame2.setSelected(false);
                } else if (selectPhoto1 == null) {
                    mPhotographHelper.takeFromPhoto();
                }

                break;
            case R.id.hengPhoto2:
                selectedFarme2 = hengFrame2.isSelected();
                if (!selectedFarme2) {
                    hengFrame1.setSelected(false);
                    hengFrame2.setSelected(true);
                } else if (selectPhoto2 == null) {
                    mPhotographHelper.takeFromPhoto();
                }
                break;
            case R.id.nextText:
                // 生成图片
                if (selectPhoto1 == null || selectPhoto2 == null) {
                    showToast(getString(R.string.select_photo));
                    return;
                }

                // Borders are removed before savePuzzle so they are not drawn into the saved
                // image. A null path puts them back at once; otherwise onResume restores them on
                // return.
                setFrameLayoutBg(true);

                File fileDir = FileUtil.getNewFile(SharePhotoComparisonActivity.this, "solbevio");
                if (isShu) {
                    path = FileUtil.savePuzzle(photoShuLayout, fileDir, 100);
                } else {
                    path = FileUtil.savePuzzle(photoHengLayout, fileDir, 100);
                }
                if (path != null) {
                    Intent intent = new Intent(SharePhotoComparisonActivity.this, SharePhotoContinueActivity.class);
                    intent.putExtra("path", path);
                    startActivity(intent);
                } else {
                    setFrameLayoutBg(false);
                }


                break;
            case R.id.shuIcon:
                // 竖
                changeHengShu(true);
                break;
            case R.id.hengIcon:
                // 横
                changeHengShu(false);
                break;
            case R.id.deleteText:
                // 清理选中图片
                getPhotoResult(null);
                break;
        }

    }

    /**
     * Each layout has its own PhotoViews, so both slots are redrawn on the newly visible pair.
     */
    public void changeHengShu(boolean isShu) {
        this.isShu = isShu;
        if (this.isShu) {
            photoShuLayout.setVisibility(View.VISIBLE);
            photoHengLayout.setVisibility(View.GONE);
            setPhotoView(photo1, selectPhoto1);
            setPhotoView(photo2, selectPhoto2);
        } else {
            photoShuLayout.setVisibility(View.GONE);
            photoHengLayout.setVisibility(View.VISIBLE);
            setPhotoView(hengPhoto1, selectPhoto1);
            setPhotoView(hengPhoto2, selectPhoto2);
        }
    }

    public void setFrameLayoutBg(boolean isSutu) {
        if (isSutu) {
            frame1.setBackground(null);
            frame2.setBackground(null);
            hengFrame1.setBackground(null);
            hengFrame2.setBackground(null);
        } else {
            frame1.setBackgroundResource(R.drawable.share_phote_default_selecter);
            frame2.setBackgroundResource(R.drawable.share_phote_default_selecter);
            hengFrame1.setBackgroundResource(R.drawable.share_phote_default_selecter);
            hengFrame2.setBackgroundResource(R.drawable.share_phote_default_selecter);
        }
    }

    /**
     * 显示相册和拍照的对话框
     */
    private void showSelectedPhotoDialog() {
        // A maximum of one keeps the result to a single path, which onActivityResult reads as
        // paths.get(0).
        MyPhotoPicker.newInstance()
                .setMaxCount(1)
                .pick(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 94 and RESULT_OK is read as picker output: the first entry of
        // the "paths" list. Any other result goes to PhotographHelper, with this activity as its
        // OnPhotoback callback.
        if (requestCode == 94 && resultCode == RESULT_OK) {
            List<String> paths = data.getStringArrayListExtra("paths");
            getPhotoResult(new Photo(paths.get(0), 0, 0));
        } else {
            mPhotographHelper.parseIntent(requestCode, resultCode, data, this);
        }

    }

    @Override
    public void takephotoSuccess(String photoString) {
        // The returned path is wrapped as a Photo and sent to the target slot like any other
        // source.
        getPhotoResult(new Photo(photoString, 0, 0));
    }


    @Override
    public void takephotoFailed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁

        if (fragment != null && !fragment.isShowResultPreview()) {
            // Runs only for an edit fragment built by setTuComponent that is not showing a result
            // preview.
            fragment.hubDismissRightNow();
            fragment.dismissActivityWithAnim();
        }
    }


    /**
     * 设置截图
     */
    public void setTuComponent(Bitmap bitmap) {
        // 组件配置选项
        TuEditTurnAndCutOption option = new TuEditTurnAndCutOption();
        // Builds the edit fragment with filters enabled, the custom root layout and the
        // CustomizedEditTurnAndCutFragment class. This activity is set as the fragment's delegate.
        option.setEnableFilters(true);
        option.setEnableFiltersHistory(true);
        option.setEnableOnlineFilter(true);
        option.setDisplayFiltersSubtitles(true);
        option.setRootViewLayoutId(R.layout.demo_extend_edit_and_cut_fragment);
        option.setComponentClazz(CustomizedEditTurnAndCutFragment.class);
        option.setAutoRemoveTemp(true);
        // With the preview off, isShowResultPreview is false, which is the case onDestroy
        // dismisses.
        option.setShowResultPreview(false);
        fragment = option.fragment();
        fragment.setImage(bitmap);
        fragment.setDelegate(this);
    }


    @Override
    public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
        fragment.hubDismissRightNow();
    }

    @Override
    public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, final TuSdkResult tuSdkResult) {

        // Posted to the main looper. It copies the edited image into the static bitmap, starts the
        // next screen, then deletes files under the saved puzzle path.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SharePhotoComparisonActivity.this, SharePhotoContinueActivity.class);
                bitmap = Bitmap.createBitmap(tuSdkResult.image);
                startActivity(intent);
                FileUtil.deleteDirAllFile(new File(path));
            }
        });

        return false;
    }

    @Override
    public void onComponentError(TuFragment tuFragment, TuSdkResult tuSdkResult, Error error) {

    }
}
