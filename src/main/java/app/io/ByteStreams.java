package app.io;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkPositionIndexes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

import com.google.common.math.IntMath;

public abstract class ByteStreams {

    /**
     * Caps array sizes 8 below Integer.MAX_VALUE, leaving headroom that some VMs need for arrays.
     */
    private static final int MAX_ARRAY_LEN = Integer.MAX_VALUE - 8;

    public static final OutputStream NULL_OUTPUT_STREAM =
            new OutputStream() {
                /** Discards the specified byte. */
                @Override
                public void write(int b) {}

                /** Discards the specified byte array. */
                @Override
                public void write(byte[] b) {
                    checkNotNull(b);
                }

                /** Discards the specified byte array. */
                @Override
                public void write(byte[] b, int off, int len) {
                    checkNotNull(b);
                    // Argument checks match a real stream, so a bad range fails with
                    // IndexOutOfBoundsException even though nothing is written.
                    checkPositionIndexes(off, off + len, b.length);
                }

                @Override
                public String toString() {
                    return "ByteStreams.nullOutputStream()";
                }
            };

    /**
     * Joins queued chunks into exactly size bytes. For example, chunks of 128 and 512 with size
     * 300 give all 128 bytes plus the first 172 of the second chunk. An empty queue yields an
     * empty array whatever size is.
     */
    public static byte[] drainQueue(Queue<byte[]> q, int size) {
        if (q.isEmpty()) {
            return new byte[0];
        }

        byte[] bytes = q.remove();
        if (bytes.length == size) {
            return bytes;
        }

        int remaining = size - bytes.length;
        // This pads or truncates the first chunk. If size is below its length, remaining is
        // negative and the loop is skipped.
        bytes = Arrays.copyOf(bytes, size);
        while (remaining > 0) {
            byte[] nextBytes = q.remove();
            int bytesToCopy = Math.min(remaining, nextBytes.length);
            int destPos = size - remaining;
            System.arraycopy(nextBytes, 0, bytes, destPos, bytesToCopy);
            remaining -= bytesToCopy;
        }
        return bytes;
    }

    /**
     * Reads all bytes from an input stream into a byte array. Does not close the stream.
     *
     * @param in the input stream to read from
     * @return a byte array containing all the bytes from the stream
     * @throws IOException if an I/O error occurs
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        checkNotNull(in);
        // Starts with no bytes counted and room for 20 chunks; the stream is not closed.
        return toByteArray(in, new ArrayDeque<byte[]>(20), 0);
    }

    /**
     * Reads all bytes from an input stream into a byte array. The given queue is used for buffering
     * the data.
     *
     * @return a byte array containing all the bytes from the stream
     */
    public static byte[] toByteArray(InputStream in, Queue<byte[]> buf, int totalLen) throws IOException {
        // The first chunk is twice the highest power of two in totalLen, clamped to 128..8192. A
        // totalLen of 0 gives 128, and 1000 gives 1024.
        int bufSize = Math.min(8192, Math.max(128, Integer.highestOneBit(totalLen) * 2));
        while (totalLen < MAX_ARRAY_LEN) {
            // The last chunk is trimmed so the total never passes MAX_ARRAY_LEN.
            int chunkSize = Math.min(bufSize, MAX_ARRAY_LEN - totalLen);
            byte[] buffer = new byte[chunkSize];
            buf.add(buffer);
            int offset = 0;
            while (offset < chunkSize) {
                int readSize = in.read(buffer, offset, chunkSize - offset);
                if (readSize == -1) {
                    // The current chunk may be partly filled; drainQueue keeps only totalLen
                    // bytes.
                    return drainQueue(buf, totalLen);
                }
                offset += readSize;
                totalLen += readSize;
            }
            // Chunk sizes grow fourfold below 4096 and double above it: 128, 512, 2048, 8192,
            // 16384. Saturating keeps the size from overflowing.
            bufSize = IntMath.saturatedMultiply(
                    bufSize, bufSize < 4096 ? 4 : 2);
        }
        // At the cap, one extra read decides the result. End of stream means the data fit exactly;
        // any further byte is too large for an array.
        if (in.read() == -1) {
            return drainQueue(buf, MAX_ARRAY_LEN);
        } else {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
    }
}
