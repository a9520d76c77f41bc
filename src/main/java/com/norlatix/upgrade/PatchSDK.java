/*
 * Runs an in-app upgrade flow that either downloads a patch and rebuilds a new APK from the
 * installed one through native code, or downloads a full APK. It then checks the result's MD5 and
 * opens it for installation. Callers call Init, then DoPatch or DoAPK, which post to mMsgHandler;
 * that handler stores the request in static fields and shows a confirmation dialog. A confirmed
 * dialog starts an AsyncTask whose outcome string becomes a numeric code posted to mSDKHandler,
 * and callers poll that code with GetResult.
 */
package com.norlatix.upgrade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class PatchSDK {

    static {
        // Loads the native library at class initialisation so that the native patcher method can
        // be resolved before any patch is applied.
        System.loadLibrary("Patcher");
    }

    /**
     * Target for every result message; it stays null until mMsgHandler handles a DoPatch or DoAPK
     * request, so the dialog listeners rely on such a request having come first.
     */
    private static Handler mHandler = null;

    @SuppressLint("HandlerLeak")
	public static Handler mSDKHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Log.LogD(mContext, "SetResult:" + msg.arg1);
                mResult = msg.arg1;
            }
        }
    };

    @SuppressLint("HandlerLeak")
	public static Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String url = msg.getData().getString("url");
                String patchFile = msg.getData().getString("patchFile");
                String md5 = msg.getData().getString("md5");
                // Arms the positive button to start exactly one download; the patch flag chooses
                // between rebuilding from a patch and fetching a whole APK.
                mWaitDownload = true;
                mDownloadingPatch = true;
                mDownloadUrl = url;
                mDownloadFile = patchFile;
                mApkMD5 = md5;
                mHandler = mSDKHandler;
                // Only the prompt wording changes with the network type; the download itself is
                // allowed either way.
                if (NetUtil.isWifi(mContext)){
                    mBuilder.setMessage("是否下载更新包！");
                }else{
                    mBuilder.setMessage("非WIFI环境下，是否下载更新包！");
                }
                mBuilder.setPositiveButton("确定", mDownloadPositiveListerner);
                mBuilder.setNegativeButton("取消", mDownloadNegativeListerner);
                mBuilder.show();

            } else if (msg.what == 1) {
                String url = msg.getData().getString("url");
                String APKFile = msg.getData().getString("APKFile");
                String md5 = msg.getData().getString("md5");
                mWaitDownload = true;
                mDownloadingPatch = false;
                mDownloadUrl = url;
                mDownloadFile = APKFile;
                mApkMD5 = md5;
                mHandler = mSDKHandler;
                if (NetUtil.isWifi(mContext)) {
                    mBuilder.setMessage("是否下载最新版本！");
                } else {
                    mBuilder.setMessage("非WIFI环境下，是否下载最新版本！");
                }
                mBuilder.setPositiveButton("确定", mDownloadPositiveListerner);
                mBuilder.setNegativeButton("取消", mDownloadNegativeListerner);
                mBuilder.show();
            }
        }
    };

    private static Context mContext = null;
    private static AlertDialog.Builder mBuilder;

    private static DialogInterface.OnClickListener mDownloadPositiveListerner;
    private static DialogInterface.OnClickListener mDownloadNegativeListerner;

    /**
     * Expected checksum of the final APK; the built or downloaded file is compared against it
     * before install.
     */
    private static String mApkMD5 = "";
    private static String mDownloadUrl = "";
    private static String mDownloadFile = "";
    private static String mDownloadInfo = "";
    /**
     * Set when a request is shown and cleared on the first positive click, so a repeated click
     * does not start a second task.
     */
    private static boolean mWaitDownload = false;
    private static boolean mDownloadingPatch = false;
    private static boolean mNetDisconnected = false;
    /**
     * -1 means no result is pending; GetResult resets the field to this value after each read.
     */
    private static int mResult = -1;


    /**
     * Must run before DoPatch or DoAPK, since the message handler uses the context and the builder
     * created here.
     */
    public static void Init(Context context) {
        mContext = context;
        mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle("版本更新");
        // Non-cancelable, so the dialog closes only through one of the two buttons and each
        // request ends in a posted result or a download.
        mBuilder.setCancelable(false);
        mDownloadPositiveListerner = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With a request waiting, this starts the download; otherwise it only posts result
                // 2 when the disconnected flag is set.
                if (mWaitDownload) {
                    mWaitDownload = false;
                    downloadFile(mContext);
                } else {
                    if (mNetDisconnected) {
                        mNetDisconnected = false;
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = 2;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        };
        // Declining posts result 11 and leaves the download state untouched.
        mDownloadNegativeListerner = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.LogD(mContext, "Negative Click");
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = 11;
                mHandler.sendMessage(msg);
            }
        };
    }

    /**
     * Packs the arguments into a Bundle and hands them to mMsgHandler; it returns before the user
     * answers, so the outcome must be polled with GetResult.
     */
    public static void DoPatch(String url, String patchFile, String md5) {
        Log.LogD(mContext, "Android DoPatch");
        Message msg = new Message();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("patchFile", patchFile);
        bundle.putString("md5", md5);
        msg.setData(bundle);
        mMsgHandler.sendMessage(msg);
        Log.LogD(mContext, "Android DoPatch End");
    }

    public static void DoAPK(String url, String APKFile, String md5) {
        Log.LogD(mContext, "Android DoAPK");
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("APKFile", APKFile);
        bundle.putString("md5", md5);
        msg.setData(bundle);
        mMsgHandler.sendMessage(msg);
        Log.LogD(mContext, "Android DoAPK End");
    }

    /**
     * Read-and-clear: a value is returned once, then later calls see -1 until a new result
     * arrives.
     */
    public static int GetResult() {
        int rst = mResult;
        mResult = -1;
        return rst;
    }

    /**
     * Shows a non-cancelable progress dialog and does the download, patching, MD5 checks and
     * install launch off the UI thread. It then maps the outcome string to a result code in
     * onPostExecute.
     */
    private static void downloadFile(final Context context) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Object, Object, Object> downloadTask = new AsyncTask<Object, Object, Object>() {
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = ProgressDialog.show(context, "下载最新版本", "下载中...", true, false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Object doInBackground(Object... params) {
                String result;
                // Returns null when external storage is unavailable, which becomes result 12.
                File patchPath = context.getExternalFilesDir(mDownloadFile);
                if (patchPath == null) {
                    result = "noExternalFilesError";
                } else {
                    // The APK name keeps the file name up to the last dot; for example,
                    // "update.patch" gives "update.apk".
                    int preIndex = mDownloadFile.lastIndexOf('.');
                    String filePrefix = mDownloadFile.substring(0, preIndex);
                    String patch = mDownloadFile;
                    String newApk = filePrefix + ".apk";
                    if (mDownloadingPatch) {
                        result = patchNewApk(context, patch, newApk);
                        // Allows at most two builds. A first MD5 mismatch drops the count to 1 and
                        // rebuilds, and a second drops it to 0 and ends with "MD5Error". A match
                        // at any point exits with an empty result.
                        int repatchCount = 2;
                        while (result.isEmpty()) {
                            String newApkMD5 = MD5.md5sum(context, newApk);
                            if (newApkMD5.equals(mApkMD5)) {
                                break;
                            }
                            Log.LogD(mContext, "APKName:" + newApk + " Md5:" + newApkMD5);
                            --repatchCount;
                            if (repatchCount > 0) {
                                result = repatchNewApk(context, patch, newApk);
                            } else {
                                result = "MD5Error";
                                break;
                            }
                        }
                    } else {
                        // Same retry scheme as the patch branch: one download, one re-download on
                        // mismatch, then "MD5Error".
                        result = downloadNewApk(context, newApk);
                        int redownloadCount = 2;
                        while (result.isEmpty()) {
                            String newApkMD5 = MD5.md5sum(context, newApk);
                            if (newApkMD5.equals(mApkMD5)) {
                                break;
                            }
                            Log.LogD(mContext, "APKName:" + newApk + " Md5:" + newApkMD5);
                            --redownloadCount;
                            if (redownloadCount > 0) {
                                result = redownloadNewApk(context, newApk);
                            } else {
                                result = "MD5Error";
                                break;
                            }
                        }
                    }
                    // Only an empty result, meaning the file was built or downloaded and its MD5
                    // matched, leads to the install screen.
                    if (result.isEmpty()) {
                        installApk(newApk);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                String resultStr = result.toString();
                if (resultStr.equals("noExternalFilesError")) {
                    Log.LogE(mContext, "noExternalFilesError");
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 12;
                    mHandler.sendMessage(msg);
                } else if (resultStr.equals("DownloadError")) {
                    Log.LogE(mContext, "DownloadError");
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 13;
                    mHandler.sendMessage(msg);
                } else if (resultStr.equals("NoEnoughSpace")) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 14;
                    mHandler.sendMessage(msg);
                } else if (resultStr.equals("noApplicationInfo")) {
                    Log.LogE(mContext, "noApplicationInfo");
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 15;
                    mHandler.sendMessage(msg);
                } else if (resultStr.equals("patchError")) {
                    Log.LogE(mContext, "patchError");
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 16;
                    mHandler.sendMessage(msg);
                } else if (resultStr.equals("MD5Error")) {
                    Log.LogE(mContext, "MD5Error");
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 17;
                    mHandler.sendMessage(msg);
                } else if (resultStr.isEmpty()) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                } else {
                    Log.LogE(mContext, "NoKnowError!");
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 99;
                    mHandler.sendMessage(msg);
                }
            }
        };
        downloadTask.execute();
    }

    /**
     * Builds newApk from the installed APK plus a downloaded patch. If newApk already exists, it
     * skips both steps and returns an empty result, leaving the file to the caller's MD5 check.
     */
    private static String patchNewApk(Context context, String patch, String newApk) {
        String result = "";
        File newApkFile = new File(newApk);
        // The && makes the download run only when newApk is absent, and the code treats an empty
        // return from the download as success.
        if (!newApkFile.exists() && HttpClientUtil.Download(context, mDownloadUrl, patch).equals("")) {
            Log.LogD(mContext, "DownloadOK!");
            try {
                Log.LogD(mContext, "Do Patch!");
                if(context.getApplicationInfo() == null) {
                    Log.LogD(mContext, "context.getApplicationInfo() is null!");
                    result = "noApplicationInfo";
                    return result;
                } else {
                    Log.LogD(mContext, "SrcDir:" + context.getApplicationInfo().sourceDir + " newApk:" + newApk + " patch:" + patch);
                }
                // Applies the patch natively to the installed APK at sourceDir to write newApk;
                // any exception it throws becomes "patchError".
                patcher(context.getApplicationInfo().sourceDir, newApk, patch);
                Log.LogD(mContext, "Do Install!");
            } catch (Exception e) {
                result = "patchError";
            }
        } else if (!newApkFile.exists()) {
            result = "DownloadError";
        }
        return result;
    }

    /**
     * Deletes both the old patch and the old APK, so patchNewApk fetches the patch again and
     * rebuilds instead of reusing the mismatched files.
     */
    private static String repatchNewApk(Context context, String patch, String newApk){
        File patchOld = new File(patch);
        if (patchOld.exists()){
            patchOld.delete();
        }
        File apkOld = new File(newApk);
        if (apkOld.exists()){
            apkOld.delete();
        }
        return patchNewApk(context, patch, newApk);
    }

    /**
     * Downloads the full APK only when it is missing; an existing file yields an empty result and
     * goes straight to the MD5 check.
     */
    private static String downloadNewApk(Context context, String newApk) {
        String result = "";
        File newApkFile = new File(newApk);
        if (!newApkFile.exists()) {
            if (HttpClientUtil.Download(context, mDownloadUrl, newApk).equals("")) {
                Log.LogD(mContext, "DownloadAPKOK!");
            } else {
                Log.LogD(mContext, "DownloadAPKFailed!");
                result = "DownloadError";
            }
        }
        return result;
    }

    /**
     * Removes the mismatched APK so downloadNewApk downloads it again.
     */
    private static String redownloadNewApk(Context context, String newApk){
        File apkOld = new File(newApk);
        if (apkOld.exists()){
            apkOld.delete();
        }
        return downloadNewApk(context, newApk);
    }

    /**
     * Implemented in the native library loaded above; it takes the source APK path, the output
     * path and the patch path.
     */
    public static native void patcher(String srcApk, String newApk, String patch);

    /**
     * Hands the file to the system installer with a view intent using the Android package-archive
     * MIME type, started from the stored context.
     */
    private static void installApk(String newApk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(newApk)),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

}
