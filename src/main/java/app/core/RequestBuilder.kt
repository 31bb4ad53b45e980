/*
 * Bundles several unrelated roles in one class, chosen by the constructor: a request builder, a
 * cache of proto-backed stores, a counter flusher, a font request description, a file-sharing
 * check, listener registration and per-paragraph text layout inputs. The five untyped slots
 * (primary to auxiliary) hold different objects for each role. Each method casts the slots to the
 * types its own role needs. A method called on an instance built for another role therefore fails
 * with ClassCastException or NullPointerException. Only toString and zza branch on kind; every
 * other method trusts the caller to use a matching instance.
 */
package app.core

import app.canvas.codec.HttpBody
import app.canvas.codec.HttpMethods
import app.canvas.codec.Lazies
import app.canvas.codec.ParagraphFactory
import app.canvas.codec.SharingTask
import app.text.input.DispatchCallback
import app.text.input.TaskHolder
import backend.BackendRegistry
import di.Factory
import emptycollections.EmptyLists
import emptycollections.EmptyMaps
import eventstore.EventStore
import androidx.compose.ui.text.font.FontFamily.Resolver as FontFamilyResolver
import futures.FutureCombiner
import hosting.HostHandle
import inject.DependencyProvider
import lazyinit.LazyMode
import lazyinit.LazyValue
import listeners.Listener
import scheduling.DefaultScheduler
import scheduling.WorkSchedulerProvider
import strings.IntParser
import synchronization.SynchronizationGuard
import textlayout.AnnotatedRange
import textlayout.IntrinsicsComputation
import textlayout.ParagraphEntry
import textlayout.ParagraphStyle
import textlayout.StyledText
import textlayout.TextMetrics
import textlayout.TextRanges
import textlayout.TextStyleSpec
import units.Density
import work.WorkScheduler

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Pair

import androidx.compose.ui.platform.n_2
import androidx.lifecycle.E_2
import androidx.lifecycle.G_2

import com.google.android.gms.internal.mlkit_vision_digital_ink.B2_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.Dg
import com.google.android.gms.internal.mlkit_vision_digital_ink.G2_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.I0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.Ib
import com.google.android.gms.internal.mlkit_vision_digital_ink.Ig
import com.google.android.gms.internal.mlkit_vision_digital_ink.Le
import com.google.android.gms.internal.mlkit_vision_digital_ink.M_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.Nb
import com.google.android.gms.internal.mlkit_vision_digital_ink.Pe
import com.google.android.gms.internal.mlkit_vision_digital_ink.Q_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.S_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.T_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.Ta
import com.google.android.gms.internal.mlkit_vision_digital_ink.V_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.Wd
import com.google.android.gms.internal.mlkit_vision_digital_ink.X4
import com.google.android.gms.internal.mlkit_vision_digital_ink.Yg
import com.google.android.gms.internal.mlkit_vision_digital_ink.Zg
import com.google.android.gms.internal.mlkit_vision_digital_ink.ab
import com.google.android.gms.internal.mlkit_vision_digital_ink.be
import com.google.android.gms.internal.mlkit_vision_digital_ink.bh
import com.google.android.gms.internal.mlkit_vision_digital_ink.c0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.c5
import com.google.android.gms.internal.mlkit_vision_digital_ink.dh
import com.google.android.gms.internal.mlkit_vision_digital_ink.fe
import com.google.android.gms.internal.mlkit_vision_digital_ink.g0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.ge
import com.google.android.gms.internal.mlkit_vision_digital_ink.i_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.l5
import com.google.android.gms.internal.mlkit_vision_digital_ink.ne
import com.google.android.gms.internal.mlkit_vision_digital_ink.p3_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.q0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.r_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.s0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.u5
import com.google.android.gms.internal.mlkit_vision_digital_ink.w3_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.w5
import com.google.android.gms.internal.mlkit_vision_digital_ink.x_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.y_2

import java.io.IOException
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicLong

