// Plain declarations of names the library code in this tree references; only the members it uses.
package androidx.compose.ui.platform

interface n_2 {
    fun invoke(callback: Any?)
}

interface D0_2 {
    val d: Set<Any?>
}

interface F {
    val d: Owner
    val J: Any?

    interface Owner {
        fun getSnapshotObserver(): Observer
    }

    interface Observer {
        fun observeReads(scope: Any?, onChanged: Any?, block: Any?)
    }
}

class r_2(kind: Int, scope: Any?, owner: Any?)

class c0_2

interface q_2 {
    val a: Any?
}

class H_2 {
    fun a(view: Any?, icon: Any?) {}

    companion object {
        @JvmField val a = H_2()
    }
}
