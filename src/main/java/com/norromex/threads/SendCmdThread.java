package com.norromex.threads;

import com.norromex.beans.IPCCmdBean;
import com.norromex.globol.JSWException;
import com.norromex.ipcProtocol.BaseIO;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Writes commands to the device one at a time, in the order they are given, off the caller's
 * thread.
 */
public class SendCmdThread {

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * The key is read when the command is written, so a key that login replaces in place is used
     * by commands queued before it arrived. Commands given after shutdown are dropped.
     */
    public void sendCommand(int sessionId, byte[] sessionKey, IPCCmdBean bean) {
        try {
            mExecutor.execute(() -> {
                try {
                    BaseIO.sendIOData(sessionId, bean.getCmd(), bean.getData(), bean.getSize(),
                            bean.getChannelType(), bean.isEncrypt(), sessionKey);
                } catch (JSWException e) {
                    e.printStackTrace();
                }
            });
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    public void shutdown() {
        mExecutor.shutdownNow();
    }
}
