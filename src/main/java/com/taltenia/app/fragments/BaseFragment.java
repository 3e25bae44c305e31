/*
 * Base for fragments that inflate the layout named by getLayoutId and create a ProgressDialog the
 * user can't cancel. A subclass that overrides onCreateView without calling super, as
 * BrandsFragment and CompareFragment do, leaves mainView and pd null.
 */
package com.taltenia.app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taltenia.app.interfaces.ControllableContext;

public abstract class BaseFragment extends Fragment {

    protected View mainView;
    protected ProgressDialog pd;
    /**
     * Calls getActivity on every getContext call, so it follows the fragment's current activity
     * and yields null while the fragment is detached.
     */
    private ControllableContext controllableContext = new ControllableContext() {
        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(getLayoutId(), null);
        pd = new ProgressDialog(getActivity());
        pd.setCancelable(false);
        return mainView;
    }

    protected ControllableContext getControllableContext() {
        return controllableContext;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
