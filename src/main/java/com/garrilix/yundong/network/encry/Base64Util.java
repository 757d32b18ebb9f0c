/*
 * Encodes and decodes standard Base64 (A–Z, a–z, 0–9, '+', '/', with '=' padding) using two lookup
 * tables filled once when the class loads. Decoding first drops every byte that is neither in the
 * alphabet nor '='. It then works four characters at a time. Encoding works three bytes at a time
 * and pads the last group. Both public encode entry points pass chunked=false, so no line breaks
 * are written.
 */
package com.garrilix.yundong.network.encry;

public class Base64Util {
    /**
     * Line separator written after each 76-character line when chunked output is requested.
     */
    public static final byte[] CRLF = "\r\n".getBytes();
    /**
     * Indexed by character code. -1 marks a byte that is not part of the alphabet.
     */
    public static byte[] decodeTable = new byte[255];
    public static byte[] encodeTable = new byte[64];

    static {
        int i;

        for (i = 0; i < 255; i++) {
            decodeTable[i] = -1;
        }

        // Gives each character its 6-bit value: 'A'–'Z' → 0–25, 'a'–'z' → 26–51, '0'–'9' → 52–61,
        // '+' → 62, '/' → 63.
        for (i = 90; i >= 65; i--) {
            decodeTable[i] = (byte) (i - 65);
        }

        for (i = 122; i >= 97; i--) {
            decodeTable[i] = (byte) (i - 97 + 26);
        }

        for (i = 57; i >= 48; i--) {
            decodeTable[i] = (byte) (i - 48 + 52);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        // encodeTable is the inverse mapping: an index 0–63 gives the character, e.g. 26 → 'a' and
        // 62 → '+'.
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (byte) ('A' + i);
        }

        i = 26;

        int k;
        for (k = 0; i <= 51; k++) {
            encodeTable[i] = (byte) ('a' + k);
            i++;
        }

        i = 52;

        for (k = 0; i <= 61; k++) {
            encodeTable[i] = (byte) ('0' + k);
            i++;
        }

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }

    public static byte[] decodeBase64(byte[] base64Data) {
        return decodeBase64Data(base64Data);
    }

    /**
     * The output length is the unpadded character count minus one per group of four. "TWE=" has 3
     * characters before padding and 1 group, so it gives 2 bytes; "TWFu" gives 4 − 1 = 3.
     */
    public static byte[] decodeBase64Data(byte[] base64Data) {
        base64Data = filterBase64Chars(base64Data);

        if (base64Data.length == 0) {
            return new byte[0];
        } else {
            // Only whole groups of four are decoded; characters left over after filtering are
            // ignored by the loop.
            int numberQuadruple = base64Data.length / 4;
            int numberTriples = base64Data.length;

            // Walks back over trailing '=' padding. Input made only of '=' reaches zero and yields
            // an empty array.
            while (base64Data[numberTriples - 1] == '=' && --numberTriples != 0) {
                ;
            }

            if (numberTriples == 0) {
                return new byte[0];
            } else {
                byte[] decodedData = new byte[numberTriples - numberQuadruple];
                int encodedIndex = 0;

                for (int i = 0; i < numberQuadruple; i++) {
                    int dataIndex = i * 4;
                    byte marker0 = base64Data[dataIndex + 2];
                    byte marker1 = base64Data[dataIndex + 3];
                    byte d1 = decodeTable[base64Data[dataIndex]];
                    byte d2x = decodeTable[base64Data[dataIndex + 1]];
                    // 61 is '='. A full group packs four 6-bit values into three bytes. '=' in the
                    // third place yields one byte; '=' only in the fourth yields two.
                    if (marker0 != 61 && marker1 != 61) {
                        byte d3 = decodeTable[base64Data[dataIndex + 2]];
                        byte d4 = decodeTable[base64Data[dataIndex + 3]];
                        decodedData[encodedIndex] = (byte) (d1 << 2 | d2x >> 4);
                        decodedData[encodedIndex + 1] = (byte) ((d2x & 15) << 4 | d3 >> 2 & 15);
                        decodedData[encodedIndex + 2] = (byte) (d3 << 6 | d4);
                    } else if (marker0 == 61) {
                        decodedData[encodedIndex] = (byte) (d1 << 2 | d2x >> 4);
                    } else if (marker1 == 61) {
                        byte d3 = decodeTable[base64Data[dataIndex + 2]];
                        decodedData[encodedIndex] = (byte) (d1 << 2 | d2x >> 4);
                        decodedData[encodedIndex + 1] = (byte) ((d2x & 15) << 4 | d3 >> 2 & 15);
                    }

                    encodedIndex += 3;
                }

                return decodedData;
            }
        }
    }

    /**
     * Keeps only alphabet characters and '=', so whitespace and line breaks in the input are
     * skipped. The copy is trimmed to the kept length.
     */
    public static byte[] filterBase64Chars(byte[] encodedData) {
        byte[] filteredData = new byte[encodedData.length];
        int filteredDataLen = 0;

        for (int i = 0; i < encodedData.length; i++) {
            if (isBase64Char(encodedData[i])) {
                filteredData[filteredDataLen] = encodedData[i];
                filteredDataLen++;
            }
        }

        byte[] cleanedData = new byte[filteredDataLen];
        System.arraycopy(filteredData, 0, cleanedData, 0, filteredDataLen);
        return cleanedData;
    }

    public static byte[] encodeBase64(byte[] data) {
        return encodeBase64Core(data, false);
    }

