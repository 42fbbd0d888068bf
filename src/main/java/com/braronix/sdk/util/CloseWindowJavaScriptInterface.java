/*
 * Exposes close, setTitle, toOfficialWeb, toQQ and logout to page JavaScript through
 * @JavascriptInterface, and each forwards the call to presenter.
 */
package com.braronix.sdk.util;

import android.webkit.JavascriptInterface;

import com.braronix.sdk.mvp.presenter.WebViewPresenter;

public class CloseWindowJavaScriptInterface{
    /**
     * Must be assigned before the page calls any method, because every method dereferences it.
     */
    public WebViewPresenter presenter;
    @JavascriptInterface
    public void close(){
        presenter.close();
    }

    @JavascriptInterface
    public void setTitle(String title) {
        presenter.setTitle(title);
    }

    @JavascriptInterface
    public void toOfficialWeb(){
        presenter.toOfficialWeb();
        MgLog.msg("toOfficialWeb");
    }

    @JavascriptInterface
    public void toQQ(String qq){
        presenter.toQQ(qq);
    }

    @JavascriptInterface
    public void logout(){
        presenter.logout();
    }

}
