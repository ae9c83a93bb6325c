package com.syvolin.cloud;

/*
 * Nested string resource constants that map h5 cloud and e911 UI labels to their
 * counterparts in the yicamerasdk resource class.
 */
public final class R {

    public static final class string {
        public static final int h5_cloud_common_btnCancel = com.syvolin.yicamerasdk.R.string.h5_cloud_common_btnCancel;
        public static final int h5_cloud_common_btnConfirm = com.syvolin.yicamerasdk.R.string.h5_cloud_common_btnConfirm;
        public static final int h5_cloud_common_btnFail = com.syvolin.yicamerasdk.R.string.h5_cloud_common_btnFail;
        public static final int h5_cloud_common_btnNext = com.syvolin.yicamerasdk.R.string.h5_cloud_common_btnNext;
        public static final int h5_cloud_common_btnSubmit = com.syvolin.yicamerasdk.R.string.h5_cloud_common_btnSubmit;

        public static final int h5_cloud_buy_menuTitle = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_menuTitle;
        public static final int h5_cloud_buy_productSelectedExistOrder = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedExistOrder;
        public static final int h5_cloud_buy_productSelectedCVRIntroFront = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedCVRIntroFront;
        public static final int h5_cloud_buy_productSelectedCVRIntroLink = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedCVRIntroLink;
        public static final int h5_cloud_buy_productSelectedCVRIntroBehind = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedCVRIntroBehind;
        public static final int h5_cloud_buy_productSelectedYearStr = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedYearStr;
        public static final int h5_cloud_buy_productSelectedYearIOSFront = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedYearIOSFront;
        public static final int h5_cloud_buy_productSelectedYearAndroidFront = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedYearAndroidFront;
        public static final int h5_cloud_buy_productSelectedYearIOSBehind = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedYearIOSBehind;
        public static final int h5_cloud_buy_productCVR = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productCVR;
        public static final int h5_cloud_buy_productMotion = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productMotion;
        public static final int h5_cloud_buy_monthlyStr = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_monthlyStr;
        public static final int h5_cloud_buy_yearlyStr = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_yearlyStr;
        public static final int h5_cloud_buy_productExistOrderIOSIntro = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productExistOrderIOSIntro;
        public static final int h5_cloud_buy_productExistOrderIOSIntroYIIOT = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productExistOrderIOSIntroYIIOT;
        public static final int h5_cloud_buy_serviceCodeLayerTitle = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_serviceCodeLayerTitle;
        public static final int h5_cloud_buy_serviceCodeLayerContent = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_serviceCodeLayerContent;
        public static final int h5_cloud_buy_serviceCodeLayerLabel = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_serviceCodeLayerLabel;
        public static final int h5_cloud_buy_serviceCodeLayerBtnCancel = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_serviceCodeLayerBtnCancel;
        public static final int h5_cloud_buy_serviceCodeLayerBtnNext = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_serviceCodeLayerBtnNext;
        public static final int h5_cloud_buy_toastCodeInvalid = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_toastCodeInvalid;
        public static final int h5_cloud_buy_toastCodeFail = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_toastCodeFail;
        public static final int h5_cloud_buy_toastCodeExist = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_toastCodeExist;
        public static final int h5_cloud_buy_toastCodeExpire = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_toastCodeExpire;
        public static final int h5_cloud_buy_toastTokenExpire = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_toastTokenExpire;
        public static final int h5_cloud_buy_productContentStr1 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productContentStr1;
        public static final int h5_cloud_buy_productContentStr2 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productContentStr2;
        public static final int h5_cloud_buy_productContentStr3 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productContentStr3;
        public static final int h5_cloud_buy_itemRecommendLabel = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_itemRecommendLabel;
        public static final int h5_cloud_buy_linkAgreement = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_linkAgreement;
        public static final int h5_cloud_buy_linkRenewal = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_linkRenewal;
        public static final int h5_cloud_buy_linkPolicy = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_linkPolicy;
        public static final int h5_cloud_buy_linkFAQ = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_linkFAQ;
        public static final int h5_cloud_buy_linkAgreementyiiot = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_linkAgreementyiiot;
        public static final int h5_cloud_buy_linkTermsConditions = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_linkTermsConditions;
        public static final int h5_cloud_buy_payment_select = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_payment_select;
        public static final int h5_cloud_buy_payment_select_apm = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_payment_select_apm;
        public static final int h5_cloud_buy_stripeonetimepay = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_stripeonetimepay;
        public static final int h5_cloud_buy_more_paymentopt = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_more_paymentopt;
        public static final int h5_cloud_buy_new = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_new;
        public static final int h5_cloud_buy_product_loading_faild = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_product_loading_faild;

