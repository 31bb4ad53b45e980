// Stand-in for the BCP 47 parser's region subtag (ML Kit digital-ink, library internal).
package support;

import java.util.Locale;

/** A region subtag, upper case ("US", "419"). */
public final class Region {
   public final String code;

   public Region(String code) {
      this.code = code.toUpperCase(Locale.ROOT);
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof Region && code.equals(((Region) other).code);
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
