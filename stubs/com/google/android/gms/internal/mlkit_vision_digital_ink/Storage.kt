// Stand-in: plain declarations of ML Kit internal names that library code left in this tree references; not the ML Kit library.
package com.google.android.gms.internal.mlkit_vision_digital_ink

import android.content.Context
import android.net.Uri
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.Executor

interface i_2 {
    fun c(uri: Uri?, opener: Any?): Any?

    fun g(uri: Uri?): Boolean
}

class r_2 {
    @JvmField var b: String? = null

    fun a(): Uri? = null

    companion object {
        fun a(context: Context): r_2 = r_2()
    }
}

object H_2 {
    fun a(): Any? = null
}

object i4 {
    fun a(input: InputStream?, output: OutputStream?) {}
}

class y_2 : IOException()

class x_2 : IOException()

class w_2 : IOException()

class dh(code: Int, message: String) : Exception(message)

object Yg {
    fun g(vararg args: Any?) {}

    fun k(vararg args: Any?) {}
}

object w3_2 {
    fun f(format: String?, vararg args: Any?): String? = null
}

object B2_2 {
    fun J(condition: Boolean) {}

    fun S(condition: Boolean, message: String?, arg: Any?) {}
}

interface M_2 {
    val a: Uri
    val b: Any
    val c: List<*>
    val d: Any?
    val e: Boolean
}

class S_2(ig: Any?, data: Any?) {
    fun c(step: Any?) {}
}

class Ig(name: String, data: Any?, schema: Any?, storage: Any?, backend: Any?, options: Any?) {
    val a: Any? = null

    fun a(progress: Any?) {}

    fun b(tags: Any?) {}
}

class Ib {
    companion object {
        @JvmField var b: Ib? = null
        @JvmField val c: Ib? = null
    }
}

object Nb {
    fun l(): Ib? = null
}

class g0_2(schema: Any?, registry: Ib?)

class s0_2(kind: Int)

class T_2(kind: Int)

class V_2(kind: Int)

class c0_2

class w5

interface Le {
    val b: Loader
    val e: Reader
    val f: Reader
    val g: Executor

    interface Loader {
        fun b(request: ne, flag: Boolean): u5
    }

    interface Reader {
        fun read(id: Any?): u5
    }
}

interface Pe {
    val a: Any?
}

class ne

class p3_2

interface Wd {
    fun C(): String?

    fun D(): String?

    fun N(): Boolean
}

interface be {
    fun P(): String?
}

class b0_2(manager: Any?, request: Any?, group: Any?, name: Any?, kind: Int)

class cg(first: Any?, second: Any?)

class Re

class Hg

class Be

class G2_2(owner: Any?) {
    fun i() {}
}
