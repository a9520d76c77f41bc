/*
 * Loads a spot ad on a background thread. doInBackground reaches fetchSpot through runFetch, which
 * sends the show flag and type, applies the response to the SpotManager and prepares an offline
 * package folder. It returns the response, or an empty string on failure. onPostExecute passes
 * that string to handleResult on the main thread, which reports the failure or caches the result
 * and shows the ad. The manager's loading flag is set when fetchSpot starts and cleared on each
 * exit, including cancellation.
 */
package ads.spot;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

import app.ads.AdFileCache;
import app.ads.AdRequests;
import app.ads.ErrorMessages;
import app.ads.StringConstants;
import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.libs.common.utils.StringUtils;
import ff.gg.hh.libs.common.crypto.HashUtils;
import ff.gg.hh.libs.common.util.DirUtil;
import ads.libs.base.io.ZipUtils;
import ads.libs.debug.log.Logger;

/**
 * Async task to load spot ad data from server.
 *
 * SpotLoadTask负责插屏数据请求。它处理各种情况：普通插屏、开屏广告、仅加载等。
 */
public class SpotLoadTask extends AsyncTask<Void, Void, String> {
    /**
     * 是否显示加载的广告。
     */
    boolean showAd=false;

    /**
     * 上下文对象，用于资源访问和网络请求。
     */
    Context context;

    /**
     * 插屏对话框监听器
     */
    SpotDialogListener listener;

    // 展示类型：0普通，1开屏
    int type=0;

    /**
     * SpotManager实例，用于访问共享状态和方法。
     */
    private SpotManager spotManager;

    /**
     * 是否展示参数的JSON键名，用于请求构建。
     */
    public final String showFlagKey= StringConstants.showFlagKey();

    /**
     * 展示类型参数的JSON键名，用于请求构建。
     */
    public final String showTypeKey= StringConstants.showTypeKey();

    /**
     * 构建指定管理器和选项的新加载任务。
     *
     * @param spotManager 生成广告的管理器
     * @param ctx  Context用于资源操作
     * @param showAd  true显示已加载的广告
     * @param listener  展示回调事件
     * @param type  展示类型，0普通，1开屏
     */
    SpotLoadTask(SpotManager spotManager, Context ctx, boolean showAd, SpotDialogListener listener, int type){
        setManager(spotManager);
        this.context =ctx;
        this.showAd=showAd;
        this.listener=listener;
        this.type=type;
    }

    /**
     * 从服务端请求插屏广告。
     *
     * <p>构造包含广告类型信息的请求，然后调用AdRequests进行实际的网络请求。
     * 如果成功，解析响应并更新管理器状态。</p>
     *
     * @return 包含服务器响应的JSON字符串，失败时返回空字符串
     */
    public String fetchSpot(){
        String content= "";
        try {
            if(null!=getManager()){
                getManager().setLoading(true);
            }
            JSONObject params=null;
            try {
                params=new JSONObject();
                params.put(showFlagKey, showAd ? 1 : 0);
                params.put(showTypeKey, type);
            } catch (Exception ex){
                ex.printStackTrace();
            }

            content= AdRequests.fetchAd(context,params);

            try {
                JSONObject jsonObject= JsonUtil.parseObject(content);
                int errorCode= JsonUtil.getInt(jsonObject,"",-1);
                // An empty body or a non-zero error code counts as failure. The message for the
                // code is logged and an empty string is returned, which sends handleResult down
                // its failure branch.
                if(StringUtils.isEmpty(content) || errorCode!=0){
                    String errorMessage= ErrorMessages.getErrorMessage(errorCode);
                    Logger.log(StringConstants.loadFailedLog(),errorCode,errorMessage );
                    if(null!=getManager()){
                        getManager().setLoading(false);
                    }
                    return "";
                }

                getManager().applyConfig(jsonObject);
                Logger.log(StringConstants.loadSucceededLog());

                // Stores the time of this successful load; commit writes synchronously on this
                // worker thread.
                final SharedPreferences.Editor editor = getManager().preferences.edit();
                editor.putLong(SpotManager.lastShowTimeKey,System.currentTimeMillis());
                editor.commit();

                getManager().processResult(context,content);

                // 离线包解压
                String cacheKey= JsonUtil.getString(jsonObject,"","");

                // The package for a key is extracted into a folder named by the hash of that key,
                // under the spot cache directory on external storage.
                String path= Environment.getExternalStorageDirectory() + File.separator + AdFileCache.cacheDirName+StringConstants.spotCacheDirName() + File.separator;
                File unzipDir=		new File(path+ HashUtils.hash(cacheKey));
                // A missing folder for this key first deletes the whole spot cache directory, so
                // only one extracted package is kept. An existing folder is reused without
                // unzipping again.
                if(!unzipDir.exists()) {
                    DirUtil.delete(new File(path));
                    File file= AdFileCache.getCachedFile(context,cacheKey);
                    if(file.exists()) {
                        // Unzips only if every entry stays inside the target folder. If that check
                        // or the unzip fails, both the zip and the folder are deleted and
                        // cachedPath is left unchanged.
                        boolean ret=entriesStayInside(file, unzipDir) && ZipUtils.unzip(file, unzipDir.getPath());
                        if(!ret) {
                            DirUtil.delete(file);
                            DirUtil.delete(unzipDir);
                        }else{
                            // 配置存储路径
                            getManager().cachedPath=unzipDir.getPath();
                        }
                    }
                }else{
                    // 配置存储路径
                    getManager().cachedPath=unzipDir.getPath();
                }

            }catch(Throwable ex){
                // Any failure after the request turns the result into an empty string. A response
                // already applied to the manager is then still reported as a failure.
                content = "";
            }
        }catch(Throwable ex){
        }

        if(null!=getManager()){
            getManager().setLoading(false);
        }


        return content;
    }

