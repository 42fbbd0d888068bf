/*
 * Builds the account centre screen shown inside FloatActivity. It binds a list of NormalItemView
 * rows and gives each a title and a click action, most of which open a child fragment.
 * initFragment fixes the order: views are found, rows are loaded, then UserInfoPresenter and
 * VersionPresenter fetch data. Their callbacks (the getUserInfo callback, getVersionInfo and
 * getChannelBean) write results back into those rows. A broadcast receiver for the refresh action
 * reruns the data load, so a screen such as RebindPhoneFragment can make this one reload after a
 * change. The receiver and both presenters are released in onDestroy.
 */
package com.braronix.sdk.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.my.ChannelBean;
import com.braronix.sdk.bean.my.VersionBean;
import com.braronix.sdk.dialog.LogoutDialog;
import com.braronix.sdk.entity.UserInfo;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.listener.OnLogoutListener;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter.SDKManagerPresenter;
import com.braronix.sdk.mvp.presenter.UpdateSDKPresenter;
import com.braronix.sdk.mvp.presenter2.account.LogoutPresenter;
import com.braronix.sdk.mvp.presenter2.my.UserInfoPresenter;
import com.braronix.sdk.mvp.presenter2.my.VersionPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.FloatView;
import com.braronix.sdk.ui.my.message.MessageFragment;
import com.braronix.sdk.ui.my.service.ServiceFragment;
import com.braronix.sdk.ui.my.version.VersionFragment;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.FileUtil;
import com.braronix.sdk.utils.MLog;
import com.braronix.sdk.widget.NormalItemView;

/**
 * Implements IVersionView so VersionPresenter can push version and channel results back through
 * getVersionInfo, getNewPackage and getChannelBean.
 */
public class MyCenterFragment extends BaseFirstFragment implements IViewContract.IVersionView {


    private NormalItemView versionView;
    private NormalItemView updatePasswordView;
    private NormalItemView bindPhoneView;
    private NormalItemView certificationView;
    private NormalItemView switchAccountView;
    private NormalItemView skypegmwcnView;
    private NormalItemView agreementView;
    private NormalItemView serviceView;
    private NormalItemView messageView;
    /**
     * Created once in initData and reused on every refresh; onDestroy detaches both presenters.
     */
    private UserInfoPresenter presenter;
    private VersionPresenter versionPresenter;

    /**
     * Static, so the last channel result outlives this fragment and is shared by every instance;
     * it stays null until getChannelBean runs.
     */
    public static ChannelBean mChannelInfoBean = null;

    @Override
    public View getContentView() {
        // Resolves the layout id from its resource name at runtime and inflates it without a
        // parent view.
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_my_center"), null);
    }

    /**
     * Runs on first setup and again on every refresh broadcast. The null checks keep a single
     * presenter of each kind attached, so repeated refreshes reuse it and onDestroy detaches the
     * same instances.
     */
    private void initData() {
        if (presenter == null) {
            presenter = new UserInfoPresenter();
            presenter.attachView(this);
        }

        presenter.getUserInfo(new OnInterfaceCalled() {
            @Override
            public void onCall(boolean state) {
                // Reads user data from UserManager rather than from the callback, which only
                // reports success. It then shows the phone number, the visitor flag on the
                // certification row and the system message count as a red dot. On failure the rows
                // keep their previous content.
                if (state) {
                    UserInfo userInfo = UserManager.getInstance().getUserInfo().userInfo;
                    bindPhoneView.setContent(userInfo.mobile);
                    certificationView.setContent(userInfo.isVisitor);
                    messageView.setRedDot(UserManager.getInstance().getUserInfo().systemMessageCount);
                }
            }
        });

        if (versionPresenter == null) {
            versionPresenter = new VersionPresenter();
            versionPresenter.attachView(this);
        }
        // Both requests pass false; their results arrive later through getVersionInfo and
        // getChannelBean.
        versionPresenter.getVersionInfo(false);
        versionPresenter.get176ChannelUrl(false);
    }

