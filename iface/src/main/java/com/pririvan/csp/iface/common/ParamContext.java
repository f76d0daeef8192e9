/*
 * Read-only view of one request: response, parsed parameters, handler method name and time elapsed
 * since creation.
 */
package com.pririvan.csp.iface.common;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public interface ParamContext {

  /**
   * 获取HttpServletResponse
   */
  HttpServletResponse getResponse();

  /**
   * 从创建开始查询已用时间
   */
  long getRunningTime();

  /**
   * 获取请求参数
   */
  Map<String,Object> getParam();

  /**
   * 获取请求的方法名
   * @return 当前请求的方法名
   */
  String getMethod();


}
