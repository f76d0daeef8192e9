/*
 * Builds a new ValidatorChain on each call and starts it, so chain position never carries over.
 */
package com.pririvan.csp.iface.validator;

import com.pririvan.csp.iface.common.WrapParam;

/**
 * callback链生成类
 */
public class ValidatorHelper {

  private static ValidatorChain createChain(String... validators){
    return new ValidatorChain(validators);
  }

  public static void invokeValidator(WrapParam param, String... validators){
    ValidatorChain chain = createChain(validators);
    chain.invokeValidate(param);
  }
}