class RequestBuilder : G_2, X4, Factory, TextMetrics {

    /**
     * Set once by the constructor that was used. Only toString (kind 2) and zza (kind 6) read it.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the request method for request builders, a listener set for kind 3, the posting holder
     * for kind 1 and the logger for kind 9.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Holds the HeadersBuilder for request builders and the lazy value read by getProgress for
     * kind 11. Its type differs in the other roles.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Holds the request body for request builders (null until setMethod sets it), a counter for
     * kind 9 and the lazy value read by getBaseValue for kind 11.
     */
    @JvmField
    var quaternary: Any? = null

    /**
     * Holds the tag map for request builders, the paragraph entries for kind 11, a counter for
     * kind 9 and the factory map for kind 4.
     */
    @JvmField
    var auxiliary: Any? = null

    /**
     * Holds the URL for request builders. It stays null until normalizeUrl runs, and build throws
     * while it is null.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Casts the result of the LazyValue in tertiary to Number before converting it. It is only
     * valid where tertiary holds such a value, as in the paragraph constructor.
     */
    override fun getProgress(): Float {
        return ((tertiary as LazyValue).value as Number).toFloat()
    }

    /**
     * Returns true as soon as one paragraph's intrinsics reports an active item, and false for an
     * empty list. The paragraph constructor always adds at least one entry.
     */
    override fun hasActiveItem(): Boolean {
        val entries = auxiliary as ArrayList<*>
        val size = entries.size
        for (i in 0 until size) {
            if ((entries[i] as ParagraphEntry).intrinsics.hasActiveItem()) return true
        }
        return false
    }

    override fun getBaseValue(): Float {
        return ((quaternary as LazyValue).value as Number).toFloat()
    }

    /**
     * Reads the builder's current state at call time. Headers are built here, so later setHeader
     * calls do not reach a request that was already built.
     */
    fun build(): HttpRequest {
        val url = primary as RequestUrl? ?: throw IllegalStateException("url == null")
        val method = secondary as String
        val headers = (tertiary as HeadersBuilder).build()
        val body = quaternary as HttpBody?
        val tags = auxiliary as LinkedHashMap<*, *>
        val immutableTags: Map<*, *> = if (tags.isEmpty()) EmptyMaps.EMPTY else Collections.unmodifiableMap(
            LinkedHashMap<Any?, Any?>(tags)
        )
        return HttpRequest(url, method, headers, body, immutableTags)
    }

    /**
     * The header text comes from cacheControl.toString(). An empty result removes every earlier
     * Cache-Control header instead of setting an empty value.
     */
    fun setCacheControl(cacheControl: CacheControl) {
        val s1: String = cacheControl.toString()
        if (s1.isEmpty()) {
            (tertiary as HeadersBuilder).removeAll("Cache-Control")
            return
        }
        setHeader("Cache-Control", s1)
    }

    fun setHeader(name: String, value: String) {
        (tertiary as HeadersBuilder).set(name, value)
    }

    /**
     * Both fields change only after all checks pass, so a rejected call leaves the previous method
     * and body in place. For example, ("POST", null) throws "method POST must have a request
     * body.", while ("DELETE", null) passes because DELETE is not in the list.
     */
    fun setMethod(method: String, body: HttpBody?) {
        require(method.length > 0) { "method.isEmpty() == true" }
        if (body == null) {
            if (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" || method == "REPORT") {
                throw IllegalArgumentException("method ".plus(method).plus(" must have a request body."))
            }
        } else if (!HttpMethods.permitsBody(method)) {
            throw IllegalArgumentException("method ".plus(method).plus(" must not have a request body."))
        }
        secondary = method
        quaternary = body
    }

