package ff.gg.hh.libs.adsbase.js.action.ads;

import android.content.Context;

import ff.gg.hh.libs.core.util.AppActionHelper;

class ContextShowTask implements Runnable {

    final ContextShowHandler owner;
    final Context context;
    final String key, value, extra;

    ContextShowTask(ContextShowHandler owner, Context context, String key, String value, String extra) {
        this.owner = owner;
        this.context = context;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public void run() {
        try {
            AppActionHelper.launch(context, key, value, extra);
        } catch (Exception ignore) {
        }
    }

}
