/*
 * Checks a share object and a promotion object read from the params, then shows a share dialog on
 * the handler's activity. An optional third object is turned into an AdPayload, saved under the
 * promotion id and prefetched. A ShowDialogTask posted through TaskExecutor then shows the dialog
 * later. The result code is 3 when the handler, app context or activity is null or anything
 * throws, 2 when any param check fails, and 0 once the dialog task is posted. Payload failures are
 * swallowed so they never block the dialog or change the result.
 */
package ff.gg.hh.libs.adsbase.js.ads;

import android.app.Activity;
import android.content.Context;

import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.libs.common.utils.StringUtils;
import ff.gg.hh.libs.common.util.TaskExecutor;
import ff.gg.hh.libs.adsbase.scheduling.Prefetcher;
import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.base.bridge.ParamJsonResponder;
import ff.gg.hh.libs.adsbase.js.model.AdPayload;
import ff.gg.hh.libs.adsbase.share.ShareConfig;
import ff.gg.hh.libs.adsbase.share.ShareInfo;

import org.json.JSONObject;

/**
 * Validates the share and promotion params, stores the optional payload and
 * shows the share dialog on the given activity.
 */
public final class ShowActivityAd extends ParamJsonResponder {
    /**
     * Code 3 is shared by the null handler, null app context and null activity cases and by the
     * outer catch, so callers cannot tell these causes apart.
     */
    private static final int RET_TYPE = 3;

    public ShowActivityAd() {
    }