    /**
     * Resolves all five providers on every call and builds a new DefaultScheduler from their
     * results. The slots must hold the providers in this order: executor, backend registry, work
     * scheduler, event store and guard.
     */
    override fun get(): Any {
        val executor = (primary as DependencyProvider).get() as Executor
        val registry = (secondary as DependencyProvider).get() as BackendRegistry
        val workScheduler = (tertiary as WorkSchedulerProvider).get() as WorkScheduler
        val eventStore = (quaternary as DependencyProvider).get() as EventStore
        val guard = (auxiliary as DependencyProvider).get() as SynchronizationGuard
        return DefaultScheduler(executor, registry, workScheduler, eventStore, guard)
    }

    /**
     * Wraps this and value in an l5 task with the tag 2, then posts it to the TaskHolder that the
     * kind 1 constructor put in secondary.
     */
    override fun h(value: Any?) {
        val task = l5(this, 2, value, false)
        (secondary as TaskHolder).post(task)
    }

    /**
     * Sums the three sets after the add. The callback fires only when the total reaches exactly 1.
     * For example, with sizes 0, 0 and 0, the first new listener makes the total 1 and invokes
     * primary with the DispatchCallback. A second listener makes it 2 and invokes nothing. A
     * duplicate add returns false and is skipped.
     */
    fun addListener(listeners: LinkedHashSet<Any>, listener: Listener) {
        if (listeners.add(listener)) {
            val list1 = (secondary as LinkedHashSet<*>).size
            val list2 = (tertiary as LinkedHashSet<*>).size
            val list3 = (quaternary as LinkedHashSet<*>).size
            if (list1 + list2 + list3 == 1) {
                (primary as n_2).invoke(auxiliary as DispatchCallback)
            }
        }
    }

    /**
     * Sets the request URL, with the `ws` and `wss` schemes replaced by
     * `http` and `https` respectively.
     */
    fun normalizeUrl(url: String) {
        var url = url
        if (IntParser.startsWith(
                url,
                "ws:",
                true
            )
        ) {
            url = "http:" + url.substring(3)
        } else if (IntParser.startsWith(
                url,
                "wss:",
                true
            )
        ) {
            url = "https:" + url.substring(4)
        }

        // The rewritten string is parsed into a RequestUrl, which replaces any URL set before.
        val builder = RequestUrlBuilder(0)
        builder.parse(null, url)
        primary = builder.build()
    }