        public static final int h5_cloud_serivce_right_button = com.syvolin.yicamerasdk.R.string.h5_cloud_serivce_right_button;
        public static final int h5_cloud_serivce_right_title = com.syvolin.yicamerasdk.R.string.h5_cloud_serivce_right_title;
        public static final int h5_cloud_onceActive_title = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_title;
        public static final int h5_cloud_onceActive_labelName = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_labelName;
        public static final int h5_cloud_onceActive_labelContent = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_labelContent;
        public static final int h5_cloud_onceActive_labelTime = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_labelTime;

        public static final int h5_cloud_onceActive_statusSuccess = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_statusSuccess;
        public static final int h5_cloud_onceActive_free = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_free;
        public static final int h5_cloud_onceActive_btnSubmit = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_btnSubmit;
        public static final int h5_cloud_onceActive_btnCancel = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_btnCancel;
        public static final int h5_cloud_onceActive_btnStatusSubmit = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_btnStatusSubmit;
        public static final int h5_cloud_order_typeAll = com.syvolin.yicamerasdk.R.string.h5_cloud_order_typeAll;
        public static final int h5_cloud_order_typeAuto = com.syvolin.yicamerasdk.R.string.h5_cloud_order_typeAuto;
        public static final int h5_cloud_order_stateExpired = com.syvolin.yicamerasdk.R.string.h5_cloud_order_stateExpired;
        public static final int h5_cloud_order_stateCompleted = com.syvolin.yicamerasdk.R.string.h5_cloud_order_stateCompleted;
        public static final int h5_cloud_order_stateFailed = com.syvolin.yicamerasdk.R.string.h5_cloud_order_stateFailed;
        public static final int h5_cloud_order_statePending = com.syvolin.yicamerasdk.R.string.h5_cloud_order_statePending;
        public static final int h5_cloud_order_stateCancelled = com.syvolin.yicamerasdk.R.string.h5_cloud_order_stateCancelled;
        public static final int h5_cloud_order_stateUnpaid = com.syvolin.yicamerasdk.R.string.h5_cloud_order_stateUnpaid;
        public static final int h5_cloud_order_stateProcessing = com.syvolin.yicamerasdk.R.string.h5_cloud_order_stateProcessing;
        public static final int h5_cloud_order_detailMenuOrder = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailMenuOrder;
        public static final int h5_cloud_order_detailMenuService = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailMenuService;
        public static final int h5_cloud_order_detailMenuHistory = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailMenuHistory;
        public static final int h5_cloud_service_detailMenuHistory = com.syvolin.yicamerasdk.R.string.h5_cloud_service_detailMenuHistory;
        public static final int h5_cloud_service_labelOrderPayMethod = com.syvolin.yicamerasdk.R.string.h5_cloud_service_labelOrderPayMethod;
        public static final int h5_cloud_service_labelOrderPrice = com.syvolin.yicamerasdk.R.string.h5_cloud_service_labelOrderPrice;
        public static final int h5_cloud_order_labelOrderNo = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelOrderNo;
        public static final int h5_cloud_order_detailNoTransactions = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailNoTransactions;
        public static final int h5_cloud_order_serviceNameCloud = com.syvolin.yicamerasdk.R.string.h5_cloud_order_serviceNameCloud;
        public static final int h5_cloud_order_serviceNameSmart = com.syvolin.yicamerasdk.R.string.h5_cloud_order_serviceNameSmart;
        public static final int h5_cloud_order_serviceNameE911 = com.syvolin.yicamerasdk.R.string.h5_cloud_order_serviceNameE911;
        public static final int h5_cloud_order_labelOrderPayMethod = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelOrderPayMethod;
        public static final int h5_cloud_order_serviceNamePremierCloud = com.syvolin.yicamerasdk.R.string.h5_cloud_order_serviceNamePremierCloud;
        public static final int h5_cloud_order_serviceNameBasicCloud = com.syvolin.yicamerasdk.R.string.h5_cloud_order_serviceNameBasicCloud;
        public static final int h5_cloud_order_payTypeApplePay = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypeApplePay;
        public static final int h5_cloud_order_payTypeAppleRenew = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypeAppleRenew;
        public static final int h5_cloud_order_payTypeCodeActive = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypeCodeActive;
        public static final int h5_cloud_order_payTypeCardPay = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypeCardPay;
        public static final int h5_cloud_order_payTypePaypal = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypePaypal;
        public static final int h5_cloud_order_payTypeAli = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypeAli;
        public static final int h5_cloud_order_payTypeWeXin = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypeWeXin;
        public static final int h5_cloud_order_payTypeStripe = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypeStripe;
        public static final int h5_cloud_order_payTypeDefaultLabel = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypeDefaultLabel;
        public static final int h5_cloud_order_detailDialogContent = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailDialogContent;

