/*
 * Ink is an ordered collection of strokes, and each stroke is an ordered list of points with x, y
 * and an optional timestamp. Both builders add items to a list container, and build() hands the
 * result to a concrete class: zze for strokes and zzc for ink. Points are made only through the
 * static create factories, which return zzd values.
 */
package com.google.mlkit.vision.digitalink.recognition;

import com.google.android.gms.internal.mlkit_vision_digital_ink.J1_2;
import com.google.android.gms.internal.mlkit_vision_digital_ink.K1;
import com.google.android.gms.internal.mlkit_vision_digital_ink.N1_2;

import java.util.List;

public abstract class Ink {
  public abstract List<? extends com.google.mlkit.vision.digitalink.common.Stroke> getStrokes();

  public static class Builder {
    private final J1_2 zza;
    // True until a stroke has been added.
    private boolean zzb;

    public Builder() {
      K1 defaultValue = N1_2.d;
      zza = new J1_2(4);
      zzb = true;
    }

    public Builder addStroke(com.google.mlkit.vision.digitalink.common.Stroke stroke) {
      zza.a(stroke);
      zzb = false;
      return this;
    }

    public Ink build() {
      return new zzc(zza.e());
    }

    /**
     * Reads the flag rather than the stroke list, so it turns false after the first addStroke and
     * never turns true again on the same builder.
     */
    public boolean isEmpty() {
      return zzb;
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  public abstract static class Point implements com.google.mlkit.vision.digitalink.common.Point {
    /**
     * The timestamp is stored as null, so this point never equals a timestamped point with the
     * same coordinates.
     */
    public static Point create(float x, float y) {
      return new zzd(x, y, null);
    }

    /**
     * The primitive long is boxed into a Long, the same type the untimed factory stores as null.
     */
    public static Point create(float x, float y, long timestamp) {
      return new zzd(x, y, timestamp);
    }

    @Override
    public abstract float getX();

    @Override
    public abstract float getY();

    @Override
    public abstract Long getTimestamp();
  }
  public abstract static class Stroke implements com.google.mlkit.vision.digitalink.common.Stroke {
    @Override
    public List<? extends com.google.mlkit.vision.digitalink.common.Point>
        getPointsInGlobalCoordinates() {
      // Points are treated as already being in global coordinates, so both getters return the same
      // list.
      return getPoints();
    }
    @Deprecated
    public abstract List<Point> getPoints();

    public static class Builder {
      private final J1_2 zza;

      private Builder() {
        K1 defaultValue = N1_2.d;
        zza = new J1_2(4);
      }

      public Builder addPoint(Point point) {
        zza.a(point);
        return this;
      }

      public Stroke build() {
        return new zze(null, zza.e());
      }

      public Builder(zzj marker) {
        K1 defaultValue = N1_2.d;
        zza = new J1_2(4);
      }
    }

    /**
     * Uses the public marker constructor with null; the private no-argument constructor sets up
     * the same empty state.
     */
    public static Builder builder() {
      return new Builder(null);
    }
  }
}
