/*
 * Runnable that loads one url into a given WebView when run; it does nothing if either is null and
 * swallows any error thrown by the load.
 */
package ff.gg.hh.libs.adsbase.webview;

import android.webkit.WebView;

public class PageLoader implements Runnable{

    private WebView webView;
    private String url;

    public PageLoader(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        try{
            if(null != webView && null != url){
                webView.loadUrl(url);
            }
        }catch(Throwable e){
        }
    }
}
