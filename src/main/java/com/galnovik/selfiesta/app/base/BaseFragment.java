package com.galnovik.selfiesta.app.base;

import android.support.v4.app.Fragment;

/**
 * The base of the app's fragments, as BaseActivity is of its activities.
 */
public abstract class BaseFragment extends Fragment {
}
