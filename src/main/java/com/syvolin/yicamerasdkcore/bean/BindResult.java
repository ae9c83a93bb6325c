package com.syvolin.yicamerasdkcore.bean;

/** The cloud's answer to a bind code check: state 1 once a camera has bound with it. */
public class BindResult {
    public static final int STATE_WAITING = 0;
    public static final int STATE_BOUND = 1;

    public int state;
    public String uid;

    @Override
    public String toString() {
        return "BindResult{state=" + state + ", uid=" + uid + "}";
    }
}
