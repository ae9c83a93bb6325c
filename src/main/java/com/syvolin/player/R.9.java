package com.syvolin.player;

public final class R {
	public static final class string{
		/*service info*/
		public static final int h5_cloudService_resubscribe = com.syvolin.yicamerasdk.R.string.h5_cloudService_resubscribe;
		public static final int h5_cloudService_serviceFrom = com.syvolin.yicamerasdk.R.string.h5_cloudService_serviceFrom;
		public static final int h5_cloudService_serviceTill = com.syvolin.yicamerasdk.R.string.h5_cloudService_serviceTill;
		/*order one active*/
		public static final int h5_cloud_onceActive_btnCancel = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_btnCancel;
		public static final int h5_cloud_onceActive_btnStatusSubmit = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_btnStatusSubmit;
		public static final int h5_cloud_onceActive_btnSubmit = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_btnSubmit;
		public static final int h5_cloud_onceActive_free = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_free;
		public static final int h5_cloud_onceActive_labelContent = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_labelContent;
		public static final int h5_cloud_onceActive_labelName = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_labelName;
		public static final int h5_cloud_onceActive_labelTime = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_labelTime;
		public static final int h5_cloud_onceActive_statusSuccess = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_statusSuccess;
		public static final int h5_cloud_onceActive_title = com.syvolin.yicamerasdk.R.string.h5_cloud_onceActive_title;
		/*cloud*/
		//market
		public static final int h5_cloud_buy_itemHotLabel = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_itemHotLabel;
		public static final int h5_cloud_buy_itemCVRLabel = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_itemCVRLabel;
		public static final int h5_cloud_buy_itemRecommendLabel = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_itemRecommendLabel;
		public static final int h5_cloud_buy_itemLabelDisabled = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_itemLabelDisabled;
		public static final int h5_cloud_buy_serviceCodeLayerLabel = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_serviceCodeLayerLabel;
		public static final int h5_cloud_buy_serviceCodeLayerContent = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_serviceCodeLayerContent;
		public static final int h5_cloud_buy_serviceCodeLayerBtnCancel = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_serviceCodeLayerBtnCancel;
		public static final int h5_cloud_buy_serviceCodeLayerBtnNext = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_serviceCodeLayerBtnNext;
		public static final int h5_cloud_buy_serviceCodeLayerTitle = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_serviceCodeLayerTitle;
		public static final int h5_cloud_common_btnConfirm = com.syvolin.yicamerasdk.R.string.h5_cloud_common_btnConfirm;
		public static final int h5_cloud_common_btnCancel = com.syvolin.yicamerasdk.R.string.h5_cloud_common_btnCancel;
		public static final int h5_cloud_common_btnFail = com.syvolin.yicamerasdk.R.string.h5_cloud_common_btnFail;
		public static final int h5_cloud_common_btnNext = com.syvolin.yicamerasdk.R.string.h5_cloud_common_btnNext;
		public static final int h5_cloud_common_btnSubmit = com.syvolin.yicamerasdk.R.string.h5_cloud_common_btnSubmit;
		public static final int h5_cloud_buy_toastCodeExist = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_toastCodeExist;
		public static final int h5_cloud_buy_toastCodeExpire = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_toastCodeExpire;
		public static final int h5_cloud_buy_toastCodeFail = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_toastCodeFail;
		public static final int h5_cloud_buy_toastCodeInvalid = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_toastCodeInvalid;
		public static final int h5_cloud_buy_toastTokenExpire = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_toastTokenExpire;
		//buy
		public static final int h5_cloud_buy_menuTitle = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_menuTitle;
		public static final int h5_cloud_buy_monthlyStr = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_monthlyStr;
		public static final int h5_cloud_buy_yearlyStr = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_yearlyStr;
		public static final int h5_cloud_buy_more_paymentopt = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_more_paymentopt;
		public static final int h5_cloud_buy_stripeonetimepay = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_stripeonetimepay;
		public static final int h5_cloud_buy_payment_select = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_payment_select;
		public static final int h5_cloud_buy_payment_select_apm = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_payment_select_apm;
		public static final int h5_cloud_buy_btnPay = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_btnPay;
		public static final int h5_cloud_buy_btnPayForFreeAndroid = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_btnPayForFreeAndroid;
		public static final int h5_cloud_buy_btnPayForFreeIOS = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_btnPayForFreeIOS;
		public static final int h5_cloud_buy_btnPayForFreeAndroid_7 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_btnPayForFreeAndroid_7;
		public static final int h5_cloud_buy_btnPayForFreeIOS_7 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_btnPayForFreeIOS_7;
		public static final int h5_cloud_buy_btnPay_yiiot = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_btnPay_yiiot;
		public static final int h5_cloud_buy_linkAgreement = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_linkAgreement;
		public static final int h5_cloud_buy_linkAgreementyiiot = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_linkAgreementyiiot;
		public static final int h5_cloud_buy_agreementAndroid = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_agreementAndroid;
		public static final int h5_cloud_buy_agreementAndroid_YIiot_no_trial = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_agreementAndroid_YIiot_no_trial;
		public static final int h5_cloud_buy_agreementIOS = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_agreementIOS;
		public static final int h5_cloud_buy_agreementIOS_YIiot_no_trial = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_agreementIOS_YIiot_no_trial;
		public static final int h5_cloud_buy_linkPolicy = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_linkPolicy;
		public static final int h5_cloud_buy_linkTermsConditions = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_linkTermsConditions;
		public static final int h5_cloud_buy_linkRenewal = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_linkRenewal;
		public static final int h5_cloud_buy_androidServiceCode = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_androidServiceCode;
		public static final int h5_cloud_buy_dialogSecondClickIOSCon = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_dialogSecondClickIOSCon;
		public static final int h5_cloud_buy_productExistOrderIOSIntro = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productExistOrderIOSIntro;
		public static final int h5_cloud_buy_productExistOrderIOSIntroYIIOT = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productExistOrderIOSIntroYIIOT;
		public static final int h5_cloud_buy_productSelectedExistOrder = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedExistOrder;
		public static final int h5_cloud_buy_productSelectedYearAndroidFront = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedYearAndroidFront;
		public static final int h5_cloud_buy_productSelectedYearIOSFront = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedYearIOSFront;
		public static final int h5_cloud_buy_productSelectedYearIOSBehind = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedYearIOSBehind;
		public static final int h5_cloud_buy_productSelectedYearStr = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedYearStr;
		public static final int h5_cloud_buy_productSelectedCVRIntroFront = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedCVRIntroFront;
		public static final int h5_cloud_buy_productSelectedCVRIntroBehind = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedCVRIntroBehind;
		public static final int h5_cloud_buy_productSelectedCVRIntroLink = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productSelectedCVRIntroLink;
		public static final int h5_cloud_buy_linkFAQ = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_linkFAQ;
		public static final int h5_cloud_buy_productContentStr1 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productContentStr1;
		public static final int h5_cloud_buy_productContentStr2 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productContentStr2;
		public static final int h5_cloud_buy_productContentStr3 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productContentStr3;
		public static final int h5_cloud_buy_productCVR = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productCVR;
		public static final int h5_cloud_buy_productMotion = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_productMotion;
		public static final int h5_cloud_buy_new = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_new;
		
