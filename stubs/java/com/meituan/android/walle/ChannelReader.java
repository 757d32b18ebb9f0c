// Stand-in for Walle (com.meituan.android.walle, not served): reads the channel JSON stored under id
// 0x71777777 in the APK Signing Block; null when the file has no such block.
package com.meituan.android.walle;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    private ChannelReader() {
    }

    public static ChannelInfo get(File apkFile) {
        try {
            String json = readChannelJson(apkFile);
            if (json == null) return null;
            JSONObject object = new JSONObject(json);
            Map<String, String> extras = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"channel".equals(key)) extras.put(key, object.getString(key));
            }
            return new ChannelInfo(object.optString("channel", null), extras);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelJson(File apkFile) throws Exception {
        if (apkFile == null || !apkFile.isFile()) return null;
        try (RandomAccessFile file = new RandomAccessFile(apkFile, "r")) {
            long length = file.length();
            if (length < 22) return null;
            // End of central directory: search backwards for its signature (comment up to 64 KiB).
            int tailLength = (int) Math.min(length, 0xffff + 22);
            byte[] tail = new byte[tailLength];
            file.seek(length - tailLength);
            file.readFully(tail);
            ByteBuffer buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = tailLength - 22; i >= 0; i--) {
                if (buffer.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) return null;
            long centralDirOffset = buffer.getInt(eocd + 16) & 0xffffffffL;
            if (centralDirOffset < 32) return null;
            // The signing block ends right before the central directory with its size and magic.
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(centralDirOffset - 24);
            file.readFully(footer.array());
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) return null;
            long blockSize = footer.getLong(0);
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) return null;
            ByteBuffer block = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
            // Skips the size field at the start of the signing block without comparing it to the
            // size in the footer, unlike Walle, which rejects the block when the two sizes differ.
            file.seek(blockStart + 8);
            file.readFully(block.array());
            while (block.remaining() >= 12) {
                long pairLength = block.getLong();
                int id = block.getInt();
                int valueLength = (int) (pairLength - 4);
                if (valueLength < 0 || valueLength > block.remaining()) return null;
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    block.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                block.position(block.position() + valueLength);
            }
            return null;
        }
    }
}
