/*
 * Runs a Fragment's login screen: username and password login, plus WeChat and QQ sign-in that a
 * server config can switch on. onCreateView must run first. It stores the root view and fragment,
 * wires every listener through bindViews and setupListeners, attaches a UserPresenter, and then
 * requests the config that shows or hides the third-party entries. Static hooks on
 * SDKManagerPresenter are loginListener, loginWxListener and activityResultListener. They carry
 * outcomes between this screen and code outside it. Every login is gated on one checkbox. The
 * WeChat path ends in thirdLogin with type "1", and the QQ path goes through token and unionid to
 * type "2".
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.LoginQqManager;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.account.ConfigBean;
import com.braronix.sdk.listener.OnActivityResultListener;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.listener.OnLoginListener;
import com.braronix.sdk.listener.OnLoginWxListener;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IBaseView;
import com.braronix.sdk.mvp.Iface.ILoginUserNameFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.UserPresenter;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;
import com.tencent.connect.UnionInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserPresenter reports back through the IBaseView and IUserView methods below, and the login
 * requests get the hosting Activity from getContext().
 */
public class LoginUserNameFragmentPresenter implements ILoginUserNameFragmentPresenter, IBaseView, IViewContract.IUserView {

    // 视图根节点
    public View rootView;

    // 关联的Fragment
    public Fragment fragment;

    // 用户操作控制器
    public UserPresenter userPresenter;

    // QQ登录监听器
    public LoginListener loginListener;

    // 配置信息
    public ConfigBean config;

