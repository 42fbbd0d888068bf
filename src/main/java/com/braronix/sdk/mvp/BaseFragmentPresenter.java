/*
 * Keeps one Fragment reference from attachView until detachView nulls it; getView then returns
 * null and isViewAttached returns false.
 */
package com.braronix.sdk.mvp;

import androidx.fragment.app.Fragment;

public class BaseFragmentPresenter {

    public Fragment fragment;

    public void attachView(Fragment view) {
        this.fragment = view;
    }

    public void detachView(){
        this.fragment = null;
    }

    public Fragment getView() {
        return fragment;
    }

    public boolean isViewAttached() {
        return fragment != null;
    }

}
