package com.solbevio.code.view.activity;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solbevio.code.code.util.NetworkHintUtil;
import com.solbevio.code.view.CustomToast;

/**
 * Fragment base for pages kept in view pagers. Subclasses inflate their layout into mParentView
 * in onCreateView and return it.
 */
public class LazyFragment extends Fragment {

    /**
     * The root view this fragment inflated.
     */
    protected View mParentView;

    /**
     * Whether a network is available, as NetworkHintUtil judges it for the host activity.
     */
    public boolean judgeNetWork() {
        return NetworkHintUtil.judgeNetWork(getActivity());
    }

    public void showToast(String msg) {
        CustomToast.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    public void showToastLong(int msgId) {
        CustomToast.showToast(getActivity(), msgId, Toast.LENGTH_LONG);
    }
}
