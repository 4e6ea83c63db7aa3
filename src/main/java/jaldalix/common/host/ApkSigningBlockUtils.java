package jaldalix.common.host;

import android.util.Pair;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block (the block before the ZIP central directory that holds the v2
 * signature and other id-value pairs).
 */
public class ApkSigningBlockUtils {
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIG = 0x06054b50;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /**
     * The block's id-value area (without size fields and magic) and the block's file offset.
     */
    public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel)
            throws IOException, ApkSigningBlockException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new ApkSigningBlockException("file too small for a zip");
        }
        int maxComment = (int) Math.min(0xffff, fileSize - EOCD_MIN_SIZE);
        ByteBuffer tail = read(channel, fileSize - EOCD_MIN_SIZE - maxComment, EOCD_MIN_SIZE + maxComment);
        int eocd = -1;
        for (int i = tail.capacity() - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIG && (tail.getShort(i + 20) & 0xffff) == tail.capacity() - EOCD_MIN_SIZE - i) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            throw new ApkSigningBlockException("no end of central directory");
        }
        long cdOffset = tail.getInt(eocd + 16) & 0xffffffffL;
        if (cdOffset < 32) {
            throw new ApkSigningBlockException("no room for a signing block");
        }
        ByteBuffer footer = read(channel, cdOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new ApkSigningBlockException("no APK signing block");
        }
        long blockSize = footer.getLong(0);
        long blockOffset = cdOffset - blockSize - 8;
        if (blockSize < 24 || blockOffset < 0 || blockSize > Integer.MAX_VALUE) {
            throw new ApkSigningBlockException("bad signing block size " + blockSize);
        }
        ByteBuffer block = read(channel, blockOffset, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            throw new ApkSigningBlockException("signing block sizes differ");
        }
        block.position(8);
        block.limit(block.capacity() - 24);
        return new Pair<>(block.slice().order(ByteOrder.LITTLE_ENDIAN), blockOffset);
    }

    /**
     * The id-value pairs of the block's area, each value as its own buffer.
     */
    public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer pairs) throws ApkSigningBlockException {
        Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
        ByteBuffer buf = pairs.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        while (buf.remaining() >= 8) {
            long len = buf.getLong();
            if (len < 4 || len > buf.remaining()) {
                throw new ApkSigningBlockException("bad id-value pair length " + len);
            }
            int id = buf.getInt();
            int end = buf.position() + (int) (len - 4);
            ByteBuffer value = buf.duplicate();
            value.limit(end);
            result.put(id, value.slice());
            buf.position(end);
        }
        return result;
    }

    private static ByteBuffer read(FileChannel channel, long offset, int size) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(offset);
        while (buf.hasRemaining() && channel.read(buf) >= 0) {
            // keep reading
        }
        buf.flip();
        return buf;
    }
}
