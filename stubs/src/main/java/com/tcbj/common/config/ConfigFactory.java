// Stand-in for the outside library com.tcbj.common.config (not served by any registry): reads config.properties.
package com.tcbj.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigFactory {

  private static Map<String, String> config;

  /**
   * The entries of config.properties on the classpath, read once; empty when there is none.
   */
  public static synchronized Map<String, String> get() {
    if (config == null) {
      Properties p = new Properties();
      try (InputStream in = ConfigFactory.class.getResourceAsStream("/config.properties")) {
        if (in != null) {
          p.load(in);
        }
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
      config = new HashMap<>();
      p.stringPropertyNames().forEach(k -> config.put(k, p.getProperty(k)));
    }
    return config;
  }
}
