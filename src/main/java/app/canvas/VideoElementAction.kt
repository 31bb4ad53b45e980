/*
 * Supplies a video element's view pieces by case: case 0 rotates a graphics layer by the element's
 * rotation, and any other case builds a TextureView whose listener creates a looping MediaPlayer
 * for the element once its surface is available.
 */
package app.canvas

import android.content.Context
import android.view.TextureView
import app.whiteboard.drawing.VideoElement
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

class VideoElementAction(
    val element: VideoElement,
    val caseIndex: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when(caseIndex) {
            0 -> {
                val layer = value as GraphicsLayerScope

                layer.rotationZ = this.element.rotation
                // Rotation pivots on the center, while ElementOffsetAction scales from the
                // top-left corner.
                layer.transformOrigin = TransformOrigin(0.5F, 0.5F)

                return Unit
            }
            else -> {
                val context = value as Context
                return TextureView(context).apply { surfaceTextureListener = VideoSurfaceListener(context, this@VideoElementAction.element) }
            }
        }
    }
}
