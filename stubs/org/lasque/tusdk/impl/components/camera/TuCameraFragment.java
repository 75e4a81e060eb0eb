/*
 * When shown, it decodes the next supplied picture into the result. It offers that result to the
 * async callback first and to the plain one only if the async callback returns false.
 */
package org.lasque.tusdk.impl.components.camera;

import android.graphics.BitmapFactory;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;

/**
 * Stands in for the TuSDK photo SDK's camera: it "takes" the picture it was given
 * (TuSdkContext.setNextPicture), or nothing when there is none.
 */
public class TuCameraFragment extends TuFragment {

    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private TuCameraFragmentDelegate delegate;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onShown() {
        File picture = TuSdkContext.nextPicture();
        if (picture == null || delegate == null) {
            return;
        }
        TuSdkResult result = new TuSdkResult();
        result.imageFile = picture;
        result.image = BitmapFactory.decodeFile(picture.getPath());
        if (!delegate.onTuCameraFragmentCapturedAsync(this, result)) {
            delegate.onTuCameraFragmentCaptured(this, result);
        }
    }
}
