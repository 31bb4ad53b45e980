// Stand-in for the recognizer of com.google.mlkit:digital-ink-recognition (not served): candidates computed from the ink's geometry.
package com.google.mlkit.vision.digitalink.recognition;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.digitalink.common.RecognitionCandidate;
import com.google.mlkit.vision.digitalink.common.RecognitionResult;
import com.google.mlkit.vision.digitalink.common.Stroke;
import com.google.mlkit.vision.digitalink.common.internal.RawStrokeConverter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Recognizes from the strokes' geometry, best candidate first, lower scores for better fits. The
 * shapes model ("zxx-Zsym-x-shapes") gives Line, Arrow, Rectangle, Ellipse, Circle and Triangle;
 * the "zh" models read 一, 二, 三 (stacked horizontal strokes) and 十 (a horizontal and a vertical
 * stroke crossing), and nothing else. Runs on the options' executor, or at once when it is null.
 */
final class StandInRecognizer implements DigitalInkRecognizer {
  static final String SHAPES_TAG = "zxx-Zsym-x-shapes";
  /** Score of a shape the stroke plainly is not (open vs closed); all scores are capped at 10. */
  private static final double MISMATCH = 6;

  private final DigitalInkRecognizerOptions options;

  StandInRecognizer(DigitalInkRecognizerOptions options) {
    this.options = options;
  }

  @Override
  public Task<RecognitionResult> recognize(Ink ink) {
    return recognize(ink, null);
  }

  @Override
  public Task<RecognitionResult> recognize(Ink ink, RecognitionContext recognitionContext) {
    Callable<RecognitionResult> work = () -> new RecognitionResult(candidates(ink));
    Executor executor = options.getExecutor();
    if (executor != null) {
      return Tasks.call(executor, work);
    }
    try {
      return Tasks.forResult(work.call());
    } catch (Exception e) {
      return Tasks.forException(e);
    }
  }

  @Override
  public void close() {}

  private List<RecognitionCandidate> candidates(Ink ink) {
    List<float[][]> strokes = new ArrayList<>();
    for (Stroke stroke : ink.getStrokes()) {
      Stroke.RawPoints points = RawStrokeConverter.getRawPoints(stroke);
      if (points.getX().length > 0) {
        strokes.add(new float[][] {points.getX(), points.getY()});
      }
    }
    DigitalInkRecognitionModelIdentifier id = options.getModel().getModelIdentifier();
    List<RecognitionCandidate> candidates =
        SHAPES_TAG.equals(id.getLanguageTag()) ? shapes(strokes)
            : "zh".equals(id.getLanguageSubtag()) ? hanzi(strokes) : new ArrayList<>();
    candidates.sort(Comparator.comparing(RecognitionCandidate::getScore));
    int max = Math.max(0, options.getMaxResultCount());
    return candidates.size() > max ? new ArrayList<>(candidates.subList(0, max)) : candidates;
  }

  // ---- shapes ----

