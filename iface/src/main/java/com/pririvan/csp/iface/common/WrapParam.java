/*
 * Wraps the given map without copying, so setParam changes the caller's map; getParam's unchecked
 * cast makes a wrong type fail at the caller's assignment.
 */
package com.pririvan.csp.iface.common;

import java.util.Map;
import java.util.Set;

public class WrapParam {

  private Map<String, Object> params;

  public WrapParam(Map<String, Object> params) {
    this.params = params;
  }

  public <T> T getParam(String name){
    return (T) params.get(name);
  }

  public void setParam(String key, Object value) {
    params.put(key, value);
  }

  public Map<String, Object> getParamMap() {
    return params;
  }

  public boolean contains(String name) {
    return params.containsKey(name);
  }

  public Set<String> keySet() {
    return params.keySet();
  }
}
