/*
 * Groups the callback interfaces that presenters report back to. Each nested view extends
 * IBaseView, either directly or through IRefreshView, and adds methods that each deliver one kind
 * of loaded data, such as lists of messages, issues, orders, gifts, vouchers or payment details.
 * Every view that receives a List inherits IRefreshView, so an implementer must also handle
 * enableNoMore and notDate.
 */
package com.braronix.sdk.mvp;

import com.braronix.sdk.bean.gift.GiftItem;
import com.braronix.sdk.bean.gift.MyGiftItem;
import com.braronix.sdk.bean.my.ChannelBean;
import com.braronix.sdk.bean.my.IssueItem;
import com.braronix.sdk.bean.my.MessageDetailsBean;
import com.braronix.sdk.bean.my.MessageItem;
import com.braronix.sdk.bean.my.VersionBean;
import com.braronix.sdk.bean.pay.PayDetailsItem;
import com.braronix.sdk.bean.voucher.MyVoucherItem;
import com.braronix.sdk.bean.voucher.VoucherItem;
import com.braronix.sdk.bean.water.OrderInfoBean;
import com.braronix.sdk.bean.water.OrderItem;
import com.braronix.sdk.mvp.Iface.IBaseView;

import java.util.List;

public interface IViewContract {

    interface IUserView extends IBaseView {
    }

    /**
     * The parent of every list-receiving view below; it declares no data method of its own, only
     * two boolean switches.
     */
    interface IRefreshView extends IBaseView {
        void enableNoMore(boolean isEnable);

        void notDate(boolean isDate);

    }

    interface IVersionView extends IBaseView {
        void getVersionInfo(VersionBean versionInfoItem);

        void getChannelBean(ChannelBean channelItem);

        /**
         * Reports a boolean result together with a message string rather than a data object.
         */
        void getNewPackage(boolean result, String message);

    }

    interface IMessageView extends IRefreshView {
        void message(List<MessageItem> messageItems);

    }

    interface IMessageDetailsView extends IBaseView {
        void messageDetails(MessageDetailsBean messageDetailsBean);

    }

    interface IServiceView extends IRefreshView {
        void service(List<IssueItem> issueItems);
    }

    interface IOrderView extends IRefreshView {
        void orderList(List<OrderItem> items);
    }

    interface IGiftView extends IRefreshView {
        void giftList(List<GiftItem> items);
    }

    interface IMyGiftView extends IRefreshView {
        void myGiftList(List<MyGiftItem> items);
    }

    interface IVoucherView extends IRefreshView {
        void voucherList(List<VoucherItem> items);
    }

    interface IMyVoucherView extends IRefreshView {
        void myVoucherList(List<MyVoucherItem> items);
    }

    interface IPlatformPayView extends IRefreshView {
        void platformPayList(List<PayDetailsItem> items);
    }

    /**
     * Unlike the list views, this receives a single OrderInfoBean and extends IBaseView directly,
     * so it carries no refresh flags.
     */
    interface IWaterDetailsView extends IBaseView {
        void waterDetails(OrderInfoBean items);
    }

    interface ILebiDescribeView extends IBaseView {
        void prepareDescribe(String describe);
    }

}
