package com.telvilix.network.remote;

public class SubscriptionManager {
}
