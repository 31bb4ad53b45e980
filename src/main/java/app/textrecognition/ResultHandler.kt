/*
 * Bundles several callbacks selected by kind. Kinds 0 and 1 act as download-success listeners that
 * mark a recognizer's model ready. Kind 2 renders a collection element as text, and every other
 * kind renders a map entry, with a placeholder wherever a part is the target itself.
 */
package app.textrecognition

import android.util.Log

class ResultHandler(private val target: Any, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                target as ShapeRecognizer
                Log.i("MlKitShapeRecognizer", "Shapes model downloaded")
                // modelReady is volatile in ShapeRecognizer, so the listener thread's write is
                // seen by the coroutine that checks it.
                target.modelReady = true
                return Unit
            }
            1 -> {
                target as InkTextRecognizer
                Log.i("MlKitTextRecognizer", "Text model downloaded")
                target.modelReady = true
                return Unit
            }
            2 -> {
                // The check is by identity, not equals, so only the container object itself is
                // replaced. A null element prints as "null".
                return if (arg === target) "(this Collection)" else arg.toString()
            }
            else -> {
                // Any kind above 2 ends up here, and an argument that is not an entry makes the
                // cast throw.
                arg as Map.Entry<*, *>
                val sb = StringBuilder()
                val keyValue = arg.key
                sb.append(if (keyValue === target) "(this Map)" else keyValue.toString())
                sb.append('=')
                val value = arg.value
                sb.append(if (value === target) "(this Map)" else value.toString())
                return sb.toString()
            }
        }
    }
}
