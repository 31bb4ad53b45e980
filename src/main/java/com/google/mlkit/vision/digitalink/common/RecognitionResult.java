/*
 * Wraps a list of recognition candidates. Equality and hash codes come straight from the list, so
 * two results are equal only when their candidates are equal in the same order.
 */
package com.google.mlkit.vision.digitalink.common;

import support.DefaultMarker;
import support.Defaults;
import support.EmptyLists;

import java.util.List;

public class RecognitionResult {
   private final List candidates;

   public RecognitionResult(List<RecognitionCandidate> candidates) {
      // The list is kept as given, not copied.
      this.candidates = candidates;
   }

   public RecognitionResult() {
      DefaultMarker marker = Defaults.MARKER;
      // Without arguments, the result holds the shared EmptyLists.EMPTY list.
      this.candidates = EmptyLists.EMPTY;
   }

   public List<RecognitionCandidate> getCandidates() {
      return this.candidates;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof RecognitionResult && this.candidates.equals(((RecognitionResult)other).getCandidates());
   }

   @Override
   public int hashCode() {
      return this.candidates.hashCode();
   }

   @Override
   public String toString() {
      String candidatesText = String.valueOf(this.candidates.toString());
      // Appends the list's own string form after the fixed prefix.
      return candidatesText.length() != 0 ? "RecognitionResult: ".concat(candidatesText) : new String("RecognitionResult: ");
   }
}
