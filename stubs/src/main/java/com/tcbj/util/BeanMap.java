// Stand-in for the outside library com.tcbj.util (not served by any registry): hands on to commons-beanutils.
package com.tcbj.util;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A map view over a bean's properties, without "class".
 */
public class BeanMap {

  private final org.apache.commons.beanutils.BeanMap map;

  public BeanMap(Object bean) {
    this.map = new org.apache.commons.beanutils.BeanMap(bean);
  }

  public Set<String> keySet() {
    Set<String> keys = new LinkedHashSet<>();
    map.keySet().forEach(k -> keys.add((String) k));
    keys.remove("class");
    return keys;
  }

  public Object get(String name) {
    return map.get(name);
  }

  public Object put(String name, Object value) {
    return map.put(name, value);
  }
}
