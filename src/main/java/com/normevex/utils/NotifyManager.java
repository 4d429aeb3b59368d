/*
 * Sends each added NotifyRequest as an asynchronous GET and keeps it in the pending list until
 * that call succeeds.
 */
package com.normevex.utils;

import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback.RequestCallback;
import app.http.HttpClientManager;
import app.log.Logger;
import okhttp3.Request;

/**
 * Sends the queued notifications: a GET of each request's URL with its uid; a request stays
 * queued until it was answered.
 */
public final class NotifyManager {
    public static final NotifyManager INSTANCE = new NotifyManager();
    /**
     * CopyOnWriteArrayList lets the HTTP callback thread remove entries while other threads add
     * them.
     */
    public final List<NotifyRequest> pending = new CopyOnWriteArrayList<>();

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    public void add(NotifyRequest request) {
        // A request with a null or empty URL is neither queued nor sent.
        if (StringUtils.isEmpty(request.url)) {
            return;
        }
        pending.add(request);
        // Appends the uid as a query parameter, empty when null; for example, a URL ending in /cb
        // with uid 7 is requested as /cb?uid=7.
        String url = Uri.parse(request.url).buildUpon().appendQueryParameter("uid", request.uid == null ? "" : request.uid).build().toString();
        HttpClientManager manager = HttpClientManager.getInstance();
        manager.getClient().newCall(new Request.Builder().url(url).get().build())
                .enqueue(new HttpClientManager.CallbackAdapter(manager, new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // Only success removes the request; on failure it is logged and stays in
                        // pending.
                        pending.remove(request);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        Logger.warn("NotifyManager", "notify " + request.url + " failed: " + code + ", " + message);
                    }
                }));
    }
}
