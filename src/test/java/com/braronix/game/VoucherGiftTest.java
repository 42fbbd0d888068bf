/*
 * Drives the float centre's voucher and gift tabs as a freshly logged-in player and checks what
 * each tab shows after taps. Some tests need history the screens can't build quickly, such as a
 * spent voucher or a lapsed gift. Those tests create it first by calling ServiceApi2 directly with
 * the player's username and token, blocking on each reply and asserting its code is 1. Tests that
 * move the server clock forward move it back in a finally block, so the shared server's time is
 * restored for the next test whatever fails.
 */
package com.braronix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseHViewPagerFragment;
import com.braronix.sdk.bean.gift.GiftItem;
import com.braronix.sdk.bean.voucher.MyVoucherItem;
import com.braronix.sdk.bean.voucher.VoucherItem;
import com.braronix.sdk.service.net.req.ReqGift;
import com.braronix.sdk.service.net.req.ReqGiftReceive;
import com.braronix.sdk.service.net.req.ReqListBase;
import com.braronix.sdk.service.net.req.ReqMyGift;
import com.braronix.sdk.service.net.req.ReqMyVoucher;
import com.braronix.sdk.service.net.req.ReqPay;
import com.braronix.sdk.service.net.req.ReqVoucherReceive;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.gift.GiftMainFragment;
import com.braronix.sdk.ui.voucher.VoucherMainFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The float centre's vouchers tab (job 25: claim, my vouchers by state, redeem a code) and gifts
 * tab (job 26: claim with the code shown and copied, my gifts by state).
 */
public class VoucherGiftTest extends GameHarness {
    /**
     * Eight days counted in seconds, 8 × 24 × 3600 = 691200. That is one day more than a seven-day
     * validity, so anything claimed just before it has run out.
     */
    private static final long EIGHT_DAYS = 8 * 24 * 3600;

    @Test
    public void aVoucherIsClaimed() {
        loginAsNewPlayer();
        VoucherMainFragment vouchers = openTab(openFloatCentre(), "代金劵", VoucherMainFragment.class);
        View row = rowWith(onPage(vouchers, "braronix_recyclerView"), "新人代金券");
        assertEquals("领取", text(row, "braronix_voucher_receive"));
        // After the tap the row is looked up again rather than reused, so the final assertion sees
        // what the list holds once it has redrawn.
        tap(row.findViewById(idOf("braronix_voucher_receive")));

        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", text(rowWith(onPage(vouchers, "braronix_recyclerView"), "新人代金券"), "braronix_voucher_receive"));
    }

    @Test
    public void myVouchersAreListedByState() {
        loginAsNewPlayer();
        // Three vouchers are set up to land in three states: one is spent by payWithVoucher, one
        // lapses when the clock moves, and the third stays usable.
        claimVouchers("新人代金券", "满30减10代金券", "满100减30代金券");
        payWithVoucher("新人代金券");
        server().passTime(EIGHT_DAYS); // the one valid 7 days from its claim runs out
        try {
            VoucherMainFragment vouchers = openTab(openFloatCentre(), "代金劵", VoucherMainFragment.class);
            // My vouchers opens on its first state tab, where only the unspent, unexpired voucher
            // should be listed.
            tap(onPage(vouchers, "braronix_my_voucher"));
            assertRows(vouchers, "满100减30代金券");

            tap(rowWith(onPage(vouchers, "braronix_tabLayout"), "已使用"));
            assertRows(vouchers, "新人代金券");
            tap(rowWith(onPage(vouchers, "braronix_tabLayout"), "已失效"));
            assertRows(vouchers, "满30减10代金券");
        } finally {
            // Moves the clock back by the same amount, so later tests see the server's normal time
            // even when an assertion above failed.
            server().passTime(-EIGHT_DAYS);
        }
    }

