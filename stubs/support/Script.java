// Stand-in for the BCP 47 parser's script subtag (ML Kit digital-ink, library internal).
package support;

import java.util.Locale;

/** A script subtag in title case ("Hans", "Latn"); toString gives the code. */
public final class Script {
   private final String code;

   public Script(String code) {
      String lower = code.toLowerCase(Locale.ROOT);
      this.code = lower.substring(0, 1).toUpperCase(Locale.ROOT) + lower.substring(1);
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof Script && code.equals(((Script) other).code);
   }

   @Override
   public int hashCode() {
      return code.hashCode();
   }

   @Override
   public String toString() {
      return code;
   }
}
