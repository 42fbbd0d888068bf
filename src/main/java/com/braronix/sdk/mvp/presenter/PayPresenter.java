/*
 * Runs a payment screen: it reads the order from the launching Intent into a ReqPay, fetches the
 * pay configuration, and lets the user combine a voucher, one of two coin balances and a
 * third-party pay type before submitting. onPCreate sets activity and mView, registers the result
 * receiver, then calls initViews, which builds req and binds the listeners, and finally
 * requestPayInfo, whose reply feeds applyPayTypeInfo. Every selection change funnels into
 * updateAmounts, which recomputes remainingAmount, req.ptb_amt, req.coin_amt and the summary text
 * from shared public fields. Confirming runs validatePayment, buildPayType and pay in that order.
 * pay sends the order and dispatches on the pay type string. Outcomes go to the static
 * onPayResultListenter, and most paths close the activity.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.AppLogManager;
import com.braronix.sdk.PayReceiver;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.pay.LebiEntity;
import com.braronix.sdk.bean.pay.PayEntity;
import com.braronix.sdk.bean.pay.PayInfoBean;
import com.braronix.sdk.bean.pay.PayTypeEntity;
import com.braronix.sdk.bean.pay.PayVoucherItem;
import com.braronix.sdk.bean.pay.PlatformEntity;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.Iface.IIPayBaseView;
import com.braronix.sdk.mvp.Iface.IPayPresenter;
import com.braronix.sdk.mvp.view.PayTypeAdapter;
import com.braronix.sdk.mvp.view.PayVoucherAdapter;
import com.braronix.sdk.ui.pay.PayManager;
import com.braronix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.braronix.sdk.service.net.req.ReqPay;
import com.braronix.sdk.service.net.req.ReqPayInfo;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.FileUitl;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.OperationUtil;
import com.braronix.sdk.util.pay.NativePayTask;
import com.braronix.sdk.util.pay.QMPayListener;
import com.braronix.sdk.utils.DisplayUtil;
import com.braronix.sdk.utils.MLog;
import com.braronix.sdk.widget.cardview.CardView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All pay state lives in public mutable fields that listeners and network callbacks write
 * directly. Both network calls observe on AndroidSchedulers.mainThread, so every write happens on
 * the UI thread. Any change to a selection or amount must be followed by updateAmounts, or the
 * summary text and req fall out of step.
 */
public class PayPresenter extends BasePresenter implements IPayPresenter {

    public double privilegeAmount = 0;// 专属币金额
    public double platformAmount = 0;// 平台币金额
    public double remainingAmount = 0;// 剩余支付
    public double orderMoney = 0;// 订单金额
    public boolean privilegeSelected = false;// 专属币选择
    public boolean platformSelected = true;// 平台币选择
    public boolean voucherSelected = false;// 代金券选择
    public double voucherAmount = 0;// 代金券金额
    /**
     * The third-party type picked in the grid. filterPayTypes defaults it to the first listed type
     * and the adapter callback replaces it. It stays empty when no such type exists, which
     * validatePayment treats as no way to cover a remainder. buildPayType prefixes it with "mix-"
     * or "coin-" when coins are combined.
     */
    public String payType = "";
    public Activity activity;
    /**
     * Written only on the paths where a discount applies, so between calls it keeps its last
     * computed value; updateDiscountView decides from this value whether to show the discount row.
     */
    public Double discountAmount = 0d;
    public IIPayBaseView mView;
    /**
     * Built once in initViews and then changed in place by updateAmounts, buildPayType and the
     * voucher and pay-type callbacks; pay sends this same object.
     */
    public ReqPay req;
    public PayReceiver payReceiver;
    /**
     * Filled from the pay response in pay and reported as the order id when the success broadcast
     * arrives or when onRequestPaySucc sees payStatus 1.
     */
    public String orderId = "";
    /**
     * Static, so it is shared by every presenter and outlives the screen. Error codes sent through
     * it here: 0 for back, 1000 for a failed request, 999 and 100 for native failure and cancel,
     * and -999 and -1 for broadcast failure and cancel. Success is reported as 1 with the order
     * id.
     */
    public static OnPayResultListenter onPayResultListenter = null;
    public boolean isPayTypeExpanded = false;// 控制其他支付方式显示隐藏
    public boolean isVoucherExpanded = false;// 控制代金券显示隐藏
    public boolean voucherListNotEmpty = false;// 查询代金券返回不为null
    public int voucherCount = 0;// 可用代金券数量
    public int morePayHeight = 110;// 支付方式收起时占用的高度(dp)
    public LebiEntity lebiEntity;
    public PlatformEntity platformEntity;
    public int REQUEST_CODE = 10001;

    public TextView payResult, privilegeBalanceText, confirmButton, balanceText,
            discountAmountText, discountText, vouchers, payTypeArrow;
    public CheckBox ptbCheckBox, privilegeCheckBox;
    public RelativeLayout ptbLayout, privilegePtbLayout, discountLayout, voucherLayout;
    public PayVoucherAdapter voucherAdapter;
    public RecyclerView voucherRecyclerView, payTypeRecyclerView;
    public CardView cardView;
    public View divider;
    public NestedScrollView scrollView;

