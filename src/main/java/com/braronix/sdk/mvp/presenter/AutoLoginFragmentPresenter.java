/*
 * Drives an auto-login screen. onCreateView stores the fragment, wires the view, and then creates
 * a UserPresenter with this object attached as its view. A loading image spins with a repeating
 * rotation, and the fifth repeat starts the auto-login. A cut link lets the user switch to the
 * username login fragment instead. As the UserPresenter's view, this class answers with toasts,
 * supplies the host activity as context, and finishes that activity on close.
 */
package com.braronix.sdk.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IAutoLoginFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.UserPresenter;
import com.braronix.sdk.util.MResource;

import java.util.Objects;

public class AutoLoginFragmentPresenter implements IAutoLoginFragmentPresenter, IViewContract.IUserView {
    public Fragment fragment;
    /**
     * Counts completed rotation cycles. It is never reset, so it reaches 5 only once per instance.
     */
    public int rotateCount = 0;

    public UserPresenter userPresenter;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        // The animation listener and the IUserView callbacks read this field, so it is stored
        // first.
        this.fragment = fragment;
        
        // 初始化UI元素和事件监听器
        initViews(fragment, view);
        
        // 初始化Presenter
        initPresenter();
    }

    public final void initViews(final Fragment fragment, View view) {
        // Objects.requireNonNull throws NullPointerException if the fragment has no activity yet.
        // Tapping the cut view opens the username login fragment by its class name.
        view.findViewById(MResource.getIdByName(Objects.requireNonNull(fragment.getActivity()), "id", "braronix_id_logindialog_tv_cut")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewManager.startFragment(fragment.getActivity(), "com.braronix.sdk.ui.LoginUserNameFragment");
                    }
                }
        );
        // Starting the spinner also starts the auto-login timer, because the animation listener
        // triggers the login.
        view.findViewById(MResource.getIdByName(Objects.requireNonNull(fragment.getActivity()), "id", "braronix_id_logindialog_iv_loadingtu")).startAnimation(rotaAnimation());
        TextView tvUsername = view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "braronix_id_logindialog_tv_username"));
        String displayUsername = UserManager.getInstance().getUsername(fragment.getActivity(), false);
        // Shows the stored username followed by a comma; for example, player1 displays as
        // "player1,".
        tvUsername.setText(displayUsername + ",");
    }

    public void initPresenter() {
        userPresenter = new UserPresenter();
        // The animation started in initViews first calls back only after a full cycle, so
        // userPresenter exists before it is needed.
        userPresenter.attachView(this);
    }

    public Animation rotaAnimation() {
        Animation rotateAnimation;
        // Turns from 0 to 355 degrees around the view's centre, at 0.5 of its width and height.
        rotateAnimation = new RotateAnimation(0, 355, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator(); // 不停顿
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(666);// 设置动画持续时间
        // The spinner only stops when the view goes away.
        rotateAnimation.setRepeatCount(Animation.INFINITE);// 设置重复次数
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Each cycle lasts 666 ms, so the fifth repeat arrives about 5 x 666 = 3330 ms
                // after start. It calls autoLogin exactly once, because the count only grows.
                rotateCount++;
                if (rotateCount == 5){
                    userPresenter.autoLogin(fragment.getActivity());
                }
            }
        });
        return rotateAnimation;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {
        if (fragment != null) {
            Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErr() {

    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public void close() {
        if (fragment != null) {
            // Finishes the host activity; requireNonNull throws if the fragment is no longer
            // attached.
            Objects.requireNonNull(fragment.getActivity()).finish();
        }
    }
}
