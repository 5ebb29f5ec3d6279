/*
 * Parses values without throwing: ints fall back to Integer.MIN_VALUE and doubles to a caller
 * default or NaN, so callers must test for those values. toInt(" 5") yields MIN_VALUE because
 * parseInt rejects the space.
 */
package com.base.units;

public final class TypeCast {

  public static int toInt(Object text) {
    if (text == null) {
      return Integer.MIN_VALUE;
    } else {
      return parseInt(text.toString());
    }
  }

  public static int parseInt(String text) {
    int iValue = Integer.MIN_VALUE;
    try {
      iValue = Integer.parseInt(text);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return iValue;
  }

  public static double toDouble(String text) {
    return parseDouble(text, Double.NaN);
  }

  public static double parseDouble(String text, double defaultVal) {
    double dValue = defaultVal;
    try {
      dValue = Double.parseDouble(text);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return dValue;
  }
}
