// Plain declaration of a name the library code in this tree references; only the members it uses.
package core;

import kotlin.jvm.functions.Function0;

public final class LazyDelegate {
    public LazyDelegate(Function0 factory) {}
}
