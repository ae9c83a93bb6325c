/*
 * Ties each setup page's lifetime to an RxBus subscription that is opened in onCreate and disposed
 * in onDestroy. The event is observed on the main thread, where finish is called.
 */
package com.syvolin.bindcamera;

import android.os.Bundle;

import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.yicamerasdkcore.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** The setup pages: each one closes when a later page posts ConnectionExitEvent. */
public class CameraConnectionRootActivity extends SimpleBarRootActivity {
    private Disposable mExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExit = RxBus.getDefault().toObservable(ConnectionExitEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> finish());
    }

    @Override
    protected void onDestroy() {
        // Ends the subscription so that an event posted after this page is gone does not call
        // finish on it.
        mExit.dispose();
        super.onDestroy();
    }
}
