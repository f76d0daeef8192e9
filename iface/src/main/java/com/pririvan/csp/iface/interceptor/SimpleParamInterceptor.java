/*
 * Spring MVC interceptor that builds a SimpleParamContext per request, logs its parameters and
 * handler time, and keeps it in ParamContexts for the request's thread until afterCompletion.
 */
package com.pririvan.csp.iface.interceptor;

import com.pririvan.csp.iface.common.ParamContext;
import com.pririvan.csp.iface.common.ParamContexts;
import com.pririvan.csp.iface.common.SimpleParamContext;
import com.tcbj.util.Jsons;
import com.tcbj.util.Log;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class SimpleParamInterceptor extends HandlerInterceptorAdapter {

  @Override
  public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
    // Other handler types fail this cast.
    HandlerMethod method = (HandlerMethod) handler;
    ParamContext context = new SimpleParamContext(request, response, method);
    Log.info(context.getMethod()+" param:" + Jsons.toJson(context.getParam()));
    ParamContexts.setContext(context);
    // Always true, so the handler runs.
    return true;
  }

  @Override
  public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
    // Spring skips postHandle when the handler throws; the figure is milliseconds since preHandle
    // built the context.
    Log.info(ParamContexts.getContext().getMethod()+" execute using :"+ParamContexts.getContext().getRunningTime());
  }

  @Override
  public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
    // Runs after the handler, whether it threw or not.
    ((SimpleParamContext) ParamContexts.getContext()).cleanup();
    // Keeps a pooled thread from carrying this context into its next request.
    ParamContexts.setContext(null);
  }
}
