/*
 * Fluent settings for video ads: nearly every setter writes a static field of TrackType, so the
 * value is shared by all instances, not held per object. The one exception is the interrupt tip,
 * which is stored on the VideoAdManager passed in. Each setter returns this, so calls can be
 * chained.
 */
package ad.video;

import android.view.View;

/**
 * 视频广告设置
 */
public class VideoAdSetting {

    /**
     * Only setInterruptsTips uses this manager; with a null manager that setter throws.
     */
    private VideoAdManager adManager;

    public VideoAdSetting(VideoAdManager adManager) {
        this.adManager = adManager;
    }


    /**
     * 是否显示Error 标识
     */
    public VideoAdSetting setShowErrorTips(boolean showErrorTips) {
        TrackType.showErrorTips = showErrorTips;
        return this;
    }

    /**
     * 是否显示退出提示
     */
    public VideoAdSetting setShowExitDialog(boolean showExitDialog) {
        TrackType.showExitDialog = showExitDialog;
        return this;
    }

    /**
     * 是否在对话框中显示
     */
    public VideoAdSetting setShowInDialog(boolean showInDialog) {
        TrackType.showInDialog = showInDialog;
        return this;
    }

    /**
     * 是否隐藏控制栏
     */
    public VideoAdSetting setHideControlBar(boolean hideControlBar) {
        TrackType.hideControlBar = hideControlBar;
        return this;
    }

    /**
     * 关闭按钮图片
     */
    public VideoAdSetting setCloseBtnImage(String closeBtnImage) {
        TrackType.closeBtnImage = closeBtnImage;
        return this;
    }

    /**
     * 加载视频超时时间
     */
    public VideoAdSetting setVideoLoadTimeoutTime(int videoLoadTimeoutTime) {
        // Stored as given with no range check, so zero or negative values pass through unchanged.
        TrackType.videoLoadTimeoutTime = videoLoadTimeoutTime;
        return this;
    }

    /**
     * 界面横竖屏切换时屏幕动画
     */
    public VideoAdSetting setOpenOrientationAnimation(boolean openOrientationAnimation) {
        TrackType.openOrientationAnimation = openOrientationAnimation;
        return this;
    }

    /**
     * 点击关闭时的监听
     */
    public VideoAdSetting setCloseListener(View.OnClickListener closeListener) {
        // Stored globally, so a later call from any instance replaces this listener.
        TrackType.closeListener = closeListener;
        return this;
    }

    /**
     * 扩展提示
     */
    public VideoAdSetting setExtendTips(String extendTips) {
        TrackType.extendTips = extendTips;
        return this;
    }

    /**
     * 中断提示
     */
    public VideoAdSetting setInterruptsTips(String interruptsTips) {
        // Unlike the other setters, this value belongs to this manager rather than being global.
        adManager.interruptsTips = interruptsTips;
        return this;
    }

    /**
     * 设置加载时的logo和提示语
     */
    public VideoAdSetting setLoadingLogo(String loadingLogoUrl, String loadingLogoTip) {
        // Both values are replaced together, so passing null for one of them sets that field to
        // null.
        TrackType.loadingLogoUrl = loadingLogoUrl;
        TrackType.loadingLogoTip = loadingLogoTip;
        return this;
    }

}
