package com.telvilix.network.remote.handlers;

public class ZWaveResponse {
}
