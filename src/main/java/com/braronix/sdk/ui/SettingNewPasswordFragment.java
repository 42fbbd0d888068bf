/*
 * Hosts the new-password screen. It inflates its layout by resource name, fetches a shared
 * presenter by string key from PresenterManager, and passes it the fragment, root view and saved
 * state, leaving the screen's behaviour to that presenter. The fragment forwards its own
 * destruction to the presenter.
 */
package com.braronix.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.ISettingNewPasswordFragmentPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;

public class SettingNewPasswordFragment extends Fragment implements View.OnTouchListener {

    private ISettingNewPasswordFragmentPresenter mSettingNewPasswordPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_setting_new_password"), container, false);
        mSettingNewPasswordPresenter = (ISettingNewPasswordFragmentPresenter) PresenterManager.getInstance(getContext())
                .getPresenter("SettingNewPasswordFragmentPresenter");
        mSettingNewPasswordPresenter.onCreateView(this, view, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreateView having stored the presenter before the fragment is destroyed.
        mSettingNewPasswordPresenter.onDestroy();
        MgLog.msg("SettingNewPasswordFragment onDestroy");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root view, so taps do not fall through to
        // views beneath this fragment.
        return true;
    }
}
