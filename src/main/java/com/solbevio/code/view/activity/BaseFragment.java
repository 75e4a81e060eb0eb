package com.solbevio.code.view.activity;

import androidx.fragment.app.Fragment;

/**
 * Common base of the app's top-level fragments.
 */
public class BaseFragment extends Fragment {
}
