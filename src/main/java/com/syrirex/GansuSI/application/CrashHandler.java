/*
 * Records each uncaught exception in a log file under the app's private files directory, then
 * passes it on to whichever default handler was installed before init ran. One shared instance
 * holds the context and the previous handler. Without init, the context is null, so the write
 * fails, the failure is swallowed, and nothing is passed on.
 */
package com.syrirex.GansuSI.application;

import android.content.Context;

import com.syrirex.GansuSI.uitls.MyUtils;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to files/crash/crash-&lt;time&gt;.log, then hands it to the handler
 * that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static CrashHandler getsInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept, not the caller's context, so this long-lived singleton
        // does not hold on to an activity.
        mContext = context.getApplicationContext();
        // 只接管一次，避免把自己当作原处理器
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // Taking over only when not already installed means a second init can't record this
            // handler as its own delegate, which would recurse.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            Date now = new Date();
            File dir = new File(mContext.getFilesDir(), "crash");
            dir.mkdirs();
            // Names have one-second resolution, so two crashes in the same second share a file
            // name and the later write replaces the earlier one.
            String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now);
            PrintWriter pw = new PrintWriter(new File(dir, "crash-" + name + ".log"), "UTF-8");
            pw.println("time: " + now);
            pw.println("version: " + MyUtils.getCurrentVersion(mContext));
            pw.println("thread: " + thread.getName());
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            // A failure while writing is only printed, so the crash still reaches the previous
            // handler below.
            e.printStackTrace();
        }
        // If no handler existed before init, the exception stops here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