    /**
     * Caches one store per URI in the ConcurrentHashMap in primary. Later calls for the same URI
     * must pass an equal config, or they fail.
     */
    fun getOrCreateStore(config: M_2): S_2 {
        val stores = primary as ConcurrentHashMap<Uri, Pair<*, *>>
        val uri = config.a
        // On a miss, the URI is checked to be hierarchical, to end in ".pb", and to have a
        // "singleproc" entry in the factory map. Only then is a store created.
        var pair = stores[uri]
        if (pair == null) {
            val storeUri = config.a
            B2_2.S(
                storeUri.isHierarchical,
                "Uri must be hierarchical: %s",
                storeUri
            )
            // A URI without a last path segment is treated as "", which has no extension and so
            // fails the ".pb" check.
            var path = storeUri.lastPathSegment
            if (path == null) {
                path = ""
            }
            // The extension is the text after the last dot. For example, "data.pb" gives "pb",
            // while "data" (no dot) gives "" and fails.
            val lastIndexOf = path.lastIndexOf('.')
            B2_2.S(
                ((if (lastIndexOf == -1) "" else path.substring(lastIndexOf + 1))
                        == "pb"), "Uri extension must be .pb: %s", storeUri
            )
            val factory = (auxiliary as HashMap<*, *>)["singleproc"] as c0_2?
            B2_2.S(
                factory != null,
                "No XDataStoreVariantFactory registered for ID %s",
                "singleproc"
            )
            // Derives the store name from the last segment without its extension. For example,
            // "settings.pb" becomes "settings". A name with no dot is kept whole.
            path = config.a.lastPathSegment
            if (path == null) {
                path = ""
            }
            val lastIndexOf1 = path.lastIndexOf('.')
            if (lastIndexOf1 != -1) {
                path = path.substring(0, lastIndexOf1)
            }

            val dataSource = ab.v(ab.r(config.a), quaternary as T_2, c5.INSTANCE)
            val storage = secondary as w5
            val storageBackend = tertiary as i_2

            // The generated extension registry is created once and shared
            var registry: Ib?
            if (config.e) {
                registry = Ib.b
                if (registry == null) {
                    // The registry is read again inside the lock, so two threads that both saw
                    // null do not each create one.
                    synchronized(Ib::class.java) {
                        registry = Ib.b
                        if (registry == null) {
                            registry = Nb.l()
                            Ib.b = registry
                        }
                    }
                }
            } else {
                // Without the generated registry flag, the existing Ib.c value is used as is.
                registry = Ib.c
            }

            val schema = config.b
            val schemaHandler = g0_2(schema, registry)
            val ig = Ig(path, ab.r(config.a), schemaHandler, storage, storageBackend, s0_2(3))

            val store = S_2(ig, dataSource)

            val migrations = config.c
            // A migration step is attached only when there are migrations.
            if (!migrations.isEmpty()) {
                store.c(Q_2(0, migrations, storage))
            }

            pair = Pair.create(store, config)
            // If another thread stored a pair for the same URI first, putIfAbsent returns that
            // pair. This call's store is dropped, and every caller gets the same store.
            val existing = stores.putIfAbsent(uri, pair)
            if (existing != null) {
                pair = existing
            }
        }
        val first = pair.first as S_2
        val second = pair.second as M_2

        // An equal config returns the cached store. Otherwise each field is checked in turn
        // through B2_2.S, with the field name given as the format argument.
        if (config == second) {
            return first
        }

        val s1 = w3_2.f(
            "ProtoDataStoreConfig<%s> doesn't match previous call [uri=%s] [%s]",
            config.b.javaClass.simpleName,
            config.a
        )
        B2_2.S(
            config.a == second.a,
            s1,
            "uri"
        )
        B2_2.S(
            config.b == second.b,
            s1,
            "schema"
        )
        B2_2.S(
            config.c == second.c,
            s1,
            "migrations"
        )
        B2_2.S(
            config.d == second.d,
            s1,
            "variantConfig"
        )
        B2_2.S(
            config.e == second.e,
            s1,
            "useGeneratedExtensionRegistry"
        )
        // Reached when none of the per-field checks stopped the call, which happens when the
        // configs differ although all five compared fields are equal.
        throw IllegalArgumentException(w3_2.f(s1, "unknown"))
    }

    /**
     * Takes and resets both counters, records their values on a new event and
     * hands that event to the logger.
     */
    fun flushCounters() {
        val builder = (tertiary as ge).g() as fe

        // getAndSet(0) reads and resets each counter in one step, so increments that arrive during
        // the flush count toward the next flush. The auxiliary count goes through ge.A and the
        // quaternary count through ge.E.
        val andSet = (auxiliary as AtomicLong).getAndSet(0L)
        builder.b()
        ge.A(builder.d as ge, andSet)
        val andSet2 = (quaternary as AtomicLong).getAndSet(0L)
        builder.b()
        ge.E(builder.d as ge, andSet2)
        val event = builder.h() as ge
        val logger = secondary as bh
        val task = Ta(event, 7)

        val executor = logger.b
        // The event is wrapped in a Ta task with the tag 7 and submitted with the logger's
        // executor. The G2_2 callback is attached to the returned future through l5 on the direct
        // executor.
        val future = logger.a.b(task, executor)
        val callback = G2_2(this)
        val directExecutor = c5.INSTANCE
        val callbackContext = q0_2.b()

        val dg = Dg(10, callbackContext, callback)

        future.b(l5(0, future, dg), directExecutor)
    }

