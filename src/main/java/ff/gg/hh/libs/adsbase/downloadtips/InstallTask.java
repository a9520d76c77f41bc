/*
 * Handles the install of a package that an ad download may have brought in. It looks up the
 * InstallRecord that AdSaveTask saved. When there is none, it shows default tips only if the
 * 30-minute CacheStore flag is still "1". When a record exists, it reports the payload, deletes
 * the downloaded file, runs post-install handling, schedules tips, and updates the notification.
 * It then resumes the download task, optionally opens the app and submits a charge, and finally
 * removes the record. Each step sits in its own try block, so one failure does not skip the steps
 * after it.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import android.content.Context;
import android.content.Intent;

import app.adhost.AdManager;
import ff.gg.hh.libs.common.cache.CacheStore;
import ff.gg.hh.libs.common.crypto.HashUtils;
import ff.gg.hh.libs.common.utils.StringUtils;
import ff.gg.hh.libs.common.util.NotificationUtil;
import ff.gg.hh.libs.common.util.PackageUtil;
import ff.gg.hh.libs.common.util.ScreenScaler;
import ff.gg.hh.libs.common.util.TaskExecutor;
import ff.gg.hh.libs.adsbase.config.AdsConfig;
import ff.gg.hh.libs.adsbase.data.install.ExtraData;
import ff.gg.hh.libs.adsbase.data.install.InstallRecord;
import ff.gg.hh.libs.adsbase.data.install.InstallRecordManager;
import ff.gg.hh.libs.adsbase.js.model.AdPayload;
import ff.gg.hh.libs.adsbase.module.action.ActionData;
import ff.gg.hh.libs.adsbase.module.action.ActionTracker;
import ff.gg.hh.libs.adsbase.module.action.AdsActions;
import ff.gg.hh.libs.adsbase.scheduling.AdRequestBuilder;
import ff.gg.hh.libs.adsbase.module.effect.request.EffectRequest;
import ff.gg.hh.libs.adsbase.scheduling.Prefetcher;
import ff.gg.hh.libs.adsbase.module.record.AdRecord;
import ff.gg.hh.libs.adsbase.module.record.RecordManager;
import ff.gg.hh.libs.adsbase.module.service.command.ServiceCommand;

import java.io.File;

public class InstallTask extends ServiceCommand {
    Context context;
    private String packageName;
    private int instanceId = ++instanceCount;

    public InstallTask(String packageName) {
        try {
            // If normalization throws, packageName stays null and execute does nothing.
            this.packageName = StringUtils.normalize(packageName);
        } catch (Throwable th) {
        }
    }

    @Override
    public void execute(Context context) {
        try {
            if (!(this.packageName == null || context == null)) {
                // The application context is kept in a field because DelayedTask reads it after
                // execute has returned.
                this.context = context.getApplicationContext();
                if (this.context != null) {
                    InstallRecord record = InstallRecordManager.getInstance(this.context).find(this.context, this.packageName, SessionDataStore.getInstance());
                    if (record == null) {
                        // CacheStore returns "0" when the flag is absent or expired, so the
                        // default tips are skipped in that case.
                        if ("1".equals(CacheStore.get(this.context, HashUtils.hash("".trim() + "" + this.packageName), "0"))) {
                            runDefault();
                        }
                    } else {
                        boolean hasRecord = true;
                        boolean scheduleTips = true;
                        boolean charged = false;
                        // No AdRecord clears hasRecord. Install state 1 together with charge state
                        // 1 marks the ad as charged and also suppresses the tips. If the lookup
                        // throws, the defaults stand: record present, not charged.
                        try {
                            AdRecord adRecord = RecordManager.getInstance(this.context).find(record.getAdId());
                            if (adRecord == null) {
                                hasRecord = false;
                            } else if (adRecord.getInstallState() == 1 && adRecord.getChargeState() == 1) {
                                charged = true;
                                scheduleTips = false;
                            }
                        } catch (Exception e) {
                        }
                        AdPayload payload = record.getPayload();
                        if (payload != null && payload.isComplete()) {
                            long now = System.currentTimeMillis();
                            if (hasRecord) {
                                // The effect request is valid from now for 21600000 ms. For
                                // example, now = 1000 gives an expiry of 21601000. The same URL is
                                // also tracked, but only when the ad is not charged and the charge
                                // amount is positive.
                                String url = AdRequestBuilder.buildRequest(this.context, payload, 3);
                                // expires after 6 hours
                                EffectRequest request = new EffectRequest(now, url, 3, 21600000 + now);
                                request.adId = record.getAdId();
                                Prefetcher.postLoadWithListener(context, request);
                                ActionTracker.trackPayload(context, record.getAdId(), payload);
                                if (!charged && record.getChargeAmount() > 0) {
                                    ActionTracker.trackUrl(this.context, record.getAdId(), url);
                                }
                            } else {
                                // Without an AdRecord the payload is loaded directly, and nothing
                                // is tracked.
                                Prefetcher.loadWithSpec(context, payload, 3);
                            }
                        }
                        try {
                            // This is the download path that AdSaveTask stored on the record.
                            if (record.getFilePath() != null) {
                                File f = new File(record.getFilePath());
                                if (f.exists()) {
                                    f.delete();
                                }
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            if (record.isPostInstallEnabled()) {
                                PackageUtil.handlePostInstall(this.context, this.packageName);
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            // Tips are scheduled 3000 ms later, and only when a target is set and
                            // the ad was not already charged.
                            if (!(record.getTipsTarget() == null || !scheduleTips)) {
                                runDelayed(record.getTipsTarget());
                            }
                        } catch (Throwable th) {
                        }
                        // sessionId stays 0 when the record has no SessionData, so notification id
                        // 0 is the one shown or cancelled.
                        int sessionId = 0;
                        SessionData sessionData = null;
                        try {
                            ExtraData extraData = record.getExtraData();
                            if (!(extraData == null || !(extraData instanceof SessionData))) {
                                sessionData = (SessionData) extraData;
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            if (sessionData != null) {
                                sessionId = sessionData.getSessionId();
                            }
                            if (AdManager.isInstallationSuccessTipsDisplayOnNotification()) {
                                NotificationTipsListener.showNotification(this.context, sessionId, this.packageName);
                            } else {
                                NotificationUtil.getManager(context).cancel(sessionId);
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            // taskHash comes from DownloadTipsManager.getKeyHash, as stored by
                            // AdSaveTask. It is 0 when missing, and resume and dispatch still run
                            // with 0.
                            int taskHash = 0;
                            if (sessionData != null) {
                                taskHash = sessionData.getTaskHash();
                            }
                            DownloadTipsManager.getInstance(this.context).resume(taskHash);
                            DownloadTipsManager.getInstance(this.context).dispatchToListeners(taskHash);
                        } catch (Throwable th) {
                        }
                        try {
                            // An open URI takes priority over launching the package. A charge
                            // action, with status 0, is submitted only when an AdRecord exists,
                            // the ad is not charged, and the amount is positive.
                            if (record.isAutoOpen()) {
                                String openUri = record.getOpenUri();
                                if (openUri != null) {
                                    PackageUtil.openUri(this.context, openUri, Intent.FLAG_ACTIVITY_NEW_TASK);
                                } else {
                                    PackageUtil.launchPackage(this.context, this.packageName);
                                }
                                if (hasRecord && !charged && record.getChargeAmount() > 0) {
                                    ActionData chargeActionData = new ActionData();
                                    chargeActionData.setAdId(record.getAdId());
                                    chargeActionData.setSourceId(record.getSourceId());
                                    chargeActionData.setTime(System.currentTimeMillis());
                                    chargeActionData.setChargeAmount(record.getChargeAmount());
                                    chargeActionData.setChargeInfo(record.getChargeInfo());
                                    chargeActionData.setStatus(0);
                                    AdsActions.submit(this.context, chargeActionData);
                                }
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            // Removal comes last and runs even when earlier steps failed. A later
                            // install of the same package then finds no record and falls back to
                            // the cache flag.
                            InstallRecordManager.getInstance(this.context).remove(this.packageName);
                        } catch (Throwable th) {
                        }
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * The configured default target is shown with no delay.
     */
    private void runDefault() {
        scheduleCheck(AdsConfig.getDefaultTipsTarget(), 0);
    }

    private void runDelayed(String pkgName) {
        scheduleCheck(pkgName, 3000);
    }

    /**
     * A null or empty package name schedules nothing. The offset is 90% of the screen height, so a
     * height of 1920 gives 1728. If ScreenScaler throws, the offset stays 0.
     */
    private void scheduleCheck(String pkgName, int delay) {
        try {
            if (!StringUtils.isEmpty(pkgName)) {
                int offsetY = 0;
                try {
                    offsetY = (int) (ScreenScaler.of(this.context).getHeight() * 0.9);
                } catch (Throwable th) {
                }
                TaskExecutor.getInstance().schedule(new DelayedTask(this, pkgName, offsetY), delay);
            }
        } catch (Throwable th) {
        }
    }

    private static int instanceCount = 0;
}
