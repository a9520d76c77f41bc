package ff.gg.hh.libs.adsbase.js.host;

/**
 * What holds a web ad (the dialog or the ad page Activity): it is told the page's title.
 * Dialog and Activity already have this method.
 */
public interface AdViewHost {
    void setTitle(CharSequence title);
}
