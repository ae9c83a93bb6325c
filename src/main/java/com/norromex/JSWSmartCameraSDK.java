/*
 * Wraps a native peer-to-peer library and an AES codec behind one process-wide instance, picking
 * an initialization parameter by region. init stores the region that getSearchDIDConfig reads, so
 * that method must come after init. destroy tears down both components only if init had succeeded,
 * and init may then run again.
 */
package com.norromex;

import com.decoder.util.AESCodec;
import com.p2p.pppp_api.PPCS_APIs;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * NorroMex cctv sdk
 */
public class JSWSmartCameraSDK {

	/**
	 * Set before native setup starts and cleared on failure or by destroy, so it guards against
	 * both repeated setup and repeated teardown.
	 */
	private final AtomicBoolean mIsInit = new AtomicBoolean();
	private static final String PPPP_INIT_PARAM_EU = "EDGGFCBNKAJCGOJHEGHMFCEMHBNLHKNGHGFMBECHABJDLEKADDAHCMPEGPLKIKLJAHMLKHDPOJMGBMCMJLNBJL:jswEU";
    private static final String PPPP_INIT_PARAM_US = "ECGBFFBJKAIEGHJAEBHLFGEMHLNBHCNIGEFCBNCIBIJALMLFCFAPCHODHOLCJNKIBIMCLDCNOBMOAKDMJGNMIJBJML";
    private static final String PPPP_INIT_PARAM_ALIYUN = "EBGDEJBJKGJFGJJPENHHFKEDHGNMHPNFGLFNBHCPAJJHLPKLDIAFCLPDGMLIIILIAMMLKHDEOGNGBDCHJAME\0";

    private static boolean sDebug = false;

    /**
     * Written by each init call that gets past the flag; destroy leaves it set, so
     * getSearchDIDConfig still answers after teardown.
     */
    private AREA mSDKArea;

    public enum AREA {
        CHINA,
        EU,
        US
    }
    
    /**
     * The JVM creates the single instance on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final JSWSmartCameraSDK sInstance = new JSWSmartCameraSDK();
    }
    
    public static JSWSmartCameraSDK getInstance() {
        return InstanceHolder.sInstance;
    }
    
    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public void destroy() {
        if (mIsInit.getAndSet(false)) {
            PPCS_APIs.PPCS_DeInitialize();
            AESCodec.AES_Deinit();
        }
    }

    public String getSearchDIDConfig() {
        if (mSDKArea == null) {
            throw new RuntimeException("SDK not initialized yet.");
        } else if (AREA.EU == mSDKArea) {
            // CHINA and US both fall through to the other value.
            return "WAI8";
        }
        return "WAI0";
    }

    public int init() {
        return init(AREA.US);
    }

    public synchronized int init(final AREA area) {
        // Initialization runs until a call succeeds. Later calls return 0 until destroy() clears the
        // flag.
        if (mIsInit.getAndSet(true)) {
            return 0;
        }

        mSDKArea = area;

        int retCode = -1;
        switch (area) {
            case CHINA:
                retCode = PPCS_APIs.PPCS_Initialize(PPPP_INIT_PARAM_ALIYUN.getBytes());
                break;
            case EU:
                retCode = PPCS_APIs.PPCS_Initialize(PPPP_INIT_PARAM_EU.getBytes());
                break;
            case US:
                retCode = PPCS_APIs.PPCS_Initialize(PPPP_INIT_PARAM_US.getBytes());
                break;
        }


        // The AES codec starts only when the native library returns 0; any other code goes back to
        // the caller unchanged.
        if (retCode == 0) {
            AESCodec.AES_Init();
        } else {
            mIsInit.set(false);
        }

        return retCode;
    }

}
