// Plain declaration of a name the library code in this tree references; only the members it uses.
package shaded;

public final class SetBuilder {
    public Object[] contents;
    public int size;
    public Object[] hashTable;
    public int hashSum;

    public void appendElement(Object element) {}
}
