/*
 * Registered as productTypeValidator, it requires a non-empty brandId and then hands the
 * parameters to the next validator through the chain.
 */
package com.pririvan.csp.iface.validator;

import com.pririvan.csp.iface.common.WrapParam;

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
