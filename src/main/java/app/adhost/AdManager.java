package app.adhost;

/**
 * The host-facing ad SDK settings: whether download progress and a finished install are shown as
 * notifications (both on).
 */
public class AdManager {
    private static boolean downloadTipsDisplayOnNotification = true;
    private static boolean installationSuccessTipsDisplayOnNotification = true;

    public static boolean isDownloadTipsDisplayOnNotification() {
        return downloadTipsDisplayOnNotification;
    }

    public static boolean isInstallationSuccessTipsDisplayOnNotification() {
        return installationSuccessTipsDisplayOnNotification;
    }
}
