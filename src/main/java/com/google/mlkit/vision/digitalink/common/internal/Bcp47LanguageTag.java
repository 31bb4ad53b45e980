/*
 * Parses a BCP 47 tag into language, script, region and private-use subtags, and derives the
 * stored macrolanguage and containing script through the zza helpers. A bad language or subtag
 * becomes an MlKitException with code 3, and that exception is rethrown without being declared.
 * computeMatchScore weights the parts: 17 for the same language or 1 for the macrolanguage, 8 for
 * the script, 4 or 2 for the region, and 1 for private use. A conflicting part returns 0 instead.
 * equals and hashCode cover all six fields.
 */
package com.google.mlkit.vision.digitalink.common.internal;

import support.InvalidLanguageException;
import support.InvalidSubtagException;
import support.ParsedLanguageTag;
import support.Region;
import support.Script;

import com.google.mlkit.common.MlKitException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import strings.HashUtils;

import checks.Preconditions;

public final class Bcp47LanguageTag {
   private final String languageSubtag;
   private final String macrolanguage;
   private final String regionSubtag;
   private final String scriptSubtag;
   private final String containingScript;
   private final String privateUseSubtag;

   public Bcp47LanguageTag(String languageTag) {
      try {
         ParsedLanguageTag parsed;
         try {
            parsed = ParsedLanguageTag.parse(languageTag);
         } catch (InvalidLanguageException | InvalidSubtagException e) {
            // The message includes the offending tag, and the parser's exception is kept as the
            // cause.
            throw new MlKitException(HashUtils.join("Invalid language code in BCP 47 language tag '", languageTag, "'."), 3, e);
         }

         String value = parsed.language;
         Objects.requireNonNull(value);
         String language = zza.zzd(ParsedLanguageTag.lookup(2, value).code);
         this.languageSubtag = language;
         this.macrolanguage = zza.zzc(language);
         Script script = parsed.script;
         // When the tag has no script, a value derived from the language subtag is used instead.
         if (script != null) {
            value = script.toString();
         } else {
            value = zza.zzb(this.languageSubtag);
         }

         this.scriptSubtag = value;
         this.containingScript = zza.zza(value);
         Region region = parsed.region;
         if (region != null) {
            value = region.code;
         } else {
            // The region stays null when the tag does not name one.
            value = null;
         }

         this.regionSubtag = value;
         String privateUse = null;
         // The private-use marker is found by exact, case-sensitive match on "x", so
         // "en-US-x-abc-def" yields "abc-def" and "en-x" yields an empty string rather than null.
         List<String> parts = Arrays.asList(languageTag.split("-"));
         int markerIndex = parts.indexOf("x");
         if (markerIndex >= 0) {
            // Joins the subtags that follow the private use marker "x" with "-".
            Iterator<String> iterator = parts.subList(markerIndex + 1, parts.size()).iterator();
            StringBuilder builder = new StringBuilder();

            try {
               if (iterator.hasNext()) {
                  Object part = iterator.next();
                  Objects.requireNonNull(part);
                  ((Appendable)builder).append(part instanceof CharSequence ? (CharSequence)part : part.toString());

                  while(iterator.hasNext()) {
                     ((Appendable)builder).append((CharSequence)"-");
                     Object nextPart = iterator.next();
                     Objects.requireNonNull(nextPart);
                     ((Appendable)builder).append(nextPart instanceof CharSequence ? (CharSequence)nextPart : nextPart.toString());
                  }
               }
            } catch (IOException e) {
               // StringBuilder's append does not throw IOException; this catch only satisfies the
               // Appendable signature.
               throw new AssertionError(e);
            }

            privateUse = builder.toString();
         }

         this.privateUseSubtag = privateUse;
      } catch (Throwable thrown) {
         // Every failure, including the checked MlKitException, leaves the constructor unchecked
         // through sneakyThrow.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * For example, two tags that share language, script and region and both lack private use score
    * 17+8+4+1=30.
    */
   public int computeMatchScore(Bcp47LanguageTag other) {
      int score;
      if (this.languageSubtag.equals(other.languageSubtag)) {
         score = 17;
      } else {
         // This check uses only this tag's macrolanguage, so swapping the two tags can change the
         // score.
         if (!other.languageSubtag.equals(this.macrolanguage)) {
            return 0;
         }

         score = 1;
      }

      String script = this.scriptSubtag;
      // When either script is null, the script neither adds points nor rejects the match.
      if (script != null) {
         String otherScript = other.scriptSubtag;
         if (otherScript != null) {
            if (script.equals(otherScript)) {
               score += 8;
            } else if (!otherScript.equals(this.containingScript)) {
               return 0;
            }
         }
      }

      String region = this.regionSubtag;
      // Two tags that both lack a region count as a full region match.
      if (region == null && other.regionSubtag == null || region != null && region.equals(other.regionSubtag)) {
         score += 4;
      } else if (zza.zze(other.regionSubtag, region)) {
         score += 2;
      } else if (region != null && other.regionSubtag != null) {
         return 0;
      }

      String privateUse = this.privateUseSubtag;
      String otherPrivateUse = other.privateUseSubtag;
      // The final point is given when both private-use values are null or both are equal.
      return privateUse == null && otherPrivateUse == null || privateUse != null && privateUse.equals(otherPrivateUse) ? score + 1 : score;
   }

   public String getContainingScript() {
      return this.containingScript;
   }

   public String getLanguageSubtag() {
      return this.languageSubtag;
   }

   public String getMacrolanguage() {
      return this.macrolanguage;
   }

   public String getPrivateUseSubtag() {
      return this.privateUseSubtag;
   }

   public String getRegionSubtag() {
      return this.regionSubtag;
   }

   public String getScriptSubtag() {
      return this.scriptSubtag;
   }

   @Override
   public boolean equals(Object other) {
      if (other == null) {
         return false;
      } else if (this == other) {
         return true;
      } else if (this.getClass() != other.getClass()) {
         return false;
      } else {
         Bcp47LanguageTag tag = (Bcp47LanguageTag)other;
         return !Preconditions.equal(this.languageSubtag, tag.languageSubtag) ? false : (!Preconditions.equal(this.scriptSubtag, tag.scriptSubtag) ? false : (!Preconditions.equal(this.regionSubtag, tag.regionSubtag) ? false : (!Preconditions.equal(this.macrolanguage, tag.macrolanguage) ? false : (!Preconditions.equal(this.containingScript, tag.containingScript) ? false : Preconditions.equal(this.privateUseSubtag, tag.privateUseSubtag)))));
      }
   }

   @Override
   public int hashCode() {
      // Hashes the same six fields that equals compares, which keeps the two consistent.
      return Arrays.hashCode(new Object[]{this.languageSubtag, this.scriptSubtag, this.regionSubtag, this.macrolanguage, this.containingScript, this.privateUseSubtag});
   }

   // Rethrows checked exceptions such as MlKitException without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Because of erasure, the unchecked cast lets the original throwable pass unchanged, and the
      // RuntimeException return type lets callers write "throw sneakyThrow(...)".
      throw (T) thrown;
   }
}