  /** All strokes joined into one path, scored against each shape. */
  static List<RecognitionCandidate> shapes(List<float[][]> strokes) {
    int n = 0;
    for (float[][] s : strokes) n += s[0].length;
    double[] x = new double[n];
    double[] y = new double[n];
    int k = 0;
    for (float[][] s : strokes) {
      for (int i = 0; i < s[0].length; i++, k++) {
        x[k] = s[0][i];
        y[k] = s[1][i];
      }
    }
    List<RecognitionCandidate> out = new ArrayList<>();
    double[] box = bounds(x, y, n);
    double size = Math.max(box[2] - box[0], box[3] - box[1]);
    if (n < 2 || size == 0) {
      return out;
    }
    double length = pathLength(x, y, 0, n - 1);
    double gap = Math.hypot(x[n - 1] - x[0], y[n - 1] - y[0]);
    double line, arrow, rectangle, triangle, round;
    boolean even = Math.min(box[2] - box[0], box[3] - box[1]) >= 0.8 * size;
    if (gap < 0.15 * length) {
      // Closed: resample the outline and count its corners.
      double[][] r = resampleClosed(x, y, closingEnd(x, y, n), 96);
      box = bounds(r[0], r[1], r[0].length);
      size = Math.max(box[2] - box[0], box[3] - box[1]);
      List<Integer> corners = corners(r, 3, Math.toRadians(60));
      int c = corners.size();
      // Fit of the outline, corner count, and the area against the shape's expected area.
      double area = area(r, null);
      double boxArea = (box[2] - box[0]) * (box[3] - box[1]);
      rectangle = 15 * rectangleError(r, box) / (size / 2) + Math.min(2, Math.abs(c - 4)) + 3 * Math.abs(1 - area / boxArea);
      round = 15 * ellipseError(r, box) + Math.min(2, Math.max(0, c - 2)) + 3 * Math.abs(1 - area / (Math.PI / 4 * boxArea));
      triangle = (c >= 3 ? 15 * triangleError(r, corners) / (size / 2) + 3 * Math.abs(1 - area(r, corners) / area) : 3)
          + Math.min(2, Math.abs(c - 3));
      line = MISMATCH;
      arrow = MISMATCH;
    } else {
      // Open: straight (a line), or straight up to a tip with a short head (an arrow).
      line = 15 * maxDeviation(x, y, 0, n - 1) / gap + 5 * (length / gap - 1);
      arrow = arrowScore(x, y, n);
      rectangle = MISMATCH;
      round = MISMATCH;
      triangle = MISMATCH;
    }
    add(out, "Line", line);
    add(out, "Arrow", arrow);
    add(out, "Rectangle", rectangle);
    add(out, "Triangle", triangle);
    add(out, "Circle", round + (even ? 0 : 1.2));
    add(out, "Ellipse", round + (even ? 1.2 : 0));
    return out;
  }

  private static void add(List<RecognitionCandidate> out, String label, double score) {
    // A flat outline (no area) gives NaN fits: those count as the worst score too.
    out.add(new RecognitionCandidate(label, (float) (Double.isNaN(score) ? 10 : Math.min(10, score))));
  }

  /** A straight shaft from the first point to the farthest one, then a head that turns back and aside. */
  private static double arrowScore(double[] x, double[] y, int n) {
    double far = 0;
    for (int i = 1; i < n; i++) far = Math.max(far, Math.hypot(x[i] - x[0], y[i] - y[0]));
    int tip = 0;
    while (Math.hypot(x[tip] - x[0], y[tip] - y[0]) < 0.98 * far) tip++;
    double shaft = Math.hypot(x[tip] - x[0], y[tip] - y[0]);
    if (tip == 0 || tip == n - 1 || pathLength(x, y, tip, n - 1) < 0.1 * shaft) {
      return 5;
    }
    double ux = (x[tip] - x[0]) / shaft;
    double uy = (y[tip] - y[0]) / shaft;
    double side = 0;
    for (int i = tip + 1; i < n; i++) {
      double dx = x[i] - x[tip];
      double dy = y[i] - y[tip];
      if (Math.hypot(dx, dy) > 0.5 * shaft || dx * ux + dy * uy > 0.05 * shaft) {
        return 5;
      }
      side = Math.max(side, Math.abs(dx * uy - dy * ux));
    }
    return side < 0.04 * shaft ? 5 : 0.3 + 15 * maxDeviation(x, y, 0, tip) / shaft;
  }

  /** Where a closed stroke comes back nearest its start, in its last 30%, to drop an overshoot. */
  private static int closingEnd(double[] x, double[] y, int n) {
    int end = n - 1;
    for (int i = (int) (0.7 * n); i < n; i++) {
      if (Math.hypot(x[i] - x[0], y[i] - y[0]) < Math.hypot(x[end] - x[0], y[end] - y[0])) end = i;
    }
    return end;
  }

