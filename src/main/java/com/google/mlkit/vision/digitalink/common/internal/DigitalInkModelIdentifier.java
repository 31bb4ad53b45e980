/*
 * Abstract base for recognition-model identifiers. Each one keeps the raw language tag, its parsed
 * Bcp47LanguageTag, and whether the model provides scores. The static helpers take caller-owned
 * maps from subtag strings to identifier sets. getMapping inserts an empty set for any missing
 * key, so lookups can grow the map. fromLanguageTag scores the identifiers listed under the
 * language subtag and falls back to the macrolanguage when none matches. Subclasses finish setup
 * in postInit, which the constructor calls last.
 */
package com.google.mlkit.vision.digitalink.common.internal;

import com.google.mlkit.common.MlKitException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import strings.HashUtils;

import checks.Preconditions;

public abstract class DigitalInkModelIdentifier {
   private final String languageTag;
   private final Bcp47LanguageTag subtags;
   private final boolean scores;

   public DigitalInkModelIdentifier(String languageTag, boolean scores) {
      this.scores = scores;
      this.languageTag = languageTag;

      try {
         // Bcp47LanguageTag throws MlKitException without declaring it.
         if (false) {
            // This unreachable throw is needed because Java rejects a catch of a checked exception
            // that the try block cannot throw.
            throw (MlKitException) null;
         }
         this.subtags = new Bcp47LanguageTag(languageTag);
      } catch (MlKitException e) {
         // An unparseable tag makes construction fail with an Error that keeps the MlKitException
         // as its cause.
         InternalError error = new InternalError(HashUtils.join("Constant initialization failed for languageTag '", languageTag, "'."));
         error.initCause(e);
         throw error;
      }

      // postInit runs inside this constructor, before any subclass field initializers, so subclass
      // fields still hold their default values there.
      this.postInit();
   }

   /**
    * Synchronized on the class, this method creates and stores an empty set on a miss, then
    * returns the live set held in the map.
    */
   public static synchronized <T extends DigitalInkModelIdentifier> Set<T> getMapping(Map<String, Set<T>> map, String key) {
      if (!map.containsKey(key)) {
         map.put(key, new HashSet<>());
      }

      return map.get(key);
   }

   /**
    * Returns null for a key the map does not contain.
    */
   public static <T extends DigitalInkModelIdentifier> T lookup(Map<String, T> map, String key) {
      T result;
      if (!map.containsKey(key)) {
         result = null;
      } else {
         result = map.get(key);
      }

      return result;
   }

   /**
    * The returned set is the one stored in the map, so changes to it change the map.
    */
   public static <T extends DigitalInkModelIdentifier> Set<T> forLanguageSubtag(Map<String, Set<T>> map, String language) {
      return getMapping(map, language);
   }

   public static <T extends DigitalInkModelIdentifier> Set<T> forRegionSubtag(Map<String, Set<T>> map, String region) {
      Set<T> result = new HashSet<>();
      // Looking up the region first inserts its key before iteration starts; later getMapping
      // calls only read existing keys, so the key set is not changed while it is being iterated.
      result.addAll(getMapping(map, region));
      Iterator<String> iterator = map.keySet().iterator();

      while(true) {
         String key;
         do {
            if (!iterator.hasNext()) {
               return result;
            }

            key = iterator.next();
         } while(!zza.zze(key, region) && !zza.zze(region, key));

         result.addAll(getMapping(map, key));
      }
   }

   public static <T extends DigitalInkModelIdentifier> Set<T> forScriptSubtag(Map<String, Set<T>> map, String script) {
      Set<T> mapping = getMapping(map, script);
      Set<T> result = mapping;
      // The containing script is used only when nothing is stored under the exact script.
      if (mapping.isEmpty()) {
         String containingScript = zza.zza(script);
         result = mapping;
         if (containingScript != null) {
            result = getMapping(map, containingScript);
         }
      }

      return result;
   }

   /**
    * bestScore starts at 0 and the comparison is strict, so a candidate scoring 0 (rejected) is
    * never returned, and null means that no candidate matched.
    */
   public static <T extends DigitalInkModelIdentifier> T fromLanguageTag(Map<String, Set<T>> map, String languageTag) {
      Bcp47LanguageTag tag = new Bcp47LanguageTag(languageTag);
      int bestScore = 0;
      T best = null;
      for (T candidate : getMapping(map, tag.getLanguageSubtag())) {
         int score = tag.computeMatchScore(candidate.getSubtags());
         // On a tie the candidate seen first is kept, and the iteration order of a HashSet is
         // unspecified.
         if (score > bestScore) {
            best = candidate;
            bestScore = score;
         }
      }

      String macrolanguage = tag.getMacrolanguage();
      // The macrolanguage set is searched only when the exact language gave no match at all.
      if (best == null && macrolanguage != null) {
         for (T candidate : getMapping(map, macrolanguage)) {
            int score = tag.computeMatchScore(candidate.getSubtags());
            if (score > bestScore) {
               best = candidate;
               bestScore = score;
            }
         }
      }

      return best;
   }

   public abstract void postInit();

   @Override
   public boolean equals(Object other) {
      if (other == null) {
         return false;
      } else if (this == other) {
         return true;
      } else if (!(other instanceof DigitalInkModelIdentifier)) {
         return false;
      } else {
         DigitalInkModelIdentifier identifier = (DigitalInkModelIdentifier)other;
         // Equality needs the same score flag, the same raw tag string and equal parsed subtags.
         if (this.scores != identifier.scores) {
            return false;
         } else if (!Preconditions.equal(this.languageTag, identifier.languageTag)) {
            return false;
         } else {
            return Preconditions.equal(this.subtags, identifier.subtags);
         }
      }
   }

   public String getLanguageSubtag() {
      return this.subtags.getLanguageSubtag();
   }

   public String getLanguageTag() {
      return this.languageTag;
   }

   public String getRegionSubtag() {
      return this.subtags.getRegionSubtag();
   }

   public String getScriptSubtag() {
      return this.subtags.getScriptSubtag();
   }

   public Bcp47LanguageTag getSubtags() {
      return this.subtags;
   }

   @Override
   public int hashCode() {
      // Hashes the same three fields that equals compares.
      return Arrays.hashCode(new Object[]{this.languageTag, this.subtags, this.scores});
   }

   public boolean providesScores() {
      return this.scores;
   }
}
