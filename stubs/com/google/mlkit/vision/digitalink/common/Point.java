// Stand-in for com.google.mlkit.vision.digitalink.common.Point (com.google.mlkit:digital-ink-recognition, not served).
package com.google.mlkit.vision.digitalink.common;

/** A point of a stroke; the timestamp (milliseconds) may be null. */
public interface Point {
   float getX();

   float getY();

   Long getTimestamp();
}