  /** count points evenly spaced along the closed outline of points 0..end, smoothed. */
  private static double[][] resampleClosed(double[] x, double[] y, int end, int count) {
    int m = end + 2;
    double[] cum = new double[m];
    for (int i = 1; i < m; i++) {
      int j = i % (end + 1);
      cum[i] = cum[i - 1] + Math.hypot(x[j] - x[i - 1], y[j] - y[i - 1]);
    }
    double[][] r = new double[2][count];
    int seg = 1;
    for (int j = 0; j < count; j++) {
      double d = cum[m - 1] * j / count;
      while (seg < m - 1 && cum[seg] < d) seg++;
      double len = cum[seg] - cum[seg - 1];
      double t = len == 0 ? 0 : (d - cum[seg - 1]) / len;
      int b = seg % (end + 1);
      r[0][j] = x[seg - 1] + t * (x[b] - x[seg - 1]);
      r[1][j] = y[seg - 1] + t * (y[b] - y[seg - 1]);
    }
    // Each point averaged with its neighbours, against jitter.
    double[][] smooth = new double[2][count];
    for (int c = 0; c < 2; c++) {
      for (int j = 0; j < count; j++) {
        smooth[c][j] = (r[c][(j + count - 1) % count] + r[c][j] + r[c][(j + 1) % count]) / 3;
      }
    }
    return smooth;
  }

  /** Indices where the outline turns by more than minTurn over k samples each side, sharpest first. */
  private static List<Integer> corners(double[][] r, int k, double minTurn) {
    int n = r[0].length;
    double[] turn = new double[n];
    for (int i = 0; i < n; i++) {
      int a = (i - k + n) % n;
      int b = (i + k) % n;
      double ax = r[0][i] - r[0][a], ay = r[1][i] - r[1][a];
      double bx = r[0][b] - r[0][i], by = r[1][b] - r[1][i];
      double la = Math.hypot(ax, ay), lb = Math.hypot(bx, by);
      turn[i] = la == 0 || lb == 0 ? 0 : Math.acos(Math.max(-1, Math.min(1, (ax * bx + ay * by) / (la * lb))));
    }
    List<Integer> corners = new ArrayList<>();
    for (int i = 0; i < n; i++) {
      boolean peak = turn[i] > minTurn;
      for (int j = 1; j <= k && peak; j++) {
        peak = turn[i] > turn[(i - j + n) % n] && turn[i] >= turn[(i + j) % n];
      }
      if (peak) corners.add(i);
    }
    corners.sort((a, b) -> Double.compare(turn[b], turn[a]));
    return corners;
  }

  /** Mean distance to the nearest side of the bounding box. */
  private static double rectangleError(double[][] r, double[] box) {
    double sum = 0;
    for (int i = 0; i < r[0].length; i++) {
      double dx = Math.min(Math.abs(r[0][i] - box[0]), Math.abs(r[0][i] - box[2]));
      double dy = Math.min(Math.abs(r[1][i] - box[1]), Math.abs(r[1][i] - box[3]));
      sum += Math.min(dx, dy);
    }
    return sum / r[0].length;
  }

  /** Mean relative distance from the ellipse inscribed in the bounding box. */
  private static double ellipseError(double[][] r, double[] box) {
    double a = (box[2] - box[0]) / 2, b = (box[3] - box[1]) / 2;
    if (a == 0 || b == 0) return 1;
    double sum = 0;
    for (int i = 0; i < r[0].length; i++) {
      double dx = (r[0][i] - box[0] - a) / a, dy = (r[1][i] - box[1] - b) / b;
      sum += Math.abs(Math.hypot(dx, dy) - 1);
    }
    return sum / r[0].length;
  }

  /** The area inside the outline, or (corners given) inside the triangle of its three sharpest corners. */
  private static double area(double[][] r, List<Integer> corners) {
    List<Integer> v = new ArrayList<>();
    for (int i = 0; i < (corners == null ? r[0].length : 3); i++) v.add(corners == null ? i : corners.get(i));
    v.sort(null);
    double twice = 0;
    for (int i = 0; i < v.size(); i++) {
      int p = v.get(i), q = v.get((i + 1) % v.size());
      twice += r[0][p] * r[1][q] - r[0][q] * r[1][p];
    }
    return Math.abs(twice) / 2;
  }

  /** Mean distance to the triangle through the three sharpest corners. */
  private static double triangleError(double[][] r, List<Integer> corners) {
    List<Integer> v = new ArrayList<>(corners.subList(0, 3));
    v.sort(null);
    double sum = 0;
    for (int i = 0; i < r[0].length; i++) {
      double best = Double.MAX_VALUE;
      for (int s = 0; s < 3; s++) {
        int p = v.get(s), q = v.get((s + 1) % 3);
        best = Math.min(best, segmentDistance(r[0][i], r[1][i], r[0][p], r[1][p], r[0][q], r[1][q]));
      }
      sum += best;
    }
    return sum / r[0].length;
  }

