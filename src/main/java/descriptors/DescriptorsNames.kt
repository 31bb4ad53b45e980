// Plain declarations of names the library code in this tree references; only the members it uses.
package descriptors

interface SerialDescriptor {
    fun describe(): String
}

interface EnumDescriptor {
    val names: List<String>
    val elements: List<SerialDescriptor>
}

interface SerialDescriptorBuilder {
    var annotations: Any?
}
