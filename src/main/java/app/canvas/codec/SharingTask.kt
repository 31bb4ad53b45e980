/*
 * Holds one class whose six untyped fields are reused for several unrelated jobs, with kind, fixed
 * by the constructor, recording which job applies. It assembles an EventRecord from fields set one
 * by one and builds an UploadTask from six stored providers. It picks tint color lists for
 * resource ids and keeps a version-stamped future chain around a packed AtomicLong counter. In zza
 * it either resolves a value from two futures or a load through source, or copies a file to a
 * destination uri and maps each caught failure to an error code. Each method casts the fields to
 * the types its own constructor stored, so calling it on an instance built by another constructor
 * fails with ClassCastException or NullPointerException.
 */
package app.canvas.codec

import action.MenuAction
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import backend.Backends
import color.ColorMixer
import factory.WorkSchedulerFactory
import futures.VersionedCall
import holder.InstanceHolder
import inject.ObjectFactory
import listeners.TaskRunnable
import menu.MenuItemOptions
import nodes.OwnerNode
import pool.PoolState
import provider.DependencyProvider
import runner.TaskRunner
import scheduling.UploadTask
import scheduling.WorkScheduling
import state.InitialState
import store.EventStorage
import sync.SyncGuard
import time.ClockSource
import transport.EventRecord
import transport.PayloadBytes
import widget.DrawableResources
import widget.DrawableStates
import widget.DrawableTinting
import widget.ThemeColors

