// Stand-in for the string helper the ML Kit digital-ink sources call (library internal).
package strings;

public final class HashUtils {
   private HashUtils() {
   }

   /** Concatenates the parts' string forms. */
   public static String join(Object... parts) {
      StringBuilder builder = new StringBuilder();
      for (Object part : parts) {
         builder.append(part);
      }
      return builder.toString();
   }
}
