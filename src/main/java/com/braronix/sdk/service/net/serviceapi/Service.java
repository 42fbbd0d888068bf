/*
 * Declares the HTTP API as a Retrofit interface: each method POSTs its request object as the body
 * to a relative path and returns an RxJava Observable of BaseResponse wrapping the typed payload,
 * or Object where the payload has no declared type. ServiceApi2 builds the implementation against
 * Constants.API_BASE_URL, so paths without a leading slash resolve under the base URL's path,
 * while the few starting with a slash (privacy, personalIdentity, bindPhone, newImeilValid)
 * resolve from the host root. Paged lists arrive as PageBean. Results fit DefaultObserver, whose
 * onNext checks BaseResponse.code.
 */
package com.braronix.sdk.service.net.serviceapi;

import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.PrivacyPolicyBean;
import com.braronix.sdk.bean.account.CheckForgetPasswordEntity;
import com.braronix.sdk.bean.account.ConfigBean;
import com.braronix.sdk.bean.account.LoginPopupBean;
import com.braronix.sdk.bean.account.PayPopupBean;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.bean.account.UserListEntity;
import com.braronix.sdk.bean.account.VerifiedInfoEntity;
import com.braronix.sdk.bean.gift.GiftItem;
import com.braronix.sdk.bean.gift.GiftReceiveBean;
import com.braronix.sdk.bean.gift.MyGiftItem;
import com.braronix.sdk.bean.my.ChannelBean;
import com.braronix.sdk.bean.my.CheckUnbindPhoneBean;
import com.braronix.sdk.bean.my.IssueItem;
import com.braronix.sdk.bean.my.MessageDetailsBean;
import com.braronix.sdk.bean.my.MessageItem;
import com.braronix.sdk.bean.my.NoticeBean;
import com.braronix.sdk.bean.my.UserInfoBean;
import com.braronix.sdk.bean.my.VersionBean;
import com.braronix.sdk.bean.pay.LebiEntity;
import com.braronix.sdk.bean.pay.PayBean;
import com.braronix.sdk.bean.pay.PayDetailsItem;
import com.braronix.sdk.bean.pay.PayEntity;
import com.braronix.sdk.bean.pay.PayInfoBean;
import com.braronix.sdk.bean.pay.PayTypeBean;
import com.braronix.sdk.bean.pay.PayTypeEntity;
import com.braronix.sdk.bean.pay.PayVoucherEntity;
import com.braronix.sdk.bean.pay.PlatformBean;
import com.braronix.sdk.bean.pay.PlatformEntity;
import com.braronix.sdk.bean.voucher.MyVoucherItem;
import com.braronix.sdk.bean.voucher.VoucherItem;
import com.braronix.sdk.bean.water.OrderInfoBean;
import com.braronix.sdk.bean.water.OrderItem;
import com.braronix.sdk.entity.BaseRequset;
import com.braronix.sdk.entity.OrderResultEntity;
import com.braronix.sdk.entity.RealNameEntity;
import com.braronix.sdk.entity.UpdateSDKEntity;
import com.braronix.sdk.service.net.req.ReqAllRead;
import com.braronix.sdk.service.net.req.ReqBindPhone;
import com.braronix.sdk.service.net.req.ReqCertification;
import com.braronix.sdk.service.net.req.ReqCheckForgetPasswordCode;
import com.braronix.sdk.service.net.req.ReqCheckUnbindPhoneCode;
import com.braronix.sdk.service.net.req.ReqGetPayType;
import com.braronix.sdk.service.net.req.ReqGift;
import com.braronix.sdk.service.net.req.ReqGiftReceive;
import com.braronix.sdk.service.net.req.ReqIsVerified;
import com.braronix.sdk.service.net.req.ReqListBase;
import com.braronix.sdk.service.net.req.ReqMessageDetails;
import com.braronix.sdk.service.net.req.ReqMyGift;
import com.braronix.sdk.service.net.req.ReqMyVoucher;
import com.braronix.sdk.service.net.req.ReqNoticeInfo;
import com.braronix.sdk.service.net.req.ReqOrder;
import com.braronix.sdk.service.net.req.ReqOrderInfo;
import com.braronix.sdk.service.net.req.ReqPay;
import com.braronix.sdk.service.net.req.ReqPayInfo;
import com.braronix.sdk.service.net.req.ReqPayVoucher;
import com.braronix.sdk.service.net.req.ReqPlatformMoney;
import com.braronix.sdk.service.net.req.ReqPlatformPayDetails;
import com.braronix.sdk.service.net.req.ReqPlatformPayType;
import com.braronix.sdk.service.net.req.ReqQueryOrder;
import com.braronix.sdk.service.net.req.ReqReSettingPassword;
import com.braronix.sdk.service.net.req.ReqRole;
import com.braronix.sdk.service.net.req.ReqSendBindOrChangeBindSms;
import com.braronix.sdk.service.net.req.ReqSendDevicesChangeBindSms;
import com.braronix.sdk.service.net.req.ReqSendForgetPasswordSms;
import com.braronix.sdk.service.net.req.ReqSendSms;
import com.braronix.sdk.service.net.req.ReqSubmitAppInfo;
import com.braronix.sdk.service.net.req.ReqThirdLogin;
import com.braronix.sdk.service.net.req.ReqToken;
import com.braronix.sdk.service.net.req.ReqUnbindPhone;
import com.braronix.sdk.service.net.req.ReqUnbindPhoneCode;
import com.braronix.sdk.service.net.req.ReqUpdatePassword;
import com.braronix.sdk.service.net.req.ReqUserInfo;
import com.braronix.sdk.service.net.req.ReqUserLogin;
import com.braronix.sdk.service.net.req.ReqUserRegister;
import com.braronix.sdk.service.net.req.ReqVerifyPhone;
import com.braronix.sdk.service.net.req.ReqVersionInfo;
import com.braronix.sdk.service.net.req.ReqVoucherConvert;
import com.braronix.sdk.service.net.req.ReqVoucherReceive;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @描述 使用Retrofit对网络请求接口化
 */
