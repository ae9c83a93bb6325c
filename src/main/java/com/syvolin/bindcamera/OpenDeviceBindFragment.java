/*
 * Scans a QR code with the camera to get a device id and hands it to the pairing flow. If a
 * non-empty did argument is given, scanning is skipped and that id is used directly. onViewCreated
 * may first show a disclosure dialog when the SDK asks for one and camera permission is missing;
 * confirming runs create and cancelling finishes the host activity. create reads the launching
 * intent and saved state, registers this fragment as the scanner's result handler, and then either
 * starts the camera or calls gotoBindPage. onResume and onPause start and stop the camera, so it
 * runs only while the fragment is in front.
 */
package com.syvolin.bindcamera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.syvolin.base.ui.BaseFragment;
import com.syvolin.base.ui.SimpleDialogClickListener;
import com.syvolin.base.ui.SimpleDialogFragment;
import com.syvolin.base.util.PreferenceUtil;
import com.syvolin.base.util.permission.PermissionUtil;
import com.syvolin.base.view.DisclosureDialog;
import com.syvolin.bindcamera.doorbell.PreConnectDoorbellActivity;
import com.syvolin.bindcamera.utils.GetDeviceModel;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.bindcamera.R;
import com.syvolin.yicamerasdkcore.consts.DeviceConst;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * functional description: 二维码扫描页面
 */

public class OpenDeviceBindFragment extends BaseFragment implements ZXingScannerView.ResultHandler {

    private static final String TAG = "OpenDeviceBindFragment";

    /**
     * Bundle keys under which onSaveInstanceState stores flash, autofocus and the selected format
     * indices; create reads them back with the same keys.
     */
    private static final String FLASH_STATE = "FLASH_STATE";
    private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";
    private static final String SELECTED_FORMATS = "SELECTED_FORMATS";
    private String dialogMessageTitle;
    private int resultType;
    private String did;
    private Intent intent;
    private RelativeLayout relDeviceBind;
    private boolean clicked = false;
    /**
     * Read from the INTENT_FROM extra in create. Only FROM_AREA_SELECT changes how handleResult
     * routes a scanned id; any other value, including the default 0, goes to gotoBindPage.
     */
    private int intentFromPage = 0;    //启动本页面的来源页面
    public static final int FROM_AREA_SELECT = 1;
    public static final int FROM_DEVICE_BIND = 2;

    private ZXingScannerView mScannerView;
    private boolean mFlash;
    private boolean mAutoFocus;
    /**
     * Indices into ZXingScannerView.ALL_FORMATS. It stays null until setupFormats fills it, and it
     * is carried across recreation under SELECTED_FORMATS.
     */
    private ArrayList<Integer> mSelectedIndices;

