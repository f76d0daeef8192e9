/*
 * Keeps one ParamContext per thread in a static ThreadLocal, so code on that thread reads it
 * directly.
 */
package com.pririvan.csp.iface.common;

public class ParamContexts {

  private static ThreadLocal<ParamContext> contextHolder = new ThreadLocal<>();

  public static ParamContext getContext(){
    return contextHolder.get();
  }

  public static void setContext(ParamContext rc){
    contextHolder.set(rc);
  }

  private ParamContexts(){
  }
}
