/*
 * Decompresses a GZIP byte array into a String with the given charset, returning null on empty
 * input or any I/O or format error.
 */
package com.garrilix.yundong.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtil {

    public static String gunzip(byte[] gzip, String encoding) {
        if (gzip == null || gzip.length == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(gzip);

        GZIPInputStream gunzip = null;
        try {
            gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // Copies the output in 256-byte chunks until read returns -1 at the end of the
            // compressed stream.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            gunzip.close();
            // An unknown encoding name throws UnsupportedEncodingException, which is an
            // IOException, so the result is null.
            return out.toString(encoding);
        } catch (IOException e) {
        } finally {
            // All three streams are closed even after a failure; closing gunzip a second time
            // after the close above does nothing harmful.
            closeQuietly(gunzip);
            closeQuietly(in);
            closeQuietly(out);
        }
        return null;
    }

    /**
     * Returns false only when close throws; a null target counts as success.
     */
    public static boolean closeQuietly(Closeable target) {
        try {
            if (target != null) {
                target.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
