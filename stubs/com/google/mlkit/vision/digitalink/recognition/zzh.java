// Stand-in for the RecognitionContext implementation of com.google.mlkit:digital-ink-recognition (not served, library internal).
package com.google.mlkit.vision.digitalink.recognition;

/** The RecognitionContext that zzf builds; the third constructor argument is an unused marker. */
final class zzh extends RecognitionContext {
  private final String preContext;
  private final WritingArea writingArea;

  zzh(String preContext, WritingArea writingArea, Object marker) {
    this.preContext = preContext;
    this.writingArea = writingArea;
  }

  @Override
  public String getPreContext() {
    return preContext;
  }

  @Override
  public WritingArea getWritingArea() {
    return writingArea;
  }
}
