/*
 * Static helpers for tolerant float and double equality and for bounding a value between two
 * limits.
 */
package com.galnolor.esiotkit.player.zoomlayout;

public class NumberUtils {

  public static final float FLOAT_EPSILON = 0.001f;

  public static final double DOUBLE_EPSILON = 0.001d;

  public static boolean isEqual(float float1, float float2) {
    return isEqual(float1, float2, FLOAT_EPSILON);
  }

  /**
   * Float.compare covers exact matches, including two NaNs and equal infinities, which the
   * subtraction test would reject; otherwise values within epsilon count as equal.
   */
  public static boolean isEqual(float float1, float float2, float epsilon) {
    return Float.compare(float1, float2) == 0 || Math.abs(float1 - float2) <= epsilon;
  }

  public static boolean isEqual(double double1, double double2) {
    return isEqual(double1, double2, DOUBLE_EPSILON);
  }

  public static boolean isEqual(double double1, double double2, double epsilon) {
    return Double.compare(double1, double2) == 0 || Math.abs(double1 - double2) <= epsilon;
  }

  /**
   * The first argument is the lower bound and the third the upper: clamp(1, 5, 3) gives max(1,
   * min(5, 3)) = 3.
   */
  public static float clamp(float max, float given, float min) {
    return Math.max(max, Math.min(given, min));
  }

  public static long clamp(long max, long given, long min) {
    return Math.max(max, Math.min(given, min));
  }

  public static int clamp(int max, int given, int min) {
    return Math.max(max, Math.min(given, min));
  }

  public static double clamp(double max, double given, double min) {
    return Math.max(max, Math.min(given, min));
  }

}
