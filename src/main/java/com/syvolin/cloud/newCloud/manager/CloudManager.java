package com.syvolin.cloud.newCloud.manager;

import java.util.HashMap;
import java.util.Map;

/** The cloud storage plans known per camera uid, until the account changes. */
public class CloudManager {
    private static final CloudManager sInstance = new CloudManager();
    private final Map<String, Object> mPlans = new HashMap<>();

    public static CloudManager getInstance() {
        return sInstance;
    }

    public synchronized void reset() {
        mPlans.clear();
    }
}
