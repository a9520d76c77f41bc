/*
 * Holds the one load call that AdWebView parks while LoadGate is closed: its url, its post body
 * and which method to replay.
 */
package ff.gg.hh.libs.adsbase.webview;

class PendingLoad {

    final AdWebView outer;
    String url;
    /**
     * 加载页面的方式
     * 1:loadUrl 2:postUrl 3:reload
     */
    int loadMode;
    byte[] postData;

    PendingLoad(AdWebView adWebPage) {
        outer = adWebPage;
    }

    @Override
    public String toString(){
        return super.toString();
    }

}
