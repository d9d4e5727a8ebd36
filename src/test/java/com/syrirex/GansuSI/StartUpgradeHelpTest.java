/*
 * Robolectric tests that run the loading, main and help screens against a local BackendServer
 * seeded from a JSON file, covering the start-up permission notices, the forced and optional
 * upgrade download and install, the help screen's FAQ, phone and update links, and the crash log.
 * setUp gives each test a fresh server on the port it reports, points the app's address at it,
 * resets storage paths and destroys any download held by DownloadManager, and tearDown stops the
 * current server. The helpers chain the steps the tests share: answerPermissions builds a loading
 * screen and answers its request, notice waits for a screen's noticeDialog, startDownload opens
 * the download dialog, and install checks the saved package and the installer intent. Clicks idle
 * the main looper so that work posted by the click runs before the next assertion.
 */
package com.syrirex.GansuSI;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrirex.GansuSI.application.CrashHandler;
import com.syrirex.GansuSI.download.DownloadDialog;
import com.syrirex.GansuSI.download.DownloadManager;
import com.syrirex.GansuSI.params.ConfigParams;
import com.syrirex.GansuSI.params.PersonInfoParams;
import com.syrirex.GansuSI.ui.FAQLocalActivity;
import com.syrirex.GansuSI.ui.HelpActivity;
import com.syrirex.GansuSI.ui.LoadingActivity;
import com.syrirex.GansuSI.ui.LoginActivity;
import com.syrirex.GansuSI.ui.MainActivity;
import com.syrirex.GansuSI.ui._BaseActivity;
import com.syrirex.GansuSI.uitls.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up permissions and forced upgrade, the help screen, crash recording. */
@RunWith(RobolectricTestRunner.class)
public class StartUpgradeHelpTest {
    /**
     * The notice expected in startUpPermissions names two groups for these three permissions:
     * storage for the first two and camera for the last.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private Application app;
    /**
     * forcedUpgradeAtStart replaces this with a second server, so tearDown stops whichever one is
     * current.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.app();
        // Port 0 is passed and server.port() is read back on the next line, so the address the app
        // uses always matches this server.
        server = BackendServer.start(0, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
        PrefUtils.setAddress(app, "http", "127.0.0.1:" + server.port());
        // This must run before any download, so that ConfigParams.APP_STORAGE_PATH and
        // FileProvider's roots point into this test's storage.
        TestSupport.resetStorage();
        DownloadManager.getInstance(app).destroyDownload();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startUpPermissions() throws Exception {
        // rationale true models a plain refusal: the failure notice is expected, and confirming it
        // finishes the screen.
        LoadingActivity refused = answerPermissions(false, true);
        Dialog n = notice(refused);
        assertEquals("获取权限失败，请授予应用相关权限", text(n, R.id.tvNotice));
        click(n, R.id.btnSure);
        assertTrue(refused.isFinishing());

        // rationale false with a denial models "don't ask again": the notice lists the
        // permissions, and confirming opens this package's settings page rather than finishing.
        LoadingActivity forGood = answerPermissions(false, false);
        assertEquals("应用部分权限被禁用，\n请手动授予以下权限：\n存储\n相机", text(notice(forGood), R.id.tvNotice));
        click(notice(forGood), R.id.btnSure);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.syrirex.GansuSI"), settings.getData());
        assertFalse(forGood.isFinishing());
        // A new screen is needed because forGood stays open; cancelling this notice must finish
        // it.
        LoadingActivity exits = answerPermissions(false, false);
        click(notice(exits), R.id.btnCancle);
        assertTrue(exits.isFinishing());

        LoadingActivity granted = answerPermissions(true, false);
        assertEquals(LoginActivity.class, TestSupport.nextActivity(granted).getClass());
    }

    @Test
    public void forcedUpgradeAtStart() throws Exception {
        // The notice below expects 2.10 to rank above the current 2.2, which plain string order
        // would not give, because "2.10" sorts before "2.2".
        server.setNewestVersion("2.10");
        // Granting up front skips the permission request, so the screen goes straight to the
        // version check.
        shadowOf(app).grantPermissions(PERMS);
        LoadingActivity quits = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Dialog n = notice(quits);
        assertEquals("发现新版本：\n当前版本：2.2，最新版本：2.10\n请立即下载升级", text(n, R.id.tvNotice));
        assertEquals("立即下载", text(n, R.id.btnSure));
        assertEquals("退出应用", text(n, R.id.btnCancle));
        click(n, R.id.btnCancle);
        assertTrue(quits.isFinishing());

        LoadingActivity fails = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        n = notice(fails);
        // The server stops after the notice shows and before the download starts, so the download
        // itself fails and the dialog shows download_error.
        server.stop();
        Dialog download = startDownload(n);
        waitText(download, app.getString(R.string.download_error));
        click(download, R.id.btn_cancel);
        assertTrue(fails.isFinishing());

        // A new server seeded with only newestVersion 2.3, still above 2.2; its port differs, so
        // the address is set again.
        server = BackendServer.start(0, "{\"newestVersion\":\"2.3\"}");
        PrefUtils.setAddress(app, "http", "127.0.0.1:" + server.port());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // asks is true because installing from the loading screen is expected to ask for
        // unknown-source installs first.
        install(startDownload(notice(loading)), loading, true);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void helpScreen() throws Exception {
        PersonInfoParams.clearInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivHelp).performClick();
        HelpActivity help = (HelpActivity) TestSupport.nextActivity(main);

        help.findViewById(R.id.tvFAQ).performClick();
        FAQLocalActivity faq = (FAQLocalActivity) TestSupport.nextActivity(help);
        assertEquals("file:///android_asset/bz.html", shadowOf((WebView) faq.findViewById(R.id.wv_html)).getLastLoadedUrl());
        // Opening and closing the asset checks that the page the WebView loaded exists in the
        // app's assets.
        app.getAssets().open("bz.html").close();

        help.findViewById(R.id.tvServicePhone).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        assertEquals("点击拨打：0931-12333", text(phone, R.id.tvServicePhoneNum));
        click(phone, R.id.tvServicePhoneNum);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialog shows the number as "0931-12333", but the dial URI carries the digits only:
        // "tel:093112333".
        assertEquals(Uri.parse("tel:093112333"), dial.getData());

        help.findViewById(R.id.tvCheckUpdate).performClick();
        // The version reply arrives on an OkHttp thread, so the toast is polled rather than read
        // at once.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        server.setNewestVersion("2.10");
        help.findViewById(R.id.tvCheckUpdate).performClick();
        Dialog n = notice(help);
        assertEquals("发现新版本：\n当前版本：2.2，最新版本：2.10\n是否确定升级？", text(n, R.id.tvNotice));
        // asks is false: from the help screen no settings detour is expected before the installer
        // opens.
        install(startDownload(n), help, false);

        // A new help screen is built because install finished the previous one.
        help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        DownloadDialog bare = new DownloadDialog(help); // built without a listener: its buttons only close it
        bare.show();
        click(bare, R.id.btn_cancel);
        assertFalse(bare.isShowing());
        help.findViewById(R.id.tvFAQ).performClick();
        faq = (FAQLocalActivity) TestSupport.nextActivity(help);
        help.findViewById(R.id.tvSwitchAccount).performClick();
        // Switching account must finish the FAQ screen opened from help as well as help itself.
        assertTrue(help.isFinishing() && faq.isFinishing());
    }

    @Test
    public void crashIsRecordedThenHandedOn() throws Exception {
        // CrashHandler is already the default handler before the test changes anything.
        assertSame(CrashHandler.getsInstance(), Thread.getDefaultUncaughtExceptionHandler());
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn[0] = e;
            }
        });
        // init runs after the recorder is installed; the assertion below expects CrashHandler to
        // hand the crash on to that recorder.
        CrashHandler.getsInstance().init(app);
        try {
            RuntimeException boom = new IllegalStateException("boom in worker");
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw boom;
                }
            }, "worker");
            worker.start();
            // join returns only after the worker has ended, and the uncaught-exception handler
            // runs on the worker before it ends, so handedOn and the log are complete here.
            worker.join();
            assertSame(boom, handedOn[0]);
            File[] logs = new File(app.getFilesDir(), "crash").listFiles();
            assertEquals(1, logs.length);
            // The name is "crash-", eight digits, a dash, six digits, then ".log".
            assertTrue(logs[0].getName().matches("crash-\\d{8}-\\d{6}\\.log"));
            String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
            assertTrue(log, log.contains("version: 2.2") && log.contains("thread: worker")
                    && log.contains("IllegalStateException: boom in worker"));
        } finally {
            // The default handler is cleared and init run again, so this test's recorder is not
            // left behind for later tests.
            Thread.setDefaultUncaughtExceptionHandler(null);
            CrashHandler.getsInstance().init(app);
        }
    }

    /** Starts the loading screen with the permissions unasked, and answers the request as a user does. */
    private LoadingActivity answerPermissions(boolean grant, boolean rationale) throws Exception {
        for (String p : PERMS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        }
        // Every permission is denied so that the new screen has to ask for them.
        shadowOf(app).denyPermissions(PERMS);
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Idling lets the screen post its permission request, which appears as an
        // ACTION_REQUEST_PERMISSIONS intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // The grant is made before the result is delivered, so the screen sees the final
        // permission state when it handles the result.
        if (grant) {
            shadowOf(app).grantPermissions(PERMS);
        }
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Presses 立即下载 / 确定 on the upgrade notice: the download dialog opens. */
    private Dialog startDownload(Dialog notice) {
        click(notice, R.id.btnSure);
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog && download.isShowing());
        return download;
    }

