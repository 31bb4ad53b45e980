/*
 * Immutable point value with x, y and an optional timestamp, created through Ink.Point.create.
 * Equality accepts any Ink.Point and compares coordinates by their float bit patterns, together
 * with the timestamp.
 */
package com.google.mlkit.vision.digitalink.recognition;

final class zzd extends Ink.Point {

  // x coordinate
  private final float zza;
  // y coordinate
  private final float zzb;
  // timestamp, may be null
  private final Long zzc;

  public zzd(
      float x,
      float y,
      Long timestamp) {
    this.zza = x;
    this.zzb = y;
    this.zzc = timestamp;
  }

  @Override
  public float getX() {
    return zza;
  }

  @Override
  public float getY() {
    return zzb;
  }

  @Override
  public Long getTimestamp() {
    return zzc;
  }

  @Override
  public String toString() {
    return "Point{"
        + "x=" + zza + ", "
        + "y=" + zzb + ", "
        + "timestamp=" + zzc
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Ink.Point) {
      Ink.Point that = (Ink.Point) o;
      // Comparing bit patterns instead of using == makes NaN equal to NaN and keeps 0.0f distinct
      // from -0.0f, so equals matches hashCode.
      return Float.floatToIntBits(this.zza) == Float.floatToIntBits(that.getX())
           && Float.floatToIntBits(this.zzb) == Float.floatToIntBits(that.getY())
           && (this.zzc == null ? that.getTimestamp() == null : this.zzc.equals(that.getTimestamp()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply by 1000003, then XOR mixing as the options class; a null timestamp
    // contributes 0.
    int h = 1;
    h *= 1000003;
    h ^= Float.floatToIntBits(this.zza);
    h *= 1000003;
    h ^= Float.floatToIntBits(this.zzb);
    h *= 1000003;
    h ^= (this.zzc == null) ? 0 : this.zzc.hashCode();
    return h;
  }

}
