/*
 * Extends BaseActivity with its own progress dialog, which replaces the parent's in showLoading
 * and hideLoading. It adds an initView hook that runs right after BaseActivity.onCreate, and tears
 * down a showing dialog in onDestroy. It also implements IIPayBaseView, whose showProgressDialog
 * is left empty.
 */
package com.braronix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braronix.sdk.mvp.Iface.IIPayBaseView;
import com.braronix.sdk.util.MResource;

public class BaseIPayNowActivity  extends BaseActivity implements IIPayBaseView{

    /**
     * Separate from BaseActivity's private dialog, and protected so subclasses can reach it.
     */
    protected Dialog mProgress;
    private TextView mTipView;


    private void createDialog(Context context) {
        mProgress = new Dialog(context, MResource.getIdByName(context,"style","braronix_style_customDialog"));
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","braronix_fragment_progress_dialog"), null);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView =  view.findViewById(MResource.getIdByName(context,"id","braronix_id_progress_tv_tip"));
        mProgress.setContentView(view);
    }

    private void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    private void showProgress(String tip) {
        mTipView.setText(tip);
        mProgress.show();
    }
    public void close() {
        this.finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideLoading() {
        dismissProgress();

    }

    /**
     * Empty hook; it runs after BaseActivity.onCreate has set the window and orientation.
     */
    protected void initView(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Only a showing dialog is dismissed and dropped; one that was created but is hidden keeps
        // its reference.
        if(mProgress != null && mProgress.isShowing()){
            mProgress.dismiss();
            mProgress.cancel();
            mProgress = null;
        }
        super.onDestroy();
    }

    @Override
    public void showErr() {
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // Created on first use and reused afterwards.
        if (mProgress == null) {
            createDialog(this);
        }
        showProgress("加载中。。");
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void showProgressDialog() {
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
