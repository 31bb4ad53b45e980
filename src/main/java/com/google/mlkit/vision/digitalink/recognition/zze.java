/*
 * Immutable stroke that holds only a non-null list of points. It keeps no properties, so
 * getProperties returns null. Equality and hashing depend on the point list alone.
 */
package com.google.mlkit.vision.digitalink.recognition;

import com.google.mlkit.vision.digitalink.common.Stroke;

import java.util.List;

final class zze extends Ink.Stroke {

  // The stroke's points; properties are never stored.
  private final List zza;

  public zze(
      Stroke.Properties properties,
      List points) {
    if (points == null) {
      throw new NullPointerException("Null points");
    }
    this.zza = points;
  }

  @Override
  public final Stroke.Properties getProperties() {
    return null;
  }

  @Override
  @Deprecated
  public final List<Ink.Point> getPoints() {
    return zza;
  }

  @Override
  public final String toString() {
    return "Stroke{"
        + "properties=null, "
        + "points=" + zza.toString()
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Ink.Stroke) {
      Ink.Stroke that = (Ink.Stroke) o;
      that.getProperties();
      // Any Ink.Stroke with an equal point list counts as equal, whatever its properties report.
      return this.zza.equals(that.getPoints());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // The XOR constant is fixed, so the hash varies only with the point list's own hashCode.
    return zza.hashCode() ^ 0xd5009d89;
  }

}
