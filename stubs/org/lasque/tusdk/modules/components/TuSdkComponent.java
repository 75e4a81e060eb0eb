/*
 * Subclasses show their first screen through presentModalNavigationActivity. Through notifyResult,
 * the result goes to the delegate, and the last fragment is dismissed afterwards if auto-dismiss
 * is on. Errors reported to onComponentError are only logged.
 */
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;

/**
 * Stands in for the TuSDK photo SDK's component: a flow of screens started from an activity that
 * reports its result to a delegate.
 */
public abstract class TuSdkComponent {

    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    private final Activity activity;
    private TuSdkComponentDelegate delegate;
    private boolean autoDismissWhenCompleted;

    protected TuSdkComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    public void setDelegate(TuSdkComponentDelegate delegate) {
        this.delegate = delegate;
    }

    public void setAutoDismissWhenCompleted(boolean autoDismissWhenCompleted) {
        this.autoDismissWhenCompleted = autoDismissWhenCompleted;
    }

    /** True when no file can be written for the result. */
    protected boolean showAlertIfCannotSaveFile() {
        File dir = activity.getCacheDir();
        return dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite();
    }

    protected void presentModalNavigationActivity(TuFragment fragment, boolean animated) {
        fragment.show(activity);
    }

    protected void notifyResult(TuSdkResult result, Error error, TuFragment lastFragment) {
        if (delegate != null) {
            delegate.onComponentFinished(result, error, lastFragment);
        }
        if (autoDismissWhenCompleted && lastFragment != null) {
            lastFragment.dismissActivityWithAnim();
        }
    }

    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
        TLog.e("onComponentError: %s", error);
    }
}
