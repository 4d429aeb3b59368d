package com.normevex.core;

/**
 * The account server's address: the setting {@code normevex.server.url} (a system property, or
 * setBaseUrl), else the named host.
 */
public abstract class ServerConfig {
    public static volatile String baseUrl = System.getProperty("normevex.server.url", "https://account.normevex.example");

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