    /**
     * Must run after activity is assigned, because every Intent extra and view lookup goes through
     * it. Intent extras use the PAY.TAG_* keys. Views are found by resource name through
     * MResource, so renaming a layout id breaks the lookup here.
     */
    public void initViews() {
        int orientation = activity.getResources().getConfiguration().orientation;

        req = new ReqPay();
        req.token = UserManager.getInstance().getToken(activity);
        req.phoneBrand = Build.BRAND;
        req.phoneModel = Build.MODEL;
        req.roleId = activity.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLEID);
        req.roleName = activity.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLENAME);
        req.roleLevel = activity.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLELEVEL);
        req.productname = activity.getIntent().getStringExtra(PAY.TAG_CHARGE_PRODUCTNAME);
        req.serverId = activity.getIntent().getStringExtra(PAY.TAG_CHARGE_SERVERID);
        req.attach = activity.getIntent().getStringExtra(PAY.TAG_CHARGE_ATTACH);
        req.servername = activity.getIntent().getStringExtra(PAY.TAG_CHARGE_SERVERNAME);
        req.channel_id = CheckUtils.getThirdChannelId(activity);
        req.money = activity.getIntent().getStringExtra(PAY.TAG_CHARGE_MONEY);

        // Every later amount is derived from orderMoney, so this must be set before any call to
        // updateAmounts or showVouchers.
        orderMoney = CheckUtils.formatDouble(req.money);

        ImageView back = (ImageView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_id_pay_back"));
        // Leaving through the back button counts as a cancel and reports code 0 before the screen
        // closes.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onError(0, "支付取消");
                }
                activity.finish();
            }
        });
        TextView orderAmount = (TextView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_order_amount"));
        TextView productName = ((TextView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_productName")));
        TextView roleName = (TextView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_account_role"));
        ptbCheckBox = (CheckBox) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_ptb_checkbox"));
        privilegeCheckBox = (CheckBox) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_privilege_ptb_checkbox"));
        ptbLayout = (RelativeLayout) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_ptb_rl"));
        privilegePtbLayout = (RelativeLayout) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_privilege_ptb_rl"));
        discountLayout = activity.findViewById(MResource.getIdByName(activity, "id", "braronix_discount_rl"));
        voucherLayout = activity.findViewById(MResource.getIdByName(activity, "id", "braronix_voucher_rl"));
        discountAmountText = (TextView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_discount_money"));
        discountText = (TextView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_discount"));
        voucherRecyclerView = (RecyclerView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_recyclerView_voucher"));
        payTypeRecyclerView = (RecyclerView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_recyclerView_pay_type"));
        cardView = (CardView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_cardView"));
        divider = activity.findViewById(MResource.getIdByName(activity, "id", "braronix_divider"));
        vouchers = (TextView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_voucher"));
        payTypeArrow = activity.findViewById(MResource.getIdByName(activity, "id", "braronix_pay_type_arrow"));
        balanceText = (TextView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_balance"));
        privilegeBalanceText = (TextView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_privilege_balance"));
        payResult = (TextView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_pay_result"));
        confirmButton = (TextView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_id_pay_btn_confirm"));
        scrollView = (NestedScrollView) activity.findViewById(MResource.getIdByName(activity, "id", "braronix_scrollView"));
        roleName.setText(String.format("账号名：%s      角色名：%s", UserManager.getInstance().getUsername(activity, false), req.roleName));
        // Concatenating a double gives Java's double form, so an order of 6 shows as "¥ 6.0".
        orderAmount.setText(String.format(Locale.getDefault(), "¥ %s", orderMoney + ""));
        if (!TextUtils.isEmpty(req.productname)) {
            productName.setText(String.format(Locale.getDefault(), "（%s）", req.productname));
        }
        payResult.setText("");
        // A placeholder until applyPrivilegeBalance writes the real balance.
        privilegeBalanceText.setText("0");
        // Needs every view field above, since the listeners and the first toggle touch them
        // straight away.
        bindListeners();
    }

    /**
     * Wires the two coin checkboxes as a mutually exclusive pair, makes their rows toggle them,
     * adds the voucher expand and collapse switch, sets up the collapsible pay type grid, and
     * wires the confirm button.
     */
    public final void bindListeners() {
        // 确认支付
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // buildPayType reads remainingAmount and the coin flags left by the last
                // updateAmounts call, so confirm acts on whatever state that call last produced.
                if (validatePayment()) {
                    buildPayType();
                    pay(req);
                }

            }
        });

        // 专属币选择
        privilegeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                // Unchecking the platform box fires its own listener at once if its state changes.
                // That listener zeroes platformAmount and runs updateAmounts with the old flags,
                // and then this branch sets its flags and recomputes again.
                if (ischeck) {
                    ptbCheckBox.setChecked(false);
                    privilegeSelected = true;
                    platformSelected = false;
                    // Double.parseDouble throws NumberFormatException if the amount is not numeric
                    // text.
                    privilegeAmount = (lebiEntity == null || TextUtils.isEmpty(lebiEntity.amount)) ? 0 : Double.parseDouble(lebiEntity.amount);
                } else {
                    privilegeSelected = false;
                    privilegeAmount = 0;
                }
                updateAmounts();
            }
        });

        // 平台币选择
        ptbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row flips the checkbox, so the row goes through the same
                // checked-change listener as the box itself.
                ptbCheckBox.setChecked(!ptbCheckBox.isChecked());
            }
        });

        // 专属币支付选择
        privilegePtbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the platform row: the change reaches amounts only through the privilege
                // checkbox listener.
                privilegeCheckBox.setChecked(!privilegeCheckBox.isChecked());
            }
        });

        // Mirrors the privilege listener. Checking this box clears the other one, which runs that
        // listener first and zeroes privilegeAmount.
        ptbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                if (ischeck) {
                    privilegeCheckBox.setChecked(false);
                    platformSelected = true;
                    privilegeSelected = false;
                    // The amount is re-read here because unchecking zeroes platformAmount; with no
                    // platform entity or amount it is 0.
                    platformAmount = (platformEntity == null || TextUtils.isEmpty(platformEntity.amount)) ? 0 : Double.parseDouble(platformEntity.amount);
                } else {
                    platformSelected = false;
                    platformAmount = 0;
                }
                updateAmounts();
            }
        });

        // 代金券选择
        vouchers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped here, but expandVouchers and collapseVouchers also set it
                // themselves, so calling either one directly keeps it consistent.
                isVoucherExpanded = !isVoucherExpanded;
                if (isVoucherExpanded) {
                    expandVouchers();
                } else {
                    collapseVouchers();
                }
            }
        });

        // 其他支付方式的收起和展开
        LinearLayout.LayoutParams morePayDefaultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(activity, morePayHeight));
        payTypeArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(activity, "drawable", "braronix_ic_arrow_down"), 0);
        payTypeArrow.setText("更多支付方式");
        // The arrow starts hidden. collapseVouchers shows it again when a remainder is owed, and
        // updatePayTypeVisibility hides it.
        payTypeArrow.setVisibility(View.GONE);
        payTypeRecyclerView.setLayoutParams(morePayDefaultParams);
        payTypeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMorePayTypesView(view.getContext());
            }
        });

        // isPayTypeExpanded starts false, so this first call flips it to true. The grid therefore
        // opens at WRAP_CONTENT, replacing the 110 dp params set just above, and a scroll to the
        // bottom is posted.
        toggleMorePayTypesView(activity);
    }

    /**
     * For example, when coins or a voucher cover the whole order, remainingAmount is 0 and the
     * grid is hidden, because there is nothing left for a third-party type to pay.
     */
    public final void updatePayTypeVisibility() {
        // 若剩余支付金额为0或代金券列表展开则不显示其他支付方式
        if (remainingAmount == 0 || isVoucherExpanded) {
            payTypeRecyclerView.setVisibility(View.GONE);
        } else {
            payTypeRecyclerView.setVisibility(View.VISIBLE);
        }
        payTypeArrow.setVisibility(View.GONE);
    }

    /**
     * Recomputes the amount owed in stages: voucher, then coins or no coins, then discount. It
     * writes remainingAmount, req.paytype, req.ptb_amt, req.coin_amt and the payResult text. The
     * two coin paths apply the discount in a different order, so identical balances can give
     * different totals.
     */
    public final void updateAmounts() {
        if (voucherSelected) {
            // For example, an order of 100 with a 10 voucher leaves 90 for the coin and discount
            // stages below.
            remainingAmount = OperationUtil.subtract(orderMoney, voucherAmount);
            // When the voucher covers the order, for example an order of 30 with a 50 voucher, the
            // remainder of -20 becomes 0. The pay type becomes "coupon" and voucherAmount is
            // lowered to 30 so the text shows the amount actually used. The early return skips the
            // coin and discount stages and updateDiscountView.
            if (remainingAmount <= 0) {
                remainingAmount = 0;
                req.paytype = "coupon";
                voucherAmount = orderMoney;
                // remainingAmount is already 0 here, so the trailing "still to pay" part is always
                // empty.
                payResult.setText(String.format(Locale.getDefault(), "代金劵减¥%s%s", "" + voucherAmount,
                        remainingAmount == 0 ? "" : (remainingAmount == orderMoney ? "还需支付¥" : ",还需支付¥") + remainingAmount));
                discountLayout.setVisibility(View.GONE);
                discountText.setText("");
                discountAmountText.setText("");
                updatePayTypeVisibility();
                return;
            } else {
                req.paytype = "";
            }

        } else {
            // Without a voucher, the remainder starts at the full order.
            req.paytype = "";
            remainingAmount = orderMoney;
        }
        // 2. 未使用专属币和平台币
        if (!privilegeSelected && !platformSelected) {
            req.ptb_amt = "0";
            req.coin_amt = "0";
            // 2.1 折扣生效
            if (isDiscounted()) {
                // With a rate of 0.8 and a remainder of 50, discountAmount becomes 50 - 40 = 10
                // and the remainder becomes 40.
                if (remainingAmount > 0) {
                    discountAmount = OperationUtil.subtract(remainingAmount,
                            OperationUtil.multiply(remainingAmount, getDiscountRate()));
                    remainingAmount = OperationUtil.subtract(remainingAmount, discountAmount);
                }
            }
            // 2.2 未使用代金券
            if (!voucherSelected) {
                // The comma before "还需支付" appears only when a discount part precedes it, so the
                // text never starts with a comma.
                payResult.setText(String.format(Locale.getDefault(), "%s%s", isDiscounted() ? "折扣减¥" + discountAmount : "",
                        remainingAmount == 0 ? "" : ((remainingAmount != orderMoney && isDiscounted()) ? ",还需支付¥" : "还需支付¥") + remainingAmount));
            } else {
                payResult.setText(String.format(Locale.getDefault(), "代金劵减¥%s,%s%s", "" + voucherAmount,
                        isDiscounted() ? "折扣减¥" + discountAmount : "",
                        remainingAmount == 0 ? "" : ((remainingAmount != orderMoney && isDiscounted()) ? ",还需支付¥" : "还需支付¥") + remainingAmount));
            }

        } else {
            double discountRes;// 代金券抵扣后剩余支付金额
            // 3.1 专属币
            if (privilegeSelected) {
                // On the privilege path the discount applies after the coins. For example, an
                // order of 100 with no voucher, 30 privilege coins and a rate of 0.9 gives 70,
                // then a discount of 7 and a remainder of 63, and ptb_amt is "30.0".
                discountRes = OperationUtil.subtract(orderMoney, voucherAmount);
                remainingAmount = OperationUtil.subtract(discountRes, privilegeAmount);

                // 折扣生效
                if (isDiscounted() && remainingAmount > 0) {
                    discountAmount = OperationUtil.subtract(remainingAmount,
                            OperationUtil.multiply(remainingAmount, getDiscountRate()));
                    remainingAmount = OperationUtil.subtract(remainingAmount, discountAmount);
                }
                // 无需第三方支付
                if (remainingAmount <= 0) {
                    remainingAmount = 0;
                    req.ptb_amt = discountRes + "";
                } else {
                    req.ptb_amt = privilegeAmount + "";
                }
                // A zero balance forces "0" and overrides either value set just above.
                if (privilegeAmount == 0) {
                    req.ptb_amt = "0";
                }
                req.coin_amt = "0";
                // 折扣未生效
                if (!isDiscounted() || remainingAmount <= 0) {
                    payResult.setText(String.format("%s%s%s",
                            voucherSelected ? "代金劵减¥" + voucherAmount + "," : "",
                            privilegeAmount == 0 ? "" : "专属币抵扣¥" + req.ptb_amt,
                            remainingAmount == 0 ? "" : ((remainingAmount != orderMoney && privilegeAmount != 0) ? ",还需支付¥" : "还需支付¥") + remainingAmount));
                }
                // 折扣生效
                else {
                    payResult.setText(String.format("%s%s%s%s",
                            voucherSelected ? "代金劵减¥" + voucherAmount + "," : "",
                            privilegeAmount == 0 ? "" : "专属币抵扣¥" + req.ptb_amt + ",",
                            isDiscounted() ? "折扣减¥" + discountAmount : "",
                            remainingAmount == 0 ? "" : ((remainingAmount != orderMoney && isDiscounted()) ? ",还需支付¥" : "还需支付¥") + remainingAmount));
                }
                // 3.2 平台币
            } else {
                // On the platform path the discount applies before the coins. For example, an
                // order of 100, a 10 voucher and a rate of 0.9 give xx 90, a discount of 9 and xx
                // 81. A balance of 50 then leaves 31 with coin_amt "50.0"; a balance of 100 leaves
                // 0 with coin_amt "81.0".
                double xx = OperationUtil.subtract(orderMoney, voucherAmount);
                if (isDiscounted() && xx > 0) {
                    discountAmount = OperationUtil.subtract(xx,
                            OperationUtil.multiply(xx, getDiscountRate()));
                    xx = OperationUtil.subtract(xx, discountAmount);
                }
                remainingAmount = OperationUtil.subtract(xx, platformAmount);

                if (remainingAmount <= 0) {
                    remainingAmount = 0;
                    req.coin_amt = xx + "";
                } else {
                    req.coin_amt = platformAmount + "";
                }
                if (platformAmount == 0) {
                    req.coin_amt = "0";
                }
                req.ptb_amt = "0";
                // Unlike the privilege path, the discount part shows whenever a rate below 1
                // exists, even if the coins cover everything.
                payResult.setText(String.format("%s%s%s%s",
                        voucherSelected ? "代金劵减¥" + voucherAmount + "," : "",
                        isDiscounted() ? "折扣减¥" + discountAmount + "," : "",
                        platformAmount == 0 ? "" : "平台币抵扣¥" + req.coin_amt,
                        remainingAmount == 0 ? "" : ((remainingAmount != orderMoney && platformAmount != 0) ? ",还需支付¥" : "还需支付¥") + remainingAmount));
            }
            updatePayTypeVisibility();
        }
        // The voucher-covers-all branch returns before this point, so updateDiscountView runs only
        // when the coin and discount stages ran.
        updatePayTypeVisibility();
        updateDiscountView();
    }

    /**
     * Blocks confirm only when a coin box is both flagged and checked, a remainder is still owed
     * and no third-party type exists to cover it. For example, 20 platform coins on an order of 50
     * with an empty payType leave 30 owed, so a toast is shown and false is returned.
     */
    public final boolean validatePayment() {
        boolean isValid = true;
        if (privilegeSelected && privilegeCheckBox.isChecked() && TextUtils.isEmpty(payType)
                && remainingAmount > 0) {
            mView.showToast("专属币不足，请选择支付方式");
            isValid = false;
        }
        if (platformSelected && ptbCheckBox.isChecked() && TextUtils.isEmpty(payType)
                && remainingAmount > 0) {
            mView.showToast("平台币不足，请选择支付方式");
            isValid = false;
        }
        return isValid;
    }

    /**
     * getDiscountRate returns 1.0 when no rate can be read, so a missing or unparsable rate means
     * no discount.
     */
    public final boolean isDiscounted() {
        return getDiscountRate() < 1;
    }

    /**
     * The rest of the screen is hidden only when a voucher list was received, so with no vouchers
     * only the arrow icon changes.
     */
    public final void expandVouchers() {
        isVoucherExpanded = true;
        if (voucherListNotEmpty) {
            payTypeRecyclerView.setVisibility(View.GONE);
            payTypeArrow.setVisibility(View.GONE);
            payResult.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            // Nested scrolling is turned off while the voucher card is open; collapseVouchers
            // turns it back on.
            scrollView.setNestedScrollingEnabled(false);
        }
        vouchers.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                MResource.getIdByName(confirmButton.getContext(), "drawable", "braronix_ic_arrow_up"), 0);
    }

    public final void applyLebiInfo(LebiEntity data) {
        // 初始化专属币
        lebiEntity = data;
        // The amount is parsed as an integer here but as a double elsewhere, so it must be
        // whole-number text. A positive balance makes exclusive coins the default choice; a missing
        // entity or amount counts as none, and applyPrivilegeBalance then disables the box.
        if (lebiEntity != null && !TextUtils.isEmpty(lebiEntity.amount) && Integer.parseInt(lebiEntity.amount) > 0) {
            // setChecked calls the checkbox listeners whenever the state changes, and each
            // listener recomputes amounts, so updateAmounts may already have run more than once
            // before the call at the end of this method.
            privilegePtbLayout.setVisibility(View.VISIBLE);
            ptbCheckBox.setChecked(false);
            privilegeCheckBox.setChecked(true);
        } else {
            privilegePtbLayout.setVisibility(View.GONE);
            ptbCheckBox.setChecked(true);
            privilegeCheckBox.setChecked(false);
        }
        applyPrivilegeBalance();
        updateAmounts();
    }

    /**
     * Shows the privilege balance and syncs privilegeAmount with it. A null entity, or a status of
     * 0 (with a toast), unchecks and disables the privilege box; any other status leaves the box
     * as applyLebiInfo set it.
     */
    public final void applyPrivilegeBalance() {
        // Taken before the reset below, so with no entity the label shows the previous
        // privilegeAmount while the field becomes 0.
        String privilegeCoin = "" + privilegeAmount;
        if (lebiEntity == null || TextUtils.isEmpty(lebiEntity.amount)) {
            privilegeBalanceText.setText(privilegeCoin);
            privilegeAmount = 0;
        } else {
            privilegeBalanceText.setText("" + Double.parseDouble(lebiEntity.amount));
            privilegeAmount = Double.parseDouble(lebiEntity.amount);
        }
        // status为0表示专属币被冻结
        if (lebiEntity != null) {
            if (lebiEntity.status != 0) {
                return;
            }
            mView.showToast("专属币被冻结，请联系客服");
        }
        privilegeCheckBox.setChecked(false);
        privilegeCheckBox.setEnabled(false);

    }

    /**
     * Stores the platform entity and applies the balance straight away, and applyPlatformBalance
     * always checks the platform box. The runnable posted 5 ms later on this thread's Looper then
     * picks the box from the balance, so the final choice lands after updateAmounts has already
     * run once.
     */
    public final void applyPlatformInfo(PlatformEntity data) {
        // 初始化平台币
        platformEntity = data;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A positive balance keeps the platform box checked. Otherwise the row is hidden
                // and the privilege box is checked, whose listener recomputes the amounts.
                double amount = (platformEntity == null || TextUtils.isEmpty(platformEntity.amount)) ? 0 : Double.parseDouble(platformEntity.amount);
                if (amount > 0) {
                    ptbLayout.setVisibility(View.VISIBLE);
                    ptbCheckBox.setChecked(true);
                    privilegeCheckBox.setChecked(false);
                } else {
                    ptbLayout.setVisibility(View.GONE);
                    ptbCheckBox.setChecked(false);
                    privilegeCheckBox.setChecked(true);
                }
            }
        }, 5);


        applyPlatformBalance();
        updateAmounts();

    }

    /**
     * Shows the platform balance and sets platformAmount. A null entity or empty amount leaves the
     * label at the previous platformAmount and zeroes the field. It always selects the platform
     * box, and the listeners recompute the amounts when the box states change.
     */
    public final void applyPlatformBalance() {
        String platformCoin = "" + platformAmount;
        if (platformEntity == null || TextUtils.isEmpty(platformEntity.amount)) {
            balanceText.setText(platformCoin);
            platformAmount = 0;
        } else {
            balanceText.setText("" + Double.parseDouble(platformEntity.amount));
            platformAmount = Double.parseDouble(platformEntity.amount);
        }
        ptbCheckBox.setChecked(true);
        privilegeCheckBox.setChecked(false);
    }

    /**
     * The second branch is needed because the platform path computes the discount before
     * subtracting coins. When coins cover everything, the remainder is 0 but a discount was still
     * applied and is shown. discountAmount only becomes positive once getDiscountRate has read a
     * rate from platformEntity.
     */
    public final void updateDiscountView() {
        if (discountAmount > 0 && remainingAmount > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            discountText.setText(platformEntity.discountStr + "：");
            discountAmountText.setText("-￥" + discountAmount);
        } else if (discountAmount > 0 && platformSelected) {
            discountLayout.setVisibility(View.VISIBLE);
            discountText.setText(platformEntity.discountStr + "：");
            discountAmountText.setText("-￥" + discountAmount);
        } else {
            discountLayout.setVisibility(View.GONE);
            discountText.setText("");
            discountAmountText.setText("");
        }
    }

    /**
     * Splits the server's pay types. The "ptb" entry sets up the privilege coin and the "coinpay"
     * entry the platform coin, and all others go to the grid. Because each setup sets both
     * checkboxes, the entry that comes later in the list decides the initial selection. The
     * platform setup's delayed runnable can then override that choice.
     */
    public final void applyPayTypeInfo(List<PayTypeEntity> payTypeEntityList, PayInfoBean data) {
        ArrayList<PayTypeEntity> payTypeList = new ArrayList<>();
        // 模拟器不显示微信及支付宝扫码
        if (isEmulator(activity)) {
            Iterator<PayTypeEntity> iterator = payTypeEntityList.iterator();
            while (iterator.hasNext()) {
                PayTypeEntity entity = iterator.next();
                if (entity.payType.contains("zfbsmzf") || entity.payType.contains("wxsmzf")) {
                    iterator.remove();
                }
            }
        }

        // 分类支付类型
        for (int i = 0; i < payTypeEntityList.size(); i++) {
            PayTypeEntity item = payTypeEntityList.get(i);
            if ("ptb".equals(item.payType) || "coinpay".equals(item.payType)) {
                // 初始化平台币或专属币数据
                if ("ptb".equals(item.payType)) {
                    // data.lebiEntity may be null; applyLebiInfo then hides the privilege row and
                    // disables its box.
                    applyLebiInfo(data.lebiEntity);
                } else {
                    applyPlatformInfo(data.platformEntity);
                }
            } else {
                payTypeList.add(payTypeEntityList.get(i));
            }
        }
        // 初始化代金券
        showVouchers(data.payVoucherEntity);
        filterPayTypes(payTypeList);
        updateAmounts();
    }

    /**
     * Counts the vouchers whose minMoney is at most the order and fills the list, but preselects
     * only the first voucher. For example, an order of 30 with minimums of 20 and 50 counts 1 and
     * preselects the first. A null or empty list only clears voucherListNotEmpty, which makes
     * expandVouchers a no-op.
     */
    public final void showVouchers(List<PayVoucherItem> mVoucherList) {
        voucherLayout.setVisibility(View.VISIBLE);
        if (mVoucherList != null && mVoucherList.size() > 0) {
            // 统计满足最低金额的可用代金券数量
            for (int i = 0; i < mVoucherList.size(); i++) {
                if (orderMoney >= mVoucherList.get(i).minMoney) {
                    voucherCount++;
                }
            }
            setupVoucherList(mVoucherList);
            PayVoucherItem payVoucherItem = mVoucherList.get(0);
            if (orderMoney >= payVoucherItem.minMoney) {
                // 面值
                vouchers.setText("-￥" + mVoucherList.get(0).money);
                vouchers.setTextColor(Color.parseColor("#F15847"));
                // couponMemberId is sent with the order, so the preselected voucher is applied
                // even if the user never opens the list.
                req.couponMemberId = payVoucherItem.id;
                voucherAmount = payVoucherItem.money;
                voucherSelected = true;
            } else {
                vouchers.setText("暂无可用");
                vouchers.setTextColor(Color.parseColor("#999999"));
                req.couponMemberId = 0;
                voucherAmount = 0;
                voucherSelected = false;
            }
            voucherListNotEmpty = true;
        } else {
            voucherListNotEmpty = false;
        }
    }

    /**
     * Builds the vertical voucher list with 10 dp transparent gaps. The adapter callback keeps
     * req, voucherAmount and the label in step with the tapped item, closes the list and
     * recomputes the totals.
     */
    public final void setupVoucherList(List<PayVoucherItem> mVoucherList) {
        GridLayoutDivider dividerVoucher = new GridLayoutDivider.Builder()
                .setOrientation(1)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(activity, 10))
                .setSideDividerThickness(DisplayUtil.dp2px(activity, 10))
                .build();
        voucherAdapter = new PayVoucherAdapter(mVoucherList, orderMoney, new PayVoucherAdapter.Callback() {
            @Override
            public void callback(PayVoucherItem item, int pos, boolean unchecked) {
                // Deselecting shows how many vouchers are usable and clears the coupon from req;
                // setCheckedPosition(-1) leaves no item marked.
                if (unchecked) {
                    vouchers.setText(String.format(Locale.getDefault(), "有%d张可用", voucherCount));
                    vouchers.setTextColor(Color.parseColor("#999999"));
                    voucherSelected = false;
                    req.couponMemberId = 0;
                    voucherAmount = 0;
                    voucherAdapter.setCheckedPosition(-1);
                } else {
                    vouchers.setText("-￥" + item.money);
                    vouchers.setTextColor(Color.parseColor("#F15847"));
                    voucherSelected = true;
                    req.couponMemberId = item.id;
                    voucherAmount = item.money;
                    voucherAdapter.setCheckedPosition(pos);
                }
                voucherAdapter.notifyDataSetChanged();
                // Closing the list before recomputing lets updatePayTypeVisibility see
                // isVoucherExpanded as false.
                collapseVouchers();
                updateAmounts();
            }
        });
        voucherRecyclerView.setAdapter(voucherAdapter);
        voucherRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        voucherRecyclerView.addItemDecoration(dividerVoucher);
    }

    /**
     * Restores the main screen. The pay type grid and arrow come back only while a remainder is
     * owed, matching updatePayTypeVisibility.
     */
    public final void collapseVouchers() {
        isVoucherExpanded = false;
        if (remainingAmount != 0) {
            payTypeRecyclerView.setVisibility(View.VISIBLE);
            payTypeArrow.setVisibility(View.VISIBLE);
        }
        payResult.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);
        scrollView.setNestedScrollingEnabled(true);
        // Set drawableEnd
        vouchers.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                MResource.getIdByName(confirmButton.getContext(), "drawable", "braronix_ic_arrow_down"),
                0);
    }

    /**
     * Turns the coin flags and remainder into the paytype sent to the server. A voucher covering
     * everything sends "coupon" with no coins. Privilege coins covering everything send "ptb", and
     * a shortfall sends "mix-" plus payType. Platform coins send "coinpay" or "coin-" plus
     * payType. No coin sends payType alone. A zero balance with a remainder sends payType without
     * a prefix.
     */
    public final void buildPayType() {
        if (req.paytype != null && req.paytype.equals("coupon")) {
            req.ptb_amt = "0";
            req.coin_amt = "0";
        } else if (privilegeSelected || platformSelected) {// 使用平台币及专属币，拼接paytype
            if (privilegeSelected) {
                // For example, a privilege balance of 30 against 63 still owed with payType "zfb"
                // skips the first two ifs and gives "mix-zfb". A full cover gives "ptb" and then
                // takes the else return.
                if (privilegeAmount > 0 && remainingAmount == 0) {
                    req.paytype = "ptb";
                }
                if (privilegeAmount <= 0 && remainingAmount > 0) {
                    req.paytype = payType;
                }
                if (privilegeAmount > 0 && remainingAmount > 0) {
                    req.paytype = "mix-" + payType;
                } else {
                    return;
                }
            } else {
                if (platformAmount > 0 && remainingAmount == 0) {
                    req.paytype = "coinpay";
                }
                if (platformAmount <= 0 && remainingAmount > 0) {
                    req.paytype = payType;
                }
                if (platformAmount > 0 && remainingAmount > 0) {
                    req.paytype = "coin-" + payType;
                } else {
                    return;
                }
            }
        } else {
            req.paytype = payType;
            req.ptb_amt = "0";
            req.coin_amt = "0";
        }
    }

    /**
     * Drops any type whose code contains "xzzfsmf" and makes the first remaining type the default.
     * An empty list leaves payType at its previous value, which is "" on the first load.
     */
    public final void filterPayTypes(ArrayList<PayTypeEntity> payTypeList) {
        Iterator<PayTypeEntity> iterator = payTypeList.iterator();
        while (iterator.hasNext()) {
            PayTypeEntity entity = iterator.next();
            if (entity.payType.contains("xzzfsmf")) {
                iterator.remove();
            }
        }
        if (payTypeList.size() > 0) {
            payType = payTypeList.get(0).payType;
        }
        setupPayTypeList(payTypeList);
    }

    public final void setupPayTypeList(List<PayTypeEntity> payTypeList) {

        GridLayoutDivider verticalDivider = new GridLayoutDivider.Builder()
                .setOrientation(1)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(activity, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(activity, 12))
                .build();

        // Tapping a type writes the raw code to payType and req.paytype without recomputing
        // amounts; buildPayType adds the coin prefix when confirm is pressed.
        PayTypeAdapter payTypeAdapter = new PayTypeAdapter(payTypeList, new PayTypeAdapter.Callback() {
            @Override
            public void callback(PayTypeEntity entity) {
                payType = entity.payType;
                req.paytype = entity.payType;
            }
        });

        // The pay types are shown two per row.
        GridLayoutManager manager = new GridLayoutManager(activity, 2);

        payTypeRecyclerView.setAdapter(payTypeAdapter);
        payTypeRecyclerView.setLayoutManager(manager);
        payTypeRecyclerView.addItemDecoration(verticalDivider);
    }

    /**
     * A null platformEntity or an unparsable discount throws inside the try and is caught, so the
     * rate stays 1.0. A discount of "0.85" gives 0.85, and isDiscounted is then true.
     */
    public final double getDiscountRate() {
        double discount = 1.0;
        try {
            discount = Double.parseDouble(platformEntity.discount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return discount;
    }

    /**
     * Switches the grid between full height and the collapsed morePayHeight and updates the arrow
     * text and icon to match.
     */
    public final void toggleMorePayTypesView(Context context) {
        LinearLayout.LayoutParams params;
        isPayTypeExpanded = !isPayTypeExpanded;
        if (isPayTypeExpanded) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            payTypeArrow.setText("收起支付方式");
            payTypeArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(context, "drawable", "braronix_ic_arrow_up"), 0);
            // Posted so the scroll runs after the new layout params have been laid out; scrolling
            // at once would use the old height.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });

        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(activity, morePayHeight));
            payTypeArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(context, "drawable", "braronix_ic_arrow_down"), 0);
            payTypeArrow.setText("更多支付方式");
        }

        payTypeRecyclerView.setLayoutParams(params);
    }

    public static boolean isEmulator(Context context) {
        return false;
    }


    /**
     * Any request code is accepted. On RESULT_OK the privilege label shows the current
     * privilegeAmount and the totals are recomputed.
     */
    @Override
    public void onPActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            privilegeBalanceText.setText("" + privilegeAmount);
            updateAmounts();
        }
    }

    /**
     * The order matters. activity must be set before the receiver and views use it, and initViews
     * builds req before requestPayInfo reads req.roleId and req.serverId.
     */
    @Override
    public void onPCreate(IIPayBaseView view, Bundle savedInstanceState) {
        // The view must also be an Activity, or this cast throws ClassCastException.
        activity = (Activity) view;
        mView = view;
        registerPayCallPay();
        initViews();
        requestPayInfo(req.roleId, req.serverId);
    }


    @Override
    public void onPDestroy() {
        // Unregistering first stops pay broadcasts from reaching a listener that would call finish
        // on a destroyed screen.
        unregisterPayCallback();
        detachView();
    }

    /**
     * A payStatus of 1 reports success and closes the screen. pay goes on to its pay type dispatch
     * after this call whatever the status.
     */
    public void onRequestPaySucc(PayEntity payEntity) {
        if (payEntity.payStatus == 1) {
            if (onPayResultListenter != null) {
                onPayResultListenter.onSuccess(1, orderId);
            }
            mView.showToast("充值成功");
            activity.finish();
        }
    }

    /**
     * Checks for the app only when payType is exactly "wxpay". It then shows loading, logs the
     * type and sends req off the main thread. A failure reports 1000 and closes the screen. On
     * success it records orderId and opens the flow matching req.paytype.
     */
    public void pay(final ReqPay req) {
        MLog.msg(4, "paytype :" + req.paytype);
        // 微信未安装
        if (!TextUtils.isEmpty(payType) && payType.contentEquals("wxpay")
                && FileUitl.isWeixinAvilible(activity) == false) {
            mView.showToast("微信未安装,请安装后再进行支付");
            return;
        }
        mView.showLoading();

        AppLogManager.getInstance().setPayType(req.paytype);

        ServiceApi2.getInstance().pay(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayEntity>>() {
                    @Override
                    public void onFail(String msg) {
                        mView.showToast(msg);
                        mView.hideLoading();
                        if (onPayResultListenter != null) {
                            onPayResultListenter.onError(1000, msg);
                        }
                        // The screen closes on any request failure, so the user must start the
                        // payment again from the caller.
                        activity.finish();
                    }

                    @Override
                    public void onSuccess(BaseResponse<PayEntity> result) {
                        PayEntity payEntity = result.data;
                        // A reply without data closes the screen without reporting anything to
                        // onPayResultListenter.
                        if (payEntity == null) {
                            mView.showToast("获取服务器参数异常,请联系客服!");
                            activity.finish();
                        } else {
                            orderId = payEntity.orderId;
                            if (mView != null) {
                                mView.hideLoading();
                            }
                            onRequestPaySucc(payEntity);

                            // 老版zfbWAP
                            if (req.paytype.contains("old-zfb-wap")) {
                                if (FileUitl.isAliPayInstalled(activity) == false) {
                                    mView.showToast("支付宝未安装,请安装后再进行支付");
                                    activity.finish();
                                } else {
                                    // The title is ALIPAY's unless the returned type lacks the
                                    // old-zfb-wap code, in which case LDYS_ZFB_H5's title is used.
                                    String visibleName = PAY.ALIPAY.visibleName;
                                    if (!TextUtils.isEmpty(payEntity.payType)) {
                                        if (!payEntity.payType.contains(PAY.OLD_ZFB_WAP.name)) {
                                            visibleName = PAY.LDYS_ZFB_H5.visibleName;
                                        }
                                    }
                                    startAliH5pay(payEntity.alipayParam.mwebUrl, visibleName,
                                            payEntity.alipayParam.referer, payEntity.orderId);
                                }
                            }
                            // 微信H5
                            else if (req.paytype.contains("wx-wap")) {
                                if (FileUitl.isWeixinAvilible(activity) == false) {
                                    mView.showToast("微信未安装,请安装后再进行支付");
                                    activity.finish();
                                } else {
                                    startWxpayH5(payEntity.wxpayh5.mwebUrl, PAY.WXPAY.visibleName, payEntity.wxpayh5.referer, payEntity.orderId);
                                }
                            }
                            // 支付宝扫描
                            else if (req.paytype.contains("zfbsmzf")) {
                                // The returned mwebUrl text is loaded as HTML content with
                                // about:blank as its base, with JavaScript turned on.
                                WebView zfbsmzf = new WebView(activity);
                                zfbsmzf.getSettings().setJavaScriptEnabled(true);
                                zfbsmzf.loadDataWithBaseURL("about:blank", payEntity.smParam.mwebUrl,
                                        "text/html", "UTF-8", null);
                            }
                            // 微信扫码
                            else if (req.paytype.contains("wxsmzf")) {
                                // A VIEW intent hands the returned URL to whatever app the system
                                // resolves for it; startActivity throws ActivityNotFoundException
                                // if none can handle it.
                                Intent payIntent = new Intent();
                                Uri payUrl = Uri.parse(payEntity.wxsmParam.mwebUrl);
                                payIntent.setAction("android.intent.action.VIEW");
                                payIntent.setData(payUrl);
                                activity.startActivity(payIntent);

                            }
                            // kdsm支付
                            else if (req.paytype.contains("kdsm")) {
                                Intent payIntent = new Intent();
                                Uri payUrl = Uri.parse(payEntity.kdsmParam.mwebUrl);
                                payIntent.setAction("android.intent.action.VIEW");
                                payIntent.setData(payUrl);
                                activity.startActivity(payIntent);

                            }
                            // 微信h5
                            else if (req.paytype.contains("wxpay-h5")) {
                                startWxpayH5(payEntity.wxpayh5.mwebUrl, PAY.WXPAY.visibleName, payEntity.wxpayh5.referer, payEntity.orderId);
                            }
                            // 现金支付宝的
                            else if (req.paytype.contains("xzzfbzf")) {
                                Intent payIntent = new Intent();
                                Uri payUrl = Uri.parse(payEntity.xjZFParam.mwebUrl);
                                payIntent.setAction("android.intent.action.VIEW");
                                payIntent.setData(payUrl);
                                activity.startActivity(payIntent);

                            }
                            // 酷点H5
                            else if (req.paytype.contains("kdh5")) {
                                Intent payIntent = new Intent();
                                Uri payUrl = Uri.parse(payEntity.xdh5Param.mwebUrl);
                                payIntent.setAction("android.intent.action.VIEW");
                                payIntent.setData(payUrl);
                                activity.startActivity(payIntent);

                            }
                            // 普通支付
                            else if ("zfb".equals(req.paytype) || "coin-zfb".equals(req.paytype)
                                    || "mix-zfb".equals(req.paytype)) {
                                startAlipayPay(activity, payEntity);

                            }
                            // 支付宝H5 由 PayManager 调起
                            else if (req.paytype.contains(PAY.LDYS_ZFB_H5.name) || req.paytype.contains(PAY.XTY_ZFB_H5.name)
                                    || req.paytype.contains(PAY.YYYB_ZFB_H5.name)) {
                                PayManager.getInstance().pay(activity, req.paytype, payEntity);
                            } else {

                                // Both groups lead to the same H5 screen with YBWX_H5's title; the
                                // split into two names has no effect on the flow.
                                boolean wwxH5 = req.paytype.contains(PAY.YBWX_H5.name)
                                        || req.paytype.contains(PAY.UNIONWX_H5.name)
                                        || req.paytype.contains(PAY.KJPAY_H5.name);
                                boolean qqxH5 = req.paytype.contains(PAY.QZL_WX_H5.name)
                                        || req.paytype.contains(PAY.YYYB_WX_H5.name)
                                        || req.paytype.contains(PAY.LDYS_WX_H5.name)
                                        || req.paytype.contains(PAY.XTY_WX_H5.name);
                                // 微信H5支付
                                if (wwxH5 || qqxH5) {
                                    if (FileUitl.isWeixinAvilible(activity) == false) {
                                        mView.showToast("微信未安装,请安装后再进行支付");
                                        activity.finish();
                                        return;
                                    }
                                    String visibleName = PAY.YBWX_H5.visibleName;
                                    if (payEntity.wxpayh5 != null) {
                                        startWxpayH5(payEntity.wxpayh5.mwebUrl, visibleName,
                                                payEntity.wxpayh5.referer, payEntity.orderId);
                                    } else {
                                        mView.showToast("获取服务器参数异常,请联系客服!");
                                        activity.finish();
                                    }
                                }
                            }
                            // The screen closes once the order is placed and handed on.
                            activity.finish();
                        }
                    }
                });

    }


    /**
     * Starts the native flow with alipayAppParam and reports the outcome: 1 with the order id on
     * success, 999 on error and 100 on cancel. It does not close the screen itself.
     */
    public final void startAlipayPay(final Activity activity, final PayEntity payEntity) {
        if (payEntity == null) {
            MLog.msg(4, "ALIPAY result :" + "payEntity is null");
            return;
        }
        NativePayTask.getInstance(activity).toPay(NativePayTask.PayMode.ALIPAY,
                payEntity.alipayAppParam, new QMPayListener() {
                    @Override
                    public void onPaySuccess(Map<String, String> result) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        if (onPayResultListenter != null) {
                            onPayResultListenter.onSuccess(1, payEntity.orderId);
                        }
                    }

                    @Override
                    public void onPayError(int code, String msg) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        if (onPayResultListenter != null) {
                            onPayResultListenter.onError(999, "支付失败");
                        }
                    }

                    @Override
                    public void onPayCancel() {
                        if (onPayResultListenter != null) {
                            onPayResultListenter.onError(100, "取消支付");
                        }
                        Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each constant's name is the pay type code that pay and filterPayTypes match, by substring,
     * against req.paytype. visibleName is the title passed to the H5 pay screen.
     */
    public enum PAY {
        WXPAY("wx", 0, false, "braronix_image_wxpay", "微信支付"),
        ALIPAY("zfb", 0, false, "braronix_image_alipay", "支付宝"),
        OLD_ZFB_WAP("old-zfb-wap", 0, false, "braronix_image_alipay", "支付宝wap"),
        LDYS_ZFB_H5("ldys_zfb_h5", 0, false, "braronix_image_alipay", "支付宝H5"),
        XTY_ZFB_H5("xty_ali_h5", 0, false, "braronix_image_alipay", "支付宝H5"),
        YYYB_ZFB_H5("yyyb_ali_h5", 0, false, "braronix_image_alipay", "支付宝H5"),
        ZFBSM("zfbsmzf", 0, false, "braronix_image_zfbsm", "支付宝扫码支付"),
        WXSM("wxsmzf", 0, false, "braronix_image_wxsmzf", "微信扫码支付"),
        XZZFB("xzzfbzf", 0, false, "braronix_image_alipay_xianjin", "支付宝现金支付"),
        KDH5("kdh5", 0, false, "braronix_image_ku_dian", "酷点H5"),
        KDSM("kdsm", 0, false, "braronix_image_wxsmzf", "微信支付"),
        KDWXPAY_H5("wxpay-h5", 0, false, "braronix_image_wxpay", "微信H5支付"),
        YBWX_H5("ybzf_wxmp_h5", 0, false, "braronix_image_wxpay", "微信H5支付"),
        UNIONWX_H5("qmf_wxmp_h5", 0, false, "braronix_image_wxpay", "微信H5支付"),
        KJPAY_H5("kjzf_wxmp_h5", 0, false, "braronix_image_wxpay", "微信H5支付"),
        QZL_WX_H5("qzl_wx_h5", 0, false, "braronix_image_wxpay", "趣智联微信H5支付"),
        YYYB_WX_H5("yyyb_wx_h5", 0, false, "braronix_image_wxpay", "优亿微信H5支付"),
        LDYS_WX_H5("ldys_wx_h5", 0, false, "braronix_image_wxpay", "联动微信H5支付"),
        XTY_WX_H5("xty_wx_h5", 0, false, "braronix_image_wxpay", "喜钛游微信H5支付");

        public String name;
        public String iconName;
        public String visibleName;
        public double amount;
        public boolean isCheck;
        public String msg;

        PAY(String name, double amount, boolean check, String iconName, String visibleName) {
            this.name = name;
            this.amount = amount;
            this.isCheck = check;
            this.iconName = iconName;
            this.visibleName = visibleName;
        }

        /**
         * Intent extra keys that initViews reads to fill req; the caller must put its values under
         * these exact keys.
         */
        public static final String TAG_CHARGE_MONEY = "charge_money",
                TAG_CHARGE_ROLEID = "charge_roleid", TAG_CHARGE_ROLELEVEL = "charge_rolelevel",
                TAG_CHARGE_PRODUCTNAME = "charge_productname",
                TAG_CHARGE_SERVERID = "charge_serverid", TAG_CHARGE_ATTACH = "charge_attach",
                TAG_CHARGE_ROLENAME="charge_rolename",TAG_CHARGE_SERVERNAME="charge_servername";
    }


    /**
     * Opens the H5 pay screen with the URL, title, referer and order id, then closes this screen;
     * pay also calls finish after the dispatch.
     */
    public void startWxpayH5(String mwebUrl, String payType, String referer, String orderId) {
        ViewManager.startH5PayWebActivity(true, mwebUrl, payType, activity,
                referer, orderId);
        activity.finish();
    }

    public void startAliH5pay(String mwebUrl, String payType, String referer, String orderId) {
        ViewManager.startH5PayWebActivity(true, mwebUrl, payType, activity,
                referer, orderId);
        activity.finish();
    }

    /**
     * Runs GetMessage with transid, which only logs it once the task finishes.
     */
    public void startIPayNow(final ReqPay req, String transid) {
        GetMessage getMessage = new GetMessage();
        getMessage.execute(transid);
    }

    /**
     * An inner class, so each task keeps a reference to this presenter until it finishes.
     * doInBackground returns its first argument unchanged, and onPostExecute logs it on the main
     * thread.
     */
    public class GetMessage extends AsyncTask<String, Integer, String> {

        private GetMessage() {
        }

        @Override
        public String doInBackground(String... params) {
            return params[0];
        }

        @Override
        public void onPostExecute(String result) {
            MgLog.msg(result);
        }
    }

    /**
     * Pay outcomes from other screens arrive as this broadcast; from API 33 RECEIVER_NOT_EXPORTED,
     * below it the manifest's signature permission, keeps other apps from delivering it. Each outcome
     * reports to the static listener and closes the screen. activity must be set before this runs.
     */
    public void registerPayCallPay() {
        // Kept in a field so unregisterPayCallback can remove this same instance.
        payReceiver = new PayReceiver();
        IntentFilter filter = new IntentFilter("aoy.wx.BroadcastRecevier");
        // androidx.core 1.6.0 has no ContextCompat.registerReceiver; the flag exists from API 33
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(payReceiver, filter,
                    activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        // Each outcome hides the loading view before closing, because the screen may still be
        // showing the spinner started in pay.
        payReceiver.setOnPayInfoListener(new PayReceiver.onPayInfoListener() {
            @Override
            public void onSuccess(Context context) {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onSuccess(1, orderId);
                }
                mView.hideLoading();
                activity.finish();
            }

            @Override
            public void onError(String message) {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onError(-999, "用户充值失败");
                }
                mView.hideLoading();
                activity.finish();
            }

            @Override
            public void onCancel() {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onError(-1, "用户取消充值!");
                }
                mView.hideLoading();
                activity.finish();
            }
        });

    }

    /**
     * The null check covers destruction before onPCreate registered anything.
     */
    public void unregisterPayCallback() {
        if (payReceiver != null) {
            activity.unregisterReceiver(payReceiver);
        }
    }

    /**
     * 请求支付配置信息
     */
    public final void requestPayInfo(String roleId, String serverId) {

        // Both callbacks hide this loading view; onFail also closes the screen through mView.
        mView.showLoading();
        ReqPayInfo reqPayInfo = new ReqPayInfo();
        reqPayInfo.token = UserManager.getInstance().getToken(activity);
        reqPayInfo.money = String.valueOf(req.money);
        reqPayInfo.roleId = roleId;
        reqPayInfo.serveId = serverId;
        // The SDK version is sent with the request, and the reply decides which pay types and
        // balances are shown.
        reqPayInfo.version = UpdateSDKPresenter.SDK_VERSION_NAME;
        reqPayInfo.channel_id = CheckUtils.getThirdChannelId(activity);

        // onFail reports the error and closes the pay screen. onSuccess expects a non-null data body.
        ServiceApi2.getInstance().getPayInfo(reqPayInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayInfoBean>>() {
                    @Override
                    public void onFail(String msg) {
                        mView.showToast(msg);
                        mView.hideLoading();
                        if (onPayResultListenter != null) {
                            onPayResultListenter.onError(1000, msg);
                        }
                        mView.close();
                    }

                    @Override
                    public void onSuccess(BaseResponse<PayInfoBean> result) {
                        mView.hideLoading();
                        PayInfoBean data = result.data;
                        // applyPayTypeInfo loops over data.payTypeList, so that list must be
                        // non-null.
                        applyPayTypeInfo(data.payTypeList, data);
                    }

                });

    }

}
