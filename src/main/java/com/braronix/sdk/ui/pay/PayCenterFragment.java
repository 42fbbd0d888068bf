/*
 * Drives a recharge screen where the user picks a target account (the logged-in one or a typed
 * one), an amount from a grid or typed in, and a payment method, then confirms. initFragment runs
 * initView, initListener and initData in that order, because the listeners use the views, and the
 * presenter created in initData is needed by pay() and by the result callback. The fields payType,
 * amount, accountType and username hold the selections: click and text listeners update them, and
 * pay() reads them. A successful order from the presenter goes to PayManager, and the result
 * listener registered here shows a toast and refreshes the platform-coin balance.
 */
package com.braronix.sdk.ui.pay;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.pay.PayBean;
import com.braronix.sdk.bean.pay.PayTypeBean;
import com.braronix.sdk.bean.pay.PlatformBean;
import com.braronix.sdk.dialog.NormalDialog;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.DisplayUtil;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayCenterFragment extends BaseFirstFragment {

    private TextView confirmPayView;
    private TextView platformMoneyView;
    private EditText payMoneyView;
    private RecyclerView recyclerView;
    private RelativeLayout currentAccountRlView;
    private RelativeLayout otherAccountRlView;
    private EditText otherAccountView;
    private ImageView currentAccountBgView;
    private ImageView otherAccountBgView;
    private RecyclerView payTypeRecyclerView;
    private TextView payTypeArrowView;
    private PayMoneyAdapter adapter;
    private NestedScrollView scrollView;

    private PlatformMoneyPresenter presenter;

    /**
     * Initial method. It is replaced by the first entry left after filtering once the method list
     * loads, and after that by each tap in the method grid.
     */
    private String payType = "wx-wap";
    /**
     * Matches the default text put into payMoneyView and the first grid entry. Afterwards it
     * follows the trimmed amount field.
     */
    private String amount = "10";
    /**
     * Account name sent with the order. It is the logged-in name for the current account, or the
     * trimmed typed text for another account.
     */
    private String username = "";
    /**
     * Holds currentAccount or otherAccount. The confirm handler compares it with currentAccount to
     * decide whether a confirmation dialog is needed.
     */
    private String accountType = "1";
    private static final String currentAccount = "1";
    private static final String otherAccount = "2";

    /**
     * Starts false, but initListener toggles it once, so the method list opens expanded.
     */
    private boolean isOpen = false;
    /**
     * A grid tap sets this just before it writes the amount field, so the amount watcher can tell
     * that write apart from typing.
     */
    private boolean isSelect = false;

    //当充值金额不为空时才让支付按钮变亮可以点击
    private boolean checkPayEnabled() {
        // The text is trimmed, so an amount of only spaces keeps the pay button disabled.
        return payMoneyView.getText().toString().trim().length() > 0;
    }

    @Override
    public View getContentView() {
        // The layout is looked up by name at runtime through MResource rather than through a
        // generated R id.
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),
                "layout", "braronix_layout_fragment_pay_center"), null);
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();
        // Registered after initData so that the presenter used in onSuccess already exists;
        // onDestroy unregisters it.
        PayManager.getInstance().registerPayCallPay(getActivity(),new OnPayResultListenter(){
            @Override
            public void onSuccess(int statusCode, String message) {
                showToast("支付成功："+message);
                // After a successful payment the balance is fetched again, and the returned amount
                // string is shown unchanged.
                presenter.platformMoney(new OnInterfaceCalledData() {
                    @Override
                    public void onCall(boolean isSuccess, Object callData) {
                        if (isSuccess) {
                            PlatformBean bean = (PlatformBean) callData;
                            platformMoneyView.setText(String.format("平台币余额：%s", bean.amount));
                        }
                    }
                });
            }

            @Override
            public void onError(int status, String err) {
                showToast("支付失败："+err);
            }
        });
    }

    private void initView() {

        platformMoneyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_platform_money"));
        TextView payDetailsView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_pay_details"));
        payMoneyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_input_pay_money"));
        payDetailsView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //支付明细
                PayDetailsFragment fragment = new PayDetailsFragment();
                ((FloatActivity) mContext).goChildFragmentForWord(fragment);
            }
        }));

        TextView accountView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_current_account"));
        currentAccountBgView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_current_account_bg"));
        currentAccountRlView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_current_account_rl"));
        accountView.setText(UserManager.getInstance().getUsername(mContext));
        // The logged-in name is both shown and kept as username because the current account
        // (accountType "1") is the initial choice.
        username = UserManager.getInstance().getUsername(mContext);
        otherAccountView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_other_account"));
        otherAccountBgView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_other_account_bg"));
        otherAccountRlView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_other_account_rl"));
        recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        payTypeRecyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView_pay_type"));
        payTypeArrowView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_pay_type_arrow"));
        scrollView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_scrollView"));
        confirmPayView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_confirm"));

    }

    //初始化点击监听事件
    private void initListener() {
        // Must run before the amount watcher below is added, since that watcher calls the adapter
        // created here.
        initRecyclerView();
        currentAccountRlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当前账号
                currentAccount();
            }
        });
        otherAccountRlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherAccount();
            }
        });
        otherAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherAccount();
            }
        });
        //otherAccountView是个editText输入框
         otherAccountView.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 // Acts only on press, so one gesture selects the other account once. Returning
                 // false lets the EditText still handle the touch for focus, cursor and keyboard.
                 if (MotionEvent.ACTION_DOWN == event.getAction()) {
                     otherAccountView.requestFocus();
                     otherAccount();
                 }
                 return false;
             }
        });
        //输入框文本改变事件
        otherAccountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Selecting again on every edit keeps username equal to the trimmed typed text.
                otherAccount();
                // Both the amount and the untrimmed other-account text must be non-empty. For
                // example, amount "10" with empty account text leaves the button disabled.
                confirmPayView.setEnabled(checkPayEnabled() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置默认金额
        payMoneyView.setText("10");
        //设置输入框输入金额监听事件
        payMoneyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits that did not come from a grid tap reach adapter.clearSelection(). A
                // grid tap's own setText is skipped once here.
                if (isSelect) {
                    isSelect = false;
                } else {
                    adapter.clearSelection();
                    adapter.notifyDataSetChanged();
                }
                confirmPayView.setEnabled(checkPayEnabled());
                // amount follows the field even when it is emptied; an empty amount still keeps
                // the button disabled through checkPayEnabled.
                amount = payMoneyView.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Collapsed height of 55dp for the method list. The setMorePayTypeArrow call at the end of
        // this method replaces it with the expanded state.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mContext, 55));
        payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "braronix_ic_arrow_down"), 0);
        payTypeArrowView.setText("更多支付方式");
        payTypeRecyclerView.setLayoutParams(layoutParams);
        // While the arrow is GONE it cannot be tapped, so the list stays in whatever state the
        // last setMorePayTypeArrow call left.
        payTypeArrowView.setVisibility(View.GONE);
        payTypeArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMorePayTypeArrow(v.getContext());
            }
        });
        //点击付款
        confirmPayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current account pays at once. Another account needs a non-empty name and
                // then a confirmation dialog that shows that name.
                if (accountType.equals(currentAccount)) {
                    pay();
                } else {
                    if (TextUtils.isEmpty(username)) {
                        showToast("请输入要充值的账号");
                    } else {
                        NormalDialog normalDialog = new NormalDialog(mContext, true, "提示", "请确认当前充值账号是否为：" + username, "", "取消", "确认", new NormalDialog.Callback() {
                            @Override
                            public void confirm() {
                                pay();
                            }
                        });
                        normalDialog.show();
                    }
                }
            }
        }));
        // Initial button state comes from the default amount "10", which enables it.
        confirmPayView.setEnabled(checkPayEnabled());
        // First toggle: isOpen goes from false to true, so the method list starts expanded with
        // the up arrow and the page scrolled to the bottom.
        setMorePayTypeArrow(mContext);
    }

    //充值
    private void pay() {
        // Sends the current selections, and a failed call does nothing here. On success the order
        // bean goes to PayManager with the same payType, and the outcome comes back through the
        // listener registered in initFragment.
        presenter.pay(payType, amount, accountType, username, new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object callData) {
                if (isSuccess) {
                    //执行支付
                    PayBean bean = (PayBean) callData;
                    PayManager.getInstance().pay(getActivity(), payType, bean);
                }
            }
        });
    }

    //点击其他账号输入框提示输入,当前账号不选中
    private void otherAccount() {
        // Besides setting account type and name, this swaps the highlight drawables so the
        // other-account row looks selected and the current row unselected; currentAccount does the
        // reverse.
        accountType = otherAccount;
        username = otherAccountView.getText().toString().trim();
        otherAccountRlView.setBackgroundResource(MResource.getIdByName(mContext,
                "drawable", "braronix_drawable_account_pay"));
        otherAccountBgView.setBackgroundResource(MResource.getIdByName(mContext,
                "drawable", "braronix_bg_pay_selected"));
        currentAccountRlView.setBackgroundResource(MResource.getIdByName(mContext,
                "drawable", "braronix_drawable_account_pay_other"));
        currentAccountBgView.setBackgroundResource(MResource.getIdByName(mContext,
                "drawable", "braronix_drawable_account_unselected"));
    }
    //选择当前账号
    private void currentAccount() {
        accountType = currentAccount;
        // Resets username to the logged-in name, so any typed other-account name is no longer what
        // pay() sends.
        username = UserManager.getInstance().getUsername(mContext);
        currentAccountRlView.setBackgroundResource(MResource.getIdByName(mContext,
                "drawable", "braronix_drawable_account_pay"));
        currentAccountBgView.setBackgroundResource(MResource.getIdByName(mContext,
                "drawable", "braronix_bg_pay_selected"));
        otherAccountRlView.setBackgroundResource(MResource.getIdByName(mContext,
                "drawable", "braronix_drawable_account_pay_other"));
        otherAccountBgView.setBackgroundResource(MResource.getIdByName(mContext,
                "drawable", "braronix_drawable_account_unselected"));
    }

    /**
     * 支付方式
     * isOpen : 表示是否打开更多列表
     */
    private void setMorePayTypeArrow(Context context) {
        // Toggles first, so each call flips between expanded (wrap content, up arrow, scroll down)
        // and collapsed (55dp, down arrow).
        isOpen = !isOpen;
        LinearLayout.LayoutParams layoutParams;
        if (isOpen) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            payTypeArrowView.setText("收起支付方式");
            //丌同状态不同图标
            payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(context, "drawable", "braronix_ic_arrow_up"), 0);
            // Posted so that the scroll to the bottom runs later, after this method has set the
            // new layout params.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);/*快速置底*/
                }
            });
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mContext, 55));
            payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(context, "drawable", "braronix_ic_arrow_down"), 0);
            payTypeArrowView.setText("更多支付方式");
        }
        //根据不同状态设置控件全显和非全显
        payTypeRecyclerView.setLayoutParams(layoutParams);
    }

    //金额选择列表
    private void initRecyclerView() {
        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext,12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext,12))
                .build();
        // Eight fixed amounts in a 4-column grid give two rows: 10 to 100 and 200 to 2000, with
        // transparent 12dp gaps on every edge.
        ArrayList<String> list = new ArrayList<>();
        list.add("10");
        list.add("20");
        list.add("50");
        list.add("100");
        list.add("200");
        list.add("500");
        list.add("1000");
        list.add("2000");
        adapter = new PayMoneyAdapter(list, new PayMoneyAdapter.Callback() {
            @Override
            public void callback(String bean) {
                // Set before setText so that the amount watcher skips clearing the selection for
                // this write.
                isSelect = true;
                amount = bean;
                //点击后金额设置
                payMoneyView.setText(bean);
                //光标垫后处理
                payMoneyView.setSelection(bean.length());
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(gridLayoutDivider);

    }
    //支付方式初始化
    private void setupPayTypeData(List<PayTypeBean> payTypeBeans) {
        // Removes every method whose payType contains the marker string. It works through the
        // iterator to avoid ConcurrentModificationException, and it changes the caller's list.
        Iterator<PayTypeBean> payTypeBeanIterator = payTypeBeans.iterator();
        while (payTypeBeanIterator.hasNext()){
            PayTypeBean payType = payTypeBeanIterator.next();
            if(payType.payType.contains("xzzfsmf")){
                payTypeBeanIterator.remove();
            }
        }
        // The first remaining method becomes the default selection.
        this.payType = payTypeBeans.get(0).payType;
        initPayTypeRecyclerView(payTypeBeans);
    }

    private void initPayTypeRecyclerView(List<PayTypeBean> payTypeBeans) {
        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();
        // A tap only updates payType; amount and account state stay unchanged.
        PayTypeAdapter payTypeAdapter = new PayTypeAdapter(payTypeBeans, new PayTypeAdapter.Callback() {
            @Override
            public void callback(PayTypeBean bean) {
                payType = bean.payType;
            }
        });
        // Two columns, with 14dp side gaps and 12dp vertical gaps.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        payTypeRecyclerView.setAdapter(payTypeAdapter);
        payTypeRecyclerView.setLayoutManager(gridLayoutManager);
        payTypeRecyclerView.addItemDecoration(gridLayoutDivider);
    }
    //初始化数据
    private void initData() {

        // Created after the views and listeners exist, and detached in onDestroy.
        presenter = new PlatformMoneyPresenter();
        presenter.attachView(this);

        presenter.payTypeList(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object callData) {
                if (isSuccess) {
                    // On success the presenter's callback data is cast to a list of PayTypeBean.
                    List<PayTypeBean> payTypeBeans = (List<PayTypeBean>) callData;
                    setupPayTypeData(payTypeBeans);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the payment listener before detaching the presenter that the listener calls.
        PayManager.getInstance().unregisterPayCallback(getActivity());
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is refreshed only when the base class flag mFragmentHasLoad is set.
        if (mFragmentHasLoad) {
            presenter.platformMoney(new OnInterfaceCalledData() {
                @Override
                public void onCall(boolean isSuccess, Object callData) {
                    if (isSuccess) {
                        PlatformBean bean = (PlatformBean) callData;
                        // Parsed to double before formatting, so an amount of "12" is shown as
                        // 12.0.
                        double amount = Double.parseDouble(bean.amount);
                        platformMoneyView.setText(String.format("平台币余额：%s", amount));
                    }
                }
            });
        }
    }
}
