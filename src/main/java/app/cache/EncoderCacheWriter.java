/*
 * Holds an encoder, its data and its options until the disk cache asks for a write, then encodes
 * the data into the given file and returns the encoder's success flag.
 */
package app.cache;

import androidx.annotation.NonNull;

import java.io.File;

import app.disk.DiskCache.DiskCacheWriter;
import app.load.Encoder;
import app.load.Options;

public class EncoderCacheWriter implements DiskCacheWriter {
    public final Encoder encoder;
    public final Object data;
    public final Options options;

    public EncoderCacheWriter(Encoder encoder, Object data, Options options) {
        this.encoder = encoder;
        this.data = data;
        this.options = options;
    }

    @Override
    public boolean write(@NonNull File file) {
        return encoder.encode(data, file, options);
    }
}