    /**
     * 执行广告加载。
     */
    protected   String runFetch(Void... objects) {
        String content=fetchSpot();
        return content;
    }


    public void setManager(SpotManager spotManager) {
        this.spotManager = spotManager;
    }

    /**
     * Resolves each entry name against dir with getCanonicalPath, which collapses ".." segments.
     * An entry is accepted only if it is dir itself or lies under dir plus a separator. Example:
     * with dir /x/spot/ab, the entry ../ab2/f resolves to /x/spot/ab2/f. That path starts with
     * /x/spot/ab but not with /x/spot/ab/, so the zip is rejected. An IOException also rejects it.
     */
    private static boolean entriesStayInside(File zip, File dir) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zip);
            String base = dir.getCanonicalPath();
            String basePrefix = base + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String target = new File(dir, entries.nextElement().getName()).getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(basePrefix)) {
                    return false;
                }
            }
            return true;
        } catch (IOException ex) {
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 处理从服务端返回的响应。
     *
     * <p>如果请求成功且showAd为true，立即显示从Manager中加载的广告，
     * 或者在开屏界面中展示。</p>
     *
     * @param result  请求返回的content，为空时则表示失败
     */
    protected   void handleResult(String result) {
        super.onPostExecute(result);
        if(StringUtils.isEmpty(result)){
            // A splash load (type 1) cancels the timeout timer so SplashTimeoutTask cannot also
            // fail the view, then shows the failure directly. Other types notify the listener if
            // one was given.
            if(type==1){ // 开屏的情形
                if(null!=getManager().timeoutTimer){
                    getManager().timeoutTimer.cancel();
                }
                if(getManager().splashView!=null){
                    getManager().splashView.showFail();
                }
            }else{
                if(null!=listener){
                    listener.onShowFailed();
                }
            }
        }else{
            // Cached even when showAd is false, so a load-only call leaves a result for a later
            // show.
            getManager().cachedResult=result;
            if(showAd){
                try{
                    // Type 0 opens the spot dialog. Type 1 shows only on an existing splash view
                    // that has not yet shown, and takes the deferred path when the manager is
                    // pending. Other types only cache the result.
                    if(type==0){
                        getManager().showSpot(context,listener);
                    }else if(type==1 && getManager().splashView!=null && !getManager().splashView.shown){
                        if(getManager().pending){
                            getManager().showDeferred(context);
                        }else{
                            getManager().showOnSplash(getManager().splashView,listener);
                        }
                    }
                }catch(Throwable ex){
                }
            }
        }
    }

    /**
     * Return the manager handling ads.
     *
     * @return The manager or null if not set.
     */
    public SpotManager getManager() {
        return spotManager;
    }

    /**
     * Handle task cancellation.
     */
    protected   void handleCancel(String result) {
        // A cancelled task does not reach onPostExecute, so the loading flag is cleared here.
        if(null!=getManager()){
            getManager().setLoading(false);
        }
        super.onCancelled(result);
    }

    protected   String doInBackground(Void... params) {
        return this.runFetch(params);
    }

    protected void onCancelled(String result) {
        handleCancel(result);
    }
    protected void onPostExecute(String result) {
        this.handleResult(result);
    }
}
