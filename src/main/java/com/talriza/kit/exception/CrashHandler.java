/*
 * Singleton handler for uncaught exceptions. init stores the context, installs this handler as the
 * default, and remembers the handler it replaced. On a crash it writes device info, the thread
 * name and the stack trace to a timestamped file under files/crash. It passes that file to
 * OnPostReport if one is set, then forwards the exception to the previous handler. Any failure
 * while reporting is printed and does not stop the forwarding.
 */
package com.talriza.kit.exception;

import android.content.Context;

import com.talriza.kit.utils.util.MSysUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 未捕获异常的处理：把设备信息和异常堆栈写入报告文件，交给 OnPostReport 上传，
 * 然后交还给系统默认的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler self = null;

    public static synchronized CrashHandler getInstance() {
        if (self == null) {
            self = new CrashHandler();
        }
        return self;
    }

    private Context context = null;
    private Thread.UncaughtExceptionHandler defaultHandler = null;
    private OnPostReport onPostReport = null;

    private CrashHandler() {
    }

    /**
     * 注册为默认的未捕获异常处理器
     */
    public void init(Context context) {
        this.context = context;
        // A repeated init does not record this handler as the previous one, which would make
        // uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setOnPostReport(OnPostReport onPostReport) {
        this.onPostReport = onPostReport;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File file = saveReport(thread, ex);
            if (file != null && onPostReport != null) {
                onPostReport.postReport(file);
            }
        } catch (Throwable e) {
            // Throwable is caught here so that even an Error during reporting still reaches the
            // previous handler below.
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 报告文件放在应用的 files/crash 目录下
     */
    private File saveReport(Thread thread, Throwable ex) throws Exception {
        // Before init there is no context, so no report is written.
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name has one-second resolution. Two crashes in the same second write the same file,
        // and the later one overwrites the earlier.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        File file = new File(dir, "crash-" + time + ".log");
        PrintWriter pw = new PrintWriter(new FileOutputStream(file));
        try {
            for (Map.Entry<String, String> entry : MSysUtils.CollectCrashDeviceInfo(context).entrySet()) {
                pw.println(entry.getKey() + "=" + entry.getValue());
            }
            pw.println("thread=" + thread.getName());
            ex.printStackTrace(pw);
        } finally {
            // Closed in finally so the file is flushed and released even if collecting device info
            // throws.
            pw.close();
        }
        return file;
    }

    /**
     * 报告文件写好后回调，由应用上传
     */
    public interface OnPostReport {
        void postReport(File f);
    }
}