    override fun toString(): String {
        // Only kind 2 has a custom text; every other kind falls back to Object.toString.
        when (kind) {
            2 -> {
                val sb = StringBuilder()
                sb.append(
                    "FontRequest {" + "mProviderAuthority: " + secondary + ", " +
                            "mProviderPackage: " + primary + ", " +
                            "mQuery: " + tertiary + ", " +
                            "mCertificates:"
                )
                var i = 0
                // Each inner list becomes one bracketed group of quoted certificates. Flag 0 is
                // Base64.DEFAULT, which wraps lines and ends each encoding with a newline. For
                // example, two groups of one certificate each give " [ "…" ] [ "…" ]".
                while (i < (quaternary as List<List<ByteArray>>).size) {
                    sb.append(" [")
                    val sublist = (quaternary as List<List<ByteArray>>)[i]
                    for (j in sublist.indices) {
                        sb.append(" \"")
                        sb.append(
                            Base64.encodeToString(
                                sublist[j],
                                0
                            )
                        )
                        sb.append("\"")
                    }
                    sb.append(" ]")
                    i++
                }
                sb.append("}")
                sb.append("mCertificatesArray: 0")
                return sb.toString()
            }
        }

        return super.toString()
    }

    @Throws(dh::class)
    override fun zza(): u5 {
        // Kind 6 reads the file id through both readers e and f and combines the two results with
        // ab.l. It then runs a SharingTask built from them and the other slots through the
        // combiner on sharing.g.
        if (kind == 6) {
            val sharing = primary as Le
            val fileId = (tertiary as Pe).a
            val first = sharing.e.read(fileId)
            val second = sharing.f.read(fileId)
            val combined = ab.l(first, second)
            val call = SharingTask(
                sharing,
                first,
                second,
                quaternary as ne,
                auxiliary as p3_2,
                secondary as String,
                5
            )
            val mg = I0_2.a(call)
            return (combined.d as FutureCombiner).call(mg, sharing.g)
        }

        // Any other kind must hold the context, share key, storage, file and group in the five
        // slots, in that order.
        val isShared: Boolean
        var message = ""
        val context = primary as Context
        val shareKey = secondary as String
        val storage = tertiary as i_2
        val wd = quaternary as Wd
        val container = auxiliary as be
        try {
            // Builds a URI for the share key from the context and asks storage.g about it. The
            // Boolean result is wrapped by ab.r.
            val uriBuilder = r_2.a(context)
            uriBuilder.b = shareKey
            isShared = storage.g(uriBuilder.a())
        } catch (e: y_2) {
            if (!TextUtils.isEmpty(e.message)) message = e.message ?: message
            Yg.k(
                "%s: Failed to share for file %s, file group %s. UnsupportedFileStorageOperation was thrown with message \"%s\"",
                "AndroidSharingUtil",
                wd.D(),
                container.P(),
                message
            )
            val detail = "UnsupportedFileStorageOperation was thrown: $message"
            val code = 24
            throw dh(code, detail)
        } catch (e: x_2) {
            Yg.g(
                "%s: Malformed lease uri file %s, file group %s",
                "AndroidSharingUtil",
                wd.D(),
                container.P()
            )
            val detail =
                "Malformed blob Uri for file " + wd.D() + ", group " + container.P()
            val code = 17
            throw dh(code, detail)
        } catch (e: IOException) {
            Yg.g(
                "%s: Failed to check existence in the shared storage for file %s, file group %s",
                "AndroidSharingUtil",
                wd.D(),
                container.P()
            )
            val detail =
                "Error while checking if file " + wd.D() + ", group " + container.P() + ", exists in the shared blob storage."
            val code = 19
            throw dh(code, detail)
        }
        return ab.r(isShared)
    }

    /**
     * Kind 5 stores the context, the executor and a new V_2(0). auxiliary stays null.
     */
    constructor(context: Context, executor: Executor) {
        this.kind = 5
        this.quaternary = V_2(0)
        this.primary = context
        this.tertiary = executor
    }

    /**
     * Fills the slots exactly as the kind 6 branch of zza reads them.
     */
    constructor(sharing: Le, fileRef: Pe, fileInfo: ne, group: p3_2, name: String) {
        this.kind = 6
        this.primary = sharing
        this.tertiary = fileRef
        this.quaternary = fileInfo
        this.auxiliary = group
        this.secondary = name
    }

