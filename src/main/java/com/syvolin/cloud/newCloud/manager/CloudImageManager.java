package com.syvolin.cloud.newCloud.manager;

import java.util.ArrayList;
import java.util.List;

/** The cloud pictures loaded for the account, until the account changes. */
public class CloudImageManager {
    private static final CloudImageManager sInstance = new CloudImageManager();
    private final List<Object> mImages = new ArrayList<>();

    public static CloudImageManager getInstance() {
        return sInstance;
    }

    public synchronized void removeAllCloudImage() {
        mImages.clear();
    }
}