		public static final int h5_cloud_buy_Plan_1 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_1;
		public static final int h5_cloud_buy_Plan_2 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_2;
		public static final int h5_cloud_buy_Plan_3 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_3;
		public static final int h5_cloud_buy_Plan_4 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_4;
		public static final int h5_cloud_buy_Plan_5 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_5;
		public static final int h5_cloud_buy_Plan_6 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_6;
		public static final int h5_cloud_buy_Plan_7 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_7;
		public static final int h5_cloud_buy_Plan_8 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_8;
		public static final int h5_cloud_buy_Plan_9 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_9;
		public static final int h5_cloud_buy_Plan_10 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_10;
		public static final int h5_cloud_buy_Plan_11 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_11;
		public static final int h5_cloud_buy_Plan_12 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_12;
		public static final int h5_cloud_buy_Plan_13 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_13;
		public static final int h5_cloud_buy_Plan_14 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_14;
		public static final int h5_cloud_buy_Plan_15 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_15;
		public static final int h5_cloud_buy_Plan_16 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_16;
		public static final int h5_cloud_buy_Plan_17 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_17;
		public static final int h5_cloud_buy_Plan_18 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_18;
		public static final int h5_cloud_buy_Plan_19 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_19;
		public static final int h5_cloud_buy_Plan_20 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_20;
		public static final int h5_cloud_buy_Plan_21 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_21;
		public static final int h5_cloud_buy_Plan_22 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_22;
		public static final int h5_cloud_buy_Plan_23 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_23;
		public static final int h5_cloud_buy_Plan_24 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_24;
		
