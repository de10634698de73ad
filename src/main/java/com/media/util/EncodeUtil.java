package com.media.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Encoding of the sync payloads: the UTF-8 text is gzipped and then Base64 encoded (no line
 * wraps). decode is the inverse. decompress gunzips a raw HTTP body.
 */
public final class EncodeUtil {

    private EncodeUtil() {
    }

    public static String encode(String text) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(text.getBytes("UTF-8"));
        gzip.close();
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    public static String decode(String encoded) throws IOException {
        return new String(decompress(Base64.decode(encoded, Base64.DEFAULT)), "UTF-8");
    }

    public static byte[] decompress(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
