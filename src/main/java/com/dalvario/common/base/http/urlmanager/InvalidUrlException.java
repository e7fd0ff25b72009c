package com.dalvario.common.base.http.urlmanager;

/**
 * Thrown when a string is not a valid http or https URL.
 */
public class InvalidUrlException extends RuntimeException {

    public InvalidUrlException(String url) {
        super("You've configured an invalid url : " + url);
    }
}
