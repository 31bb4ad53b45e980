/*
 * Value object built from a bit set. Mode is always Inherit and matchWidth is always true, while
 * enabled and usesSystemBars come from bits 1 and 32. Equals and hashCode cover all four fields.
 */
package ui;

public final class SecurityPolicy {

    public final boolean enabled;
    public final SecureMode mode;
    public final boolean matchWidth;
    public final boolean usesSystemBars;

    public SecurityPolicy(int bits) {
        SecureMode mode = SecureMode.Inherit;
        // Enabled is true when bit 1 is clear. For example, bits 33 give enabled false and
        // usesSystemBars true, and bits 0 give enabled true and usesSystemBars false.
        boolean enabled = (bits & 1) == 0;
        boolean usesSystemBars = (bits & 32) != 0;
        this.matchWidth = true;
        this.enabled = enabled;
        this.mode = mode;
        this.usesSystemBars = usesSystemBars;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SecurityPolicy)) return false;
        SecurityPolicy that = (SecurityPolicy) other;
        return this.enabled == that.enabled
                && this.mode == that.mode
                && this.matchWidth == that.matchWidth
                && this.usesSystemBars == that.usesSystemBars;
    }

    @Override
    public final int hashCode() {
        int result = (((38161 + Boolean.hashCode(enabled)) * 31 + Boolean.hashCode(true)) * 31 + Boolean.hashCode(true)) * 31;
        int h = (mode.hashCode() + result) * 31 + Boolean.hashCode(matchWidth);
        result = h * 31 + Boolean.hashCode(usesSystemBars);
        return result * 31 + Boolean.hashCode(false);
    }
}
