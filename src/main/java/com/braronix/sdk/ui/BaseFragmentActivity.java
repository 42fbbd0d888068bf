/*
 * Base activity with the same IBaseView dialog and toast helpers as BaseActivity and the font
 * scale pinned at 1, but without window or orientation setup. showLoading, showErr and showToast
 * return early once the activity is finishing, and hideLoading returns early once it is destroyed.
 * Each instance registers with ActivityManagerUtils in onCreate and removes itself in onDestroy.
 */
package com.braronix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.braronix.sdk.mvp.Iface.IBaseView;
import com.braronix.sdk.util.ActivityManagerUtils;
import com.braronix.sdk.util.MResource;

public class BaseFragmentActivity extends FragmentActivity implements IBaseView {

    private Dialog mProgress;
    private TextView mTipView;


    private void createDialog(Context context) {
        mProgress = new Dialog(context, MResource.getIdByName(context,"style","braronix_style_customDialog"));
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","braronix_fragment_progress_dialog"), null);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView = view.findViewById(MResource.getIdByName(context,"id","braronix_id_progress_tv_tip"));
        mProgress.setContentView(view);
    }

    private void dismissProgress() {
        // Unlike BaseActivity, this dismisses whenever the dialog exists, without checking
        // isShowing.
        if (mProgress == null) {
            return;
        }
        mProgress.dismiss();
    }
    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // Same pinning as BaseActivity: fontScale 1 whatever the system setting.
        configuration.fontScale = 1f;
        applyOverrideConfiguration(configuration);
    }
    private void showProgress(String tip) {
        // Skips showing the dialog on an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        mTipView.setText(tip);
        mProgress.show();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }
    @Override
    public void close() {
        this.finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideLoading() {
        // Once destroyed, the dialog's window has gone with the activity.
        if (isDestroyed()) {
            return;
        }
        dismissProgress();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so this activity is listed there from creation
        // until destruction.
        ActivityManagerUtils.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagerUtils.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showErr() {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (mProgress == null) {
            createDialog(this);
        }
        // showLoading(String) is empty, so this fixed text is the only tip ever shown.
        showProgress("加载中。。");
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showToast(String msg) {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
