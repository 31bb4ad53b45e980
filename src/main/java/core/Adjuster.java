/*
 * Adds or subtracts one on one of two target types. Kind 0 treats the target as a ComposerImpl and
 * changes its pendingCount, and any other kind treats it as a Holder and changes its count.
 */
package core;

import holders.Holder;

public final class Adjuster {
    public final int kind;
    public final Object target;

    public Adjuster(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void increment(Token token) {
        // Every kind other than 0 means Holder, so a target of the wrong type fails with
        // ClassCastException.
        switch (kind) {
            case 0:
                ((ComposerImpl) target).pendingCount++;
                break;
            default:
                ((Holder) target).count++;
                break;
        }
    }

    public final void decrement(Token token) {
        switch (kind) {
            case 0:
                ((ComposerImpl) target).pendingCount--;
                break;
            default:
                ((Holder) target).count--;
                break;
        }
    }
}
