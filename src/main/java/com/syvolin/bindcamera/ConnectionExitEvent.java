package com.syvolin.bindcamera;

/** Posted on RxBus when a setup page starts the next one: the earlier setup pages close. */
public class ConnectionExitEvent {
}
