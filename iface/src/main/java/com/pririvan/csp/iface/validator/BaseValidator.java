/*
 * Shared checks for request validators: validateBrandId throws AppException code 0003, naming
 * brandId, when that parameter is empty.
 */
package com.pririvan.csp.iface.validator;

import com.pririvan.csp.iface.common.WrapParam;
import com.pririvan.framework.exception.AppException;
import com.tcbj.util.Beans;

public class BaseValidator
{
	protected void validateBrandId(WrapParam param)
	{
		String brandId = param.getParam("brandId");
		if (Beans.isEmpty(brandId)) {
			throw new AppException("0003",new Object[]{"brandId"});
		}
	}
}
