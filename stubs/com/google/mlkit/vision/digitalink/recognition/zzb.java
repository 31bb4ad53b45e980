// Stand-in for a marker type of com.google.mlkit:digital-ink-recognition (not served, library internal).
package com.google.mlkit.vision.digitalink.recognition;

/** Marker parameter type of AutoValue_DigitalInkRecognizerOptions' constructor; always null. */
final class zzb {
  private zzb() {}
}
