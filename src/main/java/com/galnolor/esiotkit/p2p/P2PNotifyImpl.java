/*
 * Turns raw P2PNotifyListener notifications into typed callbacks. notifyData decodes the serial
 * and extra byte arrays as UTF-8 and logs all seven values. It then switches on commandType and
 * calls one or two protected hooks with a subset of the integers chosen for each command. Every
 * hook has an empty body, so a subclass overrides only the ones it needs, and unknown command
 * types do nothing. notifyData is final, so subclasses cannot change the routing. Command 1044 is
 * the only case that acts beyond its hooks: it also asks P2PClientDelegate to reconnect
 * everything.
 */
package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.util.P2PLibLogUtils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

@Deprecated
public class P2PNotifyImpl implements P2PNotifyListener {

    @Override
    public final void notifyData(int channel, int commandType, byte[] sn, byte[] extraStr, int ivalue, int ivalue2, int ivalue3) {
        // Both arrays are decoded with a fixed charset, so the strings do not depend on the device
        // locale; only the log formatting uses the default locale.
        String snStr = new String(sn, StandardCharsets.UTF_8);
        String extraStrStr = new String(extraStr, StandardCharsets.UTF_8);
        P2PLibLogUtils.i(String.format(Locale.getDefault(), "notify: commandType=%d sn=%s channle=%d extraStr=%s ivalue=%d ivalue2=%d ivalue3=%d",
                commandType, snStr, channel, extraStrStr, ivalue, ivalue2, ivalue3));
        // The same argument slot carries different values per command. For example, channel is
        // passed as bindType for 1039, as wifi_flag for 1032 and as updata_item_type for 1134, so
        // each hook's parameter list shows what it receives.
        switch (commandType) {
            case 902:
                notifyBroadcast2(commandType, snStr, extraStrStr, ivalue);
                break;
            case 1000:
                notifyBroadcast1(commandType, snStr, extraStrStr);
                break;
            case 1026:
                // The command type fills the first argument, ivalue becomes the second and the
                // third is fixed at 0.
                notifyRecordCtrl(commandType, ivalue, 0);
                break;
            case 1029:
                notifyFormatSD(snStr, ivalue);
                break;
            case 1032:
                notifyWifiConfigInfo(snStr, channel, ivalue, ivalue2);
                break;
            case 1039:
                notifyBindDev(commandType, snStr, extraStrStr, channel);
                break;
            case 1043:
                notifyUpgradeResult(snStr, ivalue, ivalue2);
                break;
            case 1044:
                // The disconnect hook gets error code -1, then every connection is retried through
                // reconnectAll with a null argument.
                notifyP2PDisconnect(-1, snStr);
                P2PClientDelegate.getInstance().reconnectAll(null);
                break;
            case 1053:
                notifyFormatSDProgress(snStr, ivalue);
                break;
            case 1102:
                // 1102 passes 0 as the third SD value, while 1144 forwards all three values and
                // also calls notifySDInfoEx with the same numbers.
                notifySDInfo(ivalue, ivalue2, 0);
                break;
            case 1103:
                notifyDevParamInfo(snStr, channel, extraStrStr);
                break;
            case 1134:
                notifyDevUpgrade(snStr, ivalue, ivalue2, channel);
                break;
            case 1135:
                notifyTFCardStatus(ivalue);
                break;
            case 1143:
                notifyFormatTFCardStatus(snStr, ivalue, ivalue2);
                break;
            case 1144:
                notifySDInfo(ivalue, ivalue2, ivalue3);
                notifySDInfoEx(ivalue, ivalue2, ivalue3);
                break;
            case 1145:
                notifyNas(commandType, snStr, channel, extraStrStr);
                break;
            case 1151:
                notifyAlarmMode();
                break;
            case 1152:
                notifyDevPing(snStr);
                break;
            case 1153:
                notifyRepairTFCardStatus(snStr, ivalue, ivalue2);
                break;
            case 1164:
                // 1164 forwards ivalue2 as the timbre type, while 1201 and 1202 share one branch
                // that always reports type 0.
                notifyTone(commandType, snStr, channel, ivalue, ivalue2);
                break;
            case 1201:
            case 1202:
                notifyTone(commandType, snStr, channel, ivalue, 0);
                break;
            case 1263:
                notifyRepeaterSiteList(snStr, channel, extraStrStr);
                break;
            case 1268:
                notifyWANLinkStatus(snStr, channel, extraStrStr);
                break;
            case 1270:
                notifyRepeaterConnTestResult(ivalue);
                break;
            case 1271:
                notifySnoozeMode(snStr, channel);
                break;
            case 1274:
                notifyDevRssiList(snStr, channel, extraStrStr);
                break;
            case 1303:
                // ivalue becomes the total while current is fixed at 0.
                notifyConvertMp4(commandType, 0, ivalue);
                break;
            case 1304:
                // Both arguments are fixed at 0, so none of the notification's integers reach this
                // hook.
                notifyDoenloadMp4Finish(commandType, 0, 0);
                break;
            case 1351:
                notifyData(snStr, channel, extraStrStr);
                break;
            case 1400:
                // The state is reduced to a boolean that is true only when ivalue is exactly 1, so
                // 0, 2 or -1 all give false.
                notifyManualSwitch(snStr, channel, ivalue == 1);
                break;
            case 1405:
                notifyWifiList(snStr, channel, extraStrStr);
                break;
            case 1415:
                notifyCtrlSunriseInfo(snStr, channel, extraStrStr);
                break;
            case 1605:
                notifyPIREvt(commandType, snStr, channel, extraStrStr);
                break;
            case 1701:
                notifyData2(snStr, extraStrStr);
                break;
            case 2107:
                notifySub1gRuntimeStatus(snStr, channel, ivalue, ivalue2);
                break;
            case 2110:
                notifySub1gPowerOff(snStr, channel);
                break;
            case 2111:
                notifySub1gPowerLine(snStr, channel, ivalue, ivalue2);
                break;
            // Any command type without a case is only logged.
            default:
                break;
        }
    }


