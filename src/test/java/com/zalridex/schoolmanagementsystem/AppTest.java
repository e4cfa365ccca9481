/*
 * Smoke tests under Robolectric. One opens the home screen after signIn(ADMIN) and finds its
 * drawer. The other walks every activity in the manifest and opens those that need no setup.
 */
package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zalridex.schoolmanagementsystem.Activity.Admin.HomeTotalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The layouts, theme, manifest and synthetic properties join: the screens open. */
@RunWith(RobolectricTestRunner.class)
public class AppTest extends TestSupport {

    @Test
    public void homeOpensWithItsDrawer() throws Exception {
        signIn(ADMIN);
        HomeTotalActivity home = Robolectric.buildActivity(HomeTotalActivity.class).setup().get();
        assertNotNull((DrawerLayout) home.findViewById(R.id.drawerlayout));
    }

    /** Every declared screen that reads nothing opens on its own. */
    @Test
    public void everyPlainScreenOpens() throws Exception {
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Class<?> type = Class.forName(info.name);
            // Skips any class that declares a method of its own or does not extend
            // AppCompatActivity directly. What remains are screens whose behaviour is entirely
            // inherited.
            if (type.getDeclaredMethods().length > 0 || type.getSuperclass() != androidx.appcompat.app.AppCompatActivity.class) continue;
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
            // The activity's class name is the failure message, so a screen that finishes during
            // setup is named in the report.
            assertFalse(info.name, activity.isFinishing());
        }
    }
}
