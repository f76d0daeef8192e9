/*
 * Exposes enterprise creation under /en/addEnterprise: the request parameters go to
 * EnterpriseService.createEnterprise and the map it returns becomes the Result data with
 * SUCCESS_CODE.
 */
package com.pririvan.csp.iface.enterprise;

import com.pririvan.csp.iface.common.BaseController;
import com.pririvan.csp.iface.common.Constants;
import com.pririvan.csp.service.enterprise.EnterpriseService;
import com.pririvan.csp.iface.common.Result;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 服务商管理；
 *
 */
@RestController
@RequestMapping("/en")
public class EnterpriseController extends BaseController{
	@Autowired
	EnterpriseService enterpriseService;
	/**
	 * 新增服务商接口；
	 * @return
	 */
	@RequestMapping("addEnterprise")
	public Result addEnterprise(){
		// The map may include a brandId taken from the session when the caller sent a token but no
		// brandId.
		Map<String,Object> param = this.getWrapParam().getParamMap();
		Map<String,Object> result = enterpriseService.createEnterprise(param);
		return this.getResult(result, Constants.SUCCESS_CODE);
	}
}
