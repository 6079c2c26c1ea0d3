/*
 * Tests how ChannelInfoManager obtains the channel string. On init it reads the app's APK, from a
 * signing block or a tagged zip comment, and answers callbacks queued before init on the main
 * thread. It caches the result so a later process gets it even from a bare APK, and marks it
 * trusted (type 1) only when its packageName matches the app. An APK carrying nothing gives an
 * empty result, and loadChannelInfo then asks the lookup server. The singleton's private fields
 * are reset by reflection, and each APK is built by hand in a temp file.
 */
package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ht.adsdk.TestEnv;
import com.ht.stub.LookupServer;
import com.vivo.unionsdk.ConfigManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.channel.ApkSigningChannelReader;
import app.channel.ChannelInfoReader;

/** Channel info read from the app's APK, cached, verified, handed to waiting callbacks; net lookup. */
@RunWith(RobolectricTestRunner.class)
public class ChannelInfoTest {
    /**
     * Channel JSON naming this app's own package, expected to count as trusted; OTHER names a
     * different package.
     */
    private static final String OWN = "{\"packageName\":\"com.ht.sample\",\"channel\":\"c1\"}";
    private static final String OTHER = "{\"packageName\":\"com.other\",\"channel\":\"z1\"}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ChannelInfoManager manager = ChannelInfoManager.getInstance();

    /**
     * The manager is a process-wide singleton, so each field holding state is put back to a fresh
     * value. The method is also called mid-test to imitate a new process.
     */
    @Before
    public void resetSingleton() throws Exception {
        set("context", null);
        set("channelInfo", null);
        set("channelInfoSet", new AtomicBoolean(false));
        set("verifying", new AtomicBoolean(false));
        set("channelStatus", 0);
        set("pendingChannelInfo", null);
        set("mainHandler", new Handler(Looper.getMainLooper()));
        set("callbacks", new Vector<ChannelInfoCallback>());
    }

    @Test
    public void initReadsChannelFromApkForWaitingCallback() throws Exception {
        useApk(apk(OWN, null));
        Result result = new Result();
        // The callback is registered before init, so it must be kept and answered once the read
        // finishes.
        manager.requestChannelInfo(result);
        manager.init(app);

        // The read runs off the calling thread, hence the polling wait; onMain then shows the
        // answer was posted back to the main looper.
        TestEnv.waitFor(() -> result.info != null);
        assertEquals(OWN, result.info);
        assertTrue(result.onMain);
        assertEquals(OWN, ConfigManager.getInstance(app).getChannelInfo());
        // Type 1 because the channel's packageName matches the app's.
        assertEquals(1, ConfigManager.getInstance(app).getChannelType());
    }

    @Test
    public void zipCommentChannelIsCachedAndLaterInitSkipsRead() throws Exception {
        File apk = apk(null, OTHER);
        useApk(apk);
        Result first = new Result();
        manager.requestChannelInfo(first);
        manager.init(app);
        TestEnv.waitFor(() -> first.info != null);
        assertEquals(OTHER, first.info);
        assertEquals(0, ConfigManager.getInstance(app).getChannelType()); // another package's channel is not trusted

        resetSingleton(); // a new process: the APK now carries no channel, the cache still does
        // Overwriting the same path with a channel-less APK means OTHER seen afterwards can only
        // come from the cache.
        Files.write(apk.toPath(), Files.readAllBytes(apk(null, null).toPath()));
        manager.init(app);
        Result later = new Result();
        manager.requestChannelInfo(later);
        TestEnv.waitFor(() -> later.info != null);
        assertEquals(OTHER, later.info);
    }

