package com.syvolin.yicamerasdkcore.alertmodel;

import java.util.List;

/** The alerts fetched from the cloud, kept by AppDataBase. */
public interface AlertDAO {
    void insert(List<Alert> alerts);

    /** A camera's alerts from {@code from} (inclusive) to {@code to} (exclusive), in ms, newest first. */
    List<Alert> queryAlerts(String uid, long from, long to);

    void deleteAlerts(String uid);
}
