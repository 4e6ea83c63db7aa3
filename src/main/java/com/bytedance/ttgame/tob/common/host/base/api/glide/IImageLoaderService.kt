/*
 * Declares an image loading contract as an IService. It has calls that load a bitmap or GIF from a
 * path or an ImageSourceStruct into an ImageView and return nothing, and load and resize calls
 * that return a nullable Bitmap. It also has a string-keyed file cache written through an IWriter
 * and read back as a nullable File.
 */
package com.bytedance.ttgame.tob.common.host.base.api.glide

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.bytedance.ttgame.tob.common.host.base.api.glide.cache.IWriter
import com.bytedance.ttgame.tob.framework.service.annotation.IService

import java.io.File

interface IImageLoaderService : IService {
    fun loadBitmap(context: Context, path: String, imageView: ImageView, option: ImageOption? = null)
    fun loadBitmap(context: Context, source: ImageSourceStruct, imageView: ImageView, option: ImageOption? = null)
    fun loadGif(context: Context, path: String, imageView: ImageView, option: ImageOption? = null)
    fun loadBitmapSync(context: Context, path: String, option: ImageOption? = null): Bitmap?
    fun resizeBitmapSync(context: Context, bitmap: Bitmap, width: Int, height: Int): Bitmap?
    fun putCache(key: String, writer: IWriter)
    fun getCache(key: String): File?
}
