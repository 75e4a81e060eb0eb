package org.lasque.tusdk.impl.activity;

import android.app.Activity;

/**
 * Stands in for the TuSDK photo SDK's screen. A stand-in screen shows nothing: it does its step
 * (take, pick or cut a picture) as soon as it is shown.
 */
public class TuFragment {

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    /** Shows the screen over the activity. */
    public void show(Activity activity) {
        this.activity = activity;
        onShown();
    }

    protected void onShown() {
    }

    /** Shows the next screen of the same flow. */
    public void pushFragment(TuFragment fragment) {
        fragment.show(activity);
    }

    public void hubDismissRightNow() {
    }

    public void dismissActivityWithAnim() {
    }
}
