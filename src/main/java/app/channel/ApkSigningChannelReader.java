package app.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.channel.result.ChannelReadResult;

/**
 * Reads the channel info from the APK Signing Block, which sits right before the central directory:
 * size (uint64), ID-value pairs (each: uint64 length, uint32 id, value of length - 4 bytes), size
 * again, then the magic "APK Sig Block 42" (all little-endian). The channel is the UTF-8 value of
 * the pair with id {@link #CHANNEL_ID}.
 */
public class ApkSigningChannelReader {
    public static final int CHANNEL_ID = 0x6368616e;
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    public static ChannelReadResult readChannel(File apk, String pkg) {
        return ChannelFormatDetector.readWith(apk, ApkSigningChannelReader::findChannel);
    }

    /** The channel value, or null when there is no signing block or no channel pair in it. */
    static byte[] findChannel(RandomAccessFile file) throws IOException {
        long eocd = ChannelFormatDetector.findEocd(file);
        long cdOffset = ChannelFormatDetector.read(file, eocd + 16, 4).getInt() & 0xffffffffL;
        if (cdOffset < 32 || cdOffset > eocd) {
            return null;
        }
        ByteBuffer footer = ChannelFormatDetector.read(file, cdOffset - 24, 24);
        long blockSize = footer.getLong();
        if (!Arrays.equals(Arrays.copyOfRange(footer.array(), 8, 24), MAGIC)) {
            return null;
        }
        if (blockSize < 24 || blockSize > cdOffset - 8) {
            throw new IOException("bad APK signing block size " + blockSize);
        }
        ByteBuffer block = ChannelFormatDetector.read(file, cdOffset - blockSize - 8, (int) blockSize + 8);
        if (block.getLong() != blockSize) {
            throw new IOException("APK signing block sizes differ");
        }
        int pairsEnd = (int) blockSize - 16;
        while (block.position() < pairsEnd) {
            long length = block.getLong();
            if (length < 4 || length > pairsEnd - block.position()) {
                throw new IOException("bad ID-value pair length " + length);
            }
            int next = block.position() + (int) length;
            if (block.getInt() == CHANNEL_ID) {
                return Arrays.copyOfRange(block.array(), block.position(), next);
            }
            block.position(next);
        }
        return null;
    }
}
