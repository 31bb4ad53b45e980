// Plain declaration of a name the library code in this tree references; only the members it uses.
package geometry;

public final class NestedSource {}
