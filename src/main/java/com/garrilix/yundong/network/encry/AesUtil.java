/*
 * Converts between byte arrays, strings and lowercase hex text, two hex digits per byte. Every
 * method turns a null input into a null result.
 */
package com.garrilix.yundong.network.encry;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public abstract class AesUtil {
    private static final DecimalFormat HEX_ENCODE_FORMAT = new DecimalFormat("####");

    public AesUtil() {
    }

    /**
     * Each pair of characters becomes one byte, so "0aff" gives {10, -1}. An odd-length string
     * loses its last character, and a pair that is not hex throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hexStr) {
        if(hexStr == null) {
            return null;
        } else {
            byte[] bytes = new byte[hexStr.length() / 2];

            for(int i = 0; i < bytes.length; ++i) {
                bytes[i] = (byte)Integer.parseInt(hexStr.substring(2 * i, 2 * i + 2), 16);
            }

            return bytes;
        }
    }

    public static String hexDecodeUtf8(String hexStr) {
        try {
            return hexDecode(hexStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException("UTF-8 encoding is not supported by JVM");
        }
    }

    public static String hexDecode(String hexStr, String charset) throws UnsupportedEncodingException {
        if(hexStr != null) {
            byte[] bytes = hexToBytes(hexStr);
            String result = new String(bytes, charset);
            return result;
        } else {
            return null;
        }
    }

    public static String hexEncodeUtf8(String input) {
        try {
            return hexEncode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 encoding is not supported by JVM");
        }
    }

    public static String hexEncode(String input, String charset) throws UnsupportedEncodingException {
        return input != null?bytesToHex(input.getBytes(charset)):null;
    }

    public static String bytesToHex(byte[] bytes) {
        if(bytes == null) {
            return null;
        } else {
            StringBuffer sb = new StringBuffer(bytes.length * 2);

            for(int i = 0; i < bytes.length; ++i) {
                // Masking with 255 turns the signed byte into 0–255, so -1 becomes 255 and prints
                // "ff". Values under 16 get a leading "0" so each byte always takes two
                // characters, e.g. 10 → "0a".
                int val = bytes[i] & 255;
                if(val < 16) {
                    sb.append("0");
                }

                sb.append(Integer.toString(val, 16));
            }

            return sb.toString();
        }
    }
}
