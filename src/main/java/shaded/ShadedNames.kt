// Plain declarations of names the library code in this tree references; only the members it uses.
package shaded

import java.lang.reflect.Constructor

object CollectPreconditions {
    fun checkEntryNotNull(key: Any?, value: Any?) {}

    fun checkNonnegative(value: Int, name: String) {}

    fun smear(hashCode: Int): Int = 0
}

class CompactHashMap : HashMap<Any?, Any?>()

interface ObjectConstructor {
    fun construct(): Any?
}

object ReflectionHelper {
    fun constructorToString(constructor: Constructor<*>): String? = null
}

object SetTables {
    fun chooseTableSize(size: Int): Int = 0
}

enum class UnsafeAllocator {
    INSTANCE;

    fun newInstance(type: Class<*>?): Any? = null
}
