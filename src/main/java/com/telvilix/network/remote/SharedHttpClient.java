package com.telvilix.network.remote;

public class SharedHttpClient {
}
