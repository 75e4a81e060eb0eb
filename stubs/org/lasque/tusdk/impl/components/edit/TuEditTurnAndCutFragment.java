/*
 * The picture is the Bitmap set on the fragment or else is decoded from the imageSqlInfo path.
 * Having neither sends an error to the delegate. With saveToTemp, the cut is written as JPEG at
 * quality 90 into the activity's cache directory.
 */
package org.lasque.tusdk.impl.components.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Size;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stands in for the TuSDK photo SDK's turn-and-cut screen. As soon as it is shown it cuts the
 * largest centred part of the picture in the cut's proportions (a square by default) and reports
 * it: first to the delegate's async callback, then, unless that one took it, to the other.
 */
public class TuEditTurnAndCutFragment extends TuFragment {

    public interface TuEditTurnAndCutFragmentDelegate {
        void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result);

        boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private TuEditTurnAndCutFragmentDelegate delegate;
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private boolean saveToTemp;
    private boolean showResultPreview;
    private Size cutSize;

    void configure(boolean saveToTemp, boolean showResultPreview, Size cutSize) {
        this.saveToTemp = saveToTemp;
        this.showResultPreview = showResultPreview;
        this.cutSize = cutSize;
    }

    public void setDelegate(TuEditTurnAndCutFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setTempFilePath(File tempFilePath) {
    }

    public void setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
    }

    public boolean isShowResultPreview() {
        return showResultPreview;
    }

    @Override
    protected void onShown() {
        Bitmap source = image;
        if (source == null && imageSqlInfo != null) {
            source = BitmapFactory.decodeFile(imageSqlInfo.path);
        }
        if (source == null) {
            delegate.onComponentError(this, null, new Error("no picture to cut"));
            return;
        }
        TuSdkResult result = new TuSdkResult();
        result.imageSqlInfo = imageSqlInfo;
        result.image = cut(source);
        if (saveToTemp) {
            File file = new File(getActivity().getCacheDir(), "tusdk_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                result.image.compress(Bitmap.CompressFormat.JPEG, 90, out);
                result.imageFile = file;
            } catch (IOException e) {
                delegate.onComponentError(this, result, new Error(e));
                return;
            }
        }
        if (!delegate.onTuEditTurnAndCutFragmentEditedAsync(this, result)) {
            delegate.onTuEditTurnAndCutFragmentEdited(this, result);
        }
    }

    /**
     * For example, a 4000x3000 source with a 16x9 cut stays 4000 wide at 2250 high and is offset
     * by 375 from the top. With no cut size it becomes 3000x3000, offset by 500 from the left.
     */
    private Bitmap cut(Bitmap source) {
        int ratioW = cutSize != null ? cutSize.getWidth() : 1;
        int ratioH = cutSize != null ? cutSize.getHeight() : 1;
        int width = source.getWidth();
        int height = width * ratioH / ratioW;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * ratioW / ratioH;
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }
}