    // UI组件引用
    public EditText usernameEdit;          // 用户名输入框
    public EditText passwordEdit;          // 密码输入框
    public Button loginButton;             // 登录按钮
    /**
     * Despite its name, this box works as the agreement consent: the password, WeChat and QQ
     * clicks all refuse to proceed while it is unchecked.
     */
    public CheckBox autoLoginCheckBox;     // 自动登录选项框
    public LinearLayout otherHintLayout;   // 其他登录方式提示布局
    public LinearLayout otherLoginLayout;  // 其他登录方式布局
    public ImageView wxLoginView;          // 微信登录图标
    public ImageView qqLoginView;          // QQ登录图标
    public Space space;                    // 间隔视图
    public TextView registerText;          // 注册文本
    public View divider;                   // 分割线

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        // 未登录时触发登录失败回调
        if (!UserManager.getInstance().isLogin()) {
            // Leaving the screen without a logged-in user is reported to the global listener as
            // error -100.
            OnLoginListener onLoginListener = SDKManagerPresenter.loginListener;
            if (onLoginListener != null) {
                onLoginListener.onError(-100, "exit login");
            }
        }
        // 断开视图关联
        userPresenter.detachView();
    }

    /**
     * The loading and error hooks below do nothing on this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showErr() {
    }

    @Override
    public void showToast(String message) {
        // 显示Toast提示
        Toast.makeText(rootView.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        // 关闭当前Fragment所在Activity
        fragment.getActivity().finish();
    }

    @Override
    public Context getContext() {
        // Returns null while the fragment is not attached, and the QQ click casts this value to
        // Activity.
        return fragment.getActivity();
    }

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        // Both fields must be set before bindViews, which resolves every id through
        // this.fragment.getActivity().
        this.rootView = view;
        this.fragment = fragment;

        // 初始化视图和事件监听
        bindViews(fragment, view);

        // 初始化UserPresenter
        userPresenter = new UserPresenter();
        // The click handlers read userPresenter only when clicked, so creating it after bindViews
        // still works.
        userPresenter.attachView(this);

        // 加载配置信息
        loadConfig(view.getContext());
    }

    /**
     * 加载SDK配置信息
     * @param context 上下文
     */
    public final void loadConfig(Context context) {
        // When the call fails, nothing here changes: the views keep their layout visibility and
        // config stays null.
        userPresenter.getConfig(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object resultBean) {
                if (isSuccess) {
                    config = (ConfigBean) resultBean;

                    // 根据配置显示/隐藏第三方登录入口
                    if (config.isOpenQqLogin() || config.isOpenWxLogin()) {
                        otherHintLayout.setVisibility(View.VISIBLE);
                        otherLoginLayout.setVisibility(View.VISIBLE);
                        space.setVisibility(View.GONE);
                    } else {
                        otherHintLayout.setVisibility(View.GONE);
                        otherLoginLayout.setVisibility(View.GONE);
                        space.setVisibility(View.VISIBLE);
                    }

                    // 根据配置显示/隐藏特定登录方式
                    if (config.isOpenWxLogin()) {
                        // 微信登录开关
                    }
                    // QQ SDK setup and the LoginListener instance exist only when this flag is on.
                    if (config.isOpenQqLogin()) {
                        // 初始化QQ登录SDK
                        LoginQqManager.getInstance().initLogin(context);
                        loginListener = new LoginListener();
                    }
                    // The register link and its divider follow isOpenAccount together.
                    registerText.setVisibility(config.isOpenAccount() ? View.VISIBLE : View.GONE);
                    divider.setVisibility(config.isOpenAccount() ? View.VISIBLE : View.GONE);
                    qqLoginView.setVisibility(config.isOpenQqLogin() ? View.VISIBLE : View.GONE);
                    wxLoginView.setVisibility(config.isOpenWxLogin() ? View.VISIBLE : View.GONE);

                    // 设置微信AppId
                    Constants.WX_APP_ID = config.wx_apppid;
                }
            }
        });
    }

    /**
     * 绑定视图和设置监听器
     * @param fragment 关联的Fragment
     * @param rootView 根视图
     */
    public final void bindViews(final Fragment fragment, View rootView) {
        // 获取视图控件引用
        registerText = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(), "id", "braronix_id_login_tv_toregister"));
        divider = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(), "id", "braronix_divider"));
        usernameEdit = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(),"id", "braronix_id_usernamelogin_et_username"));
        passwordEdit = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(),"id", "braronix_id_usernamelogin_et_password"));
        loginButton = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(),"id", "braronix_id_btn_usernamelogin_login"));
        LinearLayout startRegisterLayout = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(),"id", "braronix_id_usernamelogin_layout_phone"));
        otherHintLayout = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(), "id", "braronix_other_hint_ll"));
        otherLoginLayout = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(), "id", "braronix_other_login_ll"));
        wxLoginView = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(), "id", "braronix_login_wx"));
        qqLoginView = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(), "id", "braronix_login_qq"));
        space = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(), "id","braronix_space"));
        otherLoginLayout = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(), "id","braronix_other_login_ll"));
        TextView startRegister =rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(),"id", "braronix_id_login_tv_toregister"));
        autoLoginCheckBox = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(),"id", "braronix_id_usernamelogin_iv_autologin"));
        // Starts with the unselected drawable, and the checked-change listener swaps the drawable
        // from then on.
        autoLoginCheckBox.setBackgroundResource(MResource.getIdByName(this.fragment.getActivity(), "drawable", "braronix_image_login_noselect"));
        TextView forgetPwdTv = rootView.findViewById(MResource.getIdByName(this.fragment.getActivity(),"id", "braronix_id_login_tv_forgetpwd"));
        // 设置密码输入框为密码形式
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // 登录按钮点击事件
        loginButton.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks the request and shows a toast asking the user to read and accept the
                // agreement.
                if (!isAgreementChecked()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                // The username and password are sent as read from the fields.
                userPresenter.login(LoginUserNameFragmentPresenter.this.fragment.getActivity(),true,usernameEdit.getText().toString(),
                        passwordEdit.getText().toString());
            }
        }));
        // 注册按钮点击事件
        startRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each navigation click pushes the named fragment class onto the back stack
                // through ViewManager.
                ViewManager.startFragmentAddToBack(fragment,"com.braronix.sdk.ui.RegisterFragment");
            }
        });
        startRegisterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewManager.startFragmentAddToBack(fragment,"com.braronix.sdk.ui.RegisterPhoneFragment");
            }
        });
        // 忘记密码按钮点击事件
        forgetPwdTv.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewManager.startFragmentAddToBack(fragment,"com.braronix.sdk.ui.ForgetPasswordFragment");
            }
        }));
        // 微信登录点击事件
        wxLoginView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same agreement gate as the password login.
                if (!isAgreementChecked()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                onWechatLogin();
            }
        }));
        // QQ登录点击事件
        qqLoginView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgreementChecked()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                // loadConfig only makes this icon visible, and only creates loginListener, when QQ
                // login is enabled, and getContext() must return an Activity for this cast.
                LoginQqManager.getInstance().login((Activity) getContext(), loginListener);
            }
        }));
        // 设置其他监听器
        setupListeners();
    }

    /**
     * 微信登录处理方法
     */
    public final void onWechatLogin() {
        // 微信的回复由WXEntryActivity交给loginWxListener，须在发送请求前设置
        SDKManagerPresenter.loginWxListener = new OnLoginWxListener() {
            @Override
            public void onSuccess(String openId) {
                // The WeChat openId is sent to UserPresenter as third-party type "1".
                userPresenter.thirdLogin(true, openId, "1");
            }

            @Override
            public void onError(int code, String msg) {
                // WeChat failures go to the global login listener if one is set, and are not shown
                // on this screen.
                if (SDKManagerPresenter.loginListener != null) {
                    SDKManagerPresenter.loginListener.onError(code, msg);
                }
            }
        };
        // The app id comes from Constants.WX_APP_ID, which loadConfig fills from the server
        // config.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), Constants.WX_APP_ID, false);
        wxApi.registerApp(Constants.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for user-info authorization rather than a silent base login.
        req.scope = "snsapi_userinfo";
        wxApi.sendReq(req);
    }

    /**
     * 设置其他监听器
     */
    public final void setupListeners() {
        // 注册Activity结果监听器
        SDKManagerPresenter.activityResultListener = new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (LoginQqManager.getInstance().getTencent() != null) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
                }
            }
        };

        // 设置自动登录复选框点击事件
        autoLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    autoLoginCheckBox.setBackgroundResource(MResource.getIdByName(fragment
                            .getActivity(), "drawable", "braronix_image_login_select"));
                } else {
                    autoLoginCheckBox.setBackgroundResource(MResource.getIdByName(fragment
                            .getActivity(), "drawable", "braronix_image_login_noselect"));
                }
                // Toggling the box re-runs the input check, although checkLoginInputValid itself
                // only looks at the two text fields.
                loginButton.setEnabled(checkLoginInputValid());
            }
        });

        // 输入变化时更新登录按钮状态
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both text fields re-evaluate the button on every edit, so it tracks the current
                // input.
                loginButton.setEnabled(checkLoginInputValid());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loginButton.setEnabled(checkLoginInputValid());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 检查登录输入是否有效
     */
    public final boolean checkLoginInputValid() {
        // Both fields are trimmed first. Username "  " becomes empty, so the result is false.
        // Password " abc12 " trims to 5 characters, so false. "abc123" is 6, so true. A
        // 16-character password is false.
        return !TextUtils.isEmpty(usernameEdit.getText().toString().trim()) &&
                passwordEdit.getText().toString().trim().length() >= 6 &&
                passwordEdit.getText().toString().trim().length() <= 15;
    }

    /**
     * 检查协议是否勾选
     */
    public final boolean isAgreementChecked() {
        return autoLoginCheckBox.isChecked();
    }

    // QQ登录监听器实现类
    public class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            showToast("授权成功！");
            JSONObject json = (JSONObject) response;
            try {
                // If any of the three keys is missing, a JSONException is thrown, the stack trace
                // is printed, and no login happens.
                String openID = json.getString("openid");
                String accessToken = json.getString("access_token");
                String expires = json.getString("expires_in");
                // Re-attaches the view in case onDestroy detached it before this callback arrived.
                if (!userPresenter.isViewAttached()) {
                    userPresenter.attachView(LoginUserNameFragmentPresenter.this);
                }
                Tencent mTencent = LoginQqManager.getInstance().getTencent();
                // Setting the open id and token on the shared Tencent object lets getQQToken
                // return a token that carries them.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                fetchUnionId(qqToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            // Authorization errors are only logged, and the user sees no toast.
            Log.e("qqLogin", "uiError:" + e.toString());
        }

        @Override
        public void onCancel() {
            showToast("授权取消！");
        }

        @Override
        public void onWarning(int code) {
            showToast("授权警告！" + code);
        }
    }

    /**
     * 获取UnionId
     * @param qqToken QQ Token
     */
    public final void fetchUnionId(QQToken qqToken) {
        // Uses rootView's context, so the fragment's view must still have been created.
        UnionInfo unionInfo = new UnionInfo(rootView.getContext(), qqToken);
        unionInfo.getUnionId(new IUiListener() {
            @Override
            public void onError(UiError e) {
                showToast("授权出错！");
            }

            @Override
            public void onCancel() {
                showToast("授权取消！");
            }

            @Override
            public void onComplete(Object response) {
                // A null response is silently ignored, so no login follows.
                if (response != null) {
                    JSONObject json =  (JSONObject) response;
                    try {
                        String unionid = json.getString("unionid");
                        // The QQ unionid, not the openid, is sent to UserPresenter as third-party
                        // type "2".
                        userPresenter.thirdLogin(true,unionid, "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onWarning(int i) {
                // The warning code is dropped here, unlike LoginListener.onWarning, which shows
                // it.
                showToast("授权警告！");
            }
        });
    }
}
