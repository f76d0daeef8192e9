// Stand-in for the outside library com.tcbj.util (not served by any registry): hands on to commons-beanutils.
package com.tcbj.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class Beans {

  /**
   * True for null, "", and empty collections, maps and arrays.
   */
  public static boolean isEmpty(Object o) {
    if (o == null) {
      return true;
    }
    if (o instanceof CharSequence) {
      return ((CharSequence) o).length() == 0;
    }
    if (o instanceof Collection) {
      return ((Collection<?>) o).isEmpty();
    }
    if (o instanceof Map) {
      return ((Map<?, ?>) o).isEmpty();
    }
    return o.getClass().isArray() && Array.getLength(o) == 0;
  }

  public static boolean isNotEmpty(Object o) {
    return !isEmpty(o);
  }

  /**
   * Fills the bean's properties from the map's entries of the same names, converting their types.
   */
  public static void copy(Object dest, Map<String, Object> map) {
    try {
      BeanUtils.populate(dest, map);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }
}