    @Test
    public void aCodeIsRedeemedAndAWrongOneRefused() throws InterruptedException {
        loginAsNewPlayer();
        VoucherMainFragment vouchers = openTab(openFloatCentre(), "代金劵", VoucherMainFragment.class);
        tap(onPage(vouchers, "braronix_my_voucher"));
        // A new player owns nothing yet, so the empty-list view must be showing before any code is
        // redeemed.
        assertTrue(onPage(vouchers, "braronix_not_data").isShown());
        tap(onPage(vouchers, "braronix_convert_voucher"));
        // The convert button must be disabled while no code has been typed.
        assertFalse(view("braronix_convert").isEnabled());

        type("braronix_code", "QMWRONG1");
        click("braronix_convert");
        assertEquals("兑换码无效或已使用", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the dialog open with its code field still shown, so the player can
        // try again.
        assertTrue(view("braronix_code").isShown());

        Thread.sleep(1500); // the button takes one tap per 1.5 s
        // The valid code is wrapped in spaces, and the redemption must still succeed, so
        // surrounding whitespace must not spoil a good code.
        type("braronix_code", " " + server().newRedeemCode() + " ");
        click("braronix_convert");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // On success the dialog closes and the list is redrawn holding exactly the voucher the
        // code grants.
        assertNull(Screens.find("braronix_code"));
        assertRows(vouchers, "新人代金券");
    }

    @Test
    public void aGiftIsClaimedAndItsCodeShownAndCopied() {
        loginAsNewPlayer();
        GiftMainFragment gifts = openTab(openFloatCentre(), "礼包", GiftMainFragment.class);
        View row = rowWith(onPage(gifts, "braronix_recyclerView"), "新手礼包");
        tap(row.findViewById(idOf("braronix_receive_gift")));

        // The code is read from the server rather than the screen, so the dialog is checked
        // against what was really issued. Index 0 is safe because the new player holds only this
        // one gift.
        String code = myGiftCodes("1")[0];
        assertEquals("礼包领取成功", text("braronix_toolbar_title"));
        assertEquals(code, text("braronix_normal_content"));
        // Confirming the dialog copies the shown code, which the clipboard and the toast then
        // confirm.
        click("braronix_normal_confirm");
        assertEquals(code, clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", text(rowWith(onPage(gifts, "braronix_recyclerView"), "新手礼包"), "braronix_receive_gift"));
    }

    @Test
    public void myGiftsAreListedByState() {
        loginAsNewPlayer();
        claimGifts("新手礼包", "每周福利礼包");
        server().passTime(EIGHT_DAYS); // the weekly gift runs out
        try {
            // Read after the clock has moved, type "1" lists the unexpired gifts. The first code
            // is therefore the new player gift's, since the weekly one has lapsed.
            String code = myGiftCodes("1")[0];
            GiftMainFragment gifts = openTab(openFloatCentre(), "礼包", GiftMainFragment.class);
            tap(onPage(gifts, "braronix_my_gift"));
            View row = assertRows(gifts, "新手礼包");
            assertEquals(code, text(row, "braronix_activation_code"));
            tap(row.findViewById(idOf("braronix_copy")));
            assertEquals(code, clipboard());

            tap(rowWith(onPage(gifts, "braronix_tabLayout"), "已过期"));
            row = assertRows(gifts, "每周福利礼包");
            // An expired gift is still listed, but its copy button is disabled.
            assertFalse(row.findViewById(idOf("braronix_copy")).isEnabled());
        } finally {
            server().passTime(-EIGHT_DAYS);
        }
    }

    /** The list on the tab's front page holds one row, the one showing that name; returns it. */
    private static View assertRows(BaseHViewPagerFragment tab, String name) {
        // Fails unless the adapter holds exactly one item, so an extra or missing row is caught
        // before rowWith picks the row by name.
        RecyclerView list = (RecyclerView) onPage(tab, "braronix_recyclerView");
        assertEquals(1, list.getAdapter().getItemCount());
        return rowWith(list, name);
    }

    private static String clipboard() {
        // Reads the text of the first item in the application clipboard's primary clip.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    // The player's vouchers and gifts set up through the SDK's own Service.

    private void claimVouchers(String... names) {
        // Only the first page of ten is fetched, so a name listed beyond it is never claimed.
        // Names not found are skipped without failing, while every claim made must answer code 1.
        ReqListBase list = new ReqListBase();
        list.username = username();
        list.token = token();
        list.page = "1";
        list.pageSize = "10";
        for (VoucherItem voucher : ServiceApi2.getInstance().voucher(list).blockingFirst().data.data) {
            if (Arrays.asList(names).contains(voucher.name)) {
                ReqVoucherReceive claim = new ReqVoucherReceive();
                claim.username = username();
                claim.token = token();
                claim.id = String.valueOf(voucher.id);
                assertEquals(1, ServiceApi2.getInstance().voucherReceive(claim).blockingFirst().code);
            }
        }
    }

    /** A game order of the voucher's value, paid with the voucher alone. */
    private void payWithVoucher(String name) {
        ReqMyVoucher mine = new ReqMyVoucher();
        mine.username = username();
        mine.token = token();
        mine.typeId = "1";
        mine.page = "1";
        mine.pageSize = "10";
        // Each matching voucher pays for an order whose money equals the voucher's own value.
        // couponMemberId is the player's voucher id from myVoucher, not the catalogue id, so the
        // voucher alone covers the order. A name that matches twice pays twice.
        for (MyVoucherItem voucher : ServiceApi2.getInstance().myVoucher(mine).blockingFirst().data.data) {
            if (name.equals(voucher.name)) {
                ReqPay pay = new ReqPay();
                pay.token = token();
                pay.paytype = "coupon";
                pay.money = String.valueOf(voucher.money);
                pay.couponMemberId = voucher.id;
                assertEquals(1, ServiceApi2.getInstance().pay(pay).blockingFirst().code);
            }
        }
    }

    private void claimGifts(String... titles) {
        ReqGift list = new ReqGift();
        list.username = username();
        list.token = token();
        list.page = "1";
        list.pageSize = "10";
        // Same pattern as claimVouchers: the first ten listed gifts are matched by title, and each
        // claim asserts code 1.
        for (GiftItem gift : ServiceApi2.getInstance().gift(list).blockingFirst().data.data) {
            if (Arrays.asList(titles).contains(gift.title)) {
                ReqGiftReceive claim = new ReqGiftReceive();
                claim.username = username();
                claim.token = token();
                claim.id = String.valueOf(gift.id);
                assertEquals(1, ServiceApi2.getInstance().giftReceive(claim).blockingFirst().code);
            }
        }
    }

    /** The codes of the player's gifts, type "1" unexpired or "2" expired, as the server lists them. */
    private String[] myGiftCodes(String type) {
        ReqMyGift mine = new ReqMyGift();
        mine.username = username();
        mine.token = token();
        mine.type = type;
        mine.page = "1";
        mine.pageSize = "10";
        // Keeps the server's order, and reads only the first page of ten.
        return ServiceApi2.getInstance().myGift(mine).blockingFirst().data.data.stream()
                .map(gift -> gift.code).toArray(String[]::new);
    }

    private String username() {
        // Both read the logged-in player's details through UserManager with game.get(), so they
        // only hold after loginAsNewPlayer.
        return UserManager.getInstance().getUsername(game.get());
    }

    private String token() {
        return UserManager.getInstance().getToken(game.get());
    }
}
