// Stand-in for the language data helper of com.google.mlkit:digital-ink-recognition (not served, library internal).
package com.google.mlkit.vision.digitalink.common.internal;

import java.util.Locale;

/** The few facts about languages, scripts and regions that Bcp47LanguageTag ranks matches with. */
final class zza {
   private zza() {
   }

   /** The script that contains the given one (the Han scripts are Hani), or null. */
   static String zza(String script) {
      return "Hans".equals(script) || "Hant".equals(script) ? "Hani" : null;
   }

   /** The script a language is written in when its tag names none, or null. */
   static String zzb(String language) {
      switch (language) {
         case "zh":
            return "Hans";
         case "en":
            return "Latn";
         case "ja":
            return "Jpan";
         case "ko":
            return "Kore";
         case "ru":
            return "Cyrl";
         default:
            return null;
      }
   }

   /** The macrolanguage a language belongs to (Mandarin to Chinese), or null. */
   static String zzc(String language) {
      return "cmn".equals(language) ? "zh" : null;
   }

   /** The language subtag in canonical (lower) case. */
   static String zzd(String language) {
      return language.toLowerCase(Locale.ROOT);
   }

   /** Whether region outer contains region inner; only the world (001) contains others here. */
   static boolean zze(String outer, String inner) {
      return "001".equals(outer) && inner != null && !inner.equals(outer);
   }
}
