package com.normevex.utils;

/**
 * A call to tell a page of the host the result of a sign-in: its URL, with the uid.
 */
public class NotifyRequest {
    public final String uid;
    public final String url;

    public NotifyRequest(String uid, String url) {
        this.uid = uid;
        this.url = url;
    }
}
