/*
 * Orders KeyedEntry objects by their key through KeyComparisons.compareKeys; an element of any
 * other type fails with ClassCastException.
 */
package core;

import app.canvas.codec.KeyComparisons;

import java.util.Comparator;

public final class ByKeyComparator implements Comparator {
    @Override
    public final int compare(Object t1, Object t2) {
        return KeyComparisons.compareKeys(((KeyedEntry) t1).key, ((KeyedEntry) t2).key);
    }
}
