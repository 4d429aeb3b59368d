package com.raldador.templatesdk.re.video.entity;

import android.net.Uri;

import java.util.HashMap;

/**
 * What a player plays: a path or URL, or a Uri, from a start position in ms.
 */
public class DataSource {
    public String data;
    public Uri uri;
    public HashMap<String, String> extra;
    public int startPos;

    public DataSource(String data) {
        this.data = data;
    }
}
