/*
 * Header fragment that inflates the login/register top layout and sets its title text to
 * logonRegister, the same string RegisterOtherActivity uses as its title.
 */
package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.activity.LazyFragment;

public class RegisterTopFragment extends LazyFragment  {


    TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.login_or_rigister_top_fragment, container, false);
        titleText = (TextView) view.findViewById(R.id.titleText);
        titleText.setText(R.string.logonRegister);
        return view;
    }
}
