/*
 * Passes reads to a wrapped stream, reporting reads so far divided by the given size to a
 * listener.
 */
package com.dralarex;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.DoubleConsumer;

public class ListenedInputStream extends InputStream {
    private final InputStream in;
    private final long size;
    private final DoubleConsumer listener;
    private int count;

    public ListenedInputStream(InputStream in, long size, DoubleConsumer listener) {
        this.in = in;
        this.size = size;
        this.listener = listener;
    }

    public int read() throws IOException {
        // Counted before the read, so the read returning end of stream is reported too; the fifth
        // read with size 100 reports 0.05.
        count++;
        listener.accept((double) count / size);
        return in.read();
    }

    public int available() throws IOException {
        return in.available();
    }

    public void close() throws IOException {
        in.close();
    }
}
