/*
 * Fragment shell for the certification screen. Its logic is in the presenter that PresenterManager
 * returns for the name CertificationFragmentPresenter. onCreateView inflates the layout looked up
 * through MResource and passes the fragment, the view and the saved state to that presenter.
 * onActivityResult and onDestroy forward to the same presenter, so they rely on onCreateView
 * having set it first.
 */
package com.braronix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.ICertificationFragmentPresenter;
import com.braronix.sdk.util.MResource;

public class CertificationFragment extends Fragment implements View.OnTouchListener {

    private ICertificationFragmentPresenter mCertificationPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_certification"), container, false);
        // The cast throws ClassCastException if the registered object does not implement
        // ICertificationFragmentPresenter.
        mCertificationPresenter = (ICertificationFragmentPresenter) PresenterManager.getInstance(getContext())
                .getPresenter("CertificationFragmentPresenter");
        mCertificationPresenter.onCreateView(this, view, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The root view becomes its own touch listener, so the view and not the hosting screen
        // decides what happens to unclaimed touches.
        view.setOnTouchListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCertificationPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCertificationPresenter.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch that reaches the root is consumed, so nothing behind the fragment receives
        // it.
        return true;
    }
}
