/*
 * Narrow form of the notification adapter. notifyData decodes the serial and extra bytes as UTF-8,
 * logs them and forwards only command 1351 to the abstract notifyData(sn, code, data), with
 * channel passed as code. Every other command and all three integer values are dropped.
 */
package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.util.P2PLibLogUtils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public abstract class P2PNotifyImpl2 implements P2PNotifyListener {

    @Override
    public final void notifyData(int channel, int commandType, byte[] sn, byte[] extraStr, int ivalue, int ivalue2, int ivalue3) {
        String snStr = new String(sn, StandardCharsets.UTF_8);
        String extraStrStr = new String(extraStr, StandardCharsets.UTF_8);
        P2PLibLogUtils.i(String.format(Locale.getDefault(), "notify: commandType=%d sn=%s channle=%d extraStr=%s",
                commandType, snStr, channel, extraStrStr));
        switch (commandType) {
            case 1351:
                notifyData(snStr,channel,extraStrStr);
                break;
        }
    }

    protected abstract void  notifyData(String sn,int code,String data);
}
