// Stand-in for the Ink implementation of com.google.mlkit:digital-ink-recognition (not served, library internal).
package com.google.mlkit.vision.digitalink.recognition;

import com.google.mlkit.vision.digitalink.common.Stroke;
import java.util.List;

/** An Ink holding the strokes its builder collected. */
final class zzc extends Ink {
  private final List<Stroke> strokes;

  @SuppressWarnings("unchecked")
  zzc(List<?> strokes) {
    this.strokes = (List<Stroke>) strokes;
  }

  @Override
  public List<Stroke> getStrokes() {
    return strokes;
  }

  @Override
  public String toString() {
    return "Ink{strokes=" + strokes + "}";
  }
}
