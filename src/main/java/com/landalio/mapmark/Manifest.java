package com.landalio.mapmark;

/**
 * Holds only an empty nested permission class and declares no constants.
 */
public final class Manifest {
  public static final class permission {
  }
}