    @Override
    protected JSONObject buildResult(JsHandler handler, Executor executor, JSONObject params) {
        // Every branch of the nested checks below assigns ret exactly once, so the first failed
        // check decides the returned code.
        JSONObject ret = null;

        try {
            if (null == handler) {
                ret = newJson(RET_TYPE);
            } else {
                final Context appCtx = handler.getAppContext();
                if (null == appCtx) {
                    ret = newJson(RET_TYPE);
                } else {
                    final Activity activity = handler.getActivity();
                    if (null == activity) {
                        ret = newJson(RET_TYPE);
                    } else {
                        // The share object must be present and non-empty; a missing object and an
                        // empty one both fall to the else near the end and give code 2.
                        JSONObject share = JsonUtil.getJson(params, "", null);
                        if (null != share && share.length() > 0) {
                            // A missing or zero limit is rejected with code 2; past this check the
                            // value is not used, though it stays inside the share object copied
                            // into raw.
                            long limit = JsonUtil.getLong(share, "", 0L);
                            if (0 != limit) {
                                // Key and block must both be non-empty strings. They are only
                                // checked here and reach the dialog only through the serialized
                                // share object.
                                String key = JsonUtil.getString(share, "", null);
                                String block = JsonUtil.getString(share, "", null);
                                if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(block)) {
                                    // The promotion object holds every field the dialog shows; if
                                    // it is missing or empty, the else further down returns code
                                    // 2.
                                    JSONObject promotion = JsonUtil.getJson(params, "", null);
                                    if (null != promotion && promotion.length() > 0) {
                                        String id = JsonUtil.getString(promotion, "", null);
                                        // The id must be non-empty and pass the prefix check. It
                                        // later keys the saved payload and becomes the share's
                                        // adId.
                                        if (StringUtils.isEmpty(id) || !id.startsWith("")) {
                                            ret = newJson(2);
                                        } else {
                                            // A mode of -1 stands for an absent value. Any other
                                            // number, including 0, is accepted; it becomes the
                                            // share type and decides below whether an image is
                                            // required.
                                            int mode = JsonUtil.getInt(promotion, "", -1);
                                            if (-1 == mode) {
                                                ret = newJson(2);
                                            } else {
                                                // A missing or zero level is rejected with code 2;
                                                // any non-zero value is stored as the share's
                                                // channels.
                                                int level = JsonUtil.getInt(promotion, "", 0);
                                                if (0 == level) {
                                                    ret = newJson(2);
                                                } else {
                                                    String title = JsonUtil.getString(promotion, "", null);
                                                    if (StringUtils.isEmpty(title)) {
                                                        ret = newJson(2);
                                                    } else {
                                                        String subtitle = JsonUtil.getString(promotion, "", null);
                                                        if (StringUtils.isEmpty(subtitle)) {
                                                            ret = newJson(2);
                                                        } else {
                                                            // The description is optional and unchecked, so it
                                                            // may reach the dialog as null.
                                                            String desc = JsonUtil.getString(promotion, "", null);
                                                            String content = JsonUtil.getString(promotion, "", null);
                                                            // Limits are in bytes from getBytes(), which uses
                                                            // UTF-8 on Android, not in characters. For example,
                                                            // 200 characters that each take three bytes come to
                                                            // 600 bytes, which is over 512, so the content is
                                                            // rejected.
                                                            if (StringUtils.isEmpty(content)
                                                                    || content.getBytes().length > 512) {
                                                                ret = newJson(2);
                                                            } else {
                                                                String extra = JsonUtil.getString(promotion, "", null);
                                                                // Extra is optional: null passes, and an empty
                                                                // string passes too. A present value over 1024 bytes
                                                                // is rejected.
                                                                if (null != extra && extra.getBytes().length > 1024) {
                                                                    ret = newJson(2);
                                                                } else {
                                                                    String image = JsonUtil.getString(promotion, "", null);
                                                                    // An image is required only when mode is 0. For any
                                                                    // other accepted mode a null image is allowed and
                                                                    // reaches thumbUrl as null.
                                                                    if (mode == 0 && StringUtils.isEmpty(image)) {
                                                                        ret = newJson(2);
                                                                    } else {
                                                                        String link = JsonUtil.getString(promotion, "", null);
                                                                        // The link is required and may be up to 10240 bytes;
                                                                        // both an empty link and a longer one give code 2.
                                                                        if (StringUtils.isEmpty(link)
                                                                                || link.getBytes().length > 10240) {
                                                                            ret = newJson(2);
                                                                        } else {
                                                                            String tag = JsonUtil.getString(promotion, "", null);
                                                                            // Tag is optional. For enabled, -1 stands for an
                                                                            // absent value and is rejected; every other number
                                                                            // passes here.
                                                                            int enabled = JsonUtil.getInt(promotion, "", -1);
                                                                            if (-1 == enabled) {
                                                                                ret = newJson(2);
                                                                            } else {
                                                                                // The inner try keeps payload handling apart: an
                                                                                // exception while reading, saving or prefetching is
                                                                                // swallowed, and the dialog is still posted with
                                                                                // code 0.
                                                                                try {
                                                                                    JSONObject pack = JsonUtil.getJson(params,
                                                                                            "", null);
                                                                                    // The payload object is optional; only when it is
                                                                                    // present and non-empty are the save and the
                                                                                    // prefetch done.
                                                                                    if (null != pack && pack.length() > 0) {
                                                                                        AdPayload payload = new AdPayload();
                                                                                        payload.setPlacementId(JsonUtil.getString(pack,
                                                                                                "", null));
                                                                                        payload.setCreative(JsonUtil.getString(pack,
                                                                                                "", null));
                                                                                        payload.setCampaignId(JsonUtil.getString(pack,
                                                                                                "", null));
                                                                                        payload.setSlotId(JsonUtil.getString(pack,
                                                                                                "", null));
                                                                                        // The priority is always 3 here, whatever the params
                                                                                        // contain.
                                                                                        payload.setPriority(3);
                                                                                        // The config is saved under the promotion id before
                                                                                        // the prefetch starts, so the stored entry exists by
                                                                                        // the time loading begins.
                                                                                        ShareConfig.saveConfig(appCtx, id, payload);
                                                                                        Prefetcher.loadWithSpec(appCtx, payload, 1);
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                }
                                                                                // All ShareInfo fields are filled from values
                                                                                // already checked above; desc, tag, extra and, for
                                                                                // non-zero modes, image may be null.
                                                                                ShareInfo shareInfo = new ShareInfo();
                                                                                shareInfo.adId = id;
                                                                                shareInfo.title = title;
                                                                                shareInfo.subtitle = subtitle;
                                                                                shareInfo.description = desc;
                                                                                shareInfo.thumbUrl = image;
                                                                                shareInfo.url = link;
                                                                                shareInfo.tag = tag;
                                                                                shareInfo.type = mode;
                                                                                shareInfo.channels = level;
                                                                                // Only exactly 1 counts as enabled. For example, 0
                                                                                // gives false, and 2 also gives false even though it
                                                                                // passed the -1 check.
                                                                                shareInfo.enabled = 1 == enabled;
                                                                                shareInfo.content = content;
                                                                                shareInfo.extra = extra;
                                                                                // Raw keeps the whole share object serialized,
                                                                                // including limit, key and block, which are not
                                                                                // copied anywhere else.
                                                                                shareInfo.raw = share.toString();
                                                                                // The dialog is shown asynchronously, so code 0 is
                                                                                // set right after posting and does not wait for the
                                                                                // dialog to appear.
                                                                                TaskExecutor.getInstance().post(new ShowDialogTask(this, activity, shareInfo));
                                                                                ret = newJson(0);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Reached when the promotion object is missing or empty.
                                        ret = newJson(2);
                                    }
                                } else {
                                    // Reached when key or block is null or empty.
                                    ret = newJson(2);
                                }
                            } else {
                                // Reached when limit is missing or zero.
                                ret = newJson(2);
                            }
                        } else {
                            // Reached when the share object is missing or empty.
                            ret = newJson(2);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any Throwable from the JSON reads, the ShareInfo setup or the posting maps to code
            // 3, the same code as a missing handler, context or activity.
            ret = newJson(RET_TYPE);
        }
        return ret;
    }

}
