/*
 * Drives video and interstitial ("spot") ads through message handlers and keeps the result in one
 * static code. Init stores the activity and must run before PreloadVideo, ShowVideo or
 * CheckVideoPrepare, because those post to sVideoHandler, which Init creates. InitSetting sends
 * the key and secret to sInitHandler, which initializes AdManager, fetches the "OpenSliding"
 * online value and configures spot ads. The ad callbacks write sLatestResultCode, which
 * GetLastErrorCode returns without clearing.
 */
package com.lorrono.dddr.wdj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.adhost.AdManager;
import ff.gg.hh.onlineconfig.OnlineConfigCallBack;
import ads.spot.SpotDialogListener;
import ads.spot.SpotManager;
import ad.video.VideoAdManager;
import ff.gg.hh.video.listener.VideoAdListener;
import ff.gg.hh.video.listener.VideoAdRequestListener;

import game.helper.gameLog;

public class SlidingHelper {
    private static Activity sActivity;
    /**
     * During ShowVideo it is 0 at the start, then 1 on completion, -2 on interrupt, -3 if the
     * fallback spot fails and 2 when the spot closes. CheckVideoPrepare sets 1 when a video is
     * ready and -1 on that error code.
     */
    private static int sLatestResultCode = 0;
    /**
     * what codes that sendMsgToHandler posts and InitHandle's switch handles.
     */
    private static final int VIDEO_AD = 100;
    private static final int CHECK_VIDEO_AD = 101;
    private static final int SHOW_VIDEO = 102;
    private static Handler sVideoHandler;

    /**
     * Holds "Unknow" until the online config reply arrives, then the server value, or "No" if the
     * fetch fails.
     */
    private static String sOpenSlidingCode = "Unknow";

    public static void InitSetting(String key, String secret) {
        gameLog.e("video", "send Init Msg");
        Message message = new Message();
        message.what = 0;
        Bundle b = new Bundle();
        b.putString("key", key);
        b.putString("secret", secret);
        message.setData(b);
        // sInitHandler uses sActivity when it handles the message, so Init should already have
        // stored the activity by then.
        sInitHandler.sendMessage(message);
    }

    /**
     * Created when the class initializes, so it is bound to the Looper of the thread that first
     * loads SlidingHelper.
     */
    private static Handler sInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                gameLog.e("video", "receive Init Msg");
                String key = msg.getData().getString("key");
                String secret = msg.getData().getString("secret");

                AdManager.getInstance(sActivity).init(key, secret);
                AdManager.getInstance(sActivity).asyncGetOnlineConfig("OpenSliding", new OnlineConfigCallBack() {
                    @Override
                    public void onGetOnlineConfigSuccessful(String key, String value) {
                        gameLog.e("video", "onGetOnlineConfigSuccessful, value=" + value);

                        sOpenSlidingCode = value;
                    }

                    @Override
                    public void onGetOnlineConfigFailed(String key) {
                        gameLog.e("video", "onGetOnlineConfigFailed");
                        sOpenSlidingCode = "No";
                    }
                });

                SpotManager.getInstance(sActivity).setAnimationType(SpotManager.ANIM_SIMPLE);
                SpotManager.getInstance(sActivity).setSpotOrientation(0);
            }
        }
    };

    public static void Init(Activity activity) {
        sActivity = activity;
        InitHandle();
        gameLog.e("video", "Init");
    }

    public static void PreloadVideo() {
        sendMsgToHandler(VIDEO_AD);
    }

    public static void ShowVideo() {
        sendMsgToHandler(SHOW_VIDEO);
    }

    public static void CheckVideoPrepare() {
        sendMsgToHandler(CHECK_VIDEO_AD);
    }

    /**
     * Not cleared on read, unlike PayHelper's result code, so repeated polls see the same value
     * until a new request resets it.
     */
    public static int GetLastErrorCode() {
        return sLatestResultCode;
    }

    public static String GetOnlineParam() {
        return sOpenSlidingCode;
    }

    public static void Destroy() {
        VideoAdManager.getInstance(sActivity).onDestroy();
    }

    private static void InitHandle() {
        // Created inside Init, so its Looper is the one of the thread that calls Init.
        sVideoHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case VIDEO_AD:
                        VideoAdManager.getInstance(sActivity).requestVideoAd();
                        // Preloading fetches both a video and spot ads, so ShowSpot has content
                        // ready as the fallback.
                        SpotManager.getInstance(sActivity).loadSpotAds();

                        gameLog.d("video", "End VIDEO_AD");
                        break;
                    case SHOW_VIDEO:
                        sLatestResultCode = 0;
                        gameLog.d("video", "Begin ShowVideo!");
                        VideoAdManager.getInstance(sActivity).showVideo(sActivity, new VideoAdListener() {
                            @Override
                            public void onVideoLoadComplete() {
                                gameLog.e("video", "视频加载完成");
                            }

                            @Override
                            public void onVideoPlayFail() {
                                // A failed video falls back to a spot ad; the code then depends on
                                // the spot listener.
                                ShowSpot();
                                gameLog.d("video", "failed");
                            }

                            @Override
                            public void onVideoPlayComplete() {
                                sLatestResultCode = 1;
                                gameLog.d("video", "complete");
                            }

                            @Override
                            public void onVideoPlayInterrupt() {
                                sLatestResultCode = -2;
                                gameLog.d("video", "interrupt");
                            }

                            @Override
                            public void onNewApkDownloadStart() {
                                gameLog.e("video", "开始下载");
                            }

                            @Override
                            public void onDownloadComplete(String filePath) {
                                gameLog.e("video", "download complete: "+filePath);
                            }
                        });
                        break;
                    case CHECK_VIDEO_AD:
                        sLatestResultCode = 0;
                        gameLog.d("video", "Begin Check Video!");
                        VideoAdManager.getInstance(sActivity).requestVideoAd(new VideoAdRequestListener() {
                            @Override
                            public void onRequestSucceed() {
                                sLatestResultCode = 1;
                                gameLog.e("video", "CheckVideoPrepare onRequestSucceed");
                            }

                            @Override
                            public void onRequestFail(int errorCode) {
                                // Only error code -1 is stored. Any other failure shows a spot ad
                                // instead and leaves the code at 0 until the spot listener changes
                                // it.
                                if(errorCode == -1) {
                                    sLatestResultCode = errorCode;
                                } else {
                                    ShowSpot();
                                }
                                gameLog.e("video", "CheckVideoPrepare onRequestFail ErrorCode" + sLatestResultCode);
                            }
                        });
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private static void ShowSpot() {
        SpotManager.getInstance(sActivity).showSpotAds(sActivity, new SpotDialogListener() {
            @Override
            public void onShowSuccess() {
                gameLog.d("Video", "Spot Success!");
            }
            @Override
            public void onShowFailed() {
                gameLog.d("Video", "Spot Failed!");
                sLatestResultCode = -3;
            }
            @Override
            public void onSpotClosed() {
                gameLog.d("Video", "Spot Close!");
                sLatestResultCode = 2;
            }
            @Override
            public void onSpotClick(boolean isWeb) {
                gameLog.d("Video", "Spot Click!");
            }
        });
    }

    /**
     * Synchronized on the class so concurrent callers each take a pooled Message and queue it to
     * sVideoHandler. The handler must exist, so Init must already have run.
     */
    private static synchronized void sendMsgToHandler(int msgCode){
        Message msg = sVideoHandler.obtainMessage();
        msg.what = msgCode;
        msg.sendToTarget();
    }
}
