/*
 * Hands out one shared scheduled pool of five threads. It is created lazily and created again
 * whenever a caller has shut the previous one down, and synchronized so that concurrent first
 * calls get the same pool.
 */
package com.base.units;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorServiceUtil {
  private static ExecutorService executor = null;

  public synchronized static ExecutorService getExecutor() {
    if (executor == null) {
      executor = Executors.newScheduledThreadPool(5);
    } else {
      if (executor.isShutdown()) {
        executor = null;
        executor = Executors.newScheduledThreadPool(5);
      }
    }
    return executor;
  }
}
