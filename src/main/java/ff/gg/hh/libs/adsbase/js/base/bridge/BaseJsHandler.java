/*
 * Carries out the JsHandler bridge calls by turning each one into an action on the injected
 * BridgeHandler, the shared TaskExecutor, PayloadStore, RequestUrlBuilder or a new WebAdActivity,
 * and reports the outcome as a CallResult. Public calls catch Throwable, so a failure comes back
 * as CallResult.Exception, or as null from the two format methods, instead of propagating. The
 * AdUnit given at construction is a template: forwardRequest merges it with an incoming unit, and
 * openPage and showDialog copy its config onto units that have none. Off the main thread,
 * submitConfig queues this package's Runnable tasks, which read service and config from this
 * handler only when they run, so a later setService changes which service they use.
 */
package ff.gg.hh.libs.adsbase.js.base.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.adhost.WebAdActivity;
import app.libs.adsbase.webdialog.ShowDialogTask;
import ff.gg.hh.libs.common.util.TaskExecutor;
import ff.gg.hh.libs.adsbase.request.RequestUrlBuilder;
import ff.gg.hh.libs.adsbase.support.request.store.PayloadStore;
import ff.gg.hh.libs.adsbase.js.model.AdInfo;
import ff.gg.hh.libs.adsbase.js.model.AdKey;
import ff.gg.hh.libs.adsbase.js.model.AdPayload;
import ff.gg.hh.libs.adsbase.js.model.AdSizedUnit;
import ff.gg.hh.libs.adsbase.js.model.AdUnit;
import ff.gg.hh.libs.adsbase.js.model.AdUnitList;
import ff.gg.hh.libs.adsbase.jsbridge.CallResult;
import ff.gg.hh.libs.adsbase.web.callback.BridgeHandler;

import android.util.Base64;

public class BaseJsHandler implements JsHandler {
    /**
     * Receives banner, navigation, history and close calls; setService can replace it, and queued
     * tasks read whichever value is current when they run.
     */
    protected BridgeHandler service;
    /**
     * Null when the handler was built from a non-Activity context; showDialog then returns
     * Exception, and openPage starts the activity from appContext with FLAG_ACTIVITY_NEW_TASK.
     */
    protected Activity activity;
    protected Context appContext;
    /**
     * Template unit read by forwardRequest, openPage, showDialog and submitConfig; it may be null,
     * and then the three config getters return 0 and submitConfig returns Exception.
     */
    protected AdUnit config;

