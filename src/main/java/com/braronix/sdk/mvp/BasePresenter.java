/*
 * Keeps one view of any IBaseView type between attachView and detachView, and isViewAttached
 * reports whether that field is non-null.
 */
package com.braronix.sdk.mvp;

import com.braronix.sdk.mvp.Iface.IBaseView;

public class BasePresenter<V extends IBaseView> {

    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView(){
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

}
