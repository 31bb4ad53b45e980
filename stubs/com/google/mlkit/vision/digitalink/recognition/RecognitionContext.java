// Stand-in for com.google.mlkit.vision.digitalink.recognition.RecognitionContext (com.google.mlkit:digital-ink-recognition, not served).
package com.google.mlkit.vision.digitalink.recognition;

/** The text before the ink and the area written in; the stand-in recognizer does not use them. */
public abstract class RecognitionContext {
  public abstract String getPreContext();

  public abstract WritingArea getWritingArea();

  public static Builder builder() {
    return new zzf();
  }

  public abstract static class Builder {
    public abstract Builder setPreContext(String preContext);

    public abstract Builder setWritingArea(WritingArea writingArea);

    public abstract RecognitionContext build();
  }
}
