/*
 * Tracks, per device id and per set-command string, whether a command may be sent, using nested
 * concurrent maps held by one lazily built instance. Unknown devices or commands count as allowed.
 * isFirstIssue marks a command as not allowed on its first issue, setAllowed changes the flag, and
 * the reset methods clear flags back to the default.
 */
package com.telvilix.util;

import java.util.concurrent.ConcurrentHashMap;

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

  public boolean isFirstIssue(final String deviceId, final String setCommand) {
    final ConcurrentHashMap<String, Boolean> summary = getOrCreateSummary(deviceId);
    // putIfAbsent makes the check and the mark one atomic step: the first caller stores false and
    // gets true, and later callers get the stored flag, which stays false until setAllowed changes
    // it.
    final Boolean state = summary.putIfAbsent(setCommand, false);
    if (null == state) {
      return true;
    }

    return state;
  }

  private ConcurrentHashMap<String, Boolean> getOrCreateSummary(final String deviceId) {
    ConcurrentHashMap<String, Boolean> summary = mCommandStates.get(deviceId);
    if (null == summary) {
      final ConcurrentHashMap<String, Boolean> created = new ConcurrentHashMap<>();
      // If another thread added a map first, putIfAbsent returns that map and the local one is
      // dropped, so all callers share one map per device.
      summary = mCommandStates.putIfAbsent(deviceId, created);
      if (null == summary) {
        summary = created;
      }
    }
    return summary;
  }

  /**
   * Empties each device's map but keeps the device keys, so isAllowed returns true for every
   * command afterward.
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

  public void setAllowed(final String deviceId, final String setCommand, final boolean status) {
    final ConcurrentHashMap<String, Boolean> summary = getOrCreateSummary(deviceId);

    summary.put(setCommand, status);
  }

  private static final class InstanceHolder {
    private static final ZwaveCommandMarshaller sInstance = new ZwaveCommandMarshaller();
  }
}
