package app.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import app.channel.result.ChannelReadResult;

/**
 * Tells where an APK carries its channel info: 1 = an ID-value pair in the APK Signing Block
 * ({@link ApkSigningChannelReader}), 2 = the zip comment ({@link ZipCommentChannelReader}), 0 = none.
 */
public class ChannelFormatDetector {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    public static int getChannelFormat(File apk, String pkg) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            if (ApkSigningChannelReader.findChannel(file) != null) {
                return 1;
            }
            return ZipCommentChannelReader.findChannel(file) != null ? 2 : 0;
        }
    }

    /** The result for an APK without channel info. */
    public static ChannelReadResult readChannel(File apk, String pkg) {
        return new ChannelReadResult("", null);
    }

    interface ChannelFinder {
        /** The channel bytes, or null when the APK carries none in this format. */
        byte[] find(RandomAccessFile file) throws IOException;
    }

    /** The channel that finder reads from the APK as UTF-8 text ("" for none); a read failure goes into the result. */
    static ChannelReadResult readWith(File apk, ChannelFinder finder) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] value = finder.find(file);
            return new ChannelReadResult(value == null ? "" : new String(value, StandardCharsets.UTF_8), null);
        } catch (IOException e) {
            return new ChannelReadResult("", e);
        }
    }

    /** Offset of the End of Central Directory record, found from the end over any zip comment. */
    static long findEocd(RandomAccessFile file) throws IOException {
        int tailSize = (int) Math.min(file.length(), EOCD_SIZE + 0xffff);
        ByteBuffer tail = read(file, file.length() - tailSize, tailSize);
        for (int pos = tailSize - EOCD_SIZE; pos >= 0; pos--) {
            if (tail.getInt(pos) == EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xffff) == tailSize - pos - EOCD_SIZE) {
                return file.length() - tailSize + pos;
            }
        }
        throw new IOException("not a zip file: no end of central directory");
    }

    static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
