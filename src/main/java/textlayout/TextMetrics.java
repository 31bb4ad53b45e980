// Plain declaration of a name the library code in this tree references; only the members it uses.
package textlayout;

public interface TextMetrics {
    float getProgress();

    boolean hasActiveItem();

    float getBaseValue();
}
