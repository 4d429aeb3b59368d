package app.load;

import java.io.File;

/**
 * Writes data to a file; true when it was written.
 */
public interface Encoder<T> {
    boolean encode(T data, File file, Options options);
}
