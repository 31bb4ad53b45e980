/*
 * Orders values by the rule that kind selects: byte arrays for 0, a_2 values for 1, and pairs by
 * second minus first for any other kind. Each branch casts both arguments, so mixed types throw
 * ClassCastException.
 */
package app.sort

import androidx.compose.ui.node.a_2
import java.util.Comparator

internal class OrderComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int { return when (kind) {
        0 -> {
            // 先比较长度，长度相同再逐字节比较
            val lhs = o1 as ByteArray
            val rhs = o2 as ByteArray
            if (lhs.size != rhs.size) {
                // A shorter array sorts first whatever its bytes, so [9] comes before [0, 0].
                lhs.size - rhs.size
            } else {
                for (i in lhs.indices) {
                    if (lhs[i] != rhs[i]) {
                        // Bytes are compared as signed values, so -128 sorts before 1.
                        return (lhs[i] - rhs[i])
                    }
                }
                0
            }
        }
        1 -> {
            val lhs = o1 as a_2
            val rhs = o2 as a_2
            // Equal C_3.n.A values fall back to comparing t().
            if (lhs.C_3.n.A == rhs.C_3.n.A) lhs.t().compareTo(rhs.t())
            else lhs.C_3.n.A.compareTo(rhs.C_3.n.A)
        }
        else -> {
            // 按 (second - first) 的差值排序
            val pair1 = o1 as Pair<*, *>
            // For example, (2, 5) has span 3 and (1, 2) has span 1, which gives 2, so (1, 2) sorts
            // first.
            val pair2 = o2 as Pair<*, *>
            ((pair1.second as Number).toInt() - (pair1.first as Number).toInt()) - ((pair2.second as Number).toInt() - (pair2.first as Number).toInt())
        }
    }
    }
}
