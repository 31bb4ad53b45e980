// Stand-in for a marker type the ML Kit digital-ink sources use (library internal).
package support;

/** Marks a value built with defaults. */
public final class DefaultMarker {
}
