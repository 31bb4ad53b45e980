// Stand-in: plain declarations of ML Kit internal names that library code left in this tree references; not the ML Kit library.
package com.google.android.gms.internal.mlkit_vision_digital_ink

import java.util.concurrent.Executor

interface u5

open class H4 : u5 {
    val isDone: Boolean get() = false

    fun b(listener: Any?, executor: Any?) {}

    fun f(future: u5?): Boolean = false

    fun cancel(mayInterrupt: Boolean): Boolean = false
}

class D5<T> : H4()

class g5 : u5

class p5 : u5 {
    companion object {
        @JvmField val d = p5()
    }
}

class n5 : H4() {
    companion object {
        @JvmField var m: n5? = null
    }
}

class i0_2(owner: Any?, version: Int) : H4()

class j0_2(@JvmField val m: Int) : H4()

class h0_2(owner: Any?, version: Int)

interface X4 {
    fun zza(): u5
}

interface Cd {
    fun zzc(): Any
}

interface Bd : Cd

interface S0_2 {
    fun c(): Boolean

    fun a(): Any?
}

class Se(value: Any?, kind: Int)

class Q_2(kind: Int, first: Any?, second: Any?)

class l5(kind: Int) {
    @JvmField var d: Any? = null
    @JvmField var f: Any? = null

    constructor(first: Any?, kind: Int, second: Any?, flag: Boolean) : this(kind)

    constructor(kind: Int, first: Any?, second: Any?) : this(kind)
}

enum class c5 : Executor {
    INSTANCE;

    override fun execute(command: Runnable) {}
}

class C5(executor: Any?)

object ab {
    fun l(first: u5, second: u5): l5 = l5(0)

    fun o(input: u5, type: Class<*>, fallback: Any?, executor: Any?): g5 = g5()

    fun r(value: Any?): u5 = D5<Any?>()

    fun t(callable: Any?, executor: Any?): g5 = g5()

    fun v(input: u5, function: Any?, executor: Any?): u5 = D5<Any?>()

    fun w(future: Any?): Any? = null
}

object I0_2 {
    val a: Any? = null

    fun a(callable: Any?): Any? = null
}

object q0_2 {
    fun a(): Any? = null

    fun b(): Any? = null

    fun c(holder: Any?, state: Any?): Any? = null
}

object p0_2 {
    fun a(error: Throwable) {}
}
