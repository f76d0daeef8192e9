// Stand-in for the outside library com.tcbj.util (not served by any registry): hands on to java.util.UUID.
package com.tcbj.util;

import java.util.UUID;

public class UUIDUtils {

  /**
   * A random UUID without its dashes.
   */
  public static String getId() {
    return UUID.randomUUID().toString().replace("-", "");
  }
}
