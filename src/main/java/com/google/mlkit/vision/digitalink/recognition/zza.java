/*
 * Options builder that collects a model, a max result count and an executor, then validates them
 * in build(). The model and the count are required, while the executor may stay null. All missing
 * fields are reported together in one IllegalStateException.
 */
package com.google.mlkit.vision.digitalink.recognition;

import java.util.concurrent.Executor;

final class zza extends DigitalInkRecognizerOptions.Builder {
  private DigitalInkRecognitionModel zza;
  private int zzb;
  private Executor zzc;
  // 1 once the max result count has been set.
  private byte zzd;

  public zza() {
  }

  @Override
  public final DigitalInkRecognizerOptions.Builder setExecutor(Executor executor) {
    this.zzc = executor;
    return this;
  }

  @Override
  public final DigitalInkRecognizerOptions.Builder setMaxResultCount(int maxResultCount) {
    this.zzb = maxResultCount;
    this.zzd = 1;
    return this;
  }

  /**
   * Null is rejected here, so build() finds the model missing only if this setter was never
   * called.
   */
  public final DigitalInkRecognizerOptions.Builder zza(DigitalInkRecognitionModel model) {
    if (model == null) {
      throw new NullPointerException("Null model");
    }
    this.zza = model;
    return this;
  }

  @Override
  public final DigitalInkRecognizerOptions build() {
    // The count needs a separate flag because the int field defaults to 0, so an explicitly set 0
    // could not otherwise be told apart from an unset count.
    if (this.zzd == 1
         && this.zza != null) {
      return new AutoValue_DigitalInkRecognizerOptions(
          this.zza,
          this.zzb,
          this.zzc,
          null);
    }
    // Example: if neither value was set, the message reads "Missing required properties: model
    // maxResultCount".
    StringBuilder builder = new StringBuilder();
    if (this.zza == null) {
      builder.append(" model");
    }
    if (this.zzd == 0) {
      builder.append(" maxResultCount");
    }
    throw new IllegalStateException("Missing required properties:" + builder);
  }

}
