package ff.gg.hh.libs.adsbase.res;

/**
 * The ad SDK's UI texts. reset() puts back the default texts.
 */
public class AdStrings {
    private static String defaultTitle;
    private static String ticker;
    private static String sizeOkMessage;
    private static String sizeLowMessage;
    private static String noSpaceMessage;
    private static String cancelMessage;
    private static String createdMessage;
    private static String defaultMessage;
    private static String formatPattern;
    private static String loadingText;
    private static String errorText;
    private static String downloadingText;
    private static String completeText;
    private static String installedText;

    static {
        reset();
    }

    public static void reset() {
        defaultTitle = "新应用";
        ticker = "安装完成，点击打开";
        sizeOkMessage = "下载失败，请检查网络后重试";
        sizeLowMessage = "存储空间不足，下载失败";
        noSpaceMessage = "存储卡不可用，下载失败";
        cancelMessage = "下载已取消";
        createdMessage = "开始下载";
        defaultMessage = "下载已暂停";
        formatPattern = "%s 下载已暂停";
        loadingText = "正在加载";
        errorText = "页面加载失败";
        downloadingText = "正在下载";
        completeText = "下载完成，点击安装";
        installedText = "已安装";
    }

    /** Title of the "installed" notification when the app's label cannot be read. */
    public static String getDefaultTitle() {
        return defaultTitle;
    }

    /** Ticker and text of the "installed" notification. */
    public static String getTicker() {
        return ticker;
    }

    /** A failed download while storage had room. */
    public static String getSizeOkMessage() {
        return sizeOkMessage;
    }

    /** A failed download with too little free space. */
    public static String getSizeLowMessage() {
        return sizeLowMessage;
    }

    /** A failed download with the storage not mounted. */
    public static String getNoSpaceMessage() {
        return noSpaceMessage;
    }

    public static String getCancelMessage() {
        return cancelMessage;
    }

    public static String getCreatedMessage() {
        return createdMessage;
    }

    /** A paused download whose app name is not known. */
    public static String getDefaultMessage() {
        return defaultMessage;
    }

    /** A paused download; the one %s is the app name. */
    public static String getFormatPattern() {
        return formatPattern;
    }

    public static String getLoadingText() {
        return loadingText;
    }

    public static String getErrorText() {
        return errorText;
    }

    /** The download notification while it runs. */
    public static String getDownloadingText() {
        return downloadingText;
    }

    /** The download notification once the file is there. */
    public static String getCompleteText() {
        return completeText;
    }

    /** The install tips, after the app's name. */
    public static String getInstalledText() {
        return installedText;
    }
}
