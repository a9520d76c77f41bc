/*
 * Turns download events for ad tasks into JavaScript calls. Each event becomes a result code:
 * prepare gives 0 or 6, start 1, progress 2, sendCallbackStatus 3, failure 5. dispatchEvent
 * fetches the task's AdInfo and AdKey from DownloadTipsManager. sendJsCallback then builds a
 * "javascript:" call and hands it to JsBridge under the key's prefix. Queued, removed and
 * network-error events send nothing.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import ff.gg.hh.libs.core.download.listener.DownloadListener;
import ff.gg.hh.libs.core.download.task.DownloadTask;
import ff.gg.hh.libs.core.device.StorageUtil;
import ff.gg.hh.libs.adsbase.js.bridge.JsBridge;
import ff.gg.hh.libs.adsbase.js.model.AdInfo;
import ff.gg.hh.libs.adsbase.js.model.AdKey;

import org.json.JSONObject;

import java.util.regex.Pattern;

class JsCallbackListener implements DownloadListener {
    /**
     * The function must be a dotted identifier path such as a.b.c. The argument may contain only
     * word characters, $, dot and hyphen. A mismatch drops the call, so only these shapes reach
     * the evaluated string.
     */
    private static final Pattern CALLBACK_FUNCTION = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    private static final Pattern CALLBACK_ARGUMENT = Pattern.compile("[\\w$.\\-]+");

    private DownloadTipsManager dataSource;

    JsCallbackListener(DownloadTipsManager dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onQueued(DownloadTask dti) {
    }

    @Override
    public void onProgress(DownloadTask dti, long completed, long total, int percentage, long bytesLeft) {
        try {
            dispatchEvent(dti, 2, percentage, bytesLeft);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onNetworkError(int httpCode) {
    }

    @Override
    public void onFailed(DownloadTask dti) {
        try {
            dispatchEvent(dti, 5, -1, -1);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onStart(DownloadTask dti) {
        try {
            dispatchEvent(dti, 1, -1, -1);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onPrepare(DownloadTask dti) {
        // result stays 0 when storage is not mounted or the check throws. It becomes 6 only when
        // storage is mounted and hasSpace returns false.
        int result = 0;
        try {
            if (StorageUtil.isStorageMounted(this.dataSource.getContext())) {
                long fileSize = dti.getTotalSize();
                if (fileSize <= 0) {
                    // assume 10 MB when the size is not known
                    fileSize = 10485760;
                }
                if (!StorageUtil.hasSpace(this.dataSource.getContext(), fileSize)) {
                    result = 6;
                }
            }
        } catch (Throwable th) {
        }
        try {
            dispatchEvent(dti, result, -1, -1);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onRemoved(DownloadTask dti) {
    }

    private void dispatchEvent(DownloadTask dti, int result, int percentage, long bytesLeft) {
        try {
            if (this.dataSource != null) {
                sendJsCallback(this.dataSource.getAd(dti), this.dataSource.getCallback(dti), result, percentage, bytesLeft);
            }
        } catch (Throwable th) {
        }
    }

    private void sendJsCallback(AdInfo ai, AdKey adKey, int result, int percentage, long bytesLeft) {
        try {
            // The key's name is passed through String.valueOf, so a null name becomes the text
            // "null", which still matches the argument pattern.
            if (ai != null && adKey != null && adKey.getSuffix() != null) {
                String function = String.valueOf(adKey.getSuffix());
                String argument = String.valueOf(adKey.getName());
                if (!CALLBACK_FUNCTION.matcher(function).matches() || !CALLBACK_ARGUMENT.matcher(argument).matches()) {
                    return;
                }
                JSONObject json = new JSONObject();
                json.put("", ai.getSource().getId());
                json.put("", result);
                // Non-progress events pass -1, which keeps percentage and bytesLeft out of the
                // JSON.
                if (percentage >= 0) {
                    json.put("", percentage);
                }
                if (bytesLeft >= 0) {
                    json.put("", bytesLeft);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:");
                // For example, suffix "cb.onDl" and name "42" yield
                // "javascript:cb.onDl(42,{...})".
                sb.append(function).append("(").append(argument).append(",").append(json.toString()).append(")");
                JsBridge.getInstance().evaluate(adKey.getPrefix(), sb.toString());
            }
        } catch (Throwable th) {
        }
    }

    /**
     * This is the public way to send result 3 for an ad, outside the download events.
     */
    public void sendCallbackStatus(AdInfo ai, AdKey adKey) {
        try {
            sendJsCallback(ai, adKey, 3, -1, -1);
        } catch (Throwable th) {
        }
    }
}