        public static final int h5_cloud_payment_menuTitle = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_menuTitle;
        public static final int h5_cloud_payment_strPayAmount = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_strPayAmount;
        public static final int h5_cloud_payment_strStartDate = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_strStartDate;
        public static final int h5_cloud_payment_strEndDate = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_strEndDate;
        public static final int h5_cloud_payment_menuMethodTitle = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_menuMethodTitle;
        public static final int h5_cloud_payment_payMethodWeixin = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_payMethodWeixin;
        public static final int h5_cloud_payment_payMethodAli = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_payMethodAli;
        public static final int h5_cloud_payment_itemTitle = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_itemTitle;
        public static final int h5_cloud_payment_payDesc = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_payDesc;
        public static final int h5_cloud_payment_e911ItemTitle = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_e911ItemTitle;
        public static final int h5_cloud_payment_e911PayDesc = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_e911PayDesc;
        public static final int h5_cloud_payment_orderDetail_orderName = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_orderDetail_orderName;
        public static final int h5_cloud_payment_orderDetail_orderTypeName = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_orderDetail_orderTypeName;
        public static final int h5_cloud_payment_orderDetail_ServiceTimeName = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_orderDetail_ServiceTimeName;
        public static final int h5_cloud_payment_btnSubmit = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_btnSubmit;
        public static final int h5_cloud_order_noOrderIntro = com.syvolin.yicamerasdk.R.string.h5_cloud_order_noOrderIntro;
        public static final int h5_cloud_order_noOrderBtnToBuy = com.syvolin.yicamerasdk.R.string.h5_cloud_order_noOrderBtnToBuy;

        public static final int h5_cloud_payStatus_statusSuccessIntro = com.syvolin.yicamerasdk.R.string.h5_cloud_payStatus_statusSuccessIntro;
        public static final int h5_cloud_payStatus_statusSuccessBehind = com.syvolin.yicamerasdk.R.string.h5_cloud_payStatus_statusSuccessBehind;
        public static final int h5_cloud_payStatus_statusFailIntro = com.syvolin.yicamerasdk.R.string.h5_cloud_payStatus_statusFailIntro;
        public static final int h5_cloud_payStatus_statusFailBehind = com.syvolin.yicamerasdk.R.string.h5_cloud_payStatus_statusFailBehind;
        public static final int h5_cloud_payStatus_btnSuccess = com.syvolin.yicamerasdk.R.string.h5_cloud_payStatus_btnSuccess;
        public static final int h5_cloud_payStatus_btnFailOther = com.syvolin.yicamerasdk.R.string.h5_cloud_payStatus_btnFailOther;
        public static final int h5_cloud_payStatus_statusPayment = com.syvolin.yicamerasdk.R.string.h5_cloud_payStatus_statusPayment;

