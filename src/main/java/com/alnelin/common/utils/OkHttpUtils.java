/*
 * Builds OkHttp 2 form bodies from parallel arrays, and wraps a request body so that each write
 * reports cumulative progress. The wrapper passes the content type and length through from the
 * original body. It places a counting sink between the original body's writes and the real sink.
 */
package com.alnelin.common.utils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * OkHttp 2 helpers.
 */
public class OkHttpUtils {

    /**
     * Told as a request body is written.
     */
    public interface ProgressRequestListener {
        void onRequestProgress(long bytesWritten, long contentLength, boolean done);
    }

    /**
     * @return a form with the name/value pairs; a pair whose value is null is left out
     */
    public static FormEncodingBuilder getFormEncodingBuilder(String[] names, String[] values) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Stops at the shorter array, so extra names or values are ignored; a pair with a null
        // name is skipped as well as one with a null value.
        for (int i = 0; i < names.length && i < values.length; i++) {
            if (names[i] != null && values[i] != null) {
                builder.add(names[i], values[i]);
            }
        }
        return builder;
    }

    /**
     * @return the body, telling the listener of each write
     */
    public static RequestBody addProgressRequestListener(final RequestBody body, final ProgressRequestListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Read once before writing; if the body reports -1 for an unknown length, done is
                // never true.
                final long length = contentLength();
                Sink counting = new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // written is a running total, so a 10000-byte body written as 4000 and
                        // then 6000 bytes reports 4000, then 10000 with done true.
                        listener.onRequestProgress(written, length, written == length);
                    }
                };
                BufferedSink buffered = Okio.buffer(counting);
                body.writeTo(buffered);
                // Pushes out bytes still held in the buffer; without this, the tail of the body
                // and the final done callback could be lost.
                buffered.flush();
            }
        };
    }
}
