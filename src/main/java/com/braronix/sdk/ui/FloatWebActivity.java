/*
 * Shows the web screen as a sized window over the app and forwards its lifecycle and back key to a
 * presenter obtained by name. onCreate sets the window size from the orientation before
 * setContentView, then fetches "WebViewPresenter" and calls onPCreate. The later callbacks each
 * forward to that same presenter.
 */
package com.braronix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IWebActivity;
import com.braronix.sdk.util.MResource;

public class FloatWebActivity extends BaseActivity {
    IWebActivity mWebActivityPresenter;

    /**
     * Converts dp to pixels with the display density and drops the fraction; example: 111 dp at
     * density 3 gives 333 px.
     */
    private int convertDipToPx(Context context, float dip) {

        // 将dip单位转换为px返回

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,

                dip, context.getResources().getDisplayMetrics());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = null;
        WindowManager windowManager = null;
        WindowManager.LayoutParams windowLayoutParams = null;
        int orientation = getResources().getConfiguration().orientation;
        // Portrait makes a strip 111 dp tall and 80% of the screen width, e.g. 864 px on a 1080 px
        // screen. dimAmount 0 leaves the app behind undimmed.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            windowManager = this.getWindowManager();
            windowManager.getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            windowLayoutParams = this.getWindow().getAttributes();
            windowLayoutParams.height = convertDipToPx(this, 111);
            windowLayoutParams.width = (int) (displayMetrics.widthPixels * 0.8);
            windowLayoutParams.alpha = 1.0f;
            windowLayoutParams.dimAmount = 0.0f;

            this.getWindow().setAttributes(windowLayoutParams);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            windowManager = this.getWindowManager();
            windowManager.getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            windowLayoutParams = this.getWindow().getAttributes();
            windowLayoutParams.height = displayMetrics.heightPixels;
            windowLayoutParams.width = (int) (displayMetrics.widthPixels * 0.5);
            windowLayoutParams.alpha = 1.0f;
            windowLayoutParams.dimAmount = 0.0f;
            if (getIntent() != null && getIntent().getStringExtra("mTitle") != null && getIntent().getStringExtra("mTitle").contains("微信")) {
                windowLayoutParams.gravity = Gravity.CENTER;
            } else {
                windowLayoutParams.gravity = Gravity.RIGHT;
            }

            // Resizes the window when the soft keyboard opens, so the web content stays reachable.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.getWindow().setAttributes(windowLayoutParams);
        }
        int resLayoutId = MResource.getIdByName(this, "layout", "braronix_layout_activity_web");
        setContentView(resLayoutId);
        // The named presenter must exist and implement IWebActivity, or the cast fails before
        // onPCreate.
        mWebActivityPresenter = (IWebActivity) PresenterManager.getInstance(this).getPresenter("WebViewPresenter");
        mWebActivityPresenter.onPCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mWebActivityPresenter.onPDestroy();
        super.onDestroy();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is offered to the presenter; if it returns true the press ends
        // there, otherwise the activity finishes. Repeats from a held key go straight to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (mWebActivityPresenter.onPKeyDown(keyCode, event)) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mWebActivityPresenter.onPRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebActivityPresenter.onPResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
