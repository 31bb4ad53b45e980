/*
 * Gathers many unrelated one-argument callbacks into one class. Each instance holds one captured
 * object and an integer kind, and invoke runs the branch for that kind, casting the captured
 * object and the argument to whatever types that branch needs. The branches cover semantics setup,
 * descriptor text, scroll clamping, text layout lookup, recomposer shutdown, state-read recording,
 * graphics layer setup, alignment line collection and overscroll sizing. Most branches return
 * Unit, but a few return a value the caller uses, such as the consumed scroll delta or a boolean.
 * An instance keeps no state beyond its two constructor values.
 */
package app.ui.callbacks

import actions.IndexedAction
import android.os.Build
import channels.SignalChannel
import conversions.SizeConversions
import descriptors.EnumDescriptor
import descriptors.SerialDescriptorBuilder
import drawing.CanvasScope
import drawnodes.DrawCallbackNode
import effects.EffectTarget
import files.FilePath
import files.ForwardingFiles
import focus.FocusTarget
import foundation.DisposeAction
import foundation.ScrollPosition
import foundation.StateReadObserver
import geometry.PackedOffset
import geometry.SizeValues
import graphics.LayerModifierNode
import graphics.LayerScope
import java.util.LinkedHashSet
import kotlin.coroutines.cancellation.CancellationException
import layout.AlignmentMark
import lists.EmptyItems
import motion.MotionController
import nodes.AlignmentOwner
import nodes.AlignmentTracker
import overscroll.EdgeGlowEffect
import painting.CanvasPainter
import paragraphs.ParagraphMeasurements
import pointer.CursorIcon
import pointer.DefaultCursorIcons
import pointer.PointerEventAwaiter
import runtime.CompositionHandle
import runtime.CompositionWriter
import runtime.FrameCallbackRelay
import runtime.FrameClockHolder
import runtime.RecomposeLoop
import runtime.RecomposerState
import saveable.StateRegistryHolder
import semantics.SemanticsKeys
import semantics.SemanticsReceiver
import semantics.SemanticsTable
import serializers.SerialObjectDescriptor
import states.ToggleState
import tasks.TaskSupport
import textlayout.LayoutInput
import textlayout.LayoutResult
import textlayout.MultiLineParagraph
import textlayout.StyledText
import textnodes.AnnotatedTextNode
import textnodes.SimpleTextNode
import units.ConstraintsCodec
import units.DensityScope
import units.IntDimensions
import vectors.GrowableVector
import vectors.IdentityIntMap

/** A single-argument callback capturing one value; its behaviour is selected by [kind]. */
class SwitchLambda(val captured: Any?, val kind: Int) : (Any?) -> Any? {

    // Records a state read against the observer's current scope.
    private fun recordRead(state: Any?): Any {
        // The non-null assertions below require that an observation is in progress, with both a
        // current map and a current scope set. Otherwise they throw NullPointerException.
        val observer = captured as StateReadObserver
        // Holding the scopeMaps lock makes the lazy creation and registration of the read map
        // atomic with respect to other code that locks the same object.
        synchronized(observer.scopeMaps) {
            val map = observer.currentMap!!
            val scope = map.currentScope!!
            val token = map.currentToken
            var reads = map.currentReads
            // The first read in a scope creates its IdentityIntMap and stores it both as
            // currentReads and under the scope in scopeReads. Later reads in the same scope then
            // reuse that map.
            if (reads == null) {
                reads = IdentityIntMap()
                map.currentReads = reads
                map.scopeReads.put(scope, reads)
            }
            map.recordRead(state, token, scope, reads)
        }
        return Unit
    }

