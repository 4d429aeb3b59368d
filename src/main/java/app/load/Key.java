package app.load;

import java.security.MessageDigest;

/**
 * Identifies cached data; equal keys stand for the same data.
 */
public interface Key {
    void updateDiskCacheKey(MessageDigest messageDigest);
}
