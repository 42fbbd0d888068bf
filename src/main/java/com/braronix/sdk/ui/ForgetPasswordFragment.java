/*
 * Inflates the forgot-password layout and hands its setup and teardown to a presenter looked up by
 * name. onCreateView creates the presenter before the view is returned, and onDestroy relies on
 * that same presenter.
 */
package com.braronix.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IForgetPasswordFragmentPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;

public class ForgetPasswordFragment extends Fragment implements View.OnTouchListener {
    private IForgetPasswordFragmentPresenter mForgetPasswordPresenter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_forget_password"), container, false);
        // The presenter exists only after onCreateView, so onDestroy depends on this lookup having
        // run.
        mForgetPasswordPresenter = (IForgetPasswordFragmentPresenter) PresenterManager.getInstance(getContext()).getPresenter("ForgetPasswordFragmentPresenter");
        mForgetPasswordPresenter.onCreateView(this, view, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mForgetPasswordPresenter.onDestroy();
        MgLog.msg("ForgetPasswordFragment onDestroy");
    }

    /**
     * Returning true consumes every touch that reaches the root view, so taps do not fall through
     * to views beneath the fragment.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
