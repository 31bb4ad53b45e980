/*
 * TaggedHolder keeps one payload in value, and its integer kind, fixed by the constructor, records
 * which payload that is. Most methods cast value to the one type they need, such as a ContentInfo
 * or its builder, a CountDownLatch, an Int list kept as a max-heap, a descriptor-keyed
 * ConcurrentHashMap, a route set, a Class or Constructor, or a CommonKeyMapping. Callers must call
 * only the methods that match the holder they built, because a mismatched cast throws. The
 * content-info path runs from the ClipData constructor through the setters, and build wraps the
 * result in a new kind 27 holder that serves the getters and toString.
 */
package app.text.input

import keyboard.KeyMapping
import keyboard.CommonKeyMapping
import keyboard.MappedKeys
import common.KeyFactory
import shaded.CollectPreconditions
import shaded.CompactHashMap
import shaded.ObjectConstructor
import shaded.ReflectionHelper
import shaded.SetBuilder
import shaded.SetTables
import shaded.UnsafeAllocator
import runtime.RuntimeHelpers
import runtime.State
import runtime.StatePolicies
import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.ContentInfo
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsetsController
import androidx.emoji2.text.EmojiCompat
import callbacks.SuccessCallback
import compat.ContentInfoApi31
import descriptors.SerialDescriptor
import emoji.EmojiLoadCallback
import emoji.ImmutableBool
import keyinput.Keys
import pool.ConnectionPool
import routing.Route
import scheduling.TaskRunner
import schema.SchemaKey
import threads.NamedThreadFactory
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashSet
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import tasks.SuccessListener
import tasks.FailureListener
import tasks.CancelListener
import tasks.PendingTask
import viewcompat.ContentInfoImpl
import viewcompat.ContentInfoBuilderImpl
import viewcompat.ContentInfoCompat
import viewcompat.WindowInsetsControllerApi20
import viewcompat.WindowInsetsControllerApi30

class TaggedHolder : KeyMapping, ObjectConstructor, SuccessListener, FailureListener, CancelListener, ContentInfoImpl, ContentInfoBuilderImpl {

    /**
     * Tag set once by a constructor; constructor(kind), toString, construct and onSuccess branch
     * on it.
     */
    val kind : Int

    /**
     * Payload whose runtime type depends on the constructor used; most methods cast it unchecked,
     * so a holder of the wrong kind fails at the first cast.
     */
    var value: Any? = null

    /**
     * The flag is ignored and value stays null, which lets putValues create its CompactHashMap
     * lazily on first use.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Wraps a caller-supplied payload, for example a Class or Constructor read by construct, a
     * SuccessCallback read by onSuccess or a CommonKeyMapping read by mapShortcut.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * Nests another holder as the payload, with the kind fixed to 11.
     */
    constructor(inner: TaggedHolder) {
        kind = 11
        value = inner
    }

