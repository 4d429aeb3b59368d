/*
 * A held value, with its type and size, that can be recycled after use.
 */
package app.cache;

import androidx.annotation.NonNull;

public interface Resource<Z> {

    @NonNull
    Class<Z> getResourceClass();

    @NonNull
    Z get();

    int getSize();

    void recycle();

}
