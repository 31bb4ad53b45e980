/*
 * Models an ink stroke as points in global coordinates plus drawing properties. RawStroke exposes
 * the same points as parallel arrays, and NativeStroke adds a native pointer. A snapshot pairs a
 * stroke with its RawPoints. StrokeSnapshotImpl.wrapIfRequired reuses a stroke that is already a
 * snapshot; otherwise it builds the raw points once through RawStrokeConverter.
 */
package com.google.mlkit.vision.digitalink.common;

import com.google.mlkit.vision.digitalink.common.internal.RawStrokeConverter;

import java.util.List;

import checks.Preconditions;

public interface Stroke {
   List<? extends Point> getPointsInGlobalCoordinates();

   Properties getProperties();

   public interface Properties {
      int getColorRgba();

      float getToolTargetDiameter();
   }

   /**
    * Because this is both a snapshot and a stroke, wrapIfRequired returns it unchanged instead of
    * converting it.
    */
   interface NativeStroke extends StrokeSnapshot, Stroke {
      void deallocateNativeObject();

      long getNativePtr();
   }

   interface RawStroke extends Stroke {
      int getPointCount();

      Stroke.RawPoints getRawPoints();
   }

   /**
    * Parallel arrays in which index i is one point; timestamps may be null as a whole.
    */
   final class RawPoints {
      private final float[] x;
      private final float[] y;
      private final long[] timestamps;

      public RawPoints(float[] x, float[] y, long[] timestamps) {
         Preconditions.checkNotNull(x);
         Preconditions.checkNotNull(y);
         boolean valid;
         // Lengths must agree, so x and y of length 3 with timestamps of length 2 fail
         // checkArgument, while null timestamps skip that check.
         if (x.length == y.length && (timestamps == null || x.length == timestamps.length)) {
            valid = true;
         } else {
            valid = false;
         }

         Preconditions.checkArgument(valid);
         // The arrays are stored directly, so later writes to the caller's arrays show through
         // here.
         this.x = x;
         this.y = y;
         this.timestamps = timestamps;
      }

      public long[] getTimestamps() {
         return this.timestamps;
      }

      public float[] getX() {
         return this.x;
      }

      public float[] getY() {
         return this.y;
      }
   }

   public interface StrokeSnapshot {
      RawPoints getRawPoints();

      Stroke getStroke();
   }

   public static final class StrokeSnapshotImpl implements StrokeSnapshot {
      private final Stroke stroke;
      private final RawPoints rawPoints;

      private StrokeSnapshotImpl(Stroke stroke) {
         this.stroke = stroke;
         // The raw points are computed once, when the snapshot is built, and then cached.
         rawPoints = RawStrokeConverter.getRawPoints(stroke);
      }

      public static StrokeSnapshot wrapIfRequired(Stroke stroke) {
         return (StrokeSnapshot)(stroke instanceof StrokeSnapshot ? (StrokeSnapshot)stroke : new StrokeSnapshotImpl(stroke));
      }

      @Override
      public final RawPoints getRawPoints() {
         return this.rawPoints;
      }

      @Override
      public final Stroke getStroke() {
         return this.stroke;
      }
   }
}
