package com.pririvan.csp.iface.validator;

import com.pririvan.framework.common.WrapParam;
import com.pririvan.framework.validator.CommonOperationValidator;
import com.pririvan.framework.validator.ValidatorChain;

import org.springframework.stereotype.Component;

@Component("productTypeValidator")
public class ProductTypeValidator extends BaseValidator implements CommonOperationValidator
{

	@Override
	public void validate(WrapParam param, ValidatorChain chain){
		
		validateBrandId(param);
		chain.invokeValidate(param);
	}

}
