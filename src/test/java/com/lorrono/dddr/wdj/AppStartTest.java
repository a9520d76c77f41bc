/*
 * Checks that the app starts as the manifest says: the Application is NBGameApplication, which has
 * made its WandouGamesApi and left it ready, and the launcher NBGameActivity comes up through
 * setup without finishing.
 */
package com.lorrono.dddr.wdj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brarofen.mariosdk.plugin.api.api.WandouGamesApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Android (Robolectric) starts the Application the manifest names, NBGameApplication,
 * and the launcher Activity, NBGameActivity, through its lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appAndLauncherActivityStart() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NBGameApplication);
        assertNotNull(NBGameApplication.getWandouGamesApi());
        assertTrue(WandouGamesApi.isReady);

        ActivityController<NBGameActivity> controller = Robolectric.buildActivity(NBGameActivity.class).setup();
        assertFalse(controller.get().isFinishing());
        // Drives the rest of the lifecycle, so the pause, stop and destroy callbacks run without
        // an exception.
        controller.pause().stop().destroy();
    }
}