    /**
     * Stores any five values and a kind as given. Used for roles whose slots are filled by the
     * caller, such as get and the non-6 path of zza.
     */
    constructor(
        first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int
    ) {
        this.kind = kind
        this.primary = first
        this.secondary = second
        this.tertiary = third
        this.quaternary = fourth
        this.auxiliary = fifth
    }

    /**
     * The flag z is not stored. kind is 0 and every slot stays null.
     */
    constructor(
        z: Boolean
    ) {
        this.kind = 0
    }

    /**
     * Both counters start at zero and are only reset by flushCounters.
     */
    constructor(context: Context, logger: Zg, eventBuilder: ge) {
        this.kind = 9
        this.quaternary = AtomicLong()
        this.auxiliary = AtomicLong()
        this.primary = context
        this.secondary = logger
        this.tertiary = eventBuilder
    }

    /**
     * Starts with an empty store cache. getOrCreateStore later requires a "singleproc" entry in
     * factories.
     */
    constructor(storage: w5, storageBackend: i_2, factories: HashMap<*, *>) {
        this.kind = 4
        primary = ConcurrentHashMap<Uri, Pair<*, *>>()
        secondary = storage
        tertiary = storageBackend
        auxiliary = factories
        B2_2.J(!factories.isEmpty())
        quaternary = T_2(0)
    }

    /**
     * The three empty sets are the ones addListener counts. The DispatchCallback built here is the
     * argument passed to the callback when the first listener arrives.
     */
    constructor(
        callback: n_2
    ) {
        this.kind = 3

        this.primary = callback

        this.secondary = LinkedHashSet<Any?>()

        this.tertiary = LinkedHashSet<Any?>()

        this.quaternary = LinkedHashSet<Any?>()

        this.auxiliary = DispatchCallback(this, 15)
    }

