package com.telvilix.network.common;

public class ZWaveResponseUtil {
}
