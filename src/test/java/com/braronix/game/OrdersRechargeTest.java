/*
 * Drives the float centre's orders and recharge tabs against the test server. Orders are first
 * placed through the harness or the service API, then the tabs' lists, picker dialogs and detail
 * pages are checked against them. Views on a tab page are reached with onPage on the tab's
 * fragment, and list rows are found by text they contain with rowWith. pick sets the wheels of
 * whichever dialog showed last, so each call must come straight after the tap that opened its
 * picker. The month checks step one calendar month back from now to reach a month with no orders.
 */
package com.braronix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseHViewPagerFragment;
import com.braronix.sdk.bean.water.OrderInfoBean;
import com.braronix.sdk.service.net.req.ReqOrderInfo;
import com.braronix.sdk.service.net.req.ReqPay;
import com.braronix.sdk.service.net.req.ReqToken;
import com.braronix.sdk.service.net.req.ReqUserLogin;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.pay.PayMainFragment;
import com.braronix.sdk.ui.water.WaterMainFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The float centre's orders tab (job 23: orders by month and type, details, cancel; load-more) and
 * recharge tab (job 24: platform coins for one's own or another account, pay history).
 */
public class OrdersRechargeTest extends GameHarness {

    @Test
    public void ordersOfTheTypeAndMonthPickedAreListed() {
        loginAsNewPlayer();
        // With true the recharge ends paid and its 20 coins are credited, which the coin payment
        // of 5 then draws on. With false the order stays unpaid, as the details test shows.
        rechargeOrder("20", true);
        payGameOrderWithCoins("5");
        WaterMainFragment orders = openTab(openFloatCentre(), "订单", WaterMainFragment.class);
        // game orders first: the one paid with coins
        assertEquals("5元", text(rowWith(onPage(orders, "braronix_recyclerView"), "已支付"), "braronix_money"));

        tap(onPage(orders, "braronix_game_pay"));
        // The type picker has one wheel. Value 1 switches the list from game orders to
        // platform-coin recharges, where the paid 20 appears.
        pick(1); // 平台币
        assertEquals("平台币", text(onPage(orders, "braronix_game_pay")));
        assertEquals("20元", text(rowWith(onPage(orders, "braronix_recyclerView"), "已支付"), "braronix_money"));

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        tap(onPage(orders, "braronix_month"));
        // The picker takes the year and a month counted from 1, while Calendar.MONTH counts from
        // 0. Hence the +1: in March, Calendar.MONTH is 2 and 3 is picked.
        pick(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH) + 1);
        // The month button shows the pick as year-month with the month zero-padded, for example
        // 2024-03.
        assertEquals(String.format("%d-%02d", lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH) + 1),
                text(onPage(orders, "braronix_month")));
        // All of this test's orders were made this month, so last month's list is empty and the
        // no-data view is shown instead.
        assertEquals(0, ((RecyclerView) onPage(orders, "braronix_recyclerView")).getAdapter().getItemCount());
        assertTrue(onPage(orders, "braronix_not_data").isShown());
    }

    @Test
    public void anOrderShowsItsDetails() {
        loginAsNewPlayer();
        String orderId = rechargeOrder("30", false);
        WaterMainFragment orders = openTab(openFloatCentre(), "订单", WaterMainFragment.class);
        tap(onPage(orders, "braronix_game_pay"));
        pick(1);
        // Tapping the row opens the details page inside the same tab, so its views are reached
        // through onPage as well.
        tap(rowWith(onPage(orders, "braronix_recyclerView"), "30元"));

        assertEquals(orderId, text(onPage(orders, "braronix_order_code")));
        assertEquals("30元", text(onPage(orders, "braronix_money")));
        assertEquals("支付宝", text(onPage(orders, "braronix_pay_type")));
        assertEquals("未支付", text(onPage(orders, "braronix_pay_status")));
        assertEquals("未发货", text(onPage(orders, "braronix_shipments_status")));
        // Back returns to the list with the order's row still there.
        tap(onPage(orders, "braronix_water_back"));
        assertTrue(rowWith(onPage(orders, "braronix_recyclerView"), "30元").isShown());
    }

    @Test
    public void theCentreComesBackWhenTheSystemRecreatesItOnAnOrdersDetails() {
        loginAsNewPlayer();
        rechargeOrder("30", false);
        FloatActivity centre = openFloatCentre();
        WaterMainFragment orders = openTab(centre, "订单", WaterMainFragment.class);
        tap(onPage(orders, "braronix_game_pay"));
        pick(1);
        tap(rowWith(onPage(orders, "braronix_recyclerView"), "30元"));
        assertTrue(onPage(orders, "braronix_order_code").isShown());
        // the system re-creates the centre, as after a restore
        centre.recreate();
        settle();
        // Passes when the centre shows its main view again after being re-created while a details
        // page was up.
        assertTrue(view("braronix_float_main_name").isShown());
    }

    @Test
    public void anUnpaidOrderIsCancelled() {
        loginAsNewPlayer();
        String orderId = rechargeOrder("30", false);
        WaterMainFragment orders = openTab(openFloatCentre(), "订单", WaterMainFragment.class);
        tap(onPage(orders, "braronix_game_pay"));
        pick(1);
        View row = rowWith(onPage(orders, "braronix_recyclerView"), "未支付");
        // The cancel button sits inside the unpaid order's row, so it is looked up in that row
        // rather than on the page.
        tap(row.findViewById(idOf("braronix_cancel_pay")));

        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        row = rowWith(onPage(orders, "braronix_recyclerView"), "已取消");
        // The cancelled order's row no longer offers cancel.
        assertEquals(View.GONE, row.findViewById(idOf("braronix_cancel_pay")).getVisibility());
        // markPaid refuses the cancelled order, so the cancel took effect on the server and not
        // only in the list.
        assertFalse(server().markPaid(orderId));
    }

    @Test
    public void aListLongerThanAPageLoadsTheRestOnPullUp() {
        loginAsNewPlayer();
        // Eleven orders of 1 to 11 yuan, one more than the 10 a page holds.
        for (int i = 1; i <= 11; i++) {
            rechargeOrder(String.valueOf(i), false);
        }
        WaterMainFragment orders = openTab(openFloatCentre(), "订单", WaterMainFragment.class);
        tap(onPage(orders, "braronix_game_pay"));
        pick(1);
        RecyclerView list = (RecyclerView) onPage(orders, "braronix_recyclerView");
        assertEquals(10, list.getAdapter().getItemCount());

        pullUp(orders);
        // The pull-up fetched the second page and appended its one order.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void aRechargeForOneselfMakesAnOrderThatTheAlipayAppLeavesUnpaid() {
        String username = loginAsNewPlayer();
        PayMainFragment recharge = openTab(openFloatCentre(), "充值", PayMainFragment.class);
        // A new player starts with a balance of 0.0 and is the default account to recharge.
        assertEquals("平台币余额：0.0", text(onPage(recharge, "braronix_platform_money")));
        assertEquals(username, text(onPage(recharge, "braronix_current_account")));
        // Tapping an amount row copies that amount into the input field.
        tap(rowWith(onPage(recharge, "braronix_recyclerView"), "50"));
        assertEquals("50", text(onPage(recharge, "braronix_input_pay_money")));
        tap(onPage(recharge, "braronix_confirm"));

        // Waited for because the Alipay step does not end within the tap. Afterwards the order it
        // left is read back from the server.
        assertTrue(waitFor(() -> ShadowToast.showedToast("取消支付")));
        OrderInfoBean order = orderInfo(server().lastOrderId());
        assertEquals("50", order.amount);
        assertEquals("支付宝", order.payTypeStr);
        // Status 0 is how the server reports this order, which was left unpaid.
        assertEquals(0, order.status);
    }

    @Test
    public void aRechargeForAnotherAccountIsConfirmedAndCreditsThatAccount() {
        String friend = newAccount("secret123");
        loginAsNewPlayer();
        PayMainFragment recharge = openTab(openFloatCentre(), "充值", PayMainFragment.class);
        ((TextView) onPage(recharge, "braronix_other_account")).setText(friend);
        tap(onPage(recharge, "braronix_confirm"));
        assertEquals("请确认当前充值账号是否为：" + friend, text("braronix_normal_title"));
        click("braronix_normal_confirm");

        assertTrue(waitFor(() -> ShadowToast.showedToast("取消支付")));
        // Nothing was picked, so the order is for the default amount. Marking it paid credits the
        // friend's account with 10.00 and leaves the payer's account at 0.00.
        assertTrue(server().markPaid(server().lastOrderId()));
        assertEquals("10.00", coinsOf(friend));
        assertEquals("0.00", coinsOf(UserManager.getInstance().getUsername(game.get())));
    }

    @Test
    public void payHistoryListsTheTypeAndMonthPicked() {
        loginAsNewPlayer();
        String recharged = rechargeOrder("20", true);
        payGameOrderWithCoins("5");
        PayMainFragment recharge = openTab(openFloatCentre(), "充值", PayMainFragment.class);
        tap(onPage(recharge, "braronix_pay_details"));
        assertEquals("全部", text(onPage(recharge, "braronix_type")));
        // The 全部 filter lists both the recharge and the coin payment, and the recharge row carries
        // the order id that rechargeOrder returned.
        assertEquals(recharged, text(rowWith(onPage(recharge, "braronix_recyclerView"), "充值"), "braronix_order_code"));
        assertEquals(2, ((RecyclerView) onPage(recharge, "braronix_recyclerView")).getAdapter().getItemCount());

        tap(onPage(recharge, "braronix_type"));
        // Value 2 on the type wheel keeps only spending, leaving just the coin payment of 5.
        pick(2); // 消费
        assertEquals("消费", text(onPage(recharge, "braronix_type")));
        assertEquals(1, ((RecyclerView) onPage(recharge, "braronix_recyclerView")).getAdapter().getItemCount());
        assertEquals("5.00", text(rowWith(onPage(recharge, "braronix_recyclerView"), "消费"), "braronix_money"));

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        tap(onPage(recharge, "braronix_month"));
        pick(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH) + 1);
        assertEquals(0, ((RecyclerView) onPage(recharge, "braronix_recyclerView")).getAdapter().getItemCount());
        assertTrue(onPage(recharge, "braronix_not_data").isShown());
    }

    /** A game order paid in full with platform coins, through the SDK's Service. */
    private void payGameOrderWithCoins(String amount) {
        // coinpay with coin_amt equal to money pays the whole order from coins and leaves nothing
        // for an outside payment. Code 1 confirms the server took it.
        ReqPay pay = new ReqPay();
        pay.token = UserManager.getInstance().getToken(game.get());
        pay.paytype = "coinpay";
        pay.money = amount;
        pay.coin_amt = amount;
        assertEquals(1, ServiceApi2.getInstance().pay(pay).blockingFirst().code);
    }

    private OrderInfoBean orderInfo(String orderId) {
        ReqOrderInfo info = new ReqOrderInfo();
        info.username = UserManager.getInstance().getUsername(game.get());
        info.token = UserManager.getInstance().getToken(game.get());
        info.type = "2";
        info.orderId = orderId;
        // Reads one order back with the current player's session. data is the order itself, whose
        // amount, pay type and status the recharge test checks.
        return ServiceApi2.getInstance().orderInfo(info).blockingFirst().data;
    }

    /** The platform coins of an account whose password is secret123, as the server tells the SDK. */
    private static String coinsOf(String username) {
        // Logs in as that account to get its own token rather than using the player's session, so
        // any account made with secret123 can be read. Both calls block until the server replies.
        ReqUserLogin login = new ReqUserLogin();
        login.username = username;
        login.password = "secret123";
        ReqToken token = new ReqToken();
        token.token = ServiceApi2.getInstance().login(login).blockingFirst().data.token;
        return ServiceApi2.getInstance().getPlatformCurrency(token).blockingFirst().data.amount;
    }

    /** Sets the wheels of the picker dialog now showing (year and month, or the row) and submits. */
    private static void pick(int... values) {
        // Only the latest dialog is read, so this must follow the tap that opened the picker.
        // Wheel i receives values[i], and submit then applies all of them at once.
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup wheels = picker.findViewById(idOf("pickerWheels"));
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        tap(picker.findViewById(idOf("btnSubmit")));
    }

    /** The player pulls the list up past its end. */
    private static void pullUp(BaseHViewPagerFragment tab) {
        ((SmartRefreshLayout) onPage(tab, "braronix_refresh_layout")).autoLoadMore();
        // autoLoadMore starts the load a pull-up would, and settle lets the next page arrive and
        // be appended before the caller counts rows.
        settle();
    }
}
