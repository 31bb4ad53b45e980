// Stand-in for com.google.mlkit.vision.digitalink.recognition.WritingArea (com.google.mlkit:digital-ink-recognition, not served).
package com.google.mlkit.vision.digitalink.recognition;

/** The size of the area the ink was written in. */
public class WritingArea {
  private final float width;
  private final float height;

  public WritingArea(float width, float height) {
    this.width = width;
    this.height = height;
  }

  public float getWidth() {
    return width;
  }

  public float getHeight() {
    return height;
  }
}
