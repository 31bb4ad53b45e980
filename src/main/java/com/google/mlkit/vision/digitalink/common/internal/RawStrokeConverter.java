/*
 * Turns any Stroke into a point count or into RawPoints arrays, choosing a path by the stroke's
 * concrete type. Strokes that lack a raw form are converted from their list of global-coordinate
 * points.
 */
package com.google.mlkit.vision.digitalink.common.internal;

import com.google.mlkit.vision.digitalink.common.Point;
import com.google.mlkit.vision.digitalink.common.Stroke;

import java.util.List;

import checks.Preconditions;

public final class RawStrokeConverter {
   /**
    * NativeStroke is checked first and reports the length of its raw points.
    */
   public static int getPointCount(Stroke stroke) {
      Preconditions.checkNotNull(stroke);
      if (stroke instanceof Stroke.NativeStroke) {
         return ((Stroke.NativeStroke)stroke).getRawPoints().getX().length;
      } else if (stroke instanceof Stroke.RawStroke) {
         return ((Stroke.RawStroke)stroke).getPointCount();
      } else {
         // Other strokes are counted from their global-coordinate point list.
         return stroke.getPointsInGlobalCoordinates().size();
      }
   }

   public static Stroke.RawPoints getRawPoints(Stroke stroke) {
      Preconditions.checkNotNull(stroke);
      if (stroke instanceof Stroke.RawStroke) {
         // A RawStroke already has parallel arrays, so they are returned as is.
         return ((Stroke.RawStroke)stroke).getRawPoints();
      } else {
         List<? extends Point> points = stroke.getPointsInGlobalCoordinates();
         // The arrays are sized by the point count, so 3 points give three entries in each array.
         float[] xs = new float[points.size()];
         float[] ys = new float[points.size()];
         long[] timestamps = new long[points.size()];
         for (int i = 0; i < points.size(); i++) {
            xs[i] = points.get(i).getX();
            ys[i] = points.get(i).getY();
            // Timestamps are dropped entirely once any point lacks one.
            if (timestamps != null) {
               if (points.get(i).getTimestamp() == null) {
                  // For timestamps 10, 20 and then a missing one, the array becomes null, and the
                  // earlier values are discarded.
                  timestamps = null;
               } else {
                  Long timestamp = points.get(i).getTimestamp();
                  Preconditions.checkNotNull(timestamp);
                  timestamps[i] = timestamp;
               }
            }
         }
         // x and y always have equal length here, so the RawPoints length check passes.
         return new Stroke.RawPoints(xs, ys, timestamps);
      }
   }

   private RawStrokeConverter() {
   }
}
