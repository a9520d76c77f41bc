/*
 * Extends AdUnit with sizing data and computes pixel dimensions from the current screen. If both
 * ratios are positive, each side is a fraction of the screen size. Otherwise the portrait and
 * landscape sizes are chosen by the screen's orientation. It also stores optional web page
 * content, and fixed width and height values that the compute methods do not read.
 */
package ff.gg.hh.libs.adsbase.js.model;

import android.content.Context;

import ff.gg.hh.libs.common.util.ScreenScaler;

public class AdSizedUnit extends AdUnit {

    /**
     * Fixed sizes start at -9999 and the sizes and ratios at 0 until set.
     */
    private int fixedWidth = -9999, fixedHeight = -9999, portraitSize = 0, landscapeSize = 0;
    private double widthRatio = 0, heightRatio = 0;
    private boolean adaptive = false;
    /**
     * The page the web view shows at once, when set: webStyle is its HTML, webConfig its base URL.
     */
    private String webConfig, webStyle;

    public AdSizedUnit(int minCount, int maxCount) {
        super(minCount, maxCount);
    }

    public int computeWidth(Context context) {
        int width = 0;
        try {
            ScreenScaler ss = ScreenScaler.of(context);

            // The ratio path needs both ratios above 0, so a zero height ratio sends width to the
            // size branch too. On a 1080-pixel-wide screen with ratio 0.5, the width is 540 after
            // truncation.
            if (this.heightRatio > 0 && this.widthRatio > 0) {
                width = (int) (ss.getWidth() * this.widthRatio);
            } else if (ss.getWidth() > ss.getHeight()) {
                // Wider than tall picks landscapeSize for the width, while computeHeight picks
                // portraitSize in the same case.
                width = this.landscapeSize;
            } else {
                width = this.portraitSize;
            }

        } catch (Throwable th) {
        }
        // Returns 0 when the screen lookup throws.
        return width;
    }

    public void setWidthRatio(double ratio) {
        // Clamps to the range 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0, and 0 turns the ratio
        // path off.
        if (ratio < 0) {
            ratio = 0;
        }
        if (ratio > 1) {
            ratio = 1;
        }
        this.widthRatio = ratio;
    }


    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public int computeHeight(Context context) {
        int height = 0;
        try {
            ScreenScaler ss = ScreenScaler.of(context);

            if (this.heightRatio > 0 && this.widthRatio > 0) {
                height = (int) (ss.getHeight() * this.heightRatio);
            } else if (ss.getWidth() > ss.getHeight()) {
                // The mirror of computeWidth: landscape screens take portraitSize for the height,
                // and portrait screens take landscapeSize.
                height = this.portraitSize;
            } else {
                height = this.landscapeSize;
            }
        } catch (Throwable th) {
        }
        return height;
    }

    /**
     * Same 0 to 1 clamp as setWidthRatio.
     */
    public void setHeightRatio(double ratio) {
        if (ratio < 0) {
            ratio = 0;
        }
        if (ratio > 1) {
            ratio = 1;
        }
        this.heightRatio = ratio;
    }


    public void setFixedWidth(int fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public void setPortraitSize(int portraitSize) {
        this.portraitSize = portraitSize;
    }

    public void setLandscapeSize(int landscapeSize) {
        this.landscapeSize = landscapeSize;
    }

    public int getFixedWidth() {
        return fixedWidth;
    }

    public int getFixedHeight() {
        return fixedHeight;
    }

    public int getPortraitSize() {
        return portraitSize;
    }

    public int getLandscapeSize() {
        return landscapeSize;
    }

    public boolean isAdaptive() {
        return adaptive;
    }

    public double getWidthRatio() {
        return widthRatio;
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    public String getWebConfig() {
        return webConfig;
    }

    public void setWebConfig(String webConfig) {
        this.webConfig = webConfig;
    }

    public String getWebStyle() {
        return webStyle;
    }

    public void setWebStyle(String webStyle) {
        this.webStyle = webStyle;
    }
}
