/*
 * Shows the game logo, the game name and the current SDK version. When the server reports a newer
 * version, it also shows a download panel whose text, icons, background and hint follow a status
 * code. initFragment wires the views and then asks VersionPresenter for version info. The
 * presenter answers through getVersionInfo, which rebuilds the panel, and through getNewPackage,
 * which on success asks for version info again half a second later. Going back also sends a
 * refresh broadcast.
 */
package com.braronix.sdk.ui.my.version;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.my.ChannelBean;
import com.braronix.sdk.bean.my.GameInfoBean;
import com.braronix.sdk.bean.my.VersionBean;
import com.braronix.sdk.download.DownloadBean;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter.UpdateSDKPresenter;
import com.braronix.sdk.mvp.presenter2.my.VersionPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.MLog;
import com.braronix.sdk.utils.SystemUtils;
import com.braronix.sdk.utils.Util;
import com.braronix.sdk.view.OnClick;

import java.io.File;

public class VersionFragment extends BaseFirstFragment implements IViewContract.IVersionView {

    private ImageView mImageLogo;
    private TextView mTvName;
    private TextView mTvVersionNow;
    private TextView mTvVersionHint;
    private TextView mBtnDownLoad;
    private TextView mTvDownHint;

    private VersionPresenter presenter;

    @Override
    public void initFragment() {
        initView();
        initData();
    }

    private void initData() {

        // The presenter is created only once, so running initFragment again does not attach a
        // second one.
        if (presenter == null) {
            presenter = new VersionPresenter();
            presenter.attachView(this);
        }
        // The result arrives in getVersionInfo(VersionBean), which draws the panel.
        presenter.getVersionInfo(false);
    }

