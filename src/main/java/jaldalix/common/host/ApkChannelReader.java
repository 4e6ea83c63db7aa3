package jaldalix.common.host;

import android.content.Context;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads the channel (block 1903654775) and the attribution extra (block 1903654776) that the
 * publishing tools write into the APK signing block. Null when the APK has no such block.
 */
public class ApkChannelReader {
    private static final int CHANNEL_BLOCK_ID = 1903654775;
    private static final int EXTRA_BLOCK_ID = 1903654776;

    private static volatile ApkPathProvider pathProvider;

    public static void setApkPathProvider(ApkPathProvider provider) {
        pathProvider = provider;
    }

    public static String getChannel(Context context) {
        return readBlock(context, CHANNEL_BLOCK_ID);
    }

    public static String getExtra(Context context) {
        return readBlock(context, EXTRA_BLOCK_ID);
    }

    private static String readBlock(Context context, int id) {
        String path = pathProvider != null ? pathProvider.getApkPath(context)
                : context.getApplicationInfo().sourceDir;
        if (path == null) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(path, "r")) {
            ByteBuffer block = ApkSigningBlockUtils.findApkSigningBlock(raf.getChannel()).first;
            Map<Integer, ByteBuffer> values = ApkSigningBlockUtils.findIdValues(block);
            ByteBuffer value = values.get(id);
            if (value == null) {
                return null;
            }
            byte[] bytes = new byte[value.remaining()];
            value.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
