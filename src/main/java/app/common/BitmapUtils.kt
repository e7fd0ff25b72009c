package app.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

object BitmapUtils {
    // Re-encodes the bitmap as JPEG at the given quality and decodes it back
    @JvmStatic
    @JvmOverloads
    fun compressJpeg(bitmap: Bitmap, quality: Int = 80): Bitmap {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        val bytes = baos.toByteArray()
        // Returns a new bitmap with JPEG artifacts; the receiver itself is not changed.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
