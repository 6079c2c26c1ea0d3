package app.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.channel.result.ChannelReadResult;

/**
 * Reads the channel info from the end of the zip comment (in the End of Central Directory record):
 * the UTF-8 channel, its byte length (uint16, little-endian), then the magic {@link #MAGIC}.
 */
public class ZipCommentChannelReader {
    public static final String MAGIC = "CHNLINFO";
    private static final byte[] MAGIC_BYTES = MAGIC.getBytes(StandardCharsets.US_ASCII);

    public static ChannelReadResult readChannel(File apk, String pkg) {
        return ChannelFormatDetector.readWith(apk, ZipCommentChannelReader::findChannel);
    }

    /** The channel bytes, or null when the comment does not end with the magic. */
    static byte[] findChannel(RandomAccessFile file) throws IOException {
        long eocd = ChannelFormatDetector.findEocd(file);
        int commentLength = ChannelFormatDetector.read(file, eocd + 20, 2).getShort() & 0xffff;
        if (commentLength < MAGIC_BYTES.length + 2) {
            return null;
        }
        ByteBuffer comment = ChannelFormatDetector.read(file, eocd + 22, commentLength);
        if (!Arrays.equals(Arrays.copyOfRange(comment.array(), commentLength - MAGIC_BYTES.length, commentLength), MAGIC_BYTES)) {
            return null;
        }
        int lengthAt = commentLength - MAGIC_BYTES.length - 2;
        int length = comment.getShort(lengthAt) & 0xffff;
        if (length > lengthAt) {
            throw new IOException("bad channel length " + length);
        }
        return Arrays.copyOfRange(comment.array(), lengthAt - length, lengthAt);
    }
}
