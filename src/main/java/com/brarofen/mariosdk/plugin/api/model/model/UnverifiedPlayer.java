package com.brarofen.mariosdk.plugin.api.model.model;

/**
 * A logged-in player whose token the game server has not verified yet.
 */
public class UnverifiedPlayer {
    private final String token;

    public UnverifiedPlayer(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
