/*
 * Describes a P2P notification by command, sub-command, device serial, channel and callback ID,
 * and matches one against another in equals(). The argument to equals() is the pattern: its blank
 * serial, subCmd of zero or less and negative chl each match any value. A filter built from a
 * partial map can therefore select many notifications.
 */
package com.galnolor.esiotkit.p2p.send;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Objects;

public class P2PNotifyFilter {
  public int cmd;
  public int subCmd;
  public String deviceSN;
  public int chl;
  public String cbID;


  public P2PNotifyFilter(int cmd, int subCmd, String deviceSN, int chl) {
    this(cmd, subCmd, deviceSN, chl, null);
  }

  public P2PNotifyFilter(int cmd, int subCmd, String deviceSN, int chl, String cbID) {
    this.cmd = cmd;
    this.subCmd = subCmd;
    this.deviceSN = deviceSN;
    this.chl = chl;
    this.cbID = cbID;
  }

  /**
   * A missing "chl" key becomes -1, which equals() treats as a wildcard. A missing "cmd" leaves 0,
   * which equals() never matches. A present value whose type differs from the cast throws
   * ClassCastException.
   */
  @SuppressWarnings({ "HardCodedStringLiteral","unchecked" })
  public P2PNotifyFilter(HashMap filter) {
    if (filter.containsKey("cmd")) {
      cmd = (int) filter.get("cmd");
    }
    if (filter.containsKey("subCmd")) {
      subCmd = (int) filter.get("subCmd");
    }
    if (filter.containsKey("deviceSN")) {
      deviceSN = (String) filter.get("deviceSN");
    }
    if (filter.containsKey("chl")) {
      chl = (int) filter.get("chl");
    } else {
      chl = -1;
    }
    if (filter.containsKey("cbID")) {
      cbID = (String) filter.get("cbID");
    }
  }


  @Override
  public boolean equals(Object o) {
    if (!(o instanceof P2PNotifyFilter))
      return false;
    P2PNotifyFilter filter = (P2PNotifyFilter) o;
    // A cmd of zero or less on either side rejects the match outright.
    if (filter.cmd <= 0 || this.cmd <= 0) return false;
    if (filter.cmd != this.cmd)
      return false;
    if (!TextUtils.isEmpty(filter.deviceSN)) {
      if (!filter.deviceSN.equals(this.deviceSN))
        return false;
    }
    if (filter.subCmd > 0) {
      if (filter.subCmd != this.subCmd)
        return false;
    }
    if (filter.chl >= 0) {
      if (filter.chl != this.chl) {
        return false;
      }
    }
    // Callback IDs agree when either side is blank or both are equal, so a pattern with a null
    // cbID matches an event whose cbID is "a".
    if (TextUtils.isEmpty(filter.cbID)
        || TextUtils.isEmpty(this.cbID)
        || this.cbID.equals(filter.cbID)) return true;
    return false;
  }

  @Override
  public int hashCode() {
    return Objects.hash(cmd, subCmd, deviceSN, chl, cbID);
  }
}