    public static byte[] encodeBase64Default(byte[] data) {
        return encodeBase64Core(data, false);
    }

    /**
     * Output is 4 characters per full 3-byte group, plus 4 more if 1 or 2 bytes are left. For
     * example, 5 bytes = 40 bits gives 1 triplet and 16 leftover bits, so 8 characters, the last
     * one '='.
     */
    public static byte[] encodeBase64Core(byte[] data, boolean chunked) {
        int lengthDataBits = data.length * 8;
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        int encodedDataLength = fewerThan24bits != 0 ? (numberTriplets + 1) * 4 : numberTriplets * 4;

        int nbrChunks = 0;
        if (chunked) {
            // With chunking, one CRLF is added per started 76-character line: 100 characters need
            // 2 separators, for 104 bytes in all.
            nbrChunks = CRLF.length == 0 ? 0 : (int) Math.ceil(encodedDataLength / 76.0F);
            encodedDataLength += nbrChunks * CRLF.length;
        }

        byte[] encodedData = new byte[encodedDataLength];

        int quartet = 0;
        int encodedIndex = 0;
        int nextSeparatorIndex = 76;
        int chunckCount = 0;

        for (; quartet < numberTriplets; quartet++) {
            int dataIndex = quartet * 3;
            byte triple1 = data[dataIndex];
            byte triple2 = data[dataIndex + 1];
            byte triple3 = data[dataIndex + 2];
            byte quartet2 = (byte) (triple2 & 15);
            byte quartet3 = (byte) (triple1 & 3);
            // Java shifts a negative byte with sign extension, so the XOR clears the copied sign
            // bits: 0xFF >> 2 stays -1, and XOR 192 leaves 63. XOR with 240 and 252 applies the
            // same fix to the 4 and 2 high bits taken from the second and third bytes.
            byte triple5 = (byte) (triple1 >> 2);
            if ((triple1 & 128) != 0) {
                triple5 ^= 192;
            }

            byte quartet4 = (byte) (triple2 >> 4);
            if ((triple2 & 128) != 0) {
                quartet4 ^= 240;
            }

            byte quartet5 = (byte) (triple3 >> 6);
            if ((triple3 & 128) != 0) {
                quartet5 ^= 252;
            }

            byte triple7 = (byte) (triple3 & 63);
            // n1 joins the low 2 bits of the first byte with the high 4 bits of the second. n2
            // joins the low 4 bits of the second byte with the high 2 bits of the third. triple7
            // is the low 6 bits of the third byte.
            int n1 = quartet4 | quartet3 << 4;
            int n2 = quartet5 | quartet2 << 2;
            encodedData[encodedIndex] = encodeTable[triple5];
            encodedData[encodedIndex + 1] = encodeTable[n1];
            encodedData[encodedIndex + 2] = encodeTable[n2];
            encodedData[encodedIndex + 3] = encodeTable[triple7];
            encodedIndex += 4;
            if (chunked && encodedIndex == nextSeparatorIndex) {
                System.arraycopy(CRLF, 0, encodedData, encodedIndex, CRLF.length);
                ++chunckCount;
                // The next break falls after 76 characters per line plus the CRLFs already
                // written, e.g. after the first break the next comes at 76*2 + 2 = 154.
                nextSeparatorIndex = 76 * (chunckCount + 1) + chunckCount * CRLF.length;
                encodedIndex += CRLF.length;
            }
        }

        int dataIndex = quartet * 3;
        // One leftover byte becomes two characters plus "=="; its low 2 bits move to the top of
        // the second 6-bit value.
        if (fewerThan24bits == 8) {
            byte triple1 = data[dataIndex];
            byte quartet2 = (byte) (triple1 & 3);
            byte triple5 = (byte) (triple1 >> 2);
            if ((triple1 & 128) != 0) {
                triple5 ^= 192;
            }

            encodedData[encodedIndex] = encodeTable[triple5];
            encodedData[encodedIndex + 1] = encodeTable[quartet2 << 4];
            encodedData[encodedIndex + 2] = 61;
            encodedData[encodedIndex + 3] = 61;
        } else if (fewerThan24bits == 16) {
            byte triple1 = data[dataIndex];
            byte triple2 = data[dataIndex + 1];
            byte quartet1 = (byte) (triple2 & 15);
            byte quartet2 = (byte) (triple1 & 3);
            byte triple5 = (byte) (triple1 >> 2);
            if ((triple1 & 128) != 0) {
                triple5 ^= 192;
            }

            byte quartet3x = (byte) (triple2 >> 4);
            if ((triple2 & 128) != 0) {
                quartet3x = (byte) (quartet3x ^ 240);
            }

            encodedData[encodedIndex] = encodeTable[triple5];
            encodedData[encodedIndex + 1] = encodeTable[quartet3x | quartet2 << 4];
            encodedData[encodedIndex + 2] = encodeTable[quartet1 << 2];
            encodedData[encodedIndex + 3] = 61;
        }

        // Writes the final CRLF at the end of the buffer when the last line was shorter than 76
        // characters and so got no break in the loop.
        if (chunked && chunckCount < nbrChunks) {
            System.arraycopy(CRLF, 0, encodedData, encodedData.length - CRLF.length, CRLF.length);
        }

        return encodedData;
    }

    /**
     * '=' (61) counts as valid so that padding survives filtering. Every other byte is checked
     * against the decode table.
     */
    public static boolean isBase64Char(byte b) {
        return b == 61 ? true : decodeTable[b] != -1;
    }
}