    @Test
    public void apkWithoutChannelGivesEmptyAndNetLookupFillsIt() throws Exception {
        TestEnv.startBackend();
        useApk(apk(null, null));
        Result read = new Result();
        manager.requestChannelInfo(read);
        manager.init(app);
        TestEnv.waitFor(() -> read.info != null);
        // No channel anywhere yields an empty string, not null, and the callback still fires.
        assertEquals("", read.info);

        // Removing this package's entry makes the first network load find nothing; finally puts it
        // back for the rest of this test and for others.
        String channel = LookupServer.channels().remove("com.ht.sample");
        try {
            manager.loadChannelInfo();
            Result none = new Result();
            manager.requestChannelInfo(none);
            TestEnv.waitFor(() -> none.info != null);
            assertEquals("", none.info); // the lookup knows no channel yet: a later load asks again
        } finally {
            LookupServer.channels().put("com.ht.sample", channel);
        }
        manager.loadChannelInfo();
        Result net = new Result();
        manager.requestChannelInfo(net);
        TestEnv.waitFor(() -> net.info != null);
        assertEquals(OWN, net.info); // the attribution stand-in's channel for com.ht.sample
        assertEquals(OWN, ConfigManager.getInstance(app).getChannelInfo());

        Result unknown = new Result();
        // A package the lookup does not know still gets a callback, with an empty answer, through
        // the static reader.
        ChannelInfoReader.requestChannelInfo(app, "com.unknown.game", unknown);
        TestEnv.waitFor(() -> unknown.info != null);
        assertEquals("", unknown.info);
    }

    /**
     * The fields are volatile so values the callback writes are visible to the polling loop,
     * whatever thread delivers them.
     */
    private static class Result implements ChannelInfoCallback {
        volatile String info;
        volatile boolean onMain;

        @Override
        public void onReadResult(String channelInfo) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            info = channelInfo;
        }
    }

    /**
     * Writes a private singleton field by name; a renamed field fails here with
     * NoSuchFieldException.
     */
    private void set(String name, Object value) throws Exception {
        Field field = ChannelInfoManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(manager, value);
    }

    private void useApk(File apk) {
        // Points the package manager's record of this app at the generated file, so init reads
        // this APK.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
    }

    /** A zip with one entry, carrying the channel in an APK signing block and/or the zip comment. */
    private File apk(String signingChannel, String commentChannel) throws Exception {
        // One tiny entry is enough for a valid zip with a central directory and end record to
        // locate.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        byte[] z = zipped.toByteArray();
        // The last 22 bytes are the end-of-central-directory record, exactly 22 because the zip
        // was written with no comment. Offset 16 holds where the central directory starts.
        ByteBuffer tail = ByteBuffer.wrap(Arrays.copyOfRange(z, z.length - 22, z.length)).order(ByteOrder.LITTLE_ENDIAN);
        int cd = tail.getInt(16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies everything before the central directory, so a signing block can sit between the
        // entries and the directory as in an APK.
        out.write(z, 0, cd);
        if (signingChannel != null) {
            byte[] value = signingChannel.getBytes(StandardCharsets.UTF_8);
            // The size counts the ID-value pair (8-byte length, 4-byte ID, value), the trailing
            // 8-byte size and the 16-byte magic, but not the leading size field. For the 46-byte
            // OWN JSON that is 8 + 4 + 46 + 8 + 16 = 82, with a 90-byte buffer and a pair length
            // of 50.
            long size = 8 + 4 + value.length + 8 + 16;
            ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(size).putLong(4 + value.length).putInt(ApkSigningChannelReader.CHANNEL_ID).put(value)
                    .putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            out.write(block.array());
            // The directory now starts after the block, so the end record's offset moves forward
            // by the block's full length.
            tail.putInt(16, cd + block.capacity());
        }
        // Then the central directory itself, up to but not including the 22-byte end record.
        out.write(z, cd, z.length - 22 - cd);
        byte[] comment = new byte[0];
        if (commentChannel != null) {
            byte[] value = commentChannel.getBytes(StandardCharsets.UTF_8);
            // The comment is the value, then its length as a little-endian short, then the 8-byte
            // CHNLINFO tag, so the tag ends the file with the length just before it. For the
            // 42-byte OTHER JSON the comment is 42 + 2 + 8 = 52 bytes.
            comment = ByteBuffer.allocate(value.length + 2 + 8).order(ByteOrder.LITTLE_ENDIAN)
                    .put(value).putShort((short) value.length).put("CHNLINFO".getBytes(StandardCharsets.US_ASCII)).array();
        }
        // The end record's comment-length field at offset 20 must match the bytes appended after
        // it: 0 when there is no comment channel.
        tail.putShort(20, (short) comment.length);
        out.write(tail.array());
        out.write(comment);
        File file = tmp.newFile();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }
}
