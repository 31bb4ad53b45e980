// Plain declaration of a name the library code in this tree references; only the members it uses.
package actions;

import kotlin.jvm.functions.Function2;

public final class RestartAction implements Function2<Object, Object, Object> {
    public RestartAction(int changed, int kind, Object target) {}

    @Override
    public Object invoke(Object composer, Object force) {
        return null;
    }
}
