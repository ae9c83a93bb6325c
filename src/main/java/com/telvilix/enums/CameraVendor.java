/*
 * Holds a vendor string and a shared JSON parameter set for each camera vendor. Its static helpers
 * request SDK parameters through CameraRequest and pass the EZVIZ access token to EZGlobalSDK.
 * Parameters sit in an AtomicReference, so each read and write is atomic across threads.
 * loadParameters requests only when a set is missing, while refreshParameters always requests.
 */
package com.telvilix.enums;

import com.telvilix.App;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.util.Features;
import com.videogo.openapi.EZGlobalSDK;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public enum CameraVendor
{
    EUFY("eufy"),
    EZVIZ("hikvision"),
    JSW("jsw"),
    KAMI("kami");

    /**
     * Null until setParameters runs; loadParameters treats null as not yet loaded.
     */
    private final AtomicReference<JSONObject> mParameters = new AtomicReference<>();
    private final String mValue;

    CameraVendor(String value)
    {
        mValue = value;
    }

    /**
     * Requests SDK parameters only when EZVIZ, KAMI or EUFY still has none; JSW is not checked.
     * Nothing happens in demo mode or when the camera feature is off.
     */
    public static void loadParameters()
    {
        if (!App.sDemoMode && Features.getInstance().showCameras())
        {
            if (EZVIZ.getParameters() == null || KAMI.getParameters() == null || EUFY.getParameters() == null)
                CameraRequest.getSDKParameters();

            // The token comes from EZVIZ's set only once App.sIsEzvizInitialized is true.
            // optString gives a default instead of throwing if accessToken is absent.
            if (App.sIsEzvizInitialized.get())
            {
                String accessToken = EZVIZ.getParameters().optString("accessToken");
                EZGlobalSDK.getInstance().setAccessToken(accessToken);
            }
        }
    }

    /**
     * Same gating as loadParameters, but the request is issued even when every vendor already has
     * a set.
     */
    public static void refreshParameters()
    {
        if (!App.sDemoMode && Features.getInstance().showCameras())
        {
            CameraRequest.getSDKParameters();

            if (App.sIsEzvizInitialized.get())
            {
                String accessToken = EZVIZ.getParameters().optString("accessToken");
                EZGlobalSDK.getInstance().setAccessToken(accessToken);
            }
        }
    }

    public JSONObject getParameters()
    {
        return mParameters.get();
    }

    public void setParameters(JSONObject parameters)
    {
        mParameters.set(parameters);
    }

    public String getValue()
    {
        return mValue;
    }
}
