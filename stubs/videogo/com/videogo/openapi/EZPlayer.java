// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: the live player. No camera
// answers, so playing reports a failure (message 103) to the handler, and talk, capture and record fail.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

public class EZPlayer {
	public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
	public static final int MSG_REALPLAY_PLAY_FAIL = 103;
	public static final int MSG_REALPLAY_VOICETALK_FAIL = 114;

	private final String mSerial;
	private final int mChannel;
	private Handler mHandler;
	private SurfaceHolder mSurfaceHolder;
	private String mVerifyCode;
	private boolean mSoundOn;

	EZPlayer(String serial, int channel) {
		mSerial = serial;
		mChannel = channel;
	}

	public void setHandler(Handler handler) { mHandler = handler; }

	public void setSurfaceHold(SurfaceHolder holder) { mSurfaceHolder = holder; }

	public void setPlayVerifyCode(String code) { mVerifyCode = code; }

	private void report(int what) {
		Handler handler = mHandler;
		if (handler != null) handler.obtainMessage(what).sendToTarget();
	}

	public boolean startRealPlay() {
		report(MSG_REALPLAY_PLAY_FAIL);
		return false;
	}

	public boolean stopRealPlay() { return true; }

	public boolean openSound() { mSoundOn = true; return true; }

	public boolean closeSound() { mSoundOn = false; return true; }

	public boolean startVoiceTalk() {
		report(MSG_REALPLAY_VOICETALK_FAIL);
		return false;
	}

	public boolean stopVoiceTalk() { return true; }

	public void setVoiceTalkStatus(boolean talking) { }

	/** Returns a non-zero code: there is no picture to capture. */
	public int capturePicture(String path) { return -1; }

	public boolean startLocalRecordWithFile(String path) { return false; }

	public boolean stopLocalRecord() { return true; }

	/** Bytes received so far. */
	public long getStreamFlow() { return 0; }

	public void release() {
		mHandler = null;
		mSurfaceHolder = null;
	}
}