  // ---- Chinese characters ----

  /** 一, 二, 三: one to three horizontal strokes stacked; 十: a horizontal and a vertical crossing. */
  static List<RecognitionCandidate> hanzi(List<float[][]> strokes) {
    List<RecognitionCandidate> out = new ArrayList<>();
    int n = strokes.size();
    List<double[]> horizontal = new ArrayList<>();
    List<double[]> vertical = new ArrayList<>();
    double score = 0;
    for (float[][] s : strokes) {
      int m = s[0].length;
      double[] x = new double[m], y = new double[m];
      for (int i = 0; i < m; i++) {
        x[i] = s[0][i];
        y[i] = s[1][i];
      }
      double dx = x[m - 1] - x[0], dy = y[m - 1] - y[0], chord = Math.hypot(dx, dy);
      if (m < 2 || chord == 0 || pathLength(x, y, 0, m - 1) > 1.25 * chord) return out;
      score += maxDeviation(x, y, 0, m - 1) / chord + pathLength(x, y, 0, m - 1) / chord - 1;
      double[] segment = {x[0], y[0], x[m - 1], y[m - 1]};
      if (dx > 0 && Math.abs(dy) <= 0.36 * dx) {
        horizontal.add(segment);
      } else if (dy > 0 && Math.abs(dx) <= 0.36 * dy) {
        vertical.add(segment);
      } else {
        return out;
      }
    }
    String text = null;
    if (n >= 1 && n <= 3 && horizontal.size() == n) {
      horizontal.sort(Comparator.comparingDouble(h -> h[1] + h[3]));
      boolean stacked = true;
      for (int i = 1; i < n; i++) {
        double[] a = horizontal.get(i - 1), b = horizontal.get(i);
        double width = Math.max(a[2] - a[0], b[2] - b[0]);
        boolean overlap = Math.min(a[2], b[2]) > Math.max(a[0], b[0]);
        stacked &= overlap && (b[1] + b[3] - a[1] - a[3]) / 2 > 0.15 * width;
      }
      text = stacked ? new String[] {"一", "二", "三"}[n - 1] : null;
    } else if (n == 2 && horizontal.size() == 1 && vertical.size() == 1) {
      double[] h = horizontal.get(0), v = vertical.get(0);
      boolean crossing = v[0] > h[0] && v[0] < h[2] && v[2] > h[0] && v[2] < h[2]
          && Math.min(v[1], v[3]) < Math.min(h[1], h[3]) && Math.max(v[1], v[3]) > Math.max(h[1], h[3]);
      text = crossing ? "十" : null;
    }
    if (text != null) {
      out.add(new RecognitionCandidate(text, (float) Math.max(0, score / n)));
    }
    return out;
  }

  // ---- geometry ----

  private static double[] bounds(double[] x, double[] y, int n) {
    double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    for (int i = 0; i < n; i++) {
      box[0] = Math.min(box[0], x[i]);
      box[1] = Math.min(box[1], y[i]);
      box[2] = Math.max(box[2], x[i]);
      box[3] = Math.max(box[3], y[i]);
    }
    return box;
  }

  private static double pathLength(double[] x, double[] y, int from, int to) {
    double length = 0;
    for (int i = from + 1; i <= to; i++) length += Math.hypot(x[i] - x[i - 1], y[i] - y[i - 1]);
    return length;
  }

  /** The largest distance of points from..to from the segment between both ends. */
  private static double maxDeviation(double[] x, double[] y, int from, int to) {
    double max = 0;
    for (int i = from; i <= to; i++) {
      max = Math.max(max, segmentDistance(x[i], y[i], x[from], y[from], x[to], y[to]));
    }
    return max;
  }

  private static double segmentDistance(double px, double py, double ax, double ay, double bx, double by) {
    double dx = bx - ax, dy = by - ay, l2 = dx * dx + dy * dy;
    double t = l2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / l2));
    return Math.hypot(px - ax - t * dx, py - ay - t * dy);
  }
}
