/*
 * Launches the app the way the launcher does, with storage and camera permissions granted and a
 * saved server address on a port with no listener. It then checks the version label on the loading
 * screen and expects the next screen to be the login. The grant and the address are both in place
 * before setup() runs create, start and resume.
 */
package com.syrirex.GansuSI;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.syrirex.GansuSI.ui.LoadingActivity;
import com.syrirex.GansuSI.ui.LoginActivity;
import com.syrirex.GansuSI.uitls.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: what Android's launcher does, with the permissions granted as a user grants them and
 * no back end reachable. `mvn -q test -Dtest=AppStartTest` runs it and prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensLoginWhenNoBackEnd() throws Exception {
        Application app = TestSupport.app();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        int closedPort;
        // Port 0 lets the system pick a free port; closing the socket at once leaves that port
        // with no listener, so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        PrefUtils.setAddress(app, "http", "127.0.0.1:" + closedPort);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is read from the launch intent's component, so the test follows whichever
        // activity the manifest makes the launcher entry.
        Activity loading = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertEquals(LoadingActivity.class, loading.getClass());
        assertEquals("v2.2", ((TextView) loading.findViewById(R.id.tv_version)).getText().toString());

        Activity reached = TestSupport.nextActivity(loading);
        System.out.println("Screen reached from the launcher: " + reached.getClass().getSimpleName());
        assertEquals(LoginActivity.class, reached.getClass());
    }
}