    /** Waits for the saved package, installs it: the package installer opens on it. */
    private void install(Dialog download, Activity from, boolean asks) throws Exception {
        waitText(download, app.getString(R.string.download_success));
        // Both the downloaded and total sizes are expected to read 16 KiB, formatted the way the
        // platform Formatter does it.
        String size = Formatter.formatFileSize(app, 16 * 1024);
        assertEquals(size + "/" + size, text(download, R.id.downloadSize));
        assertEquals("100.00%", text(download, R.id.tvProgress));
        File apk = new File(ConfigParams.APP_STORAGE_PATH);
        assertEquals(16 * 1024, apk.length());
        assertEquals(View.VISIBLE, download.findViewById(R.id.btn_submit).getVisibility());
        click(download, R.id.btn_submit);
        Intent view = shadowOf(app).getNextStartedActivity();
        if (asks) {
            // asked for REQUEST_INSTALL_PACKAGES; the user allows it
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, view.getAction());
            // Installs are allowed first and the result is then fed back to the screen that opened
            // settings; idling lets it go on to the VIEW intent.
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(from).receiveResult(view, Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idle();
            view = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        // The URI is built with the same provider authority; resetStorage cleared FileProvider's
        // cached roots, so the expected URI and the app's URI resolve against this test's storage.
        assertEquals(FileProvider.getUriForFile(app, "com.syrirex.GansuSI.fileProvider", apk), view.getData());
        assertTrue(from.isFinishing());
    }

    /**
     * noticeDialog is filled in after replies that come from OkHttp threads, so it is polled until
     * it exists and is showing.
     */
    private static Dialog notice(final _BaseActivity a) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.noticeDialog != null && a.noticeDialog.isShowing();
            }
        });
        return a.noticeDialog;
    }

    private static void waitText(final Dialog d, final String expected) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(d, R.id.tv_download_msg));
            }
        });
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idling after each click runs the work the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
