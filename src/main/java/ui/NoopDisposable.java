/*
 * Disposable whose dispose has no effect, so it can be disposed any number of times.
 */
package ui;

import core.Disposable;

public final class NoopDisposable implements Disposable {
    public NoopDisposable() {}

    @Override
    public final void dispose() {}
}
