// Stand-in: plain declarations of ML Kit internal names that library code left in this tree references; not the ML Kit library.
package com.google.android.gms.internal.mlkit_vision_digital_ink

import java.util.concurrent.Executor

class ge {
    fun g(): Any? = null

    companion object {
        fun A(event: ge, value: Long) {}

        fun E(event: ge, value: Long) {}
    }
}

interface fe {
    val d: Any?

    fun b()

    fun h(): Any?
}

interface bh {
    val a: Client
    val b: Executor?

    interface Client {
        fun b(task: Any?, executor: Any?): H4
    }
}

interface Zg

class Ta(event: Any?, kind: Int)

class Dg(kind: Int, context: Any?, callback: Any?)

class Q4

interface we {
    fun A(): String
}

interface ce {
    fun v(): String?
}

class G0_2

class L0_2 {
    companion object {
        @JvmField val c: Any? = null
    }
}

class U0_2(entry: Any?)
