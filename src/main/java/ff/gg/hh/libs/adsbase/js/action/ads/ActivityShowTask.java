package ff.gg.hh.libs.adsbase.js.action.ads;

import android.app.Activity;

import ff.gg.hh.libs.core.util.AppActionHelper;

class ActivityShowTask implements Runnable {

    final ActivityBannerHandler owner;
    final Activity activity;
    final String key, value, extra;

    ActivityShowTask(ActivityBannerHandler owner,
                     Activity activity,
                     String key, String value, String extra
    ) {
        this.owner = owner;
        this.activity = activity;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public void run() {
        try {
            AppActionHelper.launch(activity.getApplicationContext(), key, value, extra);
        } catch (Exception ignore) {
        }
    }

}
