/*
 * Immutable triple that pairs a KeyedFactory with a value and a required flag;
 * KeyedFactory.createBinding builds one with required set to true.
 */
package core;

public final class BoundKey {

    public final KeyedFactory factory;
    public final Object value;
    public final boolean required;

    public BoundKey(KeyedFactory factory, Object value, boolean required) {
        this.factory = factory;
        this.value = value;
        this.required = required;
    }
}
