/*
 * Drains the stream into memory and keeps the decoded text, closing the stream whether reading
 * succeeds or throws.
 */
package com.alnelin.jsonparser.source;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A JSON text read whole, as UTF-8, from a stream, which is then closed.
 */
public class JSONSourceImpl implements JSONSource {

    private final String mText;

    public JSONSourceImpl(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 only at end of stream, and each pass copies just the bytes filled:
            // 4096 and then 1000 for a 5096-byte body.
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding once at the end keeps a multi-byte character that was split across two
            // reads intact.
            mText = out.toString("UTF-8");
        } finally {
            input.close();
        }
    }

    @Override
    public String getText() {
        return mText;
    }
}
