package com.syrirex.GansuSI;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.syrirex.GansuSI.params.ConfigParams;
import com.syrirex.GansuSI.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Waits for replies that arrive from OkHttp's threads, and follows the screens the app opens. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Waits for the screen that {@code from} starts, then creates and shows it. */
    public static Activity nextActivity(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertNotNull(started[0].getComponent());
        Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /**
     * Each test has its own storage directories, but statics of app classes live on between tests:
     * points the download paths and FileProvider's cached roots at this test's storage.
     */
    public static void resetStorage() throws Exception {
        ConfigParams.savePath = Environment.getExternalStorageDirectory() + "/GanSuMobileRecog/";
        ConfigParams.APP_STORAGE_PATH = ConfigParams.savePath + "GanSuMobileRecog.apk";
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Types into the login screen as insured (pwd null) or operator and taps login. */
    public static void submit(Activity login, String name, String id, String pwd) {
        login.findViewById(pwd == null ? R.id.rb_insured : R.id.rb_operator).performClick();
        ((EditText) login.findViewById(R.id.etLoginName)).setText(name);
        ((EditText) login.findViewById(R.id.etLoginId)).setText(id);
        ((EditText) login.findViewById(R.id.etLoginPwd)).setText(pwd == null ? "" : pwd);
        login.findViewById(R.id.loginButton).performClick();
    }

    /** Logs in (on a new login screen when none is given) and returns the screen reached. */
    public static Activity login(Activity login, String name, String id, String pwd) throws Exception {
        if (login == null) {
            login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        }
        submit(login, name, id, pwd);
        return nextActivity(login);
    }
}
