/*
 * Bridges the open SDK's image loading to the host image loader. loadImage turns a
 * LoadImageOptions into an ImageSourceStruct and an ImageOption, then hands both to
 * IImageLoaderService.loadBitmap for the target ImageView. An Exception thrown while building
 * these or loading is logged, not thrown on to the caller.
 */
package jaldalix.optional.aweme

import android.content.Context
import android.widget.ImageView

import com.bytedance.sdk.open.aweme.core.OpenImageService
import com.bytedance.sdk.open.aweme.core.image.LoadImageOptions
import com.bytedance.ttgame.tob.common.host.base.api.glide.IImageLoaderService
import com.bytedance.ttgame.tob.common.host.base.api.glide.ImageOption
import com.bytedance.ttgame.tob.common.host.base.api.glide.ImageSourceStruct
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

class AwemeImageService : OpenImageService {
    override fun loadImage(context: Context?, loadImageOptions: LoadImageOptions?) {
        // Returns without loading when the context or options are null or the target view is not
        // an ImageView, because loadBitmap needs an ImageView.
        if (context == null || loadImageOptions == null || loadImageOptions.targetView !is ImageView) return
        try {
            // Sources are tried in order url, file, non-zero drawableResId, uri; a resource id of
            // 0 counts as unset, and if no source is present nothing is loaded.
            val struct = loadImageOptions.url?.let { ImageSourceStruct.genSourceStruct(it) }
                ?: loadImageOptions.file?.let { ImageSourceStruct.genSourceStruct(it) }
                ?: loadImageOptions.drawableResId.takeIf { it != 0 }
                    ?.let { ImageSourceStruct.genSourceStruct(it) }
                ?: loadImageOptions.uri?.let { ImageSourceStruct.genSourceStruct(it) } ?: return

            // Scale flags are checked in order FIT_XY, CENTER_CROP, CENTER_INSIDE, with FIT_CENTER
            // when none is set; bitmapAngle is converted with toInt(), which drops any fraction.
            ImageOption.Builder().width(loadImageOptions.targetWidth)
                .height(loadImageOptions.targetHeight)
                .format(loadImageOptions.config)
                .placeHolder(loadImageOptions.placeholderResId)
                .scaleType(
                    if (loadImageOptions.isFitXY) ImageView.ScaleType.FIT_XY
                    else if (loadImageOptions.isCenterCrop) ImageView.ScaleType.CENTER_CROP
                    else if (loadImageOptions.isCenterInside) ImageView.ScaleType.CENTER_INSIDE
                    else ImageView.ScaleType.FIT_CENTER
                )
                .skipDiskCached(loadImageOptions.skipDiskCache)
                .skipMemoryCached(loadImageOptions.skipMemoryCache)
                .roundCorner(loadImageOptions.bitmapAngle.toInt())
                .build()
                .run {
                    // Inside run, this is the built ImageOption; the ImageView cast relies on the
                    // type check at the start of the method.
                    ServiceManager.getService(IImageLoaderService::class.java)
                        .loadBitmap(
                            context, struct, loadImageOptions.targetView as ImageView, this
                        )
                }
        } catch (e: Exception) {
            ALogger.e("GlideWrapperImageService", "protect logic ${e.message}")
        }
    }
}
