// Stand-in for the outside library com.tcbj.util (not served by any registry): hands on to java.util.concurrent.
package com.tcbj.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPools {

  /**
   * A scheduled pool of daemon threads, each named after the pool.
   */
  public static ScheduledExecutorService newScheduledExecutorService(int size, String name) {
    return Executors.newScheduledThreadPool(size, r -> {
      Thread t = new Thread(r, name);
      t.setDaemon(true);
      return t;
    });
  }
}
