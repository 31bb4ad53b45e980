// Plain declaration of a name the library code in this tree references; only the members it uses.
package core;

public class ComposerImpl {
    public int pendingCount;

    public void startRestartGroup(int key) {}

    public ScopeState endRestartGroup() {
        return null;
    }
}