public interface Service {

    /**
     * 注册
     */
    @POST("v1.register/index.html")
    Observable<BaseResponse<UserEntity>> register(@Body ReqUserRegister data);

    /**
     * 自动生成账号密码
     */
    @POST("v1.register/createUsername.html")
    Observable<BaseResponse<UserEntity>> generateUser(@Body BaseRequset data);

    /**
     * 验证码
     */
    @POST("v1.send_sms/index.html")
    Observable<BaseResponse<Object>> sendSms(@Body ReqSendSms data);

    /**
     * 验证码验证
     */
    @POST("v2.forget/resetPwdCheckCode")
    Observable<BaseResponse<CheckForgetPasswordEntity>> checkForgetPasswordCode(@Body ReqCheckForgetPasswordCode data);

    /**
     * 验证是否登录
     */
    @POST("v1.login/checkToken.html")
    Observable<BaseResponse<Object>> checkToken(@Body ReqToken data);

    /**
     * 登录
     */
    @POST("v1.login/index.html")
    Observable<BaseResponse<UserEntity>> login(@Body ReqUserLogin data);

    /**
     * 登出
     */
    @POST("v1.login/logout.html")
    Observable<BaseResponse<Object>> logout(@Body ReqToken data);

    /**
     * 平台币余额
     */
    @POST("v1.coin/remain")
    Observable<BaseResponse<LebiEntity>> getDefaultLebi(@Body ReqToken data);

    /**
     * 支付列表
     */
    @POST("v1.game_pay_type/index.html")
    Observable<BaseResponse<List<PayTypeEntity>>> getPayTypeList(@Body ReqGetPayType data);

    /**
     * 支付
     */
    @POST("v1.pay/index.html")
    Observable<BaseResponse<PayEntity>> pay(@Body ReqPay data);

    /**
     * 游戏初始化
     */
    @POST("v1.startup/index.html")
    Observable<BaseResponse<Object>> submitAppInfo(@Body ReqSubmitAppInfo data);

    /**
     * 查询订单
     */
    @POST("v1.pay/querypay.html")
    Observable<BaseResponse<OrderResultEntity>> queryOrder(@Body ReqQueryOrder data);

    /**
     * 角色信息添加
     */
    @POST("v1.role/add.html")
    Observable<BaseResponse<Object>> addRoleInfo(@Body ReqRole data);

    /**
     * 角色信息更新
     */
    @POST("v1.role/update.html")
    Observable<BaseResponse<Object>> updateRoleInfo(@Body ReqRole data);

    /**
     * 实名认证Title
     */
    @POST("v1.is_identity/isVerified.html")
    Observable<BaseResponse<RealNameEntity>> isVerified(@Body ReqIsVerified data);

