/*
 * Turns a device's ability JSON into a DeviceFeatureInfo and carries the model fields of the
 * server's description of that device. convertIotAbility reads only the keys named by the
 * PlatformConst.Abilities enum, builds one AbilityInfo per key that holds a JSON object, and then
 * reads the top-level firmwareBranch value. The four fields are marked with Gson's @Expose, and
 * the getters and setters only read and write them.
 */
package com.syvolin.yicamerasdkcore.bean;

import com.google.gson.annotations.Expose;
import com.syvolin.yicamerasdkcore.consts.PlatformConst;
import com.syvolin.yicamerasdkcore.feature.DeviceFeatureInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备能力按照服务器返回model进行的封装
 */
public class DeviceFeatureBean {
    @Expose
    public String model;
    @Expose
    public String serverModel;
    /**
     * Typed as Object, so their shape is left to whatever fills them; convertIotAbility does not
     * read these fields and works only on the JSON string it is given.
     */
    @Expose
    public Object abilities;
    @Expose
    public Object premiumAbilities;

    /**
     * 获取设备能力的型号
     *
     * @return
     */
    public String getServerModel() {
        return serverModel;
    }

    /**
     * 设置设备能力的型号
     *
     * @param serverModel
     */
    public void setServerModel(String serverModel) {
        this.serverModel = serverModel;
    }

    /**
     * 获取设备能力型号
     *
     * @return
     */
    public String getModel() {
        return model;
    }

    /**
     * 设置设备能力型号
     *
     * @param model
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * 通过物联设备能力对返回的本地数据进行转换
     * @param abilityJson
     * @return
     */
    public DeviceFeatureInfo convertIotAbility(String abilityJson) {
        // Any failure while parsing, such as malformed JSON, is caught below and printed, and the
        // method then returns null, so callers must check for null.
        try {
            JSONObject mJsonObject = new JSONObject(abilityJson);
            PlatformConst.Abilities[] abilities = PlatformConst.Abilities.values();
            // n*4/3+1 keeps n entries under HashMap's default 0.75 load factor, so the map never
            // resizes: for example 30 enum values give 41, which is rounded up to 64 buckets with
            // a threshold of 48.
            Map<String, AbilityInfo> abilityMap = new HashMap<>(abilities.length * 4 / 3 + 1);
            for (PlatformConst.Abilities abilityEnum : abilities) {
                String ability = abilityEnum.toString();
                // A key that is absent or not an object yields null and is skipped, so the map
                // holds only abilities that appear in the JSON, and JSON keys outside the enum are
                // ignored.
                JSONObject jObj = mJsonObject.optJSONObject(ability);
                if (jObj != null) {
                    AbilityInfo abilityInfo = new AbilityInfo();
                    abilityInfo.ablityName = ability;
                    // Only the exact lowercase string "y" counts as true; "Y", "yes" or a missing
                    // field all give false.
                    abilityInfo.isSupport = "y".equals(jObj.optString("support"));
                    abilityInfo.isEx = "y".equals(jObj.optString("ex"));
                    // optString never returns null, so missing version fields do not leave nulls
                    // in the bean.
                    abilityInfo.version = jObj.optString("ver");
                    //乞感库版本
                    abilityInfo.versionQigan = jObj.optString("ver_qi");
                    //幅瀚库版本
                    abilityInfo.versionFuhan = jObj.optString("ver_fh");
                    abilityInfo.versionSdk = jObj.optString("ver_sdk");
                    abilityMap.put(ability, abilityInfo);
                }
            }
            DeviceFeatureInfo deviceFeatureInfo = new DeviceFeatureInfo();
            deviceFeatureInfo.abilityMap = abilityMap;
            deviceFeatureInfo.setFirmwareBranch(mJsonObject.optString("firmwareBranch"));
            return deviceFeatureInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
