/*
 * Builds the polymorphic serializer for ElementData from six subclasses, each paired by position
 * with its serializer. The serial name in each subtype's descriptor serves as its discriminator.
 */
package app.whiteboard.drawing

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
object ElementSerializerLazy: Function0<KSerializer<ElementData>> {
    /**
     * Creates a new SealedClassSerializer on every call. The two arrays must stay the same length
     * and in matching order.
     */
    override fun invoke(): KSerializer<ElementData> {
        return SealedClassSerializer(
            serialName = "ElementData",
            baseClass = ElementData::class,
            subclasses = arrayOf(
                AudioElementSpec::class,
                ImageElementSpec::class,
                PathElementSpec::class,
                PdfElementSpec::class,
                TextElementSpec::class,
                VideoElementSpec::class
            ),
            subclassSerializers = arrayOf(
                AudioElementSerializer,
                ImageElementSerializer,
                PathElementSpec.serializer(),
                PdfElementSpec.serializer(),
                TextElementSpec.serializer(),
                VideoElementSpec.serializer()
            )
        )
    }
}
