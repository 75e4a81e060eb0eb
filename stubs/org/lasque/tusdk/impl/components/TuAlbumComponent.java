package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.components.album.TuPhotoListFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * Stands in for the TuSDK photo SDK's album component: opens the album and hears which photo was
 * picked.
 */
public abstract class TuAlbumComponent extends TuSdkComponent {

    protected TuAlbumComponent(Activity activity) {
        super(activity);
    }

    public abstract TuAvatarComponentOption componentOption();

    protected void handleShowAlbum() {
        presentModalNavigationActivity(new TuPhotoListFragment(this), true);
    }

    public void onTuPhotoFragmentSelected(TuPhotoListFragment fragment, ImageSqlInfo info) {
    }
}
