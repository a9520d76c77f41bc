/*
 * Records an uncaught exception to a log file on external storage, then hands the same stack trace
 * to a background CrashLogUploader. uncaughtException first resolves the log folder through
 * ensureLogDir, which delegates to getExternalLogDir and accepts the result only when the folder
 * exists or can be created. The package-visible appKey and signKey fields are read directly by the
 * uploader, so the two classes share them.
 */
package com.brarofen.mariosdk.plugin.api.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private Context context;
    String appKey;
    String signKey;
    
    
    public CrashHandler(Context context, String appKey, String signKey)
    {
        this.context = context;
        this.appKey = appKey;
        this.signKey = signKey;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // Null when external storage is not mounted or the folder cannot be created; the value is
        // used unchanged as a path prefix below.
        String dir = ensureLogDir();
        
        // The trace is rendered to a string once so it can be passed as plain text to the uploader
        // thread.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        String stack = stringWriter.toString();
        
        
        try
        {
            // Each crash rewrites this file: one header line with the app key, the fixed 406 tag,
            // the device model and the SDK level, followed by the full trace.
            PrintStream ps = new PrintStream(dir + "jar_crash_log.txt");
            ps.append("appkey:" + appKey);
            ps.append(",jar:406");
            ps.append(",model:" + Build.MODEL);
            ps.append( ",android:" + Build.VERSION.SDK_INT);
            ps.append("\n");
            ex.printStackTrace(ps);
            ps.close();      
        }
        catch (Exception e)
        {
            // A failure to write the local file is only printed; the upload below still starts.
            e.printStackTrace();
        }
        
        // The upload runs on a new thread, so the network call is not made on the crashing thread.
        new Thread(new CrashLogUploader(this, stack, dir)).start();
    }
    
    private static String ensureLogDir()
    {
        String dir = getExternalLogDir();
        if (!TextUtils.isEmpty(dir))
        {
            File dirFile = new File(dir);
            if (dirFile.exists() || dirFile.mkdirs())
            {
                return dir;
            }
        }
        return null;
    }
    
    /**
     * Resolves <external storage root>/example_paysdk/ with a trailing slash so file names can be
     * appended directly. Returns null if storage is unmounted, if the state check throws, or if
     * the folder is missing and mkdirs fails.
     */
    private static String getExternalLogDir()
    {
        try
        {
            boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            if (!sdCardExist)
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/example_paysdk/";
        File dirFile = new File(dir);
        if (dirFile.exists() || dirFile.mkdirs())
        {
            return dir;
        }
        return null;
    }
}
