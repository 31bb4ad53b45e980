// Stand-in for the precondition helpers the ML Kit digital-ink sources call (library internal).
package checks;

import java.util.Objects;

public final class Preconditions {
   private Preconditions() {
   }

   public static <T> T checkNotNull(T reference) {
      if (reference == null) {
         throw new NullPointerException();
      }
      return reference;
   }

   public static void checkArgument(boolean expression) {
      if (!expression) {
         throw new IllegalArgumentException();
      }
   }

   public static boolean equal(Object a, Object b) {
      return Objects.equals(a, b);
   }
}
