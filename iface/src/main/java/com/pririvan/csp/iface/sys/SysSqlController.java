/*
 * Maintains SysSql records under /sys, using the "baseSysSql" list query over the request
 * parameters as an existence check. Save inserts only when that query finds nothing, and update
 * runs only when it finds a row; otherwise an error code and a message are returned.
 */
package com.pririvan.csp.iface.sys;

import com.pririvan.csp.domain.entity.sys.SysSql;
import com.pririvan.csp.iface.common.BaseController;
import com.pririvan.csp.iface.common.Constants;
import com.pririvan.csp.service.common.BaseService;
import com.pririvan.csp.iface.common.Result;
import com.pririvan.csp.iface.common.WrapParam;
import com.tcbj.util.Beans;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sys")
public class SysSqlController extends BaseController
{
	@Autowired
	BaseService baseService;
	
	@RequestMapping("saveSysSql")
	public Result saveSysSql()
	{
		WrapParam param = this.getWrapParam();
		SysSql sysSql = new SysSql();
		// The same parameter map both fills the entity and drives the lookup below.
		Beans.copy(sysSql, param.getParamMap());
		List list = baseService.commonQueryList("baseSysSql", param.getParamMap());
		// An empty lookup allows the insert, and the generated id is set on the returned entity;
		// otherwise ADD_ERROR_CODE comes back with a message that sqlKey must not repeat.
		if(Beans.isEmpty(list)) {
			long id = baseService.saveEntity(sysSql);
			sysSql.setId(id);
			return this.getSuccessResult(sysSql);
		}else {
			return this.getResult("sqlKey不能重复", Constants.ADD_ERROR_CODE);
		}
		
	}
	@RequestMapping("querySysSql")
	public Result querySysSql()
	{
		WrapParam param = this.getWrapParam();
		List list = baseService.commonQueryList("baseSysSql", param.getParamMap());
		return this.getSuccessResult(list);
	}
	
	@RequestMapping("updateSysSql")
	public Result updateSysSql()
	{
		WrapParam param = this.getWrapParam();
		SysSql sysSql = new SysSql();
		Beans.copy(sysSql, param.getParamMap());
		List list = baseService.commonQueryList("baseSysSql", param.getParamMap());
		// The update runs only when the lookup finds at least one row; otherwise UPDATE_ERROR_CODE
		// comes back with a not-found message.
		if(!Beans.isEmpty(list)) {
			baseService.updateEntity(sysSql);
			return this.getSuccessResult("更新成功");
		}else {
			return this.getResult("找不到对应数据", Constants.UPDATE_ERROR_CODE);
		}
	}
}
