/*
 * Extends androidx FileProvider without adding or overriding anything.
 */
package com.ja.library.utils;

import androidx.core.content.FileProvider;

public class JaFileProvider extends FileProvider {
}
