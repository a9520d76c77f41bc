package com.brarofen.mariosdk.plugin.api.model.model;

/**
 * The outcome of a pay request, handed to OnPayFinishedListener.
 */
public class PayResult {
}
