/*
 * Callback that passes a view and a text view to its implementer.
 */
package com.solbevio.btcontrol.homePage.home;

import android.view.View;
import android.widget.TextView;

public interface FragmentViewCallback {

    public void getParentView(View view,TextView textView);

}