    /**
     * 连接断开
     */
    protected void notifyP2PDisconnect(int errorCode, String sn) {

    }

    /**
     * Receives channel as bindType and the decoded extra string as wif_ssid.
     */
    protected void notifyBindDev(int commandType, String sn, String wif_ssid, int bindType) {

    }

    /**
     * 获取附近WIFI信息
     */
    protected void notifyWifiList(String sn, int mcusSsidStrength, String extraStr) {

    }

    protected void notifyWifiConfigInfo(String sn, int wifi_flag, int wifi_strength, int wifi_ret_code) {

    }

    protected void notifyDevPing(String sn) {

    }

    /**
     * 报警模式
     */
    protected void notifyAlarmMode() {

    }

    /**
     * sub通断电状态
     */
    protected void notifyManualSwitch(String sn, int subDevChannel, boolean mcusSsidStrength) {

    }

    protected void notifyDevUpgrade(String sn, int struct_size, int data_size, int updata_item_type) {

    }

    protected void notifyUpgradeResult(String sn, int type, int result) {

    }

    protected void notifyTFCardStatus(int tfCardStatus) {

    }

    /**
     * 获取SD卡状态信息
     */
    protected void notifySDInfo(int status, int total, int used) {

    }

    /**
     * 格式化状态
     */
    protected void notifyFormatSD(String sn, int ret) {

    }

    protected void notifyFormatSDProgress(String sn, int progress) {

    }

    /**
     * 获取SD卡状态信息
     */
    protected void notifySDInfoEx(int totalCapacity, int freeCapacity, int recordCapacity) {

    }

    protected void notifyNas(int commandType, String sn, int channel, String extraStr) {

    }

    protected void notifyRecordCtrl(int record_ctrl, int record_drive, int record_status) {

    }

    /**
     * 格式化TF卡
     */
    protected void notifyFormatTFCardStatus(String sn, int ret, int process) {

    }

    /**
     * 修复TF卡
     */
    protected void notifyRepairTFCardStatus(String sn, int ret, int progress) {

    }

    /**
     * 开启/关闭静音模式
     */
    protected void notifySnoozeMode(String sn, int isSnoozeMode) {

    }

    protected void notifySub1gPowerOff(String sn, int subDevChannel) {

    }

    /**
     * 电源线
     */
    protected void notifySub1gPowerLine(String sn, int subDevChannel, int mcusSsidStrength, int extraStr) {

    }

    protected void notifySub1gRuntimeStatus(String sn, int subDevChannel, int record_status, int live_status) {

    }

    protected void notifyTone(int commandType, String sn, int subDevChannel, int timbre_index, int timbre_type) {

    }

    protected void notifyBroadcast1(int commandType, String sn, String extraStr) {

    }

    protected void notifyBroadcast2(int commandType, String sn, String extraStr, int dev_type) {

    }

    protected void notifyPIREvt(int commandType, String sn, int nChannel, String cmdRsp) {

    }

    protected void notifyConvertMp4(int commandType, int current, int total) {

    }

    protected void notifyDoenloadMp4Finish(int commandType, int result, int convert_status) {

    }

    /**
     * Overload reached only from command 1351, with channel passed as code; it is separate from
     * the final byte-array notifyData that does the dispatching.
     */
    protected void notifyData(String sn,int code,String data){

    }

    protected void notifyData2(String sn,String msg){

    }

    /**
     * rssi
     */
    protected void notifyDevRssiList(String sn, int channel, String msg){

    }

    protected void notifyDevParamInfo(String sn,int nChannel,String msg){

    }

    protected void notifyWANLinkStatus(String sn, int nChannel, String msg){

    }

    protected void notifyRepeaterSiteList(String sn, int nChannel, String msg){

    }

    /**
     * 联网测试之后
     */
    protected void notifyRepeaterConnTestResult(int error){

    }

    /**
     * 日出日落返回的值
     */
    protected void notifyCtrlSunriseInfo(String sn, int nChannel, String msg){

    }
}
