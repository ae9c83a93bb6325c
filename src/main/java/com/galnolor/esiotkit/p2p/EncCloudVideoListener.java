/*
 * Hooks with no arguments for start, progress, pause, completion, a null-key case and an error
 * case.
 */
package com.galnolor.esiotkit.p2p;

public interface EncCloudVideoListener {
    public void onStart();
    public void onProcess();
    public void onPause();
    public void onComplete();
    public void onKeyNULL();
    public void onEncError();
}
