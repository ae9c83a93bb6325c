package com.telvilix.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks, per device and set command, whether that command may be sent. An unknown device or
 * command counts as allowed.
 */
public class ZwaveCommandMarshaller {
  public static ZwaveCommandMarshaller getInstance() {
    return InstanceHolder.sInstance;
  }

  // Map<DeviceId, Map<SetCommand, Allowed>>
  private final ConcurrentHashMap<String, ConcurrentHashMap<String, Boolean>>
      mCommandStates = new ConcurrentHashMap<>();

  public boolean isAllowed(final String deviceId, final String setCommand) {
    final ConcurrentHashMap<String, Boolean> summary = mCommandStates.get(deviceId);
    if (null == summary) {
      return true;
    }

    final Boolean allowed = summary.get(setCommand);
    return (null != allowed) ? allowed : true;
  }

  /**
   * The first call for a device and command returns true and stores false; later calls return the
   * stored state, false until setAllowed sets it true.
   */
  public boolean isFirstIssue(final String deviceId, final String setCommand) {
    ConcurrentHashMap<String, Boolean> summary = mCommandStates.get(deviceId);
    if (null == summary) {
      summary = new ConcurrentHashMap<>();
      summary.put(setCommand, false);
      mCommandStates.put(deviceId, summary);
      return true;
    } else {
      Boolean state = summary.get(setCommand);
      if (null == state) {
        summary.put(setCommand, false);
        return true;
      }

      return state;
    }
  }

  /**
   * Empties each device's map but keeps the device keys, so every command is allowed and counts as
   * a first issue again.
   */
  public void resetAllCommandStates() {
    synchronized (mCommandStates) {
      for (String deviceId : mCommandStates.keySet()) {
        resetDeviceCommandStates(deviceId);
      }
    }
  }

  public void resetDeviceCommandStates(final String deviceId) {
    final ConcurrentHashMap<String, Boolean> summary = mCommandStates.get(deviceId);
    if (null != summary) {
      summary.clear();
    }
  }

  /**
   * Creates the device's map on first use.
   */
  public void setAllowed(final String deviceId, final String setCommand, final boolean status) {
    ConcurrentHashMap<String, Boolean> summary = mCommandStates.get(deviceId);
    if (null == summary) {
      summary = new ConcurrentHashMap<>();
      mCommandStates.put(deviceId, summary);
    }

    summary.put(setCommand, status);
  }

  private static final class InstanceHolder {
    private static final ZwaveCommandMarshaller sInstance = new ZwaveCommandMarshaller();
  }
}