import com.google.android.gms.internal.mlkit_vision_digital_ink.Bd
import com.google.android.gms.internal.mlkit_vision_digital_ink.Be
import com.google.android.gms.internal.mlkit_vision_digital_ink.C5
import com.google.android.gms.internal.mlkit_vision_digital_ink.Cd
import com.google.android.gms.internal.mlkit_vision_digital_ink.D5
import com.google.android.gms.internal.mlkit_vision_digital_ink.G2_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.H4
import com.google.android.gms.internal.mlkit_vision_digital_ink.H_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.Hg
import com.google.android.gms.internal.mlkit_vision_digital_ink.I0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.Le
import com.google.android.gms.internal.mlkit_vision_digital_ink.Q_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.Re
import com.google.android.gms.internal.mlkit_vision_digital_ink.S0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.S_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.Se
import com.google.android.gms.internal.mlkit_vision_digital_ink.Wd
import com.google.android.gms.internal.mlkit_vision_digital_ink.X4
import com.google.android.gms.internal.mlkit_vision_digital_ink.Yg
import com.google.android.gms.internal.mlkit_vision_digital_ink.ab
import com.google.android.gms.internal.mlkit_vision_digital_ink.b0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.be
import com.google.android.gms.internal.mlkit_vision_digital_ink.c5
import com.google.android.gms.internal.mlkit_vision_digital_ink.cg
import com.google.android.gms.internal.mlkit_vision_digital_ink.dh
import com.google.android.gms.internal.mlkit_vision_digital_ink.g5
import com.google.android.gms.internal.mlkit_vision_digital_ink.h0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.i0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.i4
import com.google.android.gms.internal.mlkit_vision_digital_ink.i_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.j0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.l5
import com.google.android.gms.internal.mlkit_vision_digital_ink.n5
import com.google.android.gms.internal.mlkit_vision_digital_ink.ne
import com.google.android.gms.internal.mlkit_vision_digital_ink.p3_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.p5
import com.google.android.gms.internal.mlkit_vision_digital_ink.q0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.r_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.u5
import com.google.android.gms.internal.mlkit_vision_digital_ink.w_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.x_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.y_2

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class SharingTask : X4, Cd, ObjectFactory {

    /**
     * Set once by every constructor; zza treats 5 as the resolve branch and every other value as
     * the file-copy branch.
     */
    @JvmField
    val kind: Int
    /**
     * The six fields below hold different types depending on the constructor, and each method
     * casts them to the types it expects, throwing ClassCastException on a mismatch.
     */
    @JvmField
    var source: Any? = null
    @JvmField
    var counter: Any? = null
    @JvmField
    var cache: Any? = null
    @JvmField
    var reference: Any? = null
    @JvmField
    var executor: Any? = null
    @JvmField
    var pending: Any? = null

    /**
     * Leaves all six fields null; pending must be assigned a HashMap before putMetadata, and the
     * required fields must be written before build().
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * For kind 5 the fields must hold Le, two u5 values, ne, p3_2 and a String; for any other kind
     * they must hold a Context, a nullable String, i_2, Uri, Wd and be, in the order zza casts
     * them.
     */
    constructor(source: Any?, counter: Any?, cache: Any?, reference: Any?, executor: Any?, pending: Any?, kind: Int) {
        this.kind = kind
        this.source = source
        this.counter = counter
        this.cache = cache
        this.reference = reference
        this.executor = executor
        this.pending = pending
    }

    /**
     * Prepares the state read by getOrCreateFuture and getFutureForVersion: a packed counter, two
     * atomic slots that start empty, and a pending future that the callable task is registered on.
     */
    constructor(callable: X4) {
        kind = 4
        val directExecutor = c5.INSTANCE
        // Upper 32 bits hold the version, lower 32 bits are bumped on each refresh; both start at Int.MIN_VALUE.
        val initial = Int.MIN_VALUE.toLong()
        // Worked value: Int.MIN_VALUE as a Long is 0xFFFFFFFF80000000; masking gives 0x80000000
        // low and shifting gives 0x80000000 high, so the packed start is 0x8000000080000000.
        counter = AtomicLong((initial and 0xffffffffL) or (initial shl 32))
        cache = AtomicReference<Any?>(null)
        reference = AtomicReference<Any?>(null)
        executor = C5(directExecutor)
        val done: H4 = D5<Any?>()
        pending = done
        // The callable and its executor are kept on the task in d and f, and getFutureForVersion
        // reads them back from source to start a fresh run.
        val task = l5(17)
        task.d = callable
        task.f = directExecutor
        source = task
        done.b(task, directExecutor)
    }

    /**
     * Keeps only the owner and InitialState.DEFAULT; the other four fields stay null.
     */
    constructor(owner: OwnerNode) {
        kind = 10
        val initialState = InitialState.DEFAULT
        source = owner
        counter = initialState
        cache = null
        reference = null
        executor = null
        pending = null
    }

    /**
     * getTintForResource scans counter, executor and pending with containsId, so ids it does not
     * match directly need an instance from this constructor.
     */
    constructor() {
        kind = 9
        source = intArrayOf(2131165260, 2131165258, 2131165184)
        counter = intArrayOf(2131165208, 2131165243, 2131165215, 2131165210, 2131165211, 2131165214, 2131165213)
        cache = intArrayOf(2131165257, 2131165259, 2131165201, 2131165253, 2131165254, 2131165255, 2131165256)
        reference = intArrayOf(2131165233, 2131165199, 2131165232)
        executor = intArrayOf(2131165251, 2131165261)
        pending = intArrayOf(2131165187, 2131165193, 2131165188, 2131165194)
    }

    /**
     * Only source and pending are set; the other four fields stay null.
     */
    constructor(taskRunner: TaskRunner) {
        kind = 2
        source = taskRunner
        pending = PoolState.INITIAL
    }

    /**
     * Fails with IllegalStateException when pending is null and with ClassCastException when it
     * holds something other than a HashMap; a repeated key overwrites the earlier value.
     */
    fun putMetadata(key: String, value: String) {
        @Suppress("UNCHECKED_CAST")
        val metadata = pending as HashMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata.put(key, value)
    }

    /**
     * Collects the name of every missing required field before failing, so one exception lists
     * them all; counter is the only field allowed to be null.
     */
    fun build(): EventRecord {
        val missing = buildString {
            if (source == null) append(" transportName")
            if (cache == null) append(" encodedPayload")
            if (reference == null) append(" eventMillis")
            if (executor == null) append(" uptimeMillis")
            if (pending == null) append(" autoMetadata")
        }

        if (missing.isNotEmpty()) {
            // For example, with source and pending both null the message reads "Missing required
            // properties: transportName autoMetadata", because each name is appended with a
            // leading space.
            throw IllegalStateException("Missing required properties:$missing")
        }

        // The casts still throw ClassCastException if a field was set to a value of the wrong
        // type.
        @Suppress("UNCHECKED_CAST")
        return EventRecord(
            source as String,
            counter as Int?,
            cache as PayloadBytes,
            reference as Long,
            executor as Long,
            pending as HashMap<String, String>
        )
    }

    /**
     * Calls get() on each stored provider again, so every call builds a new UploadTask with its
     * own ClockSource(3); whether the dependencies are shared is up to the providers.
     */
    override fun get(): Any {
        val context = (source as InstanceHolder).instance as Context
        val creator = (counter as DependencyProvider).get() as Backends
        val processor = (cache as DependencyProvider).get() as EventStorage
        val trimValue = (reference as WorkSchedulerFactory).get() as WorkScheduling
        val executor = (this.executor as DependencyProvider).get() as Executor
        val hit = (pending as DependencyProvider).get() as SyncGuard
        val delegate = ClockSource(3)

        return UploadTask(context, creator, processor, trimValue, executor, hit, delegate)
    }

    /**
     * Direct id matches are checked first, then membership in the id arrays from the no-argument
     * constructor; an id found nowhere yields null.
     */
    fun getTintForResource(context: Context, resId: Int): ColorStateList? {
        return when (resId) {
            2131165204 -> ColorLists.fromResource(context, 2131034133)
            2131165250 -> ColorLists.fromResource(context, 2131034136)
            2131165249 -> {
                val disabled = ThemeColors.DISABLED_STATES
                val checked = ThemeColors.CHECKED_STATES
                val empty = ThemeColors.EMPTY_STATES
                // ColorStateList uses the first state spec that matches, so the empty spec must
                // stay last to act as the default.
                val states = arrayOf(disabled, checked, empty)
                val states2 = IntArray(3)

                val scrollSurface = ThemeColors.themeAttrColorStateList(context, 2130903139)
                // A stateful theme color list supplies both the disabled color and the default;
                // otherwise the disabled color comes from disabledThemeAttrColor and the default
                // from the plain attribute color.
                if (scrollSurface != null && scrollSurface.isStateful) {
                    states2[0] = scrollSurface.getColorForState(disabled, 0)
                    states2[1] = ThemeColors.themeAttrColor(context, 2130903132)
                    states2[2] = scrollSurface.defaultColor
                } else {
                    states2[0] = ThemeColors.disabledThemeAttrColor(context, 2130903139)
                    states2[1] = ThemeColors.themeAttrColor(context, 2130903132)
                    states2[2] = ThemeColors.themeAttrColor(context, 2130903139)
                }

                ColorStateList(states, states2)
            }
            2131165192 -> createTintList(context, ThemeColors.themeAttrColor(context, 2130903131))
            // A base color of 0 still produces the full four-state list from createTintList.
            2131165186 -> createTintList(context, 0)
            2131165191 -> createTintList(context, ThemeColors.themeAttrColor(context, 2130903129))
            2131165245, 2131165246 -> ColorLists.fromResource(context, 2131034135)
            else -> {
                when {
                    // Reached only for ids no branch above handled; the array checks run in this
                    // order, so an id present in two arrays gets the first one's list.
                    containsId(counter as IntArray, resId) -> ThemeColors.themeAttrColorStateList(
                        context,
                        2130903134
                    )
                    containsId(executor as IntArray, resId) -> ColorLists.fromResource(context, 2131034132)
                    containsId(pending as IntArray, resId) -> ColorLists.fromResource(context, 2131034131)
                    resId == 2131165242 -> ColorLists.fromResource(context, 2131034134)
                    else -> null
                }
            }
        }
    }

    /**
     * Returns pending directly once it is done; otherwise each call bumps the low half of counter,
     * swaps a new future into reference chained after the previous one, and returns an i0_2 built
     * for the current version.
     */
    fun getOrCreateFuture(): H4 {
        var result: H4 = pending as D5<*>
        if (!result.isDone) {
            var counterRef: AtomicLong
            var current: Long
            var version: Int
            // Bump the lower half while keeping the version in the upper half.
            do {
                counterRef = counter as AtomicLong
                current = counterRef.get()
                // The version is the upper half, which the CAS below leaves unchanged; it travels
                // into VersionedCall, h0_2 and i0_2.
                version = (current ushr 32).toInt()
            } while (!counterRef.compareAndSet(
                    current,
                    ((current.toInt() + 1).toLong() and 0xffffffffL) or (version.toLong() shl 32)
                )
            )
            @Suppress("UNCHECKED_CAST")
            val latest = reference as AtomicReference<Any?>
            val newFuture: H4 = D5<Any?>()
            // getAndSet swaps atomically, so concurrent callers each receive a distinct
            // predecessor and the futures form one chain.
            val previous = latest.getAndSet(newFuture) as u5?
            val c5Instance = c5.INSTANCE
            val chained: g5
            // The first caller has no predecessor and starts from VersionedCall directly; later
            // callers attach to the previous future using a Throwable type, h0_2 as the step and
            // executor as C5.
            if (previous == null) {
                chained = ab.t(I0_2.a(VersionedCall(this, version)), c5Instance)
            } else {
                val fallback = h0_2(this, version)
                val marker = I0_2.a
                val errorType = Throwable::class.java
                val callContext = q0_2.b()
                chained = ab.o(previous, errorType, Q_2(3, callContext, fallback), executor as C5)
            }
            newFuture.f(chained)
            result = i0_2(this, version)
            // TaskRunnable receives this, the new future and the returned result, and is
            // registered on the new future with the direct executor.
            newFuture.b(TaskRunnable(this, 4, newFuture, result), c5Instance)
        }
        return result
    }

    /**
     * Requires the kind-4 state; a version older than counter's upper half, or older than the
     * state already in cache, gets n5.m (or a new n5) instead of starting work.
     */
    fun getFutureForVersion(version: Int): H4 {
        val versionCounter = counter as AtomicLong
        // With upper half 5 and version 3, 5 > 3 takes the early return, while version 5 itself
        // proceeds.
        if ((versionCounter.get() ushr 32).toInt() > version) {
            return n5.m ?: n5()
        }
        val versionedState: H4 = j0_2(version)
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val stateRef = cache as AtomicReference<Any?>
            val currentState = stateRef.get() as j0_2?
            if (currentState != null && currentState.m > version) {
                return n5.m ?: n5()
            }

            // When the CAS fails because another thread replaced the state, control returns to the
            // outer loop, which reads the new state and repeats the version check.
            do {
                if (stateRef.compareAndSet(currentState, versionedState)) {
                    // Rechecked after the swap because counter may have advanced between the first
                    // check and the CAS; the stale state is cancelled and removed from cache only
                    // if it is still there.
                    if ((versionCounter.get() ushr 32).toInt() > version) {
                        versionedState.cancel(true)
                        do {
                            if (stateRef.compareAndSet(versionedState, null)) {
                                return versionedState
                            }
                        } while (stateRef.get() === versionedState || stateRef.get() === versionedState)
                        return versionedState
                    }

                    // A fresh run needs both the callable and its executor on the task; if either
                    // is null the state is fed from pending instead.
                    val task = source as l5
                    val callable = task.d as X4?
                    val executorValue = task.f as c5?

                    if (callable != null && executorValue != null) {
                        versionedState.f(ab.t(I0_2.a(callable), executorValue))
                        return versionedState
                    }
                    versionedState.f(pending as D5<*>)
                    return versionedState
                }
            } while (stateRef.get() === currentState || stateRef.get() === currentState)
        }
    }

    @Throws(dh::class)
    override fun zza(): u5 {
        // Only kind 5 takes the first branch; every other kind runs the file copy.
        return when (kind) {
            5 -> {
                val counterFuture = counter as u5
                val result: u5
                // Preference order: the value from counter, then the one from cache, and only when
                // neither reports c() true does it call b on manager.b with the request.
                if ((ab.w(counterFuture) as S0_2).c()) {
                    val counterValue = (ab.w(counterFuture) as S0_2).a() as u5
                    result = ab.r(Se(counterValue, 1))
                } else {
                    val cacheFuture = cache as u5
                    if ((ab.w(cacheFuture) as S0_2).c()) {
                        val value = (ab.w(cacheFuture) as S0_2).a() as u5
                        result = ab.r(Se(value, 1))
                    } else {
                        val manager = source as Le
                        val loader = manager.b
                        val request = reference as ne
                        // The b call passes false; its result is chained through Q_2(5, manager,
                        // request) and then the b0_2 step, both on manager.g, so the two steps run
                        // in that order.
                        val loaded = loader.b(request, false)
                        val fallback = Q_2(5, manager, request)
                        val marker = I0_2.a
                        val callContext = q0_2.b()
                        val wrapped = Q_2(3, callContext, fallback)
                        val managerExecutor = manager.g
                        val value = ab.v(loaded, wrapped, managerExecutor)
                        val step = b0_2(manager, request, executor as p3_2, pending as String, 4)
                        val stepContext = q0_2.b()
                        result = ab.v(value, Q_2(3, stepContext, step), managerExecutor)
                    }
                }
                result
            }
            else -> {
                // Copies the downloaded file into the shared blob storage.
                var message = ""
                var errorCode = 0
                // In this branch counter supplies the String set on the destination builder, cache
                // supplies c() whose results are cast to the input and output streams, and
                // executor and pending only supply names for messages.
                val context = source as Context
                val manager = cache as i_2
                val value = counter as String?
                val uri = reference as Uri
                val share = executor as Wd
                val group = pending as be

                try {
                    // The destination uri depends on the String from counter, which may be null;
                    // use closes each stream that was opened, even when the copy throws.
                    val builder = r_2.a(context)
                    builder.b = value
                    val destinationUri = builder.a()
                    (manager.c(uri, H_2.a()) as InputStream?).use { inStream ->
                        (manager.c(destinationUri, G2_2(2)) as OutputStream?).use { outStream ->
                            i4.a(inStream, outStream)
                        }
                    }
                } catch (e: y_2) {
                    val thrownMessage = e.message
                    // An exception with a null or empty message leaves message empty, giving
                    // "UnsupportedFileStorageOperation was thrown: " with code 24.
                    if (!TextUtils.isEmpty(thrownMessage)) {
                        message = thrownMessage!!
                    }
                    Yg.k(
                        "%s: Failed to share after download for file %s, file group %s. UnsupportedFileStorageOperation was thrown with message \"%s\"",
                        "AndroidSharingUtil",
                        share.D(),
                        group.P(),
                        message
                    )
                    message = "UnsupportedFileStorageOperation was thrown: $message"
                    errorCode = 24
                } catch (e: w_2) {
                    Yg.g(
                        "%s: Failed to share after download for file %s, file group %s due to LimitExceededException",
                        "AndroidSharingUtil",
                        share.D(),
                        group.P()
                    )
                    message = "System limit exceeded for file " + share.D() + ", group " + group.P()
                    // Each caught type maps to a fixed code: 24 for y_2, 25 here, 17 for x_2 and
                    // 22 for IOException; exceptions of any other type propagate unchanged.
                    errorCode = 25
                } catch (e: x_2) {
                    Yg.g("%s: Malformed lease uri file %s, file group %s", "AndroidSharingUtil", share.D(), group.P())
                    message = "Malformed blob Uri for file " + share.D() + ", group " + group.P()
                    errorCode = 17
                } catch (e: IOException) {
                    Yg.g(
                        "%s: Failed to copy to the blobstore after download for file %s, file group %s",
                        "AndroidSharingUtil",
                        share.D(),
                        group.P()
                    )
                    message = "Error while copying file " + share.D() + ", group " + group.P() + ", to the shared blob storage"
                    errorCode = 22
                }

                // errorCode stays 0 only when the copy finished without a caught exception, and
                // then p5.d is returned; otherwise dh carries the code and message.
                if (errorCode != 0) {
                    throw dh(errorCode, message)
                }
                p5.d
            }
        }
    }

    /**
     * Calls i() on source first, then zzc() on all five providers in field order, and builds the
     * result from the reference and executor providers' values only.
     */
    override fun zzc(): Any {
        (source as G2_2).i()
        val reCommand = (counter as Bd).zzc() as Re
        val hgCommand = (cache as Bd).zzc() as Hg
        val sCommand = (reference as Bd).zzc() as S_2
        val medCommand = (executor as Bd).zzc() as Executor
        val medIntent = (pending as Bd).zzc() as Be

        return cg(sCommand, medCommand)
    }

    companion object {
        @JvmStatic
        fun addMenuItem(menuItemId: Int, menu: Menu) {
            // Each of the four item ids maps to the platform label for copy, paste, cut or select
            // all; any other id throws NoWhenBranchMatchedException.
            val labelId = when (MenuItemOptions.itemId(menuItemId)) {
                1 -> android.R.string.paste
                2 -> android.R.string.cut
                0 -> android.R.string.copy
                3 -> android.R.string.selectAll
                else -> throw NoWhenBranchMatchedException()
            }

            // The id doubles as the order argument, so within group 0 the items sort as copy,
            // paste, cut, select all.
            menu.add(0, MenuItemOptions.itemId(menuItemId), MenuItemOptions.itemId(menuItemId), labelId)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        @JvmStatic
        fun updateMenuItem(menu: Menu, menuItemId: Int, attrs: MenuAction?) {
            // Adds only when attrs is present and the item is missing, and removes only when attrs
            // is null and the item exists, so repeated calls never duplicate or double-remove.
            if (attrs != null && menu.findItem(MenuItemOptions.itemId(menuItemId)) == null) {
                addMenuItem(menuItemId, menu)
            } else if (attrs == null && menu.findItem(MenuItemOptions.itemId(menuItemId)) != null) {
                menu.removeItem(MenuItemOptions.itemId(menuItemId))
            }
        }

        @JvmStatic
        fun containsId(array: IntArray, target: Int): Boolean {
            // Linear scan; an empty array returns false.
            for (value in array) {
                if (value == target) return true
            }
            return false
        }

        @JvmStatic
        fun createTintList(context: Context, baseColor: Int): ColorStateList {
            // Pressed and focused get the same composite of the theme background color and
            // baseColor, and baseColor alone is the default for the final empty spec.
            val colors = IntArray(4)
            val background = ThemeColors.themeAttrColor(context, 2130903133)

            colors[0] = ThemeColors.disabledThemeAttrColor(context, 2130903131)
            colors[1] = ColorMixer.composite(background, baseColor)
            colors[2] = ColorMixer.composite(background, baseColor)
            colors[3] = baseColor

            return ColorStateList(
                arrayOf(
                    ThemeColors.DISABLED_STATES,
                    ThemeColors.PRESSED_STATES,
                    ThemeColors.FOCUSED_STATES,
                    ThemeColors.EMPTY_STATES
                ),
                colors
            )
        }

        @JvmStatic
        fun createProgressDrawable(resources: DrawableResources, context: Context, baseColor: Int): LayerDrawable {
            // baseColor is read as a dimension resource id here, giving the square size in pixels
            // for both images.
            val dimension = context.resources.getDimensionPixelSize(baseColor)
            val drawable: Drawable? = resources.getDrawable(context, 2131165247)
            val drawable1: Drawable? = resources.getDrawable(context, 2131165248)

            val drawable2: BitmapDrawable
            val drawable3: BitmapDrawable
            // A BitmapDrawable already at the exact size is reused; anything else is drawn into a
            // new square ARGB_8888 bitmap, and a null drawable fails at the !! below.
            if (drawable is BitmapDrawable &&
                drawable.intrinsicWidth == dimension &&
                drawable.intrinsicHeight == dimension
            ) {
                drawable2 = drawable
                // A second BitmapDrawable over the same bitmap lets the repeat tile mode apply to
                // the third layer alone.
                drawable3 = BitmapDrawable(drawable2.bitmap)
            } else {
                val bitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                drawable!!.setBounds(0, 0, dimension, dimension)
                drawable.draw(canvas)
                drawable2 = BitmapDrawable(bitmap)
                drawable3 = BitmapDrawable(bitmap)
            }
            // Only the x axis repeats, so the third layer tiles horizontally across its bounds.
            drawable3.setTileModeX(Shader.TileMode.REPEAT)

            val drawable4: BitmapDrawable
            if (drawable1 is BitmapDrawable &&
                drawable1.intrinsicWidth == dimension &&
                drawable1.intrinsicHeight == dimension
            ) {
                drawable4 = drawable1
            } else {
                val bitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                drawable1!!.setBounds(0, 0, dimension, dimension)
                drawable1.draw(canvas)
                drawable4 = BitmapDrawable(bitmap)
            }

            // Layers stack as first image, second image, tiled copy, and setId tags positions 0 to
            // 2 so they can be looked up by id.
            return LayerDrawable(arrayOf<Drawable>(drawable2, drawable4, drawable3)).apply {
                setId(0, 16908288)
                setId(1, 16908303)
                setId(2, 16908301)
            }
        }

        @JvmStatic
        fun applyTint(drawable: Drawable, color: Int, mode: PorterDuff.Mode?) {
            val stateSet = DrawableStates.STATE_SET
            // mutate() keeps the color filter from spreading to other drawables that share the
            // same constant state.
            val mutated = drawable.mutate()
            var tintMode = mode
            // A null mode falls back to DrawableTinting.DEFAULT_MODE.
            if (tintMode == null) {
                tintMode = DrawableTinting.DEFAULT_MODE
            }
            val defaultMode = DrawableTinting.DEFAULT_MODE
            // The filter is built while holding the DrawableTinting class lock, so this step is
            // serialized with any other code synchronized on that class.
            val filter: PorterDuffColorFilter = synchronized(DrawableTinting::class.java) {
                DrawableResources.colorFilter(color, tintMode)
            }
            mutated.colorFilter = filter
        }
    }
}