    /**
     * 实名认证登录弹框判断
     */
    @POST("v1.Is_Identity/isLoginPopup.html")
    Observable<BaseResponse<LoginPopupBean>> isLoginRealPop(@Body ReqIsVerified data);

    /**
     * 实名认证支付弹框判断
     */
    @POST("v1.Is_Identity/isPayPopup.html")
    Observable<BaseResponse<PayPopupBean>> isPayRealPop(@Body ReqIsVerified data);

    /**
     * 实名认证详情
     */
    @POST("v1.is_identity/verifyInfo.html")
    Observable<BaseResponse<VerifiedInfoEntity>> verifyInfo(@Body ReqIsVerified data);

    /**
     * 第三方登录
     */
    @POST("v1.login/third")
    Observable<BaseResponse<UserEntity>> thirdLogin(@Body ReqThirdLogin data);

    /**
     * 隐私政策
     */
    @POST("/v2.privacy/privacy")
    Observable<BaseResponse<PrivacyPolicyBean>> privacyPolicy(@Body BaseRequset data);

    /**
     * 获取充值配置信息
     */
    @POST("v1.member_coin/getCoin")
    Observable<BaseResponse<PlatformBean>> getPlatformCurrency(@Body ReqToken data);

    /**
     * Same endpoint and request as getPlatformCurrency, but the response is parsed into
     * PlatformEntity instead of PlatformBean; the caller picks the shape by which method it calls,
     * and the server sees no difference.
     */
    @POST("v1.member_coin/getCoin")
    Observable<BaseResponse<PlatformEntity>> getPlatformCurrency2(@Body ReqToken data);

    /**
     * 平台币充值
     */
    @POST("v2.coin/pay")
    Observable<BaseResponse<PayBean>> platformMoney(@Body ReqPlatformMoney data);

    /**
     * 平台币充值支付方式
     */
    @POST("v2.coin/payType")
    Observable<BaseResponse<List<PayTypeBean>>> platformPayType(@Body ReqPlatformPayType data);

    /**
     * 平台币消费记录
     */
    @POST("v2.order/getMemberCoinList")
    Observable<BaseResponse<PageBean<PayDetailsItem>>> platformPayDetails(@Body ReqPlatformPayDetails data);

    /**
     * 消息中心
     */
    @POST("v2.system_message/getMessageList")
    Observable<BaseResponse<PageBean<MessageItem>>> message(@Body ReqListBase data);

    /**
     * 消息详情
     */
    @POST("v2.system_message/getMessageDetail")
    Observable<BaseResponse<MessageDetailsBean>> messageDetails(@Body ReqMessageDetails data);

    /**
     * 消息全读
     */
    @POST("v2.system_message/read")
    Observable<BaseResponse<Object>> allRead(@Body ReqAllRead data);

    /**
     * 充值信息
     */
    @POST("v2.order/getPayInfo")
    Observable<BaseResponse<PayInfoBean>> getPayInfo(@Body ReqPayInfo data);

    /**
     * 常见问题
     */
    @POST("v2.user/problem")
    Observable<BaseResponse<PageBean<IssueItem>>> service(@Body ReqListBase data);

    /**
     * 礼包
     */
    @POST("v2.Gift/giftList")
    Observable<BaseResponse<PageBean<GiftItem>>> gift(@Body ReqGift data);

    /**
     * 礼包领取
     */
    @POST("v2.Gift/giftPack")
    Observable<BaseResponse<GiftReceiveBean>> giftReceive(@Body ReqGiftReceive data);

    /**
     * 我的礼包
     */
    @POST("v2.Gift/getMyGiftList")
    Observable<BaseResponse<PageBean<MyGiftItem>>> myGift(@Body ReqMyGift data);

    /**
     * 获取版本信息
     */
    @POST("v2.game_version/getNew")
    Observable<BaseResponse<VersionBean>> getVersionInfo(@Body ReqVersionInfo data);

    /**
     * 获取更新SDK
     */
    @POST("v2.CheckUpdate/version.html")
    Observable<BaseResponse<UpdateSDKEntity>> checkUpdateSdk(@Body ReqSubmitAppInfo data);

    /**
     * 获取新包
     */
    @POST("v2.game_version/getPackage")
    Observable<BaseResponse<Object>> getNewPackage(@Body ReqVersionInfo data);

    /**
     * 获取渠道
     */
    @POST("v2.user/getYqlChannel")
    Observable<BaseResponse<ChannelBean>> get176Channel(@Body ReqVersionInfo data);

