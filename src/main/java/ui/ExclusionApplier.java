// Plain declaration of a name the library code in this tree references; only the members it uses.
package ui;

public abstract class ExclusionApplier {
    public abstract void applyExclusion(HostView view, int width, int height);
}
