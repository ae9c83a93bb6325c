package com.syvolin.player;

import android.os.Bundle;
import android.view.View;

/**
 * A doorbell's ring answered (extra "uid"): the live view with Answer, which talks to the visitor
 * once the doorbell is connected, and Hang up, which ends the call.
 */
public class DoorbellTalkActivity extends PlayerActivity {

    private boolean mAnswerPending;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doorbell_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnHangUp).setOnClickListener(v -> finish());
        mTalk.setText(R.string.player_answer);
    }

    @Override
    public void receiveConnectSuccess() {
        super.receiveConnectSuccess();
        if (mAnswerPending && !mSpeaking) {
            mAnswerPending = false;
            mSpeaking = true;
            mTalk.setText(R.string.player_talk_stop);
            mAntsCamera.startSpeaking();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTalk && !mSpeaking && !mAntsCamera.isConnected()) {
            mAnswerPending = true;
            connect();
            return;
        }
        super.onClick(v);
    }
}
