// Stand-in for the Facebook SDK: login and posting without a network.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
