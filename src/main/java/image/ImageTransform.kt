package image

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Leaves the image as it is but keys Glide's cache by the image's update time, so a newer vehicle
 * image is loaded instead of the cached one.
 */
class ImageTransform(private val updateTime: Long) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap = toTransform

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("image.ImageTransform".toByteArray())
        messageDigest.update(ByteBuffer.allocate(8).putLong(updateTime).array())
    }

    override fun equals(other: Any?): Boolean = other is ImageTransform && other.updateTime == updateTime

    override fun hashCode(): Int = updateTime.hashCode()
}