    /**
     * 实名验证
     */
    @POST("/v2.user/personalIdentity")
    Observable<BaseResponse<Object>> certification(@Body ReqCertification data);

    /**
     * 公告
     */
    @POST("v2.game_notify/index_v2")
    Observable<BaseResponse<NoticeBean>> getNotice(@Body ReqNoticeInfo data);

    /**
     * 忘记密码验证手机短信发送
     */
    @POST("v2.forget/resetPwdSendCode")
    Observable<BaseResponse<UserListEntity>> sendForgetPasswordSms(@Body ReqSendForgetPasswordSms data);

    /**
     * 重置密码
     */
    @POST("v2.forget/forgetPwdToReset")
    Observable<BaseResponse<Object>> resettingPassword(@Body ReqReSettingPassword data);

    /**
     * 我的代金券查询
     */
    @POST("v2.coupon/getMyCoupon")
    Observable<BaseResponse<PageBean<MyVoucherItem>>> myVoucher(@Body ReqMyVoucher data);

    /**
     * 领取代金券
     */
    @POST("v2.coupon/receiveCoupon")
    Observable<BaseResponse<Object>> voucherReceive(@Body ReqVoucherReceive data);

    /**
     * 充值代金券查询
     */
    @POST("v2.coupon/getPayCoupon")
    Observable<BaseResponse<PayVoucherEntity>> requestPayVoucher(@Body ReqPayVoucher data);

    /**
     * 可兑换代金券查询
     */
    @POST("v2.coupon/getcoupon")
    Observable<BaseResponse<PageBean<VoucherItem>>> voucher(@Body ReqListBase data);

    /**
     * 代金券兑换
     */
    @POST("v2.coupon/exchangeCoupon")
    Observable<BaseResponse<Object>> voucherConvert(@Body ReqVoucherConvert data);

    /**
     * 获取配置信息
     */
    @POST("v2.config/getconfig")
    Observable<BaseResponse<ConfigBean>> getConfig(@Body BaseRequset data);

    /**
     * 取消订单
     */
    @POST("v2.order/cancelOrder")
    Observable<BaseResponse<Object>> cancelOrder(@Body ReqOrderInfo data);

    /**
     * 订单列表
     */
    @POST("v2.order/orderList")
    Observable<BaseResponse<PageBean<OrderItem>>> order(@Body ReqOrder data);

    /**
     * 订单详情
     */
    @POST("v2.order/orderInfo")
    Observable<BaseResponse<OrderInfoBean>> orderInfo(@Body ReqOrderInfo data);

    /**
     * 绑定手机号
     */
    @POST("/v2.user/bindPhone")
    Observable<BaseResponse<Object>> bindPhone(@Body ReqBindPhone data);

    /**
     * 绑定或修改已绑定手机号验证短信发送
     */
    @POST("v2.user/getBindPhoneCode")
    Observable<BaseResponse<Object>> sendBindOrChangeBindSms(@Body ReqSendBindOrChangeBindSms data);

    /**
     * 换绑设备验证
     */
    @POST("/v2.user/newImeilValid")
    Observable<BaseResponse<Object>> verifyPhone(@Body ReqVerifyPhone data);

    /**
     * 换绑设备新设备验证短信发送
     */
    @POST("v2.user/getNewImeiCode")
    Observable<BaseResponse<Object>> sendDevicesChangeBindSms(@Body ReqSendDevicesChangeBindSms data);

    /**
     * 解绑手机号验证短信发送
     */
    @POST("v2.user/unbindingPhoneCode")
    Observable<BaseResponse<Object>> unbindPhoneCode(@Body ReqUnbindPhoneCode data);

    /**
     * 解绑验证短信效验
     */
    @POST("v2.user/checkUnbindingPhoneCode")
    Observable<BaseResponse<CheckUnbindPhoneBean>> checkUnbindPhone(@Body ReqCheckUnbindPhoneCode data);

    /**
     * 解绑手机号
     */
    @POST("v2.user/unbindingPhone")
    Observable<BaseResponse<Object>> unbindPhone(@Body ReqUnbindPhone data);

    /**
     * 用户信息
     */
    @POST("v2.user/userinfo")
    Observable<BaseResponse<UserInfoBean>> userInfo(@Body ReqUserInfo data);

    /**
     * 修改密码
     */
    @POST("v2.user/updatePwd")
    Observable<BaseResponse<Object>> updatePassword(@Body ReqUpdatePassword data);


}