        public static final int h5_e911_serviceDesc_btnToBuy = com.syvolin.yicamerasdk.R.string.h5_e911_serviceDesc_btnToBuy;
        public static final int h5_e911_buy_menuTitle = com.syvolin.yicamerasdk.R.string.h5_e911_buy_menuTitle;
        public static final int h5_e911_buy_picGuide = com.syvolin.yicamerasdk.R.string.h5_e911_buy_picGuide;
        public static final int h5_e911_buy_splitTitle1 = com.syvolin.yicamerasdk.R.string.h5_e911_buy_splitTitle1;
        public static final int h5_e911_buy_splitTitle2 = com.syvolin.yicamerasdk.R.string.h5_e911_buy_splitTitle2;
        public static final int h5_e911_buy_linkOrders = com.syvolin.yicamerasdk.R.string.h5_e911_buy_linkOrders;
        public static final int h5_e911_buy_linkTerms = com.syvolin.yicamerasdk.R.string.h5_e911_buy_linkTerms;
        public static final int h5_e911_buy_typeMonth = com.syvolin.yicamerasdk.R.string.h5_e911_buy_typeMonth;
        public static final int h5_e911_buy_typeYear = com.syvolin.yicamerasdk.R.string.h5_e911_buy_typeYear;
        public static final int h5_e911_buy_submitPrompt = com.syvolin.yicamerasdk.R.string.h5_e911_buy_submitPrompt;
        public static final int h5_e911_buy_toastOrder = com.syvolin.yicamerasdk.R.string.h5_e911_buy_toastOrder;
        public static final int h5_e911_buy_btnPay = com.syvolin.yicamerasdk.R.string.h5_e911_buy_btnPay;
        public static final int h5_e911_buy_title = com.syvolin.yicamerasdk.R.string.h5_e911_buy_title;
        public static final int h5_cloud_payment_payMethodCard = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_payMethodCard;
        public static final int h5_cloud_payment_payMethodCardIntro = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_payMethodCardIntro;
        public static final int h5_cloud_payment_payMethodPaypal = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_payMethodPaypal;
        public static final int h5_cloud_payment_payMethodPaypalIntro = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_payMethodPaypalIntro;
        public static final int h5_e911_registerResult_statusSuccessIntro1 = com.syvolin.yicamerasdk.R.string.h5_e911_registerResult_statusSuccessIntro1;
        public static final int h5_e911_registerResult_statusSuccessIntro2 = com.syvolin.yicamerasdk.R.string.h5_e911_registerResult_statusSuccessIntro2;
        public static final int h5_e911_registerResult_statusFailIntro1 = com.syvolin.yicamerasdk.R.string.h5_e911_registerResult_statusFailIntro1;
        public static final int h5_e911_registerResult_statusFailIntro2 = com.syvolin.yicamerasdk.R.string.h5_e911_registerResult_statusFailIntro2;
        public static final int h5_cloud_payment_payMethodStripe = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_payMethodStripe;
        public static final int h5_cloud_payment_payMethodStripeIntro = com.syvolin.yicamerasdk.R.string.h5_cloud_payment_payMethodStripeIntro;

        public static final int h5_cloud_order_detailOrderCanceled = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailOrderCanceled;

        public static final int h5_cloud_order_labelServiceName = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelServiceName;
        public static final int h5_cloud_order_labelServiceTime = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelServiceTime;
        public static final int h5_cloud_order_labelServiceContent = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelServiceContent;
        public static final int h5_cloud_order_detail_hint = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detail_hint;
        public static final int h5_cloud_order_detailPrompt = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailPrompt;
        public static final int h5_cloud_order_labelOrderTime = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelOrderTime;
        public static final int h5_cloud_order_labelOrderPrice = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelOrderPrice;

        public static final int h5_cloud_order_noOrderStrFront1 = com.syvolin.yicamerasdk.R.string.h5_cloud_order_noOrderStrFront1;
        public static final int h5_cloud_order_noOrderStrFront = com.syvolin.yicamerasdk.R.string.h5_cloud_order_noOrderStrFront;
    }
}
