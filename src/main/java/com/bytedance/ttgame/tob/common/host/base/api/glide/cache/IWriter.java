package com.bytedance.ttgame.tob.common.host.base.api.glide.cache;

import java.io.File;

/**
 * Writes one entry of the image cache to its file.
 */
public interface IWriter {
    boolean write(File file);
}
