/*
 * Combines a source key and a signature into one cache key. Equality, hashing and the disk digest
 * all use both parts, always in the same order.
 */
package app.cache;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.load.Key;

public final class DataCacheKey implements Key {

    public final Key signature;
    public final Key sourceKey;

    public DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DataCacheKey) {
            DataCacheKey other = (DataCacheKey) o;
            // Both parts must match; a null sourceKey or signature would throw here, so both are
            // expected to be set.
            return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature
                + '}';
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The order, sourceKey and then signature, defines the digest; reversing it would change
        // every disk cache key built from it.
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }
}
