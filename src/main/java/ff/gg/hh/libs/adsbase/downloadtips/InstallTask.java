package ff.gg.hh.libs.adsbase.downloadtips;

import android.content.Context;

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
    private String adId;
    private int instanceId = ++instanceCount;

    public InstallTask(String apki) {
        try {
            this.adId = StringUtils.normalize(apki);
        } catch (Throwable th) {
        }
    }

    @Override
    public void execute(Context context) {
        System.currentTimeMillis();
        try {
            if (!(this.adId == null || context == null)) {
                this.context = context.getApplicationContext();
                if (this.context != null) {
                    InstallRecord af = InstallRecordManager.getInstance(this.context).find(this.context, this.adId, SessionDataStore.getInstance());
                    if (af == null) {
                        if ("1".equals(CacheStore.get(this.context, HashUtils.hash("".trim() + "" + this.adId), "0"))) {
                            runDefault();
                        }
                    } else {
                        boolean adRecorded1 = true;
                        boolean scheduleTips = true;
                        boolean adRecorded2 = false;
                        try {
                            AdRecord s = RecordManager.getInstance(this.context).find(af.getAdId());
                            if (s == null) {
                                adRecorded1 = false;
                            } else if (s.getInstallState() == 1 && s.getChargeState() == 1) {
                                adRecorded2 = true;
                                scheduleTips = false;
                            }
                        } catch (Exception e) {
                        }
                        AdPayload ai = af.getPayload();
                        if (ai != null && ai.isComplete()) {
                            long interval = System.currentTimeMillis();
                            if (adRecorded1) {
                                String url = AdRequestBuilder.buildRequest(this.context, ai, 3);
                                // expires after 6 hours
                                EffectRequest request1 = new EffectRequest(interval, url, 3, 21600000 + interval);
                                request1.adId = af.getAdId();
                                Prefetcher.postLoadWithListener(context, request1);
                                ActionTracker.trackPayload(context, af.getAdId(), ai);
                                if (!adRecorded2 && af.getChargeAmount() > 0) {
                                    ActionTracker.trackUrl(this.context, af.getAdId(), url);
                                }
                            } else {
                                Prefetcher.loadWithSpec(context, ai, 3);
                            }
                        }
                        try {
                            if (af.getFilePath() != null) {
                                File f = new File(af.getFilePath());
                                if (f.exists()) {
                                    f.delete();
                                }
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            if (af.isPostInstallEnabled()) {
                                PackageUtil.handlePostInstall(this.context, this.adId);
                            }
                        } catch (Throwable th2) {
                        }
                        try {
                            if (!(af.getTipsTarget() == null || !scheduleTips)) {
                                runDelayed(af.getTipsTarget());
                            }
                        } catch (Throwable th3) {
                        }
                        System.currentTimeMillis();
                        int sessionId = 0;
                        SessionData sessionData = null;
                        try {
                            ExtraData sessionData1 = af.getExtraData();
                            if (!(sessionData1 == null || !(sessionData1 instanceof SessionData))) {
                                sessionData = (SessionData) sessionData1;
                            }
                        } catch (Throwable th4) {
                        }
                        try {
                            if (sessionData != null) {
                                sessionId = sessionData.getSessionId();
                            }
                            if (AdManager.isInstallationSuccessTipsDisplayOnNotification()) {
                                NotificationTipsListener.showNotification(this.context, sessionId, this.adId);
                            } else {
                                NotificationUtil.getManager(context).cancel(sessionId);
                            }
                        } catch (Throwable th5) {
                        }
                        System.currentTimeMillis();
                        try {
                            int installCount = 0;
                            if (sessionData != null) {
                                installCount = sessionData.getInstallCount();
                            }
                            DownloadTipsManager.getInstance(this.context).resume(installCount);
                            DownloadTipsManager.getInstance(this.context).dispatchToListeners(installCount);
                        } catch (Throwable th6) {
                        }
                        try {
                            if (af.isAutoOpen()) {
                                String trackingUrl = af.getOpenUri();
                                if (trackingUrl != null) {
                                    // Intent.FLAG_ACTIVITY_NEW_TASK
                                    PackageUtil.openUri(this.context, trackingUrl, 268435456);
                                } else {
                                    PackageUtil.launchPackage(this.context, this.adId);
                                }
                                if (adRecorded1 && !adRecorded2 && af.getChargeAmount() > 0) {
                                    ActionData chargeActionData = new ActionData();
                                    chargeActionData.setAdId(af.getAdId());
                                    chargeActionData.setSourceId(af.getSourceId());
                                    chargeActionData.setTime(System.currentTimeMillis());
                                    chargeActionData.setChargeAmount(af.getChargeAmount());
                                    chargeActionData.setChargeInfo(af.getChargeInfo());
                                    chargeActionData.setStatus(0);
                                    AdsActions.submit(this.context, chargeActionData);
                                }
                            }
                        } catch (Throwable th7) {
                        }
                        try {
                            InstallRecordManager.getInstance(this.context).remove(this.adId);
                        } catch (Throwable th8) {
                        }
                    }
                }
            }
        } catch (Throwable th9) {
        }
    }

    private void runDefault() {
        scheduleCheck(AdsConfig.getDefaultTipsTarget(), 0);
    }

    private void runDelayed(String pkgName) {
        scheduleCheck(pkgName, 3000);
    }

    private void scheduleCheck(String pkgName, int minDelay) {
        try {
            if (!StringUtils.isEmpty(pkgName)) {
                int size = 0;
                try {
                    size = (int) (ScreenScaler.of(this.context).getHeight() * 0.9);
                } catch (Throwable th) {
                }
                TaskExecutor.getInstance().schedule(new DelayedTask(this, pkgName, size), minDelay);
            }
        } catch (Throwable th2) {
        }
    }

    private static int instanceCount = 0;
}
