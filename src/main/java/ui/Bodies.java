// Plain declaration of a name the library code in this tree references; only the members it uses.
package ui;

public final class Bodies {
    public static Object BODY_A;
    public static Object BODY_B;
}
