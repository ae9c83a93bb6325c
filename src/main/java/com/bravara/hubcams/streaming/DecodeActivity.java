package com.bravara.hubcams.streaming;

import android.content.Context;
import android.content.Intent;

import com.telvilix.activities.DecoderActivity2;

/**
 * Live stream of a hub camera. The hub hands out its stream address as text and the payload
 * types; the viewer itself is DecoderActivity2's.
 */
public class DecodeActivity extends DecoderActivity2 {
    public static void launch(Context context, String serialNumber, String ipAddress, String port, String sessionId, String sessionKey, int videoPayloadType, int audioPayloadType) {
        Intent intent = new Intent(context, DecodeActivity.class);
        intent.putExtra("EXTRA_CAMERA_SERIAL_NUMBER", serialNumber);
        intent.putExtra("ipAddress", ipAddress);
        intent.putExtra("port", Integer.parseInt(port));
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("sessionKey", sessionKey);
        intent.putExtra("videoPayloadType", videoPayloadType);
        intent.putExtra("audioPayloadType", audioPayloadType);
        context.startActivity(intent);
    }
}
