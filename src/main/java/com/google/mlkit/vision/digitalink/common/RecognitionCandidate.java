/*
 * Holds one recognized text alternative and an optional score. A null score means the candidate
 * has no score, and equality and hashing take that into account. The byte-array constructors are
 * marked for the native recognizer library "digital_ink_recognizer_jni" and decode the text as
 * UTF-8.
 */
package com.google.mlkit.vision.digitalink.common;

import com.google.android.apps.common.proguard.UsedByNative;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

@UsedByNative("digital_ink_recognizer_jni")
public class RecognitionCandidate {
   private final String text;
   /**
    * Stored boxed so that a candidate built without a score can hold null.
    */
   private final Float score;

   public RecognitionCandidate(String text, float score) {
      this.text = text;
      this.score = Float.valueOf(score);
   }

   @UsedByNative("digital_ink_recognizer_jni")
   public RecognitionCandidate(byte[] textBytes, float score) {
      // The native side passes raw bytes, and they are decoded as UTF-8.
      this.text = new String(textBytes, StandardCharsets.UTF_8);
      this.score = Float.valueOf(score);
   }

   @UsedByNative("digital_ink_recognizer_jni")
   public RecognitionCandidate(byte[] textBytes) {
      this.text = new String(textBytes, StandardCharsets.UTF_8);
      this.score = null;
   }

   public Float getScore() {
      return this.score;
   }

   public String getText() {
      return this.text;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RecognitionCandidate)) {
         return false;
      } else {
         RecognitionCandidate candidate = (RecognitionCandidate)other;
         // Candidates with the same text still differ when only one has a score, because null is
         // not equal to any Float.
         return Objects.equals(this.text, candidate.text) && Objects.equals(this.score, candidate.score);
      }
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.text, this.score);
   }

   @Override
   public String toString() {
      String text = this.getText();
      Float score = this.getScore();
      StringBuilder builder = new StringBuilder();
      builder.append("\"");
      builder.append(text);
      builder.append("\": ");
      // StringBuilder writes a null score as "null", so a text hi with no score prints as "hi":
      // null.
      builder.append(score);
      return builder.toString();
   }

   public RecognitionCandidate(String text) {
      this.text = text;
      this.score = null;
   }

   public RecognitionCandidate() {
      // The no-argument form gives empty text and no score.
      this.text = "";
      this.score = null;
   }
}
