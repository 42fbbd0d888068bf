/*
 * Tests the pay screen's arithmetic without the network. payScreen builds a bare activity with the
 * pay layout, gives a PayPresenter hand-made pay information, and lets it compute how the order is
 * split. shown reads the summary line the player sees. assertPaid calls buildPayType to fill the
 * order request, then checks its paytype and the exclusive and platform coin amounts. Each test
 * runs several cases side by side, changing one input at a time.
 */
package com.braronix.game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.braronix.sdk.bean.pay.LebiEntity;
import com.braronix.sdk.bean.pay.PayInfoBean;
import com.braronix.sdk.bean.pay.PayTypeEntity;
import com.braronix.sdk.bean.pay.PayVoucherItem;
import com.braronix.sdk.bean.pay.PlatformEntity;
import com.braronix.sdk.mvp.presenter.PayPresenter;
import com.braronix.sdk.util.MResource;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * How the pay screen splits an order between vouchers, coins, the discount and the outside
 * payment, from the pay information the server sends: what the player reads, what the order
 * request carries.
 */
public class PayRulesTest extends GameHarness {

    @Test
    public void platformCoinsPayWhatTheyCanAfterTheDiscount() {
        // Order 6, 4 platform coins, no discount: coins pay 4 and 2 is left for Alipay, so the
        // type is coin-zfb with coin_amt 4.0.
        PayPresenter part = payScreen("6", "4", 0, "1");
        assertEquals("平台币抵扣¥4.0,还需支付¥2.0", shown(part));
        assertPaid(part, "coin-zfb", "0", "4.0");

        // 10 coins cover all 6, so coinpay is used alone and only 6.0 is taken.
        PayPresenter all = payScreen("6", "10", 0, "1");
        assertEquals("平台币抵扣¥6.0", shown(all));
        assertPaid(all, "coinpay", "0", "6.0");

        // A 5 voucher with no minimum comes off 6.6 first, and coins pay the remaining 1.6 with
        // its fraction kept.
        PayPresenter cents = payScreen("6.6", "10", 0, "1", voucher(12, 5, 0));
        assertEquals("代金劵减¥5.0,平台币抵扣¥1.6", shown(cents));
        assertPaid(cents, "coinpay", "0", "1.6");

        // Rate 0.8 takes 20 off 100, leaving 80. 50 coins pay 50 of that, and 30 remains for
        // Alipay.
        PayPresenter discounted = payScreen("100", "50", 0, "0.8");
        assertEquals("折扣减¥20.0,平台币抵扣¥50.0,还需支付¥30.0", shown(discounted));
        assertPaid(discounted, "coin-zfb", "0", "50.0");
    }

    @Test
    public void exclusiveCoinsPayFirstAndTheDiscountTakesOffTheRest() {
        // Exclusive coins pay 4 of 6, sent as ptb_amt, and the remaining 2 goes through mix-zfb.
        PayPresenter part = payScreen("6", "0", 4, "1");
        assertEquals("专属币抵扣¥4.0,还需支付¥2.0", shown(part));
        assertPaid(part, "mix-zfb", "4.0", "0");

        // 10 exclusive coins cover 6, so the type is ptb alone with 6.0 taken.
        PayPresenter all = payScreen("6", "0", 10, "1");
        assertEquals("专属币抵扣¥6.0", shown(all));
        assertPaid(all, "ptb", "6.0", "0");

        // 6 exclusive coins on 6.6 leave 0.6, with the fraction kept. Only the summary line is
        // checked here.
        PayPresenter cents = payScreen("6.6", "0", 6, "1");
        assertEquals("专属币抵扣¥6.0,还需支付¥0.6", shown(cents));

        // Exclusive coins come off before the discount: 100 − 30 = 70, rate 0.8 takes 14 off that,
        // and 56 is left. With platform coins the discount applied to the whole 100 instead.
        PayPresenter discounted = payScreen("100", "0", 30, "0.8");
        assertEquals("专属币抵扣¥30.0,折扣减¥14.0,还需支付¥56.0", shown(discounted));
        assertPaid(discounted, "mix-zfb", "30.0", "0");
    }

