// Stand-in for the defaults holder the ML Kit digital-ink sources use (library internal).
package support;

public final class Defaults {
   public static final DefaultMarker MARKER = new DefaultMarker();

   private Defaults() {
   }
}
