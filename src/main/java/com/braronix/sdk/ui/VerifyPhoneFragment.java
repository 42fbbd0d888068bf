/*
 * Hosts the phone-verification screen. It inflates its layout by resource name, gets its presenter
 * from PresenterManager by string key, passes it the fragment, view and saved state, and forwards
 * onDestroy to it. It also keeps the release of the back key and every touch on its root view from
 * reaching anything else.
 */
package com.braronix.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IVerifyPhoneFragmentPresenter;
import com.braronix.sdk.util.MResource;

public class VerifyPhoneFragment extends Fragment implements View.OnTouchListener {

    private IVerifyPhoneFragmentPresenter mVerifyPhonePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_verify_phone"), container, false);
        mVerifyPhonePresenter = (IVerifyPhoneFragmentPresenter) PresenterManager.getInstance(getContext())
                .getPresenter("VerifyPhoneFragmentPresenter");
        mVerifyPhonePresenter.onCreateView(this, view, savedInstanceState);
        // The root must be focusable and hold focus for its key listener to receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed; its press and all other keys
                // return false and go on as usual.
                return event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVerifyPhonePresenter.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch stops taps from passing through to views under this fragment.
        return true;
    }
}
