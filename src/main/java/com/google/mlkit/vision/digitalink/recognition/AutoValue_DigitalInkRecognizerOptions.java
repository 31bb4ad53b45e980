/*
 * Immutable value holding recognizer options: a model, a maximum result count and an optional
 * executor. Equality and hashing combine all three fields. The model is expected to be non-null,
 * because equals and hashCode call its methods without checking for null.
 */
package com.google.mlkit.vision.digitalink.recognition;

import java.util.concurrent.Executor;

final class AutoValue_DigitalInkRecognizerOptions extends DigitalInkRecognizerOptions {

  private final DigitalInkRecognitionModel model;
  private final int maxResultCount;
  private final Executor executor;

  public AutoValue_DigitalInkRecognizerOptions(
      DigitalInkRecognitionModel model,
      int maxResultCount,
      Executor executor,
      zzb marker) {
    this.model = model;
    this.maxResultCount = maxResultCount;
    this.executor = executor;
  }

  @Override
  public Executor getExecutor() {
    return executor;
  }

  @Override
  public int getMaxResultCount() {
    return maxResultCount;
  }

  @Override
  public DigitalInkRecognitionModel getModel() {
    return model;
  }

  @Override
  public String toString() {
    return "DigitalInkRecognizerOptions{"
        + "model=" + model + ", "
        + "maxResultCount=" + maxResultCount + ", "
        + "executor=" + executor
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DigitalInkRecognizerOptions) {
      DigitalInkRecognizerOptions that = (DigitalInkRecognizerOptions) o;
      // Accepts any DigitalInkRecognizerOptions and reads the other side through its getters, so
      // it can equal other implementations; two null executors count as equal.
      return (this.model.equals(that.getModel()))
           && (this.maxResultCount == that.getMaxResultCount())
           && (this.executor == null ? that.getExecutor() == null : this.executor.equals(that.getExecutor()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then XORing, so field order matters; a
    // null executor adds 0.
    int h = 1;
    h *= 1000003;
    h ^= this.model.hashCode();
    h *= 1000003;
    h ^= this.maxResultCount;
    h *= 1000003;
    h ^= (this.executor == null) ? 0 : this.executor.hashCode();
    return h;
  }

}
