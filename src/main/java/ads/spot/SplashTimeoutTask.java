/*
 * Runs on a timer thread to end a splash wait. If the manager's splash view exists and its check
 * reports no ad shown, it logs a timeout and makes the view fail, unless the view is already
 * marked shown.
 */
package ads.spot;

import java.util.TimerTask;

import app.ads.StringConstants;
import ads.libs.debug.log.Logger;

/**
 * Task for handling splash screen timeouts.
 */
class SplashTimeoutTask extends TimerTask {
    /**
     * The ad manager coordinating operations.
     */
    final SpotManager spotManager;

    /**
     * 创建开屏超时任务。
     */
    SplashTimeoutTask(SpotManager spotManager) {
        super();
        this.spotManager = spotManager;
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        try {
            if(spotManager.splashView==null){
                return;
            }
            boolean result=spotManager.splashView.checkSplashShow();
            if(result){
                return;
            }
            Logger.log(StringConstants.splashTimeoutLog());

            if(!spotManager.splashView.shown){
                spotManager.splashView.showFail();
            }
        }catch (Exception ex){
            // Printed here so that exceptions do not escape onto the timer thread.
            ex.printStackTrace();
        }
    }
}
