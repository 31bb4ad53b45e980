/*
 * Single-method contract that takes an offset, a source and two long values and returns a long
 * result.
 */
package ui;

import geometry.NestedSource;
import geometry.Offset;

public interface ScrollDelegate {
    public abstract long dispatch(Offset available, long invoke, NestedSource source, long extent);
}
