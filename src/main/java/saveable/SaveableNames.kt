// Plain declarations of names the library code in this tree references; only the members it uses.
package saveable

object StateSavers {
    fun create(save: Any?, restore: Any?): Any? = null
}

interface StateRegistryHolder {
    val validator: Validator?

    interface Validator {
        fun canBeSaved(value: Any?): Boolean
    }
}
