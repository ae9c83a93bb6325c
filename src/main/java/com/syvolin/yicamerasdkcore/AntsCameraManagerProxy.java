package com.syvolin.yicamerasdkcore;

import android.content.Context;

import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.camera.sdk.AntsCameraTnp;
import com.syvolin.camera.sdk.P2PDevice;

import java.util.HashMap;
import java.util.Map;

/** One camera connection per camera uid, shared by every screen that talks to that camera. */
public class AntsCameraManagerProxy {
    private static final Map<String, AntsCamera> sCameras = new HashMap<>();

    public static synchronized AntsCamera getAntsCamera(Context context, P2PDevice device) {
        AntsCamera camera = sCameras.get(device.uid);
        if (camera == null) {
            camera = new AntsCameraTnp(device);
            sCameras.put(device.uid, camera);
        }
        return camera;
    }

    /** Closes and forgets every connection (the kit starts for an account). */
    public static synchronized void releaseAll() {
        for (AntsCamera camera : sCameras.values()) camera.disconnect();
        sCameras.clear();
    }
}
