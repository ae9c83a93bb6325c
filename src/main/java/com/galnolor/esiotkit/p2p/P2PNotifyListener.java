package com.galnolor.esiotkit.p2p;

/**
 * Raw notification from the P2P layer; the meaning of ivalue, ivalue2 and ivalue3 depends on
 * commandType.
 */
public interface P2PNotifyListener {

    /**
     * @param channel 通道号
     * @param commandType 命令类型
     * @param sn     对应的sn
     * @param extraStr  数据
     */
    void notifyData(int channel, int commandType, byte[] sn, byte[] extraStr, int ivalue, int ivalue2, int ivalue3);
}