    private void initView() {

        ImageView back = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_version_back"));
        back.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
                // Sent after navigating back, so any receiver registered for this action can
                // reload its data.
                mContext.sendBroadcast(new Intent("com.action.my.refresh"));
            }
        }));

        mImageLogo = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_logo"));
        mTvName = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tv_game_name"));
        mTvVersionNow = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tv_version_now"));
        mTvVersionHint = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tv_version_hint"));
        mBtnDownLoad = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btn_download"));
        mTvDownHint = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "qm_down_hint"));
        // The download panel is the button's parent view; it stays hidden unless getVersionInfo
        // finds a newer version.
        View parent = (View) mBtnDownLoad.getParent();
        parent.setVisibility(View.GONE);

        String string = mContext.getString(MResource.getIdByName(mContext, "string", "braronix_string_version_now_hint"));
        // Appends the SDK version name to the localized label text.
        mTvVersionNow.setText(string + UpdateSDKPresenter.SDK_VERSION_NAME);

    }


    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_version"), null);
        return mContentView;
    }


    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Expects initData to have created the presenter, because there is no null check here.
        presenter.detachView();
    }


    @Override
    public void closePageFragment() {

    }


    /**
     * 启动下载
     */
    private void startDownLoad(VersionBean bean) {
        // Always writes to the same file name in the downloads cache directory, so each download
        // uses that one path.
        String fileUrl = SystemUtils.getCacheDirectory(mContext, Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "new_version.apk";
        DownloadBean download = new DownloadBean();
        download.localpath = fileUrl;
        download.url = bean.url;
        // Only the source URL and the local path are filled in here; DownloadControl performs the
        // transfer.
        DownloadControl.getImpl().updateVersion(download, mContext);
    }


    @Override
    public void getChannelBean(ChannelBean bean) {

    }

    @Override
    public void getNewPackage(boolean result, String msg) {
        // The message is shown whether or not the request succeeded.
        showToast(msg);
        if (result) {
            // On success, waits 500 ms and then reloads version info so the panel shows the new
            // status; new Handler() posts to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.getVersionInfo(false);
                }
            }, 500);
        }
    }

    @Override
    public void getVersionInfo(VersionBean data) {
        // A null response is only logged, and the screen keeps what it showed before.
        if (data == null) {
            MLog.msg("getVersionInfo : is  null");
            return;
        }
        GameInfoBean gameInfo = data.getGameInfo();
        if (gameInfo != null) {
            RequestOptions options = new RequestOptions()
                    .placeholder(MResource.getIdByName(mContext, "drawable", "braronix_logo_icon"))
                    .error(MResource.getIdByName(mContext, "drawable", "braronix_logo_icon"));
            Glide.with(mContext).asBitmap().load(gameInfo.imageUrl).apply(options).into(mImageLogo);
            mTvName.setText(gameInfo.getName());

            // Compares the numbers CheckUtils.getNumber returns for the built-in SDK version and
            // the server's num. For example, 10 against 12 shows the panel; equal or lower values
            // leave it hidden.
            if (CheckUtils.getNumber("" + UpdateSDKPresenter.SDK_VERSION) < CheckUtils.getNumber(gameInfo.num)) {
                String string = mContext.getString(MResource.getIdByName(mContext, "string", "braronix_string_version_check_hint"));
                mTvVersionHint.setText(string + gameInfo.version);

                View parent = (View) mBtnDownLoad.getParent();
                parent.setVisibility(View.VISIBLE);

                // These are the defaults: no icons, an orange background and no hint. Each status
                // case below overrides only what differs.
                String drawableName = null;
                String sourceIconName = null;

                String bgName = "braronix_drawable_orange_button_back_round";
                String resHInt = null;

                // Status 1 adds a left download icon. Status 2 switches to the blue background
                // with a check hint. Statuses 3 to 5 add a right loading icon, and 4 and 5 also
                // set request and error hints. Any other code keeps the defaults.
                switch (data.status) {
                    case 1:
                        drawableName = "braronix_version_down_icon";
                        break;
                    case 2:
                        drawableName = null;
                        bgName = "braronix_drawable_blue_button_back_round";
                        resHInt = "braronix_string_version_hint_check";
                        break;
                    case 3:
                        sourceIconName = "braronix_version_loading";
                        break;
                    case 4:
                        sourceIconName = "braronix_version_loading";
                        resHInt = "braronix_string_version_hint_request";
                        break;
                    case 5:
                        sourceIconName = "braronix_version_loading";
                        resHInt = "braronix_string_version_hint_error";
                        break;

                    default:
                        drawableName = null;
                        break;
                }

                String downloadStatusName = CheckUtils.getDownloadStatusName(mContext, data.status);
                mBtnDownLoad.setText(downloadStatusName);
                // For status 1, status 3 and unknown codes, resHInt is still null when it is
                // passed here.
                String contextString = Util.getContextString(mContext, resHInt);
                mTvDownHint.setText(contextString);
                // The hint is red only for status 5, which carries the error hint; every other
                // status uses grey.
                mTvDownHint.setTextColor(Util.getContextColor(mContext, data.status == 5 ? "braronix_color_red" : "braronix_color_black_777"));

                Drawable drawable = Util.getContextDrawable(mContext, drawableName);
                Drawable sourceIcon = Util.getContextDrawable(mContext, sourceIconName);
                // The left slot gets the drawableName icon and the right slot gets the
                // sourceIconName icon; the top and bottom slots stay empty.
                mBtnDownLoad.setCompoundDrawables(drawable, null, sourceIcon, null);

                Drawable backDrawable = Util.getContextDrawable(mContext, bgName);
                parent.setBackground(backDrawable);

                // Each response replaces the previous listener with one that captures this data,
                // so a click acts on the latest status received.
                mBtnDownLoad.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only status 2 starts the APK download. Statuses 3 and 5 request
                                // a new package, whose reply reaches getNewPackage. Status 1,
                                // status 4 and any other code reload version info with true.
                                if (data.status == 2) {
                                    startDownLoad(data);
                                } else if (data.status == 3) {
                                    presenter.getNewPackage(true);
                                } else if (data.status == 5) {
                                    presenter.getNewPackage(true);
                                } else {
                                    presenter.getVersionInfo(true);
                                }
                            }
                        }
                );
            }

        }

    }


}
