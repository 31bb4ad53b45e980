// Plain declarations of names the library code in this tree references; only the members it uses.
package serializers

import descriptors.SerialDescriptor

interface SerialObjectDescriptor {
    val elements: List<String>

    fun child(index: Int): SerialDescriptor
}