    /**
     * Each branch casts without checking, so a captured object or argument of the wrong type
     * throws ClassCastException. Any kind outside 0 to 28 falls through to the else branch, which
     * handles container size changes.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val it = p1 as SemanticsReceiver
            val value = captured as ToggleState
            SemanticsKeys.toggleState.setValue(it, SemanticsTable.properties[18], value)
            Unit
        }
        // Builds "name: description" for the element at the given index. The Number is truncated
        // to Int, and an index out of range throws.
        1 -> (captured as EnumDescriptor).let { d -> val idx = (p1 as Number).toInt(); d.names[idx] + ": " + d.elements[idx].describe() }
        2 -> DisposeAction(captured as EffectTarget, 0)
        3 -> {
            // Clamps a scroll delta so the offset stays within 0 to maxOffset, then returns the
            // delta actually applied. For example, with offset 90, max 100 and delta 25, the
            // target 115 exceeds the limit, so delta becomes 10, the offset becomes 100 and the
            // branch returns 10.
            var delta = (p1 as Number).toFloat()
            val position = captured as ScrollPosition
            val offset = position.offset
            val target = offset.read() + delta
            val limit = position.maxOffset
            if (target > limit.read()) {
                delta = limit.read() - offset.read()
            } else if (target < 0.0f) {
                delta = -offset.read()
            }
            offset.write(offset.read() + delta)
            delta
        }
        4 -> {
            val it = p1 as SerialDescriptorBuilder
            it.annotations = EmptyItems.INSTANCE
            Unit
        }
        // Same "name: description" format as kind 1, but the child descriptor is looked up through
        // child(idx).
        5 -> (captured as SerialObjectDescriptor).let { d -> val idx = (p1 as Number).toInt(); d.elements[idx] + ": " + d.child(idx).describe() }
        6 -> {
            val list = p1 as MutableList<Any?>
            // Adds the cached layout result only when one exists, and reports whether it did.
            val result = (captured as AnnotatedTextNode).layoutCache().layoutResult
            if (result != null) {
                list.add(result)
            }
            result != null
        }
        7 -> {
            val list = p1 as MutableList<Any?>
            val cache = (captured as SimpleTextNode).layoutCache()
            var result: LayoutResult? = null
            val direction = cache.direction
            // A fresh LayoutResult is built only when direction, density, paragraph and intrinsics
            // are all non-null. Otherwise nothing is added to the list.
            if (direction != null) {
                val density = cache.density
                if (density != null) {
                    val text = StyledText(cache.text, null, 6)
                    if (cache.paragraph != null && cache.intrinsics != null) {
                        // The layout input and the paragraph are built from this one constraints
                        // value, so both see identical constraints.
                        val constraints = ConstraintsCodec.copy(cache.constraints, 0, 0, 0, 0, 10)
                        val placeholders = EmptyItems.INSTANCE
                        result = LayoutResult(
                            LayoutInput(
                                text, cache.style, placeholders, cache.maxLines, cache.softWrap, cache.overflow,
                                density, direction, cache.fontResolver, constraints
                            ),
                            MultiLineParagraph(
                                ParagraphMeasurements(text, cache.style, placeholders, density, cache.fontResolver),
                                constraints, cache.maxLines, cache.overflow == 2
                            ),
                            cache.size
                        )
                    }
                }
            }
            if (result != null) {
                list.add(result)
            }
            // This branch returns false on every path, including when a result was added.
            false
        }
        8 -> {
            // Invokes the captured supplier and rewraps its packed value in a new PackedOffset.
            val packed = ((captured as () -> Any?)() as PackedOffset).packed
            PackedOffset(packed)
        }
        9 -> {
            (captured as androidx.compose.ui.node.a_2).U(p1 as DensityScope)
            Unit
        }
        10 -> {
            // Unregisters the captured relay from the choreographer so it receives no further
            // frame callbacks.
            FrameClockHolder.choreographer.removeFrameCallback(captured as FrameCallbackRelay)
            Unit
        }
        11 -> {
            val it = p1 as Throwable?
            val e = CancellationException("Recomposer effect job completed")
            e.initCause(it)
            val loop = captured as RecomposeLoop
            // Checking for the runner job and updating the state happen under stateLock, so other
            // holders of the lock never see the job and the state disagree.
            synchronized(loop.stateLock) {
                val job = loop.runnerJob
                // With a running job, the state first moves to ShuttingDown, the job is cancelled
                // and the pending continuation is dropped. The final step is left to the
                // completion handler registered next.
                if (job != null) {
                    loop.stateFlow.updateState(null, RecomposerState.ShuttingDown)
                    job.cancel(e)
                    loop.workContinuation = null
                    (job as TaskSupport).onCompletion(false, true, IndexedAction(7, loop, it))
                } else {
                    // Without a job, nothing remains to wait for, so the cause is stored and the
                    // state goes straight to ShutDown.
                    loop.closeCause = e
                    loop.stateFlow.updateState(null, RecomposerState.ShutDown)
                }
            }
            Unit
        }
        12 -> {
            (captured as CompositionWriter).record(p1)
            Unit
        }
        13 -> {
            (captured as LinkedHashSet<Any?>).add(p1)
            Unit
        }
        // Without a validator, every value counts as saveable.
        14 -> (captured as StateRegistryHolder).validator?.canBeSaved(p1) ?: true
        15 -> recordRead(p1)
        16 -> (captured as ForwardingFiles).onPathResult(p1 as FilePath, "listRecursively")
        17 -> {
            val scope = p1 as LayerScope
            val node = captured as LayerModifierNode
            // Copies the node's layer properties onto the scope. Translation is always reset to 0,
            // whatever the node holds.
            scope.scaleX = node.scaleX
            scope.scaleY = node.scaleY
            scope.alpha = node.alpha
            scope.translationX = 0.0f
            scope.translationY = 0.0f
            scope.rotationZ = node.rotationZ
            scope.cameraDistance = node.cameraDistance
            scope.shape = node.shape
            scope.clip = node.clip
            scope.shadowColor = node.shadowColor
            scope.spotColor = node.spotColor
            Unit
        }
        18 -> {
            val scope = p1 as androidx.compose.ui.platform.D0_2
            val d = captured as androidx.compose.ui.platform.F
            // The observer is started only while the scope is still present in its own d
            // collection.
            if (scope.d.contains(scope)) {
                val snapshotObserver = d.d.getSnapshotObserver()
                val block = androidx.compose.ui.platform.r_2(1, scope, d)
                snapshotObserver.observeReads(scope, d.J, block)
            }
            Unit
        }
        19 -> DisposeAction(captured as androidx.compose.ui.platform.c0_2, 5)
        20 -> {
            (captured as SignalChannel).offer(Unit)
            Unit
        }
        21 -> {
            (captured as CanvasPainter).onDraw(p1 as CanvasScope)
            Unit
        }
        22 -> {
            (captured as DrawCallbackNode).drawer.draw(p1 as CanvasScope)
            Unit
        }
        23 -> DisposeAction(captured as CompositionHandle, 7)
        24 -> {
            var icon = p1 as CursorIcon?
            val d = captured as androidx.compose.ui.platform.q_2
            // A null icon falls back to the default arrow.
            if (icon == null) {
                icon = DefaultCursorIcons.arrow
            }
            // Below SDK 24 the icon is resolved but never applied.
            if (Build.VERSION.SDK_INT >= 24) {
                androidx.compose.ui.platform.H_2.a.a(d.a, icon)
            }
            Unit
        }
        25 -> {
            val it = p1 as Throwable?
            val awaiter = captured as PointerEventAwaiter
            // Cancels the pending continuation with the given cause and clears it, so a second
            // call finds null and does nothing.
            awaiter.continuation?.cancel(it)
            awaiter.continuation = null
            Unit
        }
        26 -> {
            val child = p1 as AlignmentOwner
            // Unplaced children contribute no alignment lines.
            if (child.isPlaced()) {
                // Dirty alignment data is refreshed by laying out the child before its lines are
                // read.
                if (child.alignmentState().dirty) {
                    child.layoutChildren()
                }
                val iterator = child.alignmentState().lines.entries.iterator()
                val tracker = captured as AlignmentTracker
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // Each of the child's own lines is recorded at the child's inner coordinator.
                    AlignmentTracker.addLine(tracker, entry.key as AlignmentMark, (entry.value as Number).toInt(), child.innerCoordinator())
                }
                // Walks outward through the wrappedBy chain until it reaches the owner's inner
                // coordinator, adding the lines each coordinator defines at their positions. The
                // chain must reach that coordinator before a null, or the assertion throws.
                var coordinator = child.innerCoordinator().wrappedBy!!
                while (coordinator != (tracker.owner as AlignmentOwner).innerCoordinator()) {
                    for (line in tracker.linesOf(coordinator).keys as Set<AlignmentMark>) {
                        AlignmentTracker.addLine(tracker, line, tracker.positionOf(coordinator, line), coordinator)
                    }
                    coordinator = coordinator.wrappedBy!!
                }
            }
            Unit
        }
        27 -> {
            (captured as GrowableVector).add(p1 as FocusTarget)
            // Always returns true after collecting the focus target.
            true
        }
        28 -> DisposeAction(captured as MotionController, 9)
        else -> {
            // The high 32 bits hold the width and the low 32 bits hold the height. For example,
            // with packed = (300 shl 32) or 200, width is 300 and height is 200.
            val packed = (p1 as IntDimensions).packed
            val size = SizeConversions.toSize(packed)
            val effect = captured as EdgeGlowEffect
            // The comparison must come before the assignment below, or the old size would be lost
            // and a change could never be detected.
            val unchanged = SizeValues.same(size, effect.containerSize)
            effect.containerSize = SizeConversions.toSize(packed)
            if (!unchanged) {
                val width = (packed shr 32).toInt()
                val height = (packed and 0xffffffffL).toInt()
                // Top and bottom effects get (width, height), while left and right get the
                // dimensions swapped. In the example, top gets (300, 200) and left gets (200,
                // 300).
                effect.topEffect.setSize(width, height)
                effect.bottomEffect.setSize(width, height)
                effect.leftEffect.setSize(height, width)
                effect.rightEffect.setSize(height, width)
                effect.topEffectNegation.setSize(width, height)
                effect.bottomEffectNegation.setSize(width, height)
                effect.leftEffectNegation.setSize(height, width)
                effect.rightEffectNegation.setSize(height, width)
            }
            // Effects are refreshed and overscroll invalidated only on a real size change.
            // containerSize itself is written every time.
            if (!unchanged) {
                effect.updateEffects()
                effect.invalidateOverscroll()
            }
            Unit
        }
    }
}
