/*
 * Permission endpoints under /power that read a user or role code from the request and delegate to
 * PowerService: listing a user's menus and functions, checking one function code, and replacing a
 * role's function list through either a full or a simple refresh.
 */
package com.pririvan.csp.iface.power;

import com.pririvan.csp.iface.common.BaseController;
import com.pririvan.csp.iface.common.Constants;
import com.pririvan.csp.service.power.PowerService;
import com.pririvan.csp.iface.common.Result;
import com.pririvan.framework.exception.AppException;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/power")
public class PowerController extends BaseController{
	@Autowired
	PowerService powerService;
	/**
	 * 获取用户的菜单和功能点；
	 * @return
	 */
	@RequestMapping("menu")
	public Result queryMenu(){
		// The user code comes from the request parameters, not from the session hash, so the
		// caller chooses which user is queried.
		String userCode = this.getWrapParam().getParam("userCode");
		Map<String,Object> funs = powerService.getMenuAndFunction(userCode);
		return this.getResult(funs, Constants.SUCCESS_CODE);
	}
	
	/**
	 * 检查用户的功能权限；
	 * @return
	 */
	@RequestMapping("check")
	public Result checkPower(){
		String userCode = this.getWrapParam().getParam("userCode");
		String functionCode = this.getWrapParam().getParam("functionCode");
		boolean flag = powerService.checkPower(userCode, functionCode);
		// A denied check surfaces as AppException "9998" rather than a Result code, so only a
		// granted check yields a normal reply.
		if(!flag){
			throw new AppException("9998");
		}
		return this.getSuccessResult(null);
	}
	
	/**
	 * 刷新角色的功能权限信息；
	 * @return
	 */
	@RequestMapping("roleFunction")
	public Result roleFunction(){
		String roleCode = this.getWrapParam().getParam("roleCode");
		String enterpriseId = this.getWrapParam().getParam("enterpriseId");
		String orgId = this.getWrapParam().getParam("orgId");
		// functionCode is read as a list here, unlike the single code in check.
		List<String> functionCode = this.getWrapParam().getParam("functionCode");
		powerService.refreshRoleFunction(enterpriseId, orgId, roleCode, functionCode);
		return this.getSuccessResult(null);
	}
	
	/**
	 * 刷新角色的功能权限信息（简化版）；
	 * @return
	 */
	@RequestMapping("roleFunctionSimple")
	public Result roleFunctionSimple(){
		String roleCode = this.getWrapParam().getParam("roleCode");
		String enterpriseId = this.getWrapParam().getParam("enterpriseId");
		String orgId = this.getWrapParam().getParam("orgId");
		List<String> functionCode = this.getWrapParam().getParam("functionCode");
		// Same parameters as roleFunction; only the service method differs.
		powerService.refreshRoleFunctionSimple(enterpriseId, orgId, roleCode, functionCode);
		return this.getSuccessResult(null);
	}
	
}
