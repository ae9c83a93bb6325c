/*
 * Forwards start, stop and setUid to the ConnectKeyFactory singleton. intercept takes native
 * notifications of data type 1100: it asks that factory for a connect key and, if one comes back,
 * passes it with the first payload to ZMediaJNI.setAesKey.
 */
package com.galnolor.esiotkit.p2p;

import android.text.TextUtils;

import com.galnolor.esiotkit.p2p.net.ConnectKeyFactory;
import com.galnolor.esiotkit.p2p.net.IUser;
import com.weldelia.security.p2p.jni.ZMediaJNI;

/**
 * 监听消息并予以处理
 */
class NotifyInterceptor {

    void start() {
        ConnectKeyFactory.getInstance().start();
    }

    void stop() {
        ConnectKeyFactory.getInstance().stop();
    }

    void setUid(IUser iUser) {
        ConnectKeyFactory.getInstance().setUid(iUser);
    }

    boolean intercept(int channel, int dataType, byte[] data, byte[] data2, int msgLen, int reserve1, int reserve2) {
        if (dataType == 1100) { //获取连接key并设置给p2p
            String result = ConnectKeyFactory.getInstance().getConnectKey(dataType, data, data2, msgLen);
            if (!TextUtils.isEmpty(result)) {
                // new String(data) decodes the payload with the platform default charset.
                ZMediaJNI.setAesKey(result, new String(data));
            }
            // Returns true for type 1100 even when no key was produced, so P2PClientDelegate never
            // passes such a notification to its listeners.
            return true;
        } else {
            return false;
        }
    }

}