    /**
     * Uses the activity both as the UI context and as the source of the application context, so
     * the activity must not be null.
     */
    public BaseJsHandler(Activity activity, BridgeHandler service, AdUnit config) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.service = service;
        this.config = config;
    }

    /**
     * Accepts any context, but keeps it as activity only when it is an Activity; otherwise
     * getContext falls back to the application context.
     */
    public BaseJsHandler(Context context, BridgeHandler service, AdUnit config) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.appContext = context.getApplicationContext();
        this.service = service;
        this.config = config;
    }

    protected Context getContext() {
        // An activity is preferred, so a started activity joins the caller's task instead of
        // needing a new one.
        return (activity != null) ? activity : appContext;
    }

    @Override
    public CallResult showBanner(int width, int height, float scale) {
        try {
            // The boolean from applyScale picks Success or Exception, and a null service or a
            // thrown error also gives Exception.
            boolean success = service.applyScale(width, height, scale);
            return success ? CallResult.Success : CallResult.Exception;
        } catch (Throwable t) {
            return CallResult.Exception;
        }
    }

    @Override
    public CallResult saveData(int count, AdPayload payload) {
        try {
            // Stores the payload with the application context, so it does not depend on the
            // activity staying alive.
            PayloadStore.save(appContext, payload, count);
            return CallResult.Success;
        } catch (Throwable t) {}
        return CallResult.Exception;
    }

    @Override
    public CallResult requestAd(final AdInfo info, final AdKey key) {
        try {
            // Only queues LoadTask; Success means the executor accepted the task, not that the
            // registration succeeded.
            boolean success = TaskExecutor.getInstance().post(new LoadTask(this, info, key));
            return success ? CallResult.Success : CallResult.Exception;
        } catch (Throwable t) {
            return CallResult.Exception;
        }
    }

    /**
     * Builds a new unit from the template and the incoming unit, then shows it. A sized template
     * goes to showDialog; any other goes to openPage as a one-item list. State, title and config
     * come from the template, while priority, payload, key and rank come from the incoming unit.
     * Success is returned whatever showDialog or openPage reports, and a null unit gives
     * Exception.
     */
    @Override
    public CallResult forwardRequest(AdUnit unit) {
        try {
            if (unit == null) {
                return CallResult.Exception;
            }
            if (config instanceof AdSizedUnit) {
                // Size and type come from the template's min and max counts through getConfigSize
                // and getConfigType.
                AdSizedUnit forwarded = new AdSizedUnit(getConfigSize(), getConfigType());
                AdSizedUnit current = (AdSizedUnit) config;
                // Landscape and portrait sizes, fixed dimensions and ratios exist only on sized
                // units, so only this branch copies them.
                forwarded.setLandscapeSize(current.getLandscapeSize());
                forwarded.setPortraitSize(current.getPortraitSize());

                forwarded.setFixedWidth(current.getFixedWidth());
                forwarded.setFixedHeight(current.getFixedHeight());
                forwarded.setWidthRatio(current.getWidthRatio());
                forwarded.setHeightRatio(current.getHeightRatio());


                forwarded.setState(current.getState());
                forwarded.setTitle(current.getTitle());
                // A position of 0 counts as unset: incoming 0 with template 3 gives 3, and
                // incoming 5 gives 5.
                if (unit.getPosition() != 0)
                    forwarded.setPosition(unit.getPosition());
                else
                    forwarded.setPosition(current.getPosition());
                if (unit.getListener() != null) {
                    // A template listener at position -1 counts as unassigned, so the incoming
                    // listener is used unchanged; otherwise the incoming listener object itself is
                    // changed to take the template's position.
                    if (current.getListener() == null || current.getListener().position == -1) {
                        forwarded.setListener(unit.getListener());
                    } else {
                        // keep the position already assigned to the current listener
                        ff.gg.hh.libs.adsbase.overlay.AdInfo listener = unit.getListener();
                        listener.position = current.getListener().position;
                        forwarded.setListener(listener);
                    }
                } else
                    forwarded.setListener(current.getListener());
                forwarded.setPriority(unit.getPriority());
                // The weight setter takes the incoming unit's limit, not its weight.
                forwarded.setWeight(unit.getLimit());

                forwarded.setPayload(unit.getPayload());
                forwarded.setAdaptive(current.isAdaptive());
                forwarded.setKey(unit.getKey());
                forwarded.setRank(unit.getRank());
                forwarded.setConfig(current.getConfig());
                showDialog(forwarded);
                return CallResult.Success;
            } else {
                AdUnit current = config;
                // The plain branch copies the same fields as the sized one, except sizes, fixed
                // dimensions, ratios and the adaptive flag.
                AdUnit forwarded = new AdUnit(getConfigSize(), getConfigType());
                forwarded.setState(current.getState());
                forwarded.setTitle(current.getTitle());
                if (unit.getPosition() != 0) {
                    forwarded.setPosition(unit.getPosition());
                } else {
                    forwarded.setPosition(current.getPosition());
                }
                if (unit.getListener() != null) {
                    if (current.getListener() == null || current.getListener().position == -1) {
                        forwarded.setListener(unit.getListener());
                    } else {
                        // keep the position already assigned to the current listener
                        ff.gg.hh.libs.adsbase.overlay.AdInfo listener = unit.getListener();
                        listener.position = current.getListener().position;
                        forwarded.setListener(listener);
                    }
                } else {
                    forwarded.setListener(current.getListener());
                }
                forwarded.setPriority(unit.getPriority());
                forwarded.setWeight(unit.getLimit());

                forwarded.setPayload(unit.getPayload());
                forwarded.setKey(unit.getKey());
                forwarded.setRank(unit.getRank());
                forwarded.setConfig(current.getConfig());

                // Wrapped in a one-item list because openPage launches only the unit at index 0.
                AdUnitList list = new AdUnitList();
                list.addUnit(forwarded);
                openPage(list);
                return CallResult.Success;
            }
        } catch (Throwable t) {
            return CallResult.Exception;
        }
    }

    /**
     * Only the first unit in the list is launched; a null first unit, or any thrown error, gives
     * Exception.
     */
    @Override
    public CallResult openPage(AdUnitList units) {
        try {
            AdUnit adUnit = units.getUnit(0);
            if (adUnit != null) {
                try {
                    // Copies the template config only when the unit has none, and swallows a
                    // failure here so the launch still goes ahead.
                    if (config != null && config.getConfig() != null && adUnit.getConfig() == null) {
                        adUnit.setConfig(config.getConfig());
                    }
                } catch (Throwable t) {}
                Intent intent;
                if (activity != null) {
                    intent = new Intent(activity, WebAdActivity.class);
                } else {
                    intent = new Intent(appContext, WebAdActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The unit travels to WebAdActivity as an extra under the key AdUnit.baseUrl.
                intent.putExtra(AdUnit.baseUrl, adUnit);
                getContext().startActivity(intent);
                return CallResult.Success;
            }
        } catch (Throwable t) {}
        return CallResult.Exception;
    }

    /**
     * This call and the two that follow are not handled here and always return UnSupport.
     */
    @Override
    public CallResult sendAction(AdSizedUnit unit) {
        return CallResult.UnSupport;
    }

    @Override
    public CallResult unsupported(String event) {
        return CallResult.UnSupport;
    }

    @Override
    public CallResult unsupportedEvent(String name, String value, String event, long timeStamp) {
        return CallResult.UnSupport;
    }

    @Override
    public String formatData(AdPayload payload) {
        try {
            // Returns null instead of throwing when the signed query cannot be built.
            return RequestUrlBuilder.buildSignedQuery(getAppContext(), payload);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public String formatPair(String url, String query) {
        try {
            // The config type is passed along: the template's max count, or 0 when there is no
            // template.
            return RequestUrlBuilder.buildSignedUrl(getAppContext(), url, query, getConfigType());
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public void setService(BridgeHandler adsService) {
        this.service = adsService;
    }

    /**
     * Needs an activity and returns Exception at once without one. Like openPage, it copies the
     * template config only when the unit has none, then queues a ShowDialogTask; Success means
     * only that the executor accepted the task.
     */
    @Override
    public CallResult showDialog(AdSizedUnit unit) {
        try {
            if (activity == null) {
                return CallResult.Exception;
            }
            try {
                if (config != null && config.getConfig() != null && unit.getConfig() == null) {
                    unit.setConfig(config.getConfig());
                }
            } catch (Throwable t) {}
            boolean success = TaskExecutor.getInstance().post(new ShowDialogTask(activity, unit));
            return success ? CallResult.Success : CallResult.Exception;
        } catch (Throwable t) {
            return CallResult.Exception;
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public CallResult close() {
        try {
            // Exception covers three cases: close returns false, service is null, or close throws.
            boolean result = service.close();
            return result ? CallResult.Success : CallResult.Exception;
        } catch (Throwable e) {
        }
        return CallResult.Exception;
    }

    @Override
    public CallResult submitConfig() {
        try {
            if (config != null && service!=null) {
                try {
                    // A failure while clearing history is swallowed, so the load is still
                    // attempted.
                    if (TaskExecutor.isMainThread()) {
                        service.clearHistory();
                    } else
                        TaskExecutor.getInstance().post(new StopRunnable(this));
                } catch (Throwable t) {}
                // mode 2 carries a Base64 payload
                if (config.getMode() == 2 && config.getPayload() != null) {
                    if (TaskExecutor.isMainThread()) {
                        // Base64.decode throws IllegalArgumentException on malformed input, and
                        // the outer catch turns that into Exception.
                        boolean res = service.postUrl(config.getKey(), Base64.decode(config.getPayload(), Base64.DEFAULT));
                        return res ? CallResult.Success : CallResult.Exception;
                    }
                    // SendBytesTask decodes the payload again when it runs, reading config at that
                    // time.
                    return TaskExecutor.getInstance().post(new SendBytesTask(this))?CallResult.Success : CallResult.Exception;
                }
                if (TaskExecutor.isMainThread()) {
                    boolean res = service.loadUrl(config.getKey());
                    return res ? CallResult.Success : CallResult.Exception;
                } else
                    return TaskExecutor.getInstance().post(new SendTask(this))?CallResult.Success : CallResult.Exception;
            }
        } catch (Throwable e) {}
        return CallResult.Exception;
    }

    /**
     * getConfigType, getConfigSize and getConfigState return the template's max count, min count
     * and weight, or 0 when there is no template.
     */
    @Override
    public int getConfigType() {
        return (config != null) ? config.getMaxCount() : 0;
    }

    @Override
    public int getConfigSize() {
        return (config != null) ? config.getMinCount() : 0;
    }

    @Override
    public int getConfigState() {
        return (config != null) ? config.getWeight() : 0;
    }

}
