// Stand-in for the store's billing helper: it answers unpaid unless a test has paid.
// The outcome of a billing call.
package com.melsaria.utils;

public class IabResult {

    private final boolean success;
    private final String message;

    IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    @Override
    public String toString() {
        return (success ? "Success: " : "Failure: ") + message;
    }
}
