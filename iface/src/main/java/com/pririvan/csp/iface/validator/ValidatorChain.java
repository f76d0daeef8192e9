/*
 * Runs named validator beans in order, callback style: each validator gets the chain and continues
 * it by calling invokeValidate.
 */
package com.pririvan.csp.iface.validator;

import com.pririvan.csp.iface.common.WrapParam;
import com.pririvan.csp.iface.util.SpringBeanFactory;
import com.tcbj.util.Beans;

import java.util.LinkedList;
import java.util.List;

/**
 * 请求参数验证链
 */
public class ValidatorChain {

  private int pos = 0;
  private List<CommonOperationValidator> validators = new LinkedList<>();

  public ValidatorChain(String... chains){
    if(Beans.isNotEmpty(chains)){
      for(String chain : chains) {
        CommonOperationValidator v = (CommonOperationValidator) SpringBeanFactory.getBean(chain);
        validators.add(v);
      }
    }
  }

  public void invokeValidate(WrapParam param){
    if(pos<validators.size()){
      // pos advances before the call, so a callback reaches the next validator; without a
      // callback, the rest never run.
      CommonOperationValidator validator = validators.get(pos++);
      validator.validate(param,this);
    }
  }

}
