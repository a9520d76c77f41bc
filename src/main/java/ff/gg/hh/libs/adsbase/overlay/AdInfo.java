/*
 * Serializable ad record; position starts at -1 and enabled starts true.
 */
package ff.gg.hh.libs.adsbase.overlay;

import java.io.Serializable;

public class AdInfo implements Serializable {
    public String title, text, url;
    public int position = -1;
    public boolean enabled = true;
    public int width;
}
