package com.syvolin.bindcamera.doorbell;

import android.content.Intent;
import android.os.Bundle;

import com.syvolin.bindcamera.CameraConnectionRootActivity;
import com.syvolin.yicamerasdkcore.bindcamera.R;

/** Before a doorbell is paired: it must be charged and powered on; Next waits for its ready sound. */
public class PreConnectDoorbellActivity extends CameraConnectionRootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_connect_doorbell);
        setTitle(R.string.pairing_step_setupCamera);
        findViewById(R.id.btnNext).setOnClickListener(v -> {
            Intent intent = new Intent(this, DoorbellWaitConnectionActivity.class);
            intent.putExtra("show_did", getIntent().getStringExtra("show_did"));
            startActivity(intent);
            finish();
        });
    }
}