    /**
     * Kind picks a fresh container, and any unlisted kind gets a WeakHashMap: 18 gives the list
     * used by heapPush and heapPop, 15 a latch that the first countDown releases, 12 the map read
     * by findCached, and 21 the set used by removeRoute.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            12 -> value = ConcurrentHashMap<Any, Any>(16)
            18 -> value = ArrayList<Int>()
            13 -> value = ConnectionPool(TaskRunner.INSTANCE)
            21 -> value = LinkedHashSet<Route>()
            15 -> value = CountDownLatch(1)
            17 -> value = AtomicInteger(0)
            19 -> value = SparseArray<Any>(10)
            else -> value = WeakHashMap<Any, Any>()
        }
    }

    constructor(view: View) {
        kind = 28
        // From API R on, the Api30 controller is used and its view field is also set; older
        // releases get the Api20 controller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = WindowInsetsControllerApi30(view, 0)
            controller.view = view
            value = controller
        } else {
            value = WindowInsetsControllerApi20(view, 0)
        }
    }

    constructor(windowInsetsController: WindowInsetsController) {
        kind = 28
        // No view is available here, so the controller is driven only through the platform
        // controller it is given.
        val controller = WindowInsetsControllerApi30(null, 0)
        controller.insetsController = windowInsetsController
        value = controller
    }

    constructor(threadFactory: NamedThreadFactory) {
        this.kind = 20
        // Zero core threads, an unbounded maximum and a SynchronousQueue mean each task goes
        // straight to an idle thread or a new one, and idle threads end after 60 seconds.
        value = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    }

    constructor(
        contentInfo: ContentInfo
    ) {
        kind = 27
        value = contentInfo
    }

    constructor(clip: ClipData?, i: Int) {
        kind = 26
        // Kind 26 holds a ContentInfo.Builder; setFlags, setExtras and setLinkUri mutate it, and
        // build turns it into a kind 27 holder.
        value = ContentInfoApi31.createBuilder(clip, i)
    }


    override fun getContentInfo(): ContentInfo {
        return value as ContentInfo
    }

    /**
     * Treats value as a multimap from str to set builders and appends each of objArr to the
     * builder for str. Empty varargs return before value is touched, and each element passes
     * through checkEntryNotNull.
     */
    fun putValues(str: String, vararg objArr: Any?) {
        if (objArr.iterator().hasNext()) {
            val iterable: Iterable<Any?> = Arrays.asList(*objArr)
            var map: CompactHashMap? = value as CompactHashMap?
            if (map == null) {
                map = CompactHashMap()
                this.value = map
            }
            var builder: SetBuilder? = map.get(str) as SetBuilder?
            if (builder == null) {
                builder = SetBuilder()
                // The size computed here sizes both the contents array and the first hash table of
                // a new builder.
                val size: Int = if (iterable is Set<*>) {
                    max(4, iterable.size)
                } else {
                    4
                }
                CollectPreconditions.checkNonnegative(size, "expectedSize")
                CollectPreconditions.checkNonnegative(size, "initialCapacity")
                builder.contents = arrayOfNulls<Any>(size)
                builder.size = 0
                builder.hashTable = arrayOfNulls<Any>(SetTables.chooseTableSize(size))
                var map2: CompactHashMap? = value as CompactHashMap?
                if (map2 == null) {
                    map2 = CompactHashMap()
                    this.value = map2
                }
                map2.put(str, builder)
            }
            val iterator = iterable.iterator()
            outer@ while (iterator.hasNext()) {
                val obj = iterator.next()
                CollectPreconditions.checkEntryNotNull(str, obj)
                // Duplicates are skipped only while the builder still has a hash table large
                // enough for its current size. Otherwise the table is dropped, and this and every
                // later element for this builder is appended without any duplicate check.
                if (builder.hashTable != null) {
                    val tableSize = SetTables.chooseTableSize(builder.size)
                    val hashTable = builder.hashTable
                    if (tableSize <= hashTable.size) {
                        // Open addressing: skip duplicates, otherwise store and append.
                        val mask = hashTable.size - 1
                        val hash = obj.hashCode()
                        var index = CollectPreconditions.smear(hash)
                        while (true) {
                            index = index and mask
                            val table = builder.hashTable
                            val current = table[index]
                            if (current == null) {
                                table[index] = obj
                                // hashSum grows by the hash of each element that is newly stored,
                                // never by a skipped duplicate.
                                builder.hashSum += hash
                                builder.appendElement(obj)
                                continue@outer
                            }
                            if (current.equals(obj)) {
                                continue@outer
                            }
                            // Linear probing moves to the next slot, and the mask on the next pass
                            // wraps it to the start.
                            index++
                        }
                    }
                }
                builder.hashTable = null
                builder.appendElement(obj)
            }
        }
    }

    override fun build(): ContentInfoCompat
    {
        // The built ContentInfo is wrapped in a kind 27 holder, so toString and the getters work
        // on the result.
        return ContentInfoCompat(TaggedHolder((value as ContentInfo.Builder).build()))
    }

