/*
 * Passes activity lifecycle events to helpers. On create, PayHelper, PatchSDK and SlidingHelper
 * are initialised with this activity in that order. PayHelper also gets resume and pause, and
 * SlidingHelper.Destroy runs before super.onDestroy.
 */
package com.lorrono.dddr.wdj;

import android.app.Activity;
import android.os.Bundle;

import com.norlatix.upgrade.PatchSDK;

public class NBGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayHelper.Init(this);
        PatchSDK.Init(this);
        SlidingHelper.Init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayHelper.Resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PayHelper.Pause();
    }

    @Override
    protected void onDestroy() {
        SlidingHelper.Destroy();
        super.onDestroy();
    }
}
