/*
 * Callback for the end of a pay request: success and failure each receive the PayResult.
 */
package com.brarofen.mariosdk.plugin.api.model.callback;

import com.brarofen.mariosdk.plugin.api.model.model.PayResult;

public interface OnPayFinishedListener {
    void onPaySuccess(PayResult payResult);

    void onPayFail(PayResult payResult);
}
