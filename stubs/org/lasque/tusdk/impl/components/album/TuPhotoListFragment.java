package org.lasque.tusdk.impl.components.album;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;

import java.io.File;

/**
 * Stands in for the TuSDK photo SDK's album photo list: it picks the picture it was given
 * (TuSdkContext.setNextPicture), or nothing when there is none.
 */
public class TuPhotoListFragment extends TuFragment {

    private final TuAlbumComponent component;

    public TuPhotoListFragment(TuAlbumComponent component) {
        this.component = component;
    }

    @Override
    protected void onShown() {
        File picture = TuSdkContext.nextPicture();
        if (picture != null) {
            component.onTuPhotoFragmentSelected(this, new ImageSqlInfo(picture.getPath()));
        }
    }
}
