/*
 * Three secure-flag modes: Inherit, or explicitly SecureOn or SecureOff.
 */
package ui;

public enum SecureMode {
    Inherit,
    SecureOn,
    SecureOff;
}
