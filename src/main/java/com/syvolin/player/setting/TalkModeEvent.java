package com.syvolin.player.setting;

/** Posted on RxBus when the talk mode is changed; carries the mode the camera had. */
public class TalkModeEvent {
    public final boolean isTalkMode;

    public TalkModeEvent(boolean isTalkMode) {
        this.isTalkMode = isTalkMode;
    }
}
