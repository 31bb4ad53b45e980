// Plain declarations of names the library code in this tree references; only the members it uses.
package factory

interface WorkSchedulerFactory {
    fun get(): Any?
}
