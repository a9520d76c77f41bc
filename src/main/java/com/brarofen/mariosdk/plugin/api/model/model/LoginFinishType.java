/*
 * The two ways a login can end, handed to OnLoginFinishedListener.
 */
package com.brarofen.mariosdk.plugin.api.model.model;

public enum LoginFinishType {
    SUCCESS,
    CANCEL
}