    /**
     * Sets the title, initial content and click action of each row, so it must run after initView
     * has found the views. Every handler casts mContext to FloatActivity, so this fragment only
     * works inside that activity.
     */
    private void initUserMsgListener() {
        String versionName = "当前版本 " + UpdateSDKPresenter.SDK_VERSION_NAME;
        versionView.load("游戏版本更新", versionName, new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                VersionFragment fragment = new VersionFragment();
                ((FloatActivity) mContext).goChildFragmentForWord(fragment);
            }
        });
        messageView.load("消息", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                ((FloatActivity) mContext).goChildFragmentForWord(new MessageFragment());
            }
        });
        updatePasswordView.load("修改密码", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                UpdatePasswordFragment fragment = new UpdatePasswordFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(fragment);
            }
        });
        bindPhoneView.load("绑定手机", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // A null or empty stored mobile number means no phone is bound yet, so the bind
                // screen opens; otherwise the two-step rebind screen opens.
                BaseFirstFragment fragment;
                if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().userInfo.mobile)) {
                    fragment = new MyBindPhoneFragment();
                } else {
                    fragment = new RebindPhoneFragment();
                }
                ((FloatActivity)mContext).goChildFragmentForWord(fragment);
            }
        });
        certificationView.load("实名认证", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                CertificationShowFragment fragment = new CertificationShowFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(fragment);
            }
        });

        // Only the exact config value "false" hides the row; a missing or different value leaves
        // it visible. The click action below is set either way.
        boolean hideSwitchAccount = (TextUtils.equals(FileUtil.getConfigValue(mContext, "isChangeAccount"), "false"));
        if (hideSwitchAccount) {
            switchAccountView.setVisibility(View.GONE);
        }

        switchAccountView.load("切换账号", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // Logout only starts after the dialog's confirm callback.
                new LogoutDialog(mContext, new LogoutDialog.Callback() {
                    @Override
                    public void confirm() {
                        LogoutPresenter presenter = new LogoutPresenter();
                        presenter.logout(mContext, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean state) {
                                // The same local teardown runs whatever state the server call
                                // reports. It clears the stored session, tells the game through
                                // the registered SDK logout listener if there is one, hides the
                                // floating button and closes this screen.
                                UserManager.getInstance().logout(mContext);
                                OnLogoutListener logoutListener = SDKManagerPresenter.logoutListener;
                                if (logoutListener != null) {
                                    logoutListener.onSuccess();
                                }

                                MLog.msg("切换账号");
                                FloatView.getInstance().hideFloat();
                                close();
                            }
                        });
                    }
                }).show();
            }
        });
        skypegmwcnView.load("星辰官网", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // Opens the URL from user info in whatever app handles ACTION_VIEW; getChannelBean
                // replaces this action when a channel URL arrives.
                String weburl = UserManager.getInstance().getUserInfo().url;
                Intent intent = new Intent();
                Uri content_url = Uri.parse(weburl);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(content_url);
                mContext.startActivity(intent);
            }
        });
        // Hidden by default; only getChannelBean makes this row visible, and only when the channel
        // URL is non-empty.
        skypegmwcnView.setVisibility(View.GONE);
        agreementView.load("协议", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                MyAgreementFragment fragment = new MyAgreementFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(fragment);
            }
        });
        serviceView.load("客服中心", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                ServiceFragment fragment = new ServiceFragment();
                ((FloatActivity) mContext).goChildFragmentForWord(fragment);
            }
        });
    }

    private void initView() {
        // Each id is resolved by name; these views must be found before initUserMsgListener and
        // initData use them.
        versionView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_system_version_view"));
        updatePasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_update_password_view"));
        bindPhoneView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_bind_phone_view"));
        certificationView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_certification_view"));
        switchAccountView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_switch_account_view"));
        skypegmwcnView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_skypegmwcn_view"));
        agreementView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_agreement_view"));
        serviceView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_service_view"));
        messageView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_message_view"));

    }

    @Override
    public void initFragment() {
        // Order matters: views first, then row setup, then the data load whose callbacks write
        // into those rows, then the refresh receiver.
        initView();
        initUserMsgListener();
        initData();
        registerReceiver();
    }


    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }


    /**
     * Every refresh broadcast simply repeats initData, reloading user, version and channel data
     * into the existing rows.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // RebindPhoneFragment sends this action after a phone number is rebound.
        filter.addAction("com.action.my.refresh");
        // from API 33 a receiver of the app's own broadcast must say it is not exported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        mContext.unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initFragment; the presenters detached next are the
        // ones created in initData.
        unregisterReceiver();
        presenter.detachView();
        versionPresenter.detachView();
    }

    @Override
    public void getVersionInfo(VersionBean info) {
        // The version row is left unchanged when the server sends no game info.
        if (info == null || info.getGameInfo() == null) {
            return;
        }
        String updateContent;
        int typeColor;
        // Both versions go through CheckUtils.getNumber and are compared as numbers. For example,
        // if the local value gives 3 and the server's num gives 4, the row shows the server's
        // version in orange. An equal or higher local value shows the current version in black.
        boolean isUpdate = CheckUtils.getNumber(UpdateSDKPresenter.SDK_VERSION + "") < CheckUtils.getNumber(info.getGameInfo().num);
        if (isUpdate) {
            updateContent = "检测到最新版本 " + info.getGameInfo().version;
            typeColor = ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "braronix_color_orange_text"));
        } else {
            updateContent = "当前版本 " + UpdateSDKPresenter.SDK_VERSION_NAME;
            typeColor = ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "braronix_color_black"));
        }
        versionView.setContent(updateContent);
        versionView.setContentTextColor(typeColor);
    }

    @Override
    public void getNewPackage(boolean b, String msg) {

    }

    @Override
    public void getChannelBean(final ChannelBean bean) {
        // Stored statically before the URL check, so even a result without a URL replaces the
        // previous one.
        mChannelInfoBean = bean;
        // With a URL, the hidden row is reused as a download entry. Its title includes
        // bean.getNumber(), its click opens bean.url, and it becomes visible with an orange title,
        // replacing the website action set in initUserMsgListener.
        if (!TextUtils.isEmpty(bean.url)) {
            skypegmwcnView.load("下载APP 每天领"+bean.getNumber()+"元代金券", "", new NormalItemView.ItemClickListener() {
                @Override
                public void onItemClick() {
                    String weburl = bean.url;
                    Intent intent = new Intent();
                    Uri content_url = Uri.parse(weburl);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(content_url);
                    mContext.startActivity(intent);
                }
            });

            skypegmwcnView.setVisibility(View.VISIBLE);
            skypegmwcnView.setTitleColor("#FF8F24");
            ((FloatActivity)getActivity()).setRedCotItemView();
        }
    }
}
