/*
 * Base for factories that hold a lazy Function0 in a LazyDelegate. Subclasses build a Node for a
 * value and composer, and createBinding wraps a value into a required BoundKey.
 */
package core;

import kotlin.jvm.functions.Function0;

public abstract class KeyedFactory {

    public final LazyDelegate delegate;

    public KeyedFactory(Function0 factory) {
        delegate = new LazyDelegate(factory);
    }

    public abstract Node createNode(Object value, ComposerImpl composer);

    public final BoundKey createBinding(Object value) {
        return new BoundKey(this, value, true);
    }
}
