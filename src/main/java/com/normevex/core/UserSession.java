/*
 * Holds the signed-in user as an immutable snapshot in the static current field; login replaces
 * that snapshot with a new one built from its arguments.
 */
package com.normevex.core;

/**
 * The signed-in user.
 */
public class UserSession {
    /**
     * volatile, so a session set by login on one thread is seen whole on other threads; null until
     * the first login.
     */
    public static volatile UserSession current;

    public final long userId;
    public final String ssoToken;
    public final String userName;
    public final String displayName;
    public final String avatarUrl;
    public final boolean remember;

    public UserSession(long userId, String ssoToken, String userName, String displayName, String avatarUrl, boolean remember) {
        this.userId = userId;
        this.ssoToken = ssoToken;
        this.userName = userName;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.remember = remember;
    }

    public static void login(long userId, String ssoToken, String userName, String displayName, String avatarUrl, boolean remember) {
        current = new UserSession(userId, ssoToken, userName, displayName, avatarUrl, remember);
    }
}
