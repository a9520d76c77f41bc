/*
 * Writes an install record for a finished ad download and then makes sure an install receiver is
 * listening. run resolves the downloaded file's path, asks DownloadTipsManager for the AdInfo tied
 * to the task, and builds an InstallRecord keyed by the app's package name. That record is saved
 * through InstallRecordManager, and a 30-minute flag is put in CacheStore. InstallTask reads both
 * back by package name later. The record's SessionData carries the notification id and task hash
 * that InstallTask uses.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import java.io.File;

import ff.gg.hh.libs.common.cache.CacheStore;
import ff.gg.hh.libs.common.crypto.HashUtils;
import ff.gg.hh.libs.core.download.task.DownloadTask;
import ff.gg.hh.libs.common.util.DirUtil;
import ff.gg.hh.libs.common.util.FileUtil;
import ff.gg.hh.libs.adsbase.platform.model.AdSource;
import ff.gg.hh.libs.adsbase.data.ad.AppInfo;
import ff.gg.hh.libs.adsbase.data.install.InstallRecord;
import ff.gg.hh.libs.adsbase.data.install.InstallRecordManager;
import ff.gg.hh.libs.adsbase.js.model.AdInfo;
import ff.gg.hh.libs.adsbase.js.model.AdPayload;

class AdSaveTask implements Runnable {
    private final DownloadTipsManager manager;
    private final DownloadTask taskInfo;

    public AdSaveTask(DownloadTipsManager manager, DownloadTask task) {
        this.manager = manager;
        this.taskInfo = task;
    }

    @Override
    public void run() {
        try {
            String path = getValidFile(this.taskInfo.getFile());
            AdInfo ad = this.manager.getAd(this.taskInfo);
            if (ad != null) {
                saveAd(path, ad, this.taskInfo);
            }
            registerReceiver();
        } catch (Throwable th) {
        }
    }

    /**
     * Returns null when the file is null or missing, and also when chmod throws, since the catch
     * is reached before the return. The private-directory test is a plain substring match on the
     * absolute path.
     */
    private String getValidFile(File file) {
        try {
            if (!(file == null || !file.exists())) {
                // files in the private directory must be readable by the installer
                if (file.getAbsolutePath().contains(this.manager.getContext().getFilesDir().getAbsolutePath())) {
                    DirUtil.chmod(file, "664");
                }
                return file.getAbsolutePath();
            }
        } catch (Throwable th) {
        }
        return null;
    }

    private void registerReceiver() {
        PackageReceiverRegistrar.registerPackageReceiver(this.manager.getContext());
    }

    /**
     * Nothing is saved, and no cache flag is set, unless the ad has a source, that source has an
     * AppInfo, and that AppInfo has a package name.
     */
    private void saveAd(String path, AdInfo info, DownloadTask task) {
        String pkgName;
        if (info != null) {
            try {
                AdSource source = info.getSource();
                if (source != null) {
                    AppInfo sourceInfo = source.getAppInfo();
                    if (sourceInfo != null && (pkgName = sourceInfo.getPackageName()) != null) {
                        AdPayload payload = info.getPayload();
                        // SessionDataStore is handed in so that extra data stored with this record
                        // is rebuilt as SessionData when InstallTask loads it.
                        InstallRecord record = new InstallRecord(pkgName, SessionDataStore.getInstance());
                        // An incomplete payload is left off. InstallTask also checks isComplete
                        // before it reports anything.
                        if (payload != null && payload.isComplete()) {
                            record.setPayload(payload);
                        }
                        record.setEnabled(info.isEnabled());
                        record.setName(info.getName());
                        record.setSaveTime(System.currentTimeMillis());
                        record.setVisible(info.isVisible());
                        record.setVersion(sourceInfo.getVersion());
                        record.setTime(info.getTime());
                        record.setOpenUri(info.getUrl());
                        // Only source types 24 and 2 get this expiry. Other types keep whatever
                        // default the record has.
                        if (info.getSource().getType() == 24 || info.getSource().getType() == 2) {
                            // 6 days
                            record.setExpiry(518400000);
                        }
                        // Label, path and session data each sit in their own try block, so a
                        // failure in one still lets the record be saved.
                        try {
                            record.setLabel(info.getLabel());
                        } catch (Throwable th) {
                        }
                        try {
                            if (path != null) {
                                record.setFilePath(path);
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            // This id replaces the random one from the SessionData constructor.
                            // InstallTask later shows or cancels the notification under it, and
                            // passes taskHash to DownloadTipsManager.resume.
                            int sessionId = NotificationTipsListener.taskHash(task);
                            int taskHash = this.manager.getKeyHash(task);
                            SessionData sessionData = new SessionData();
                            sessionData.setSessionId(sessionId);
                            sessionData.setTaskHash(taskHash);
                            record.setExtraData(sessionData);
                        } catch (Throwable th) {
                        }
                        // The flag is written after the save. InstallTask, when it finds no
                        // record, checks the flag for "1" before showing the default tips.
                        InstallRecordManager.getInstance(this.manager.getContext()).save(this.manager.getContext(), record);
                        // remembered for 30 minutes
                        CacheStore.put(this.manager.getContext(), HashUtils.hash("".trim() + "" + pkgName), "1", 1800000);
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    private void removeFile(File file) {
        try {
            FileUtil.deleteFile(this.manager.getContext(), file.getPath());
        } catch (Throwable th) {
        }
    }
}
