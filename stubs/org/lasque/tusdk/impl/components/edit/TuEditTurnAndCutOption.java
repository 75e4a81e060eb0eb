package org.lasque.tusdk.impl.components.edit;

import android.util.Size;

/**
 * Stands in for the TuSDK photo SDK's turn-and-cut options. Filters do not exist in the stand-in,
 * so their settings have no effect.
 */
public class TuEditTurnAndCutOption {

    private Class<? extends TuEditTurnAndCutFragment> componentClazz = TuEditTurnAndCutFragment.class;
    private boolean saveToTemp;
    private boolean showResultPreview;
    private Size cutSize;

    public void setEnableFilters(boolean enable) {
    }

    public void setEnableFiltersHistory(boolean enable) {
    }

    public void setEnableOnlineFilter(boolean enable) {
    }

    public void setDisplayFiltersSubtitles(boolean display) {
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
    }

    public void setAutoRemoveTemp(boolean autoRemoveTemp) {
    }

    /** The stand-in screen shows nothing, so it needs no layout. */
    public void setRootViewLayoutId(int rootViewLayoutId) {
    }

    public void setComponentClazz(Class<? extends TuEditTurnAndCutFragment> componentClazz) {
        this.componentClazz = componentClazz;
    }

    /** Writes the cut picture to a temporary file, given in the result's imageFile. */
    public void setSaveToTemp(boolean saveToTemp) {
        this.saveToTemp = saveToTemp;
    }

    public void setShowResultPreview(boolean showResultPreview) {
        this.showResultPreview = showResultPreview;
    }

    /** The proportions of the cut; null cuts a square. */
    public void setCutSize(Size cutSize) {
        this.cutSize = cutSize;
    }

    public TuEditTurnAndCutFragment fragment() {
        try {
            TuEditTurnAndCutFragment fragment = componentClazz.getDeclaredConstructor().newInstance();
            fragment.configure(saveToTemp, showResultPreview, cutSize);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