    // Returns the command code bound to the shortcut, or defers to the wrapped mapping.
    override fun mapShortcut(kEvent: KeyEvent): Int
    {
        // Branches are tried in order, so Ctrl alone means Ctrl without Shift, Shift alone means
        // Shift without Ctrl, and Alt applies only with neither. Any key not matched in the chosen
        // branch falls through to the wrapped mapping, so Ctrl+Shift+H goes there even though
        // Ctrl+H returns 20.
        if (kEvent.isShiftPressed && kEvent.isCtrlPressed) {
            val key2 = KeyFactory.fromKeyCode(kEvent.keyCode)
            if (Keys.areEqual(key2, MappedKeys.DirectionLeft))
                return 35
            else if (Keys.areEqual(key2, MappedKeys.DirectionRight))
                return 36
            else if (Keys.areEqual(key2, MappedKeys.DirectionUp))
                return 38
            else if (Keys.areEqual(key2, MappedKeys.DirectionDown))
                return 37
        }
        else if (kEvent.isCtrlPressed)
        {
            val key2 = KeyFactory.fromKeyCode(kEvent.getKeyCode())
            if (Keys.areEqual(key2, MappedKeys.DirectionLeft))
                return 4
            else if (Keys.areEqual(key2, MappedKeys.DirectionRight))
                return 3
            else if (Keys.areEqual(key2, MappedKeys.DirectionUp))
                return 6
            else if (Keys.areEqual(key2, MappedKeys.DirectionDown))
                return 5
            else if (Keys.areEqual(key2, MappedKeys.H))
                return 20
            else if (Keys.areEqual(key2, MappedKeys.Delete))
                return 23
            else if (Keys.areEqual(key2, MappedKeys.Backspace))
                return 22
            else if (Keys.areEqual(key2, MappedKeys.Backslash))
                return 43
        }
        else if (kEvent.isShiftPressed)
        {
            val key2 = KeyFactory.fromKeyCode(kEvent.getKeyCode())
            if (Keys.areEqual(key2, MappedKeys.MoveHome))
                return 41
            else if (Keys.areEqual(key2, MappedKeys.MoveEnd))
                return 42
        }
        else if (kEvent.isAltPressed)
        {
            val key2 = KeyFactory.fromKeyCode(kEvent.getKeyCode())
            if (Keys.areEqual(key2, MappedKeys.Backspace))
                return 24
            else if (Keys.areEqual(key2, MappedKeys.Delete))
                return 25
        }
        // value must be a CommonKeyMapping for this fallback.
        val v : CommonKeyMapping = value as CommonKeyMapping
        return v.mapShortcut(kEvent)
    }

    override fun setFlags(i: Int) {
        ContentInfoApi31.setFlags(value as ContentInfo.Builder, i)
    }

    override fun getClip2(): ClipData? {
        return (value as ContentInfo).getClip()
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoApi31.setExtras(value as ContentInfo.Builder, extras)
    }

    override fun getFlags2() : Int {
        return (value as ContentInfo).getFlags()
    }

    override fun countDown2() {
        (value as CountDownLatch).countDown()
    }

    override fun getSource2(): Int {
        return (value as ContentInfo).getSource()
    }

    override fun setLinkUri(linkUri: Uri?) {
        ContentInfoApi31.setLinkUri(value as ContentInfo.Builder, linkUri)
    }

    // Removes and returns the top of the max-heap together with its duplicates.
    fun heapPop(): Int {
        // value is a max-heap with the largest element at index 0; children of i sit at 2i+1 and
        // 2i+2.
        val list = value as MutableList<Int>
        if (list.isNotEmpty()) {
            val first = list[0]
            // Pops repeatedly while the root equals the popped value, so all its copies leave
            // together. For example [9,9,5] returns 9 and leaves [5]: 5 moves to the root, sifts
            // below the other 9, and that 9 is then popped too.
            while (list.isNotEmpty() && list[0] == first) {
                list[0] = list.last()
                list.removeAt(list.size - 1)
                val size = list.size
                val half = list.size ushr 1
                var index = 0
                // Stopping at size/2 guarantees the left child exists, while the right child is
                // checked against size.
                while (index < half) {
                    val parent = list[index]
                    val rightIndex = (index + 1) * 2
                    val leftIndex = rightIndex - 1
                    val left = list[leftIndex]
                    if (rightIndex < size) {
                        val right = list[rightIndex]
                        if (right > left) {
                            // Sift down towards the larger child.
                            if (right > parent) {
                                list[index] = right
                                list[rightIndex] = parent
                                index = rightIndex
                                continue
                            }
                            break
                        }
                    }
                    if (left <= parent)
                        break
                    list[index] = left
                    list[leftIndex] = parent
                    index = leftIndex
                }
            }
            return first
        }
        // An empty heap is an error rather than a null or zero result.
        RuntimeHelpers.throwIllegalState("Set is empty")
        throw NullPointerException()
    }

