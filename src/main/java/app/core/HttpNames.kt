// Plain declarations of names the library code in this tree references; only the members it uses.
package app.core

import app.canvas.codec.HttpBody

class HttpRequest(url: RequestUrl, method: String, headers: Any?, body: HttpBody?, tags: Map<*, *>)

class HeadersBuilder {
    fun build(): Any? = null

    fun removeAll(name: String) {}

    fun set(name: String, value: String) {}
}

class RequestUrl

class RequestUrlBuilder(kind: Int) {
    fun parse(base: RequestUrl?, url: String) {}

    fun build(): RequestUrl? = null
}

class CacheControl