		public static final int h5_cloud_buy_product_loading_faild = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_product_loading_faild;
		public static final int h5_cloud_buy_Plan_term = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_term;
		public static final int h5_cloud_buy_Plan_New_30 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_30;
		public static final int h5_cloud_buy_Plan_New_31 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_31;
		public static final int h5_cloud_buy_Plan_New_32 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_32;
		public static final int h5_cloud_buy_Plan_New_33 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_33;
		public static final int h5_cloud_buy_Plan_New_34 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_34;
		public static final int h5_cloud_buy_Plan_New_35 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_35;
		public static final int h5_cloud_buy_Plan_New_36 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_36;
		public static final int h5_cloud_buy_Plan_New_37 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_37;
		public static final int h5_cloud_buy_Plan_New_38 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_38;
		public static final int h5_cloud_buy_Plan_New_39 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_39;
		public static final int h5_cloud_buy_Plan_New_40 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_40;
		public static final int h5_cloud_buy_Plan_New_41 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_41;
		public static final int h5_cloud_buy_Plan_New_42 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_42;
		public static final int h5_cloud_buy_Plan_New_43 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_43;
		//order
		public static final int h5_cloud_order_noOrderStrFront = com.syvolin.yicamerasdk.R.string.h5_cloud_order_noOrderStrFront;
		public static final int h5_cloud_order_noOrderStrFront1 = com.syvolin.yicamerasdk.R.string.h5_cloud_order_noOrderStrFront1;
		public static final int h5_cloud_order_noOrderIntro = com.syvolin.yicamerasdk.R.string.h5_cloud_order_noOrderIntro;
		public static final int h5_cloud_order_noOrderBtnToBuy = com.syvolin.yicamerasdk.R.string.h5_cloud_order_noOrderBtnToBuy;
		public static final int h5_cloud_order_labelOrderNo = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelOrderNo;
		public static final int h5_cloud_order_labelOrderTime = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelOrderTime;
		public static final int h5_cloud_order_labelOrderPrice = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelOrderPrice;
		public static final int h5_cloud_April_Plan_1 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_1;
		public static final int h5_cloud_April_Plan_2 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_2;
		public static final int h5_cloud_April_Plan_3 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_3;
		public static final int h5_cloud_April_Plan_4 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_4;
		public static final int h5_cloud_April_Plan_5 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_5;
		public static final int h5_cloud_April_Plan_6 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_6;
		public static final int h5_cloud_April_Plan_7 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_7;
		public static final int h5_cloud_April_Plan_8 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_8;
		public static final int h5_cloud_April_Plan_9 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_9;

		public static final int h5_cloud_order_labelServiceName = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelServiceName;

		public static final int h5_cloud_order_labelServiceTime = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelServiceTime;

		public static final int h5_cloud_order_labelServiceContent = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelServiceContent;

		public static final int h5_cloud_order_labelOrderPayMethod = com.syvolin.yicamerasdk.R.string.h5_cloud_order_labelOrderPayMethod;

		public static final int h5_cloud_order_payTypeAli = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypeAli;

		public static final int h5_cloud_order_payTypeApplePay = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypeApplePay;
		public static final int h5_cloud_order_payTypeAppleRenew = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypeAppleRenew;
		public static final int h5_cloud_order_payTypeCardPay = com.syvolin.yicamerasdk.R.string.h5_cloud_order_payTypeCardPay;

		public static final int h5_cloud_order_detailOrderCanceled = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailOrderCanceled;

		public static final int h5_cloud_order_detailPrompt = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailPrompt;

		public static final int h5_cloud_order_detailMenuOrder = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailMenuOrder;

		public static final int h5_cloud_order_detailMenuService = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailMenuService;

		public static final int h5_cloud_order_detailMenuHistory = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailMenuHistory;

		public static final int h5_cloud_order_detailDialogContent = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailDialogContent;

		public static final int h5_cloud_order_detailNoTransactions = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detailNoTransactions;

		public static final int h5_cloud_order_detail_hint = com.syvolin.yicamerasdk.R.string.h5_cloud_order_detail_hint;
	}
	
}
