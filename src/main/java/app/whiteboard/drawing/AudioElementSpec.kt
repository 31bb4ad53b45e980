/*
 * Audio variant of ElementData, holding only its AudioElementData payload.
 */
package app.whiteboard.drawing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = AudioElementSerializer::class)
@SerialName("audio")
data class AudioElementSpec(
    val data: AudioElementData
) : ElementData()
