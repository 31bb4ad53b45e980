package app.work

import android.database.Cursor
import androidx.work.Data
import androidx.work.impl.WorkDatabase_Impl
import columns.ColumnIndex
import com.google.android.gms.internal.mlkit_vision_digital_ink.G0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.Ig
import com.google.android.gms.internal.mlkit_vision_digital_ink.L0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.Q4
import com.google.android.gms.internal.mlkit_vision_digital_ink.U0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.Wd
import com.google.android.gms.internal.mlkit_vision_digital_ink.ab
import com.google.android.gms.internal.mlkit_vision_digital_ink.ce
import com.google.android.gms.internal.mlkit_vision_digital_ink.p0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.p5
import com.google.android.gms.internal.mlkit_vision_digital_ink.q0_2
import com.google.android.gms.internal.mlkit_vision_digital_ink.u5
import com.google.android.gms.internal.mlkit_vision_digital_ink.we
import convert.StateConverter
import maps.KeyMap
import query.CursorQuery
import registry.EntryRegistry
import sql.QueryStatement
import java.util.concurrent.Callable

/**
 * Dispatches on kind to one of four separate jobs: kind 0 reads work spec rows with their tag and
 * progress lists, 1 runs a nested callable under an installed state, 2 builds a name string, and
 * any other value looks up a registry entry. The secondary constructors fix kind at 0 and 2; other
 * kinds come only through the primary one.
 */
class WorkCallable(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Callable<Any?> {
    /**
     * Each branch casts first and second to the types its kind expects, so a mismatched pairing
     * throws ClassCastException here rather than at construction.
     */
    override fun call(): Any? {
        when (kind) {
            0 -> {
                val ig = second as Ig
                val db = ig.a as WorkDatabase_Impl
                // The query and both relation fills run in one transaction; endTransaction in the
                // outer finally rolls back unless setTransactionSuccessful was reached.
                db.beginTransaction()
                try {
                    val stmt: Cursor = CursorQuery.open(db, first as QueryStatement)
                    try {
                        // Column indexes are resolved once by name before any row is read.
                        val idCol = ColumnIndex.of(stmt, "id")
                        val stateCol = ColumnIndex.of(stmt, "state")
                        val outputCol = ColumnIndex.of(stmt, "output")
                        val attemptCol = ColumnIndex.of(stmt, "run_attempt_count")

                        // relation maps, keyed by work spec id
                        val tagMaps = KeyMap<String, ArrayList<String>>(0)
                        val progMaps = KeyMap<String, ArrayList<Data>>(0)
                        // First pass only gathers distinct ids as keys with empty lists; null ids
                        // are skipped and a repeated id keeps its first list, so ids a, b, a give
                        // two keys.
                        while (stmt.moveToNext()) {
                            if (!stmt.isNull(idCol)) {
                                val key = stmt.getString(idCol)!!
                                if (tagMaps.get(key) == null) {
                                    tagMaps.put(key, ArrayList())
                                }
                            }
                            if (!stmt.isNull(idCol)) {
                                val key = stmt.getString(idCol)!!
                                if (progMaps.get(key) == null) {
                                    progMaps.put(key, ArrayList())
                                }
                            }
                        }
                        // Rewinds to before the first row so the second pass sees every row again.
                        stmt.moveToPosition(-1)
                        // The same map instances are read in the second pass, so whatever these
                        // calls put in the lists ends up on each package.
                        ig.b(tagMaps)
                        ig.a(progMaps)

                        val result = ArrayList<WorkSpecPackage>(stmt.getCount())
                        while (stmt.moveToNext()) {
                            val item: WorkSpecPackage

                            // A null id, or an id with no map entry, falls back to a fresh empty
                            // list, so tags and progress are never null.
                            val tempList = (if (!stmt.isNull(idCol)) {
                                tagMaps.get(stmt.getString(idCol))
                            } else {
                                null
                            }) ?: ArrayList()
                            val progressList = (if (!stmt.isNull(idCol)) {
                                progMaps.get(stmt.getString(idCol))
                            } else {
                                null
                            }) ?: ArrayList()
                            item = WorkSpecPackage().also {
                                it.id = stmt.getString(idCol)
                                it.state = StateConverter.intToState(stmt.getInt(stateCol))
                                // The stored state int goes through StateConverter, and the output
                                // blob is parsed back into Data.
                                it.output = Data.fromByteArray(stmt.getBlob(outputCol))
                                it.runAttemptCount = stmt.getInt(attemptCol)
                                it.tags = tempList
                                it.progress = progressList
                            }

                            result.add(item)
                        }
                        // Marked successful only after every row is built, so an exception while
                        // mapping leaves the transaction to roll back; the cursor is closed in the
                        // inner finally before the transaction ends.
                        db.setTransactionSuccessful()
                        return result
                    } finally {
                        stmt.close()
                    }
                } finally {
                    db.endTransaction()
                }
            }

            2 -> {
                val q4 = first as Q4
                // The name from ab.w(q4) gets "_" plus ce.v() when ab.w(p5.d) is non-null,
                // otherwise "_" plus wd.C() only if wd.N() is true; a base "m" with v() giving "x"
                // becomes "m_x".
                var name = (ab.w(q4) as we).A()
                val modelType = ab.w(p5.d) as ce?
                if (modelType != null) {
                    name += "_" + modelType.v()
                } else {
                    val wd = second as Wd
                    if (wd.N()) {
                        name += "_" + wd.C()
                    }
                }
                return name
            }

            // runs the wrapped callable with the given state installed, restoring the previous one afterwards
            1 -> {
                val state = first as G0_2
                val holder = q0_2.a()
                // q0_2.c returns the value it replaces, kept so the finally block can put it back
                // even when the call throws.
                val previous = q0_2.c(holder, state)
                try {
                    return (second as Callable<*>).call()
                } catch (t: Throwable) {
                    // The throwable is handed to p0_2.a and then rethrown unchanged.
                    p0_2.a(t)
                    throw t
                } finally {
                    q0_2.c(holder, previous)
                }
            }

            else -> {
                // A missing key and a key mapped to null both give L0_2.c; any other entry is
                // wrapped in U0_2.
                val registry = first as EntryRegistry
                val entries = registry.entries as HashMap<String, u5?>

                val key = second as String
                val entry = entries.get(key)

                return if (entry == null) L0_2.c else U0_2(entry)
            }
        }
    }

    /**
     * Only kind 0 holds a QueryStatement in first, released at finalization; other kinds have
     * nothing to release.
     */
    protected fun finalize() {
        when (kind) {
            0 -> ((first as QueryStatement).release())
            else -> {}
        }
    }

    override fun toString(): String {
        when (kind) {
            // For kind 1 the string shows the wrapped callable.
            1 -> return "propagating=[" + second + "]"
            else -> {
                return super.toString()
            }
        }
    }

    /**
     * Fixes kind 2 with q4 as first and wd as second, the order branch 2 casts them in.
     */
    constructor(q4: Q4, wd: Wd) : this(2, q4, wd) {
        p5.d
    }

    /**
     * Stores statement as first and ig as second, swapped from parameter order to match branch 0's
     * casts.
     */
    constructor(ig: Ig, statement: QueryStatement) : this(0, statement, ig)
}
