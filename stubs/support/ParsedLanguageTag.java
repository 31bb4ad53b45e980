// Stand-in for the BCP 47 language tag parser the ML Kit digital-ink sources use (library internal).
package support;

import java.util.Locale;
import java.util.MissingResourceException;

/** A BCP 47 tag split into language, script and region; later subtags are checked but not kept. */
public final class ParsedLanguageTag {
   public final String language;
   public final Script script;
   public final Region region;

   private ParsedLanguageTag(String language, Script script, Region region) {
      this.language = language;
      this.script = script;
      this.region = region;
   }

   /** Parses subtags separated by "-" or "_": language, then optional script, region and others. */
   public static ParsedLanguageTag parse(String tag) throws InvalidLanguageException, InvalidSubtagException {
      String[] parts = tag.split("[-_]", -1);
      if (!parts[0].matches("[A-Za-z]{2,3}|[A-Za-z]{5,8}")) {
         throw new InvalidLanguageException("Invalid language subtag '" + parts[0] + "'");
      }
      int i = 1;
      Script script = null;
      Region region = null;
      if (i < parts.length && parts[i].matches("[A-Za-z]{4}")) {
         script = new Script(parts[i++]);
      }
      if (i < parts.length && parts[i].matches("[A-Za-z]{2}|[0-9]{3}")) {
         region = new Region(parts[i++]);
      }
      for (; i < parts.length; i++) {
         if (!parts[i].matches("[A-Za-z0-9]{1,8}")) {
            throw new InvalidSubtagException("Invalid subtag '" + parts[i] + "'");
         }
      }
      return new ParsedLanguageTag(parts[0].toLowerCase(Locale.ROOT), script, region);
   }

   /** The language code in its form of the given length (2: ISO 639-1, 3: ISO 639-2), where one exists. */
   public static Language lookup(int length, String code) {
      String lower = code.toLowerCase(Locale.ROOT);
      try {
         if (length == 3 && lower.length() == 2) {
            return new Language(new Locale(lower).getISO3Language());
         }
         if (length == 2 && lower.length() == 3) {
            for (String twoLetter : Locale.getISOLanguages()) {
               if (new Locale(twoLetter).getISO3Language().equals(lower)) {
                  return new Language(twoLetter);
               }
            }
         }
      } catch (MissingResourceException e) {
         // No code of that length: keep the given one.
      }
      return new Language(lower);
   }

   /** A language code. */
   public static final class Language {
      public final String code;

      Language(String code) {
         this.code = code;
      }
   }
}