    /**
     * A null or empty did makes the fragment scan. A non-empty did hides the bind layout in create
     * and opens the pairing page with that id.
     */
    public static OpenDeviceBindFragment newInstance(String did) {
        Bundle args = new Bundle();
        args.putString("did", did);
        OpenDeviceBindFragment fragment = new OpenDeviceBindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /*
     *  正在连接
     */
    public static final int QRCodeBindStateConnecting = 0;

    /*
     *  设备码解析成功
     */
    public static final int QRCodeBindStateSuccess = 1;

    /*
     * 二维码解析失败
     * */
    public static final int QRCodeBindStateFailed = 2;

    /**
     * 二维码扫描绑定结果接口
     */
    public interface OnBindResultListener {
        void OnBindResult(int state, String did, String area);
    }

    /**
     * Static, so setting it through any instance replaces the listener for all instances, and the
     * listener outlives the fragment.
     */
    public static OnBindResultListener mOnBindResultListener = null;

    public void setOnBindResultListener(OnBindResultListener onBindResultListener) {
        mOnBindResultListener = onBindResultListener;
    }


    /**
     * 境外区域代码集合
     */
    private static final String COUNTRY_SETS = "TW,KR,KP,US,IL,PL,RU,NL,CZ,EU,PH,ID,S1,JP";


    /**
     * fragment绑定activity调用
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the host window's screen on while the scanner is shown; the flag is set on the
        // activity window, not on this view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return View.inflate(getActivity(), R.layout.activity_connection_app_qrcode_scan, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When disclosure is required and camera permission is missing, the rest of setup waits
        // for the user. Confirm runs create, and cancel closes the whole host activity.
        if (YiCameraSdk.getShowDisclosure() && !PermissionUtil.newInstance(getActivity()).hasPermission(Manifest.permission.CAMERA)) {
            DisclosureDialog dialog = new DisclosureDialog();
            dialog.setConfirmListener(new DisclosureDialog.BaseStyleDialogClickListener() {
                @Override
                public void created() {
                    dialog.setType(0);
                }

                @Override
                public void confirm() {
                    create(view, savedInstanceState);
                }

                @Override
                public void cancel() {
                    getActivity().finish();
                }
            });
            dialog.show(getChildFragmentManager(), "");
        } else {
            create(view, savedInstanceState);
        }

    }


    private void create(View view, Bundle savedInstanceState) {
        // The host activity's intent supplies INTENT_FROM. Without an intent, intentFromPage keeps
        // its default of 0.
        intent = getActivity().getIntent();
        if (intent != null) {
            intentFromPage = intent.getIntExtra("INTENT_FROM", 0);
        }

        // Restored values take priority. On a fresh start the flash is off, autofocus is on, and
        // the indices are null so that setupFormats selects every format.
        if (savedInstanceState != null) {
            mFlash = savedInstanceState.getBoolean(FLASH_STATE, false);
            mAutoFocus = savedInstanceState.getBoolean(AUTO_FOCUS_STATE, true);
            mSelectedIndices = savedInstanceState.getIntegerArrayList(SELECTED_FORMATS);
        } else {
            mFlash = false;
            mAutoFocus = true;
            mSelectedIndices = null;
        }

        //返回事件
        ImageView mBackBtn = view.findViewById(R.id.btnBack);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only notifies the SDK-wide listener with BIND_FRAGMENT; if no
                // listener is set, tapping it does nothing.
                if (YiCameraSdk.mOnFragmentBackBtnListener != null) {
                    YiCameraSdk.mOnFragmentBackBtnListener.OnFragmentBackBtn(YiCameraSdk.BIND_FRAGMENT);
                }
            }
        });

        relDeviceBind = view.findViewById(R.id.relDeviceBind);
        mScannerView = view.findViewById(R.id.scannerView);
        // Must run after mScannerView is looked up, because setupFormats applies the formats only
        // when the scanner view is non-null.
        setupFormats();

        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        did = getArguments().getString("did");
        // An empty did starts the camera. Otherwise the scan layout is hidden and the given id
        // goes straight to the pairing page.
        if (TextUtils.isEmpty(did)) {
            startScan();
        } else {
            relDeviceBind.setVisibility(View.GONE);
            gotoBindPage(did);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the camera that onPause stopped. mScannerView is null until create has run, for
        // example while the disclosure dialog is still open, and a preset did never starts a scan.
        if (mScannerView != null && TextUtils.isEmpty(did)) {
            startScan();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startScan() {
        // Same disclosure gate as onViewCreated, but cancel here only closes the dialog and leaves
        // the camera off.
        if (YiCameraSdk.getShowDisclosure() && !PermissionUtil.newInstance(getActivity()).hasPermission(Manifest.permission.CAMERA)) {
            DisclosureDialog dialog = new DisclosureDialog();
            dialog.setConfirmListener(new DisclosureDialog.BaseStyleDialogClickListener() {
                @Override
                public void created() {
                    dialog.setType(0);
                }

                @Override
                public void confirm() {
                    mScannerView.startCamera();
                    mScannerView.setAutoFocus(mAutoFocus);
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show(getChildFragmentManager(), "");
        } else {
            // Autofocus is set after startCamera, using the restored value or the default true.
            mScannerView.startCamera();
            mScannerView.setAutoFocus(mAutoFocus);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionsResult = grantResults[0];
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saves the current flash, autofocus and format selection so that create can restore them
        // after the fragment is recreated.
        state.putBoolean(FLASH_STATE, mFlash);
        state.putBoolean(AUTO_FOCUS_STATE, mAutoFocus);
        state.putIntegerArrayList(SELECTED_FORMATS, mSelectedIndices);
    }

    @Override
    public void handleResult(Result rawResult) {
        //处理结果
        String deviceId = rawResult.getText();
        // Empty decoded text triggers no dialog and no navigation.
        if (TextUtils.isEmpty(deviceId)) {

        } else {
            // Only texts of exactly 20 characters are treated as device ids. A 19- or 21-character
            // text shows the invalid-QR dialog, and its right button calls startScan again.
            if (deviceId.length() == 20) {
                if (intentFromPage == FROM_AREA_SELECT) {
                    JudgeInternationalDeviceArea(deviceId);
                } else {
                    // Opens the pairing page first, then notifies the SDK back listener with
                    // BIND_FRAGMENT so the host can leave this fragment.
                    gotoBindPage(deviceId);
                    if (YiCameraSdk.mOnFragmentBackBtnListener != null) {
                        YiCameraSdk.mOnFragmentBackBtnListener.OnFragmentBackBtn(YiCameraSdk.BIND_FRAGMENT);
                    }
                }
            } else {
                getHelper().showSingleButtonDialog(R.string.system_invalidQRCode, R.string.ok, new SimpleDialogClickListener() {
                    @Override
                    public void onDialogRightBtnClick(SimpleDialogFragment materialDialog) {

                        startScan();
                    }

                    @Override
                    public void onDialogLeftBtnClick(SimpleDialogFragment materialDialog) {

                    }
                });
            }
        }
    }


    private void gotoBindPage(String did) {
        // Resets the shared pairing state in DeviceConst, the bind model and the manual Wi-Fi
        // password flag, before a new pairing starts.
        DeviceConst.bindDeviceModel = "";
        DeviceConst.isManualWifiPassword = false;
        getActivity().setResult(Activity.RESULT_OK);
        // Finishes any WaitConnectionActivity still open and clears its static reference, so only
        // the page started below remains.
        if (WaitConnectionActivity.mWaitConnectionActivity != null) {
            WaitConnectionActivity.mWaitConnectionActivity.finish();
            WaitConnectionActivity.mWaitConnectionActivity = null;
        }
        Intent intent = new Intent();
        // Doorbell ids open PreConnectDoorbellActivity; every other id opens
        // WaitConnectionActivity.
        if (GetDeviceModel.isDoorbellModel(did)) {
            intent.setClass(getActivity(), PreConnectDoorbellActivity.class);
        } else {
            intent.setClass(getActivity(), WaitConnectionActivity.class);
        }
        // The id goes both into the intent extra and into preferences under show_did.
        // WaitConnectionActivity passes the extra on to ConfigWifiActivity.
        intent.putExtra("show_did", did);
        PreferenceUtil.getInstance().putString("show_did", did);
        startActivity(intent);
    }

    private void gotoDeviceBind(String did) {
        if (TextUtils.isEmpty(did)) {

        } else {
        }
    }


    /**
     * 判断设备码是否属于境外区域
     *
     * @param did
     * @return
     */
    private boolean isInternationalDevice(String did) {
        // Checks characters 2 and 3 of the id against the comma-separated code list; for example,
        // an id with "US" in those positions returns true. The id needs at least four characters,
        // or substring throws.
        if (COUNTRY_SETS.contains(did.substring(2, 4))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断设备所属区域
     *
     * @param did
     */
    private void JudgeInternationalDeviceArea(String did) {

    }


    /**
     * With no saved selection, every index of ALL_FORMATS is selected; the indices are then mapped
     * to formats. For example, restored indices [0, 2] give only the first and third formats.
     */
    public void setupFormats() {
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        if (mSelectedIndices == null || mSelectedIndices.isEmpty()) {
            mSelectedIndices = new ArrayList<Integer>();
            for (int i = 0; i < ZXingScannerView.ALL_FORMATS.size(); i++) {
                mSelectedIndices.add(i);
            }
        }

        for (int index : mSelectedIndices) {
            formats.add(ZXingScannerView.ALL_FORMATS.get(index));
        }
        if (mScannerView != null) {
            mScannerView.setFormats(formats);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScannerView != null) {
            // Pairs with startScan in onResume, so the camera is released whenever the fragment
            // leaves the foreground.
            mScannerView.stopCamera(); // Stop camera on pause
        }
    }

}