    constructor(
        annotatedString: StyledText,
        style: TextStyleSpec,
        placeholders: List<*>,
        density: Density,
        fontFamilyResolver: FontFamilyResolver
    ) {
        // Builds one ParagraphEntry per paragraph range. The two lazy values are set up here but
        // not computed.
        this.kind = 11

        primary = annotatedString
        secondary = placeholders
        val mode = LazyMode.NONE
        tertiary = Lazies.create(mode, IntrinsicsComputation(this, 1))
        quaternary = Lazies.create(mode, IntrinsicsComputation(this, 0))

        val defaultParagraphStyle = style.paragraphStyle
        val text = annotatedString.text
        val length = text.length
        val emptyList: List<*> = EmptyLists.EMPTY
        val styleSpans: List<*> = annotatedString.paragraphStyles ?: emptyList

        // Covers the whole text with paragraph ranges; gaps get the default style
        val arrayList = ArrayList<Any>()
        var end = 0
        // Assumes the spans come in order. For example, with text length 10 and one span [3,6),
        // this gives [0,3) with the default style, [3,6) merged with the span's style, and [6,10)
        // with the default style.
        for (index in 0 until styleSpans.size) {
            val span = styleSpans[index] as AnnotatedRange
            val spanStyle = span.item as ParagraphStyle
            val start = span.start
            if (start != end) {
                arrayList.add(AnnotatedRange(end, start, defaultParagraphStyle))
            }
            val merged = defaultParagraphStyle.merge(spanStyle)
            end = span.end
            arrayList.add(AnnotatedRange(start, end, merged))
        }
        if (end != length) {
            arrayList.add(AnnotatedRange(end, length, defaultParagraphStyle))
        }
        // Empty text with no spans still gets one [0,0) range, so the paragraph list is never
        // empty.
        if (arrayList.isEmpty()) {
            arrayList.add(AnnotatedRange(0, 0, defaultParagraphStyle))
        }

        val layoutInputs = ArrayList<Any>(arrayList.size)
        for (index in 0 until arrayList.size) {
            val range = arrayList[index] as AnnotatedRange
            val rangeStart = range.start
            val rangeEnd = range.end
            val substring = if (rangeStart != rangeEnd) text.substring(rangeStart, rangeEnd) else ""
            val spanStyles = TextRanges.stylesBetween(annotatedString, rangeStart, rangeEnd)

            var rangeStyle = range.item as ParagraphStyle
            // A range with no direction takes the direction of the default style before merging.
            if (rangeStyle.direction == null) {
                rangeStyle = ParagraphStyle(
                    rangeStyle.alignment,
                    defaultParagraphStyle.direction,
                    rangeStyle.lineHeight,
                    rangeStyle.indent,
                    rangeStyle.platformStyle,
                    rangeStyle.lineHeightStyle,
                    rangeStyle.lineBreak,
                    rangeStyle.hyphens,
                    rangeStyle.motion
                )
            }
            val merged = defaultParagraphStyle.merge(rangeStyle)
            val rangeTextStyle = TextStyleSpec(style.spanStyle, merged)
            val styles = if (spanStyles == null) emptyList else spanStyles

            // Placeholders touching this paragraph, moved to paragraph-relative offsets
            val allPlaceholders = secondary as List<*>
            val overlapping = ArrayList<Any?>(allPlaceholders.size)
            for (p in 0 until allPlaceholders.size) {
                val candidate = allPlaceholders[p]
                val placeholder = candidate as AnnotatedRange
                // Keeps the placeholders that intersect this paragraph. Each one must lie fully
                // inside it.
                if (TextRanges.intersects(rangeStart, rangeEnd, placeholder.start, placeholder.end)) {
                    overlapping.add(candidate)
                }
            }
            val localPlaceholders = ArrayList<Any>(overlapping.size)
            for (p in 0 until overlapping.size) {
                val placeholder = overlapping[p] as AnnotatedRange
                val placeholderStart = placeholder.start
                val placeholderEnd = placeholder.end
                // Offsets become paragraph-relative. For example, placeholder [4,5) in paragraph
                // [3,6) becomes [1,2). A placeholder [2,4) crosses the boundary at 3 and throws.
                if (rangeStart <= placeholderStart && placeholderEnd <= rangeEnd) {
                    localPlaceholders.add(
                        AnnotatedRange(placeholderStart - rangeStart, placeholderEnd - rangeStart, placeholder.item)
                    )
                } else {
                    throw IllegalArgumentException("placeholder can not overlap with paragraph.")
                }
            }

            val intrinsics = ParagraphFactory.create(
                density,
                substring,
                styles,
                localPlaceholders,
                rangeTextStyle,
                fontFamilyResolver
            )
            layoutInputs.add(ParagraphEntry(intrinsics, rangeStart, rangeEnd))
        }
        auxiliary = layoutInputs
    }

    constructor(
        authority: String, providerPackage: String, query: String?, certificates: List<List<ByteArray>>
    ) {
        this.kind = 2

        this.secondary = authority

        this.primary = providerPackage

        this.tertiary = query

        this.quaternary = certificates

        // Builds a key joined with '-'. A null query is written as "null", so ("a", "b", null)
        // gives "a-b-null".
        this.auxiliary = "${authority}-${providerPackage}-$query"
    }

    constructor(
        holder: TaskHolder, value: Any?, host: HostHandle, event: E_2
    ) {
        this.kind = 1

        this.secondary = holder

        this.tertiary = value

        this.quaternary = host

        this.auxiliary = event

        // primary stays null for kind 1. Only secondary, the holder, is used by h.
        this.primary = null
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 7 keeps no state; every other kind starts as a GET request
        when (kind) {
            7 -> {
            }
            else -> {
                // Each instance gets its own insertion-ordered tag map, and build copies it.
                // primary stays null, so build throws until normalizeUrl has run.
                auxiliary = LinkedHashMap<Any?, Any?>()
                secondary = "GET"
                tertiary = HeadersBuilder()
            }
        }
    }
}
