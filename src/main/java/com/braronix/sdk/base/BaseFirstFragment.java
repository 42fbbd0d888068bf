/*
 * Base fragment that builds its view through the subclass's getContentView, takes its Context from
 * that view, and implements the refresh-view contract with a lazily created progress dialog, a
 * no-data view and toasts. onCreateView runs getContentView, then initFragment, then the lookup of
 * the no-data view, so notDate works only if the returned view contains that id. getContext,
 * showToast and showLoading rely on mContext, which stays null until onCreateView gets a view.
 */
package com.braronix.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.util.MResource;

/***
 * 基础的fragment类
 */
public abstract class BaseFirstFragment extends Fragment implements IViewContract.IRefreshView {

    public Context mContext;

    /**
     * Set to true on the first onResume and never reset in this class; subclasses can read it to
     * tell whether the page has been shown.
     */
    protected boolean mFragmentHasLoad = false;

    private Dialog mProgress;
    private TextView mTipView;
    public View mContentView;
    private TextView notDataView;

    /***
     * 刷新数据
     */
    public abstract void firstLoadData();

    /***
     * 初始化fragment
     */
    public abstract void initFragment();

    public abstract void closePageFragment();

    /***
     * 创建dialog
     *
     * @param context 上下文
     */
    private void createDialog(Context context) {
        // The dialog cannot be cancelled by back or an outside touch, so it stays up until
        // hideLoading dismisses it.
        mProgress = new Dialog(context, MResource.getIdByName(context, "style", "braronix_style_customDialog"));
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "braronix_fragment_progress_dialog"), null);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView = view.findViewById(MResource.getIdByName(context, "id", "braronix_id_progress_tv_tip"));
        mProgress.setContentView(view);
    }

    /***
     * 获取视图
     *
     * @return 视图
     */
    public abstract View getContentView();

    @Override
    public void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void enableNoMore(boolean noMoreFlag) {

    }

    @Override
    public Context getContext() {
        // Returns the context taken from the content view instead of the host's, and may be null
        // before onCreateView.
        return mContext;
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    /***
     * 关闭加载框
     */
    private void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    private void initView() {
        notDataView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_not_data"));
    }

    @Override
    public void notDate(boolean flag) {
        notDataView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mContentView = getContentView();
            // Only fills mContext when a subclass has not already set it.
            if (mContentView != null && mContext == null) {
                mContext = mContentView.getContext();
            }
            initFragment();
            initView();
            return mContentView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mFragmentHasLoad = true;
    }

    @Override
    public void showErr() {

    }

    @Override
    public void showLoading() {
        // The dialog is built on first use, so mContext must already be set; later calls reuse it
        // and only change the tip text.
        if (mProgress == null) {
            createDialog(mContext);
        }
        showProgress("加载中...");
    }

    @Override
    public void showLoading(String tip) {
        if (mProgress == null) {
            createDialog(mContext);
        }
        showProgress(tip);
    }

    /***
     * 展示加载中
     *
     * @param msg
     */
    private void showProgress(String msg) {
        mTipView.setText(msg);
        mProgress.show();
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    /***
     * 获取activity
     *
     * @param context 上下文
     * @return
     */
    private Activity scanForActivity(Context context) {
        // Walks down ContextWrapper base contexts until it reaches an Activity, returning null for
        // a null or non-wrapper context.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

}
