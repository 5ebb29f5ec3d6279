/*
 * Logging entry points whose bodies are empty, so every call discards its message.
 */
package com.base.units;

public class Logcat {

  private Logcat(){
  }

  public static void verbose(String msg) {
  }

  public static void debug(String msg) {
  }

  public static void info(String msg) {
  }

  public static void warn(String msg) {
  }

  public static void error(String msg) {
  }

}
