/*
 * Exercises both outcomes of the loader: letting loadTask finish, which must start the welcome
 * screen and finish the loader, and pressing back mid-load, which must cancel the task so that
 * nothing starts.
 */
package com.belbera.insta.cascade.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The app's start: the launcher activity from the manifest, its load task, then the welcome screen
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * Takes the launcher class from the package manager instead of naming it, so the cast fails if
     * the manifest launches something other than LoadingActivity; setup runs create, start and
     * resume.
     */
    static LoadingActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (LoadingActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void startsAtLoadingAndOpensWelcome() throws Exception {
        LoadingActivity loading = launch();
        // get blocks until the background work ends; its completion is posted to the main looper,
        // so idling the looper runs the step that starts the next screen.
        loading.loadTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void backWhileLoadingCancelsTheTask() throws Exception {
        LoadingActivity loading = launch();
        loading.onBackPressed();
        assertTrue(loading.loadTask.isCancelled());
        // Even after idling, a cancelled task must start nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(loading).getNextStartedActivity());
    }
}
