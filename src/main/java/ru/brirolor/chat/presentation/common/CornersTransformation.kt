package ru.brirolor.chat.presentation.common

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Rounds the corners of an image by [radius] px inside [margin], except the corner that [type]
 * names: that one stays square, on the side of the message bubble's tail.
 */
internal class CornersTransformation(
    private val radius: Int,
    private val margin: Int,
    private val type: CornerType
) : Transformation {

    enum class CornerType {
        OTHER_BOTTOM_LEFT,
        OTHER_BOTTOM_RIGHT
    }

    override fun transform(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val r = radius.toFloat()
        // Radii pairs run top-left, top-right, bottom-right, bottom-left.
        val radii = when (type) {
            CornerType.OTHER_BOTTOM_LEFT -> floatArrayOf(r, r, r, r, r, r, 0f, 0f)
            CornerType.OTHER_BOTTOM_RIGHT -> floatArrayOf(r, r, r, r, 0f, 0f, r, r)
        }
        val bounds = RectF(margin.toFloat(), margin.toFloat(), (source.width - margin).toFloat(), (source.height - margin).toFloat())
        Canvas(result).drawPath(Path().apply { addRoundRect(bounds, radii, Path.Direction.CW) }, paint)
        source.recycle()
        return result
    }

    override fun key(): String = "CornersTransformation(radius=$radius, margin=$margin, type=$type)"
}
