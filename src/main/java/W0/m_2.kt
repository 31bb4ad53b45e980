package W0

/**
 * What LifecycleEventHandler's lifecycle-bound kinds work on: [a] runs after each change to the
 * set [b]; [a] () is what ON_DESTROY calls.
 */
class m_2(val a: Runnable, val b: MutableCollection<Any?>) {
    fun a() {
        b.clear()
        a.run()
    }
}
