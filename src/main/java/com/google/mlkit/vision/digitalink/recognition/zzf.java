/*
 * Builder for RecognitionContext that requires a pre-context string and accepts an optional
 * writing area, then passes both to zzh.
 */
package com.google.mlkit.vision.digitalink.recognition;

final class zzf extends RecognitionContext.Builder {
  private String zza;
  private WritingArea zzb;

  public zzf() {
  }

  @Override
  public final RecognitionContext build() {
    // Only preContext is required; a writing area that was never set passes through as null.
    String missing = "";
    if (this.zza == null) {
      missing = " preContext";
    }
    if (!missing.isEmpty()) {
      throw new IllegalStateException("Missing required properties:" + missing);
    }
    return new zzh(
        this.zza,
        this.zzb,
        null);
  }

  @Override
  public final RecognitionContext.Builder setPreContext(String preContext) {
    // Only null is rejected, so an empty string is accepted as a pre-context.
    if (preContext == null) {
      throw new NullPointerException("Null preContext");
    }
    this.zza = preContext;
    return this;
  }

  @Override
  public final RecognitionContext.Builder setWritingArea(WritingArea writingArea) {
    this.zzb = writingArea;
    return this;
  }

}
