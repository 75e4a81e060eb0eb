package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.activity.LazyFragment;

/**
 * Header page of the login form in LoginOrRegisterActivity; the login counterpart of
 * RegisterTopFragment, showing only a title.
 */
public class LoginTopFragment extends LazyFragment {

    TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_or_rigister_top_fragment, container, false);
        titleText = (TextView) view.findViewById(R.id.titleText);
        titleText.setText(R.string.logonLogin);
        return view;
    }
}
