package org.lasque.tusdk.impl.components;

import org.lasque.tusdk.impl.components.album.TuAlbumListOption;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;

/**
 * Stands in for the TuSDK photo SDK's avatar options: those of its camera, album and cut screens.
 */
public class TuAvatarComponentOption {

    private final TuCameraOption cameraOption = new TuCameraOption();
    private final TuEditTurnAndCutOption editTurnAndCutOption = new TuEditTurnAndCutOption();
    private final TuAlbumListOption albumListOption = new TuAlbumListOption();

    public TuCameraOption cameraOption() {
        return cameraOption;
    }

    public TuEditTurnAndCutOption editTurnAndCutOption() {
        return editTurnAndCutOption;
    }

    public TuAlbumListOption albumListOption() {
        return albumListOption;
    }
}
