// Stand-in for com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizerOptions (com.google.mlkit:digital-ink-recognition, not served).
package com.google.mlkit.vision.digitalink.recognition;

import java.util.concurrent.Executor;

/** The model, the most candidates to return, and the executor recognition runs on (null: at once). */
public abstract class DigitalInkRecognizerOptions {
  public abstract Executor getExecutor();

  public abstract int getMaxResultCount();

  public abstract DigitalInkRecognitionModel getModel();

  /** A builder for the model, with the result count preset to 10. */
  public static Builder builder(DigitalInkRecognitionModel model) {
    return new zza().zza(model).setMaxResultCount(10);
  }

  public abstract static class Builder {
    public abstract Builder setExecutor(Executor executor);

    public abstract Builder setMaxResultCount(int maxResultCount);

    public abstract DigitalInkRecognizerOptions build();
  }
}
