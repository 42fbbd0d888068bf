/*
 * Inflates the login dialog layout and hands the view and saved state to a presenter fetched by
 * name from PresenterManager, which drives the fragment from then on. onDestroy forwards to that
 * presenter before the fragment's own teardown.
 */
package com.braronix.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IAutoLoginFragmentPresenter;
import com.braronix.sdk.util.MResource;

public class AutoLoginFragment extends Fragment {

    private IAutoLoginFragmentPresenter mPresenter;
    private View mParentView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView =  inflater.inflate(MResource.getIdByName(getActivity(),"layout","braronix_layout_fragment_login_dialog"), container, false);
        // Whatever PresenterManager returns under this name must implement
        // IAutoLoginFragmentPresenter, or the cast fails.
        mPresenter = (IAutoLoginFragmentPresenter) PresenterManager.getInstance(getActivity()).getPresenter("AutoLoginFragmentPresenter");
        mPresenter.onCreateView(this, mParentView, savedInstanceState);
        return mParentView;
    }



    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