    @Test
    public void theFirstVoucherIsTakenOnlyWhenTheOrderReachesItsMinimum() {
        // Only the first voucher in the list is tried. It needs an order of 30, so none applies
        // even though the second would fit, and couponMemberId stays 0.
        PayPresenter tooSmall = payScreen("6", "0", 0, "1", voucher(11, 10, 30), voucher(12, 5, 0));
        assertEquals("暂无可用", tooSmall.vouchers.getText().toString());
        assertEquals("还需支付¥6.0", shown(tooSmall));
        assertEquals(0, tooSmall.req.couponMemberId);

        // In this order the 5 voucher with no minimum comes first and is taken. Its id 12 goes on
        // the request and 1 is left for zfb.
        PayPresenter taken = payScreen("6", "0", 0, "1", voucher(12, 5, 0), voucher(11, 10, 30));
        assertEquals("-￥5", taken.vouchers.getText().toString());
        assertEquals("代金劵减¥5.0,还需支付¥1.0", shown(taken));
        assertPaid(taken, "zfb", "0", "0");
        assertEquals(12, taken.req.couponMemberId);

        // A 10 voucher on an order of 6 is shown as taking off only 6, and the whole order goes as
        // coupon.
        PayPresenter covering = payScreen("6", "0", 0, "1", voucher(13, 10, 0));
        assertEquals("代金劵减¥6.0", shown(covering));
        assertPaid(covering, "coupon", "0", "0");

        PayPresenter cents = payScreen("6.6", "0", 0, "1", voucher(12, 5, 0));
        assertEquals("代金劵减¥5.0,还需支付¥1.6", shown(cents));
    }

    /**
     * The pay screen of an order of money after the server's pay information: platform coins,
     * exclusive coins, the discount rate and vouchers, and the pay types ptb, coinpay and zfb.
     */
    private static PayPresenter payScreen(String money, String platformCoins, int exclusiveCoins, String rate,
                                          PayVoucherItem... vouchers) {
        // The order amount reaches the presenter as an extra on the activity's intent.
        Intent intent = new Intent().putExtra(PayPresenter.PAY.TAG_CHARGE_MONEY, money);
        Activity screen = Robolectric.buildActivity(Activity.class, intent).setup().get();
        screen.setContentView(MResource.getIdByName(screen, "layout", "braronix_layout_fragment_pay_new"));
        PayPresenter presenter = new PayPresenter();
        // The activity is set before initViews, which finds the pay layout's views in it.
        presenter.activity = screen;
        presenter.initViews();

        PayInfoBean info = new PayInfoBean();
        info.platformEntity = new PlatformEntity();
        info.platformEntity.amount = platformCoins;
        info.platformEntity.discount = rate;
        info.platformEntity.discountStr = "平台币折扣";
        info.lebiEntity = new LebiEntity();
        info.lebiEntity.amount = String.valueOf(exclusiveCoins);
        info.lebiEntity.status = 1;
        info.payVoucherEntity = Arrays.asList(vouchers);
        info.payTypeList = new ArrayList<>(Arrays.asList(payType("ptb"), payType("coinpay"), payType("zfb")));
        // Feeds the pay information in as if the server had answered. settle then runs anything
        // posted to the main looper, so the summary line is final.
        presenter.applyPayTypeInfo(info.payTypeList, info);
        settle();
        return presenter;
    }

    private static String shown(PayPresenter presenter) {
        return presenter.payResult.getText().toString();
    }

    /** The order request the confirm button sends: its paytype and the two coin amounts. */
    private static void assertPaid(PayPresenter presenter, String payType, String exclusiveCoins, String platformCoins) {
        // buildPayType fills the request from the split already computed, so it must run after
        // payScreen has applied the pay information.
        presenter.buildPayType();
        assertEquals(payType, presenter.req.paytype);
        assertEquals(exclusiveCoins, presenter.req.ptb_amt);
        assertEquals(platformCoins, presenter.req.coin_amt);
    }

    private static PayTypeEntity payType(String type) {
        PayTypeEntity entity = new PayTypeEntity();
        entity.payType = type;
        entity.payName = type;
        return entity;
    }

    private static PayVoucherItem voucher(int id, int money, int minMoney) {
        PayVoucherItem item = new PayVoucherItem();
        item.id = id;
        item.money = money;
        item.minMoney = minMoney;
        // The name only labels the voucher. The checks depend on id, money and minMoney.
        item.name = "代金券" + money;
        return item;
    }
}
