// Stand-in for a marker type of com.google.mlkit:digital-ink-recognition (not served, library internal).
package com.google.mlkit.vision.digitalink.recognition;

/** Marker parameter type of Ink.Stroke.Builder's constructor; always null. */
final class zzj {
  private zzj() {}
}
