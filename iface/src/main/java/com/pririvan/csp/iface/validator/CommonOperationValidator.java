package com.pririvan.csp.iface.validator;

import com.pririvan.csp.iface.common.WrapParam;

/**
 * 请求参数的校验
 */
public interface CommonOperationValidator {

  /**
   * callback模式
   * @param param 请求参数的包装
   * @param next 下一个validator。当本次校验通过后调用
   */
  void validate(WrapParam param, ValidatorChain next);
}
