// Stand-in for the outside library com.tcbj.util (not served by any registry): hands on to slf4j.
package com.tcbj.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Log {

  private static final Logger LOGGER = LoggerFactory.getLogger(Log.class);

  public static void info(String message) {
    LOGGER.info(message);
  }

  public static void warn(String message, Throwable t) {
    LOGGER.warn(message, t);
  }
}