    // Adds a value to the max-heap unless it equals the first or last entry.
    fun heapPush(i: Int) {
        val list = value as MutableList<Int>
        if (list.isNotEmpty()) {
            // Only the root and the last slot are checked, so a push equal to some other entry is
            // still added; heapPop drains such copies when they reach the root.
            if (list[0] == i || list[list.size - 1] == i) return
        }
        list.add(i)
        var added = list.size - 1
        // Sifts up by moving parents down into the hole and writing i once at the end. For
        // example, pushing 10 onto [9,5] gives [10,5,9], while pushing 7 leaves it at index 2.
        while (added > 0) {
            val insertedParent = (added + 1).ushr(1) - 1
            if (i > list[insertedParent]) {
                list[added] = list[insertedParent]
                added = insertedParent
            } else
                break
        }
        list[added] = i
    }

    override fun toString(): String {
        val i = kind
        // Only kind 27, a wrapped ContentInfo, gets its own text form; every other kind uses the
        // default.
        if (i != 27) {
            return super.toString()
        } else {
            return "ContentInfoCompat{" + value as ContentInfo + "}"
        }
    }

    fun findCached(descriptor: SerialDescriptor, key: SchemaKey?) : Any?
    {
        // Two-level lookup, descriptor first and then key. A missing descriptor, a missing key and
        // a stored null all return null.
        val map: ConcurrentHashMap<SerialDescriptor, Map<SchemaKey?, Any?>?> = value as ConcurrentHashMap<SerialDescriptor, Map<SchemaKey?, Any?>?>
        val obj: Map<SchemaKey?, Any?>? = map[descriptor]
        if (obj != null) {
            return obj[key]
        }
        return null
    }

    fun getEmojiCompatState(): State {
        val emojiCompat = EmojiCompat.get()
        // A load state of 1 answers at once with a fixed true. Otherwise a mutable false state is
        // returned and passed, along with this holder, to the registered init callback.
        if (emojiCompat.loadState == 1) {
            return ImmutableBool(true)
        }
        val loaded = RuntimeHelpers.mutableStateOf(false, StatePolicies.structural)
        emojiCompat.registerInitCallback(EmojiLoadCallback(loaded, this))
        return loaded
    }

    /**
     * Synchronized on this holder, so removals from the route set do not overlap.
     */
    @Synchronized
    fun removeRoute(route: Route) {
        (value as MutableSet<Route>).remove(route)
    }

    override fun construct(): Any? {
        val i = kind
        // Any kind other than 8 treats value as a Class and allocates it through UnsafeAllocator
        // without running a constructor; any failure is rethrown with the class named.
        if (i != 8) {
            val cls = value as Class<*>?
            try {
                return UnsafeAllocator.INSTANCE.newInstance(cls)
            } catch (e: Exception) {
                throw RuntimeException(
                    "Unable to create instance of " +
                            cls +
                            ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                    e
                )
            }
        }
        // Kind 8 holds a no-arg Constructor.
        val constructor = value as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e2: InstantiationException) {
            throw java.lang.RuntimeException(
                "Failed to invoke constructor '" +
                        ReflectionHelper.constructorToString(constructor) +
                        "' with no args",
                e2
            )
        } catch (e2: InvocationTargetException) {
            // The exception thrown by the constructor itself is attached as the cause, rather than
            // its reflective wrapper.
            throw java.lang.RuntimeException(
                "Failed to invoke constructor '" +
                        ReflectionHelper.constructorToString(constructor) +
                        "' with no args",
                e2.cause
            )
        } catch (e2: IllegalAccessException) {
            throw java.lang.RuntimeException(
                "Unexpected IllegalAccessException occurred (Gson " +
                        "2.12.1" +
                        "). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e2
            )
        }
    }

    override fun onFailure(exception: Exception) {
        (value as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            15 ->
                (value as CountDownLatch).countDown()
            // Kind 14 expects value to be another holder whose value is a PendingTask, and
            // completes that task.
            14 ->
                ((value as TaggedHolder).value as PendingTask).task.complete()
            22 ->
                (value as SuccessCallback).invoke(result)
            else ->
                (value as SuccessCallback).invoke(result)
        }
    }
}
