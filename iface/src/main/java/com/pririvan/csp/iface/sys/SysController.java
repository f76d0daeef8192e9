/*
 * Routes generic persistence requests under /sys to BaseService, with a businessType path segment
 * that selects the target. commonOperate maps the oper segment to add, update, delete, query,
 * batch add or batch update, and throws code 0002 for anything else. Separate endpoints cover
 * paged and list queries and batch delete-and-save. saveSys and updateSys take the business type
 * from the body field bussiness_type instead of the path. Responses are built by getResult with a
 * code from Constants.
 */
package com.pririvan.csp.iface.sys;

import com.pririvan.csp.dao.util.Page;
import com.pririvan.csp.iface.common.BaseController;
import com.pririvan.csp.iface.common.Constants;
import com.pririvan.csp.service.common.BaseService;
import com.pririvan.csp.iface.common.Result;
import com.pririvan.csp.iface.common.WrapParam;
import com.pririvan.framework.exception.AppException;
import com.tcbj.util.Beans;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sys")
public class SysController extends BaseController
{
	@Autowired
	BaseService baseService;
	private int pageNo=0;  //页数
	private int pageSize=10;  //页大小
	/**
	 * These are the oper values commonOperate accepts; String.equals makes matching exact and
	 * case-sensitive, so "Add" ends in code 0002.
	 */
	private final String ADD = "add";
	private final String UPDATE = "update";
	private final String DEL = "delete";
	private final String QUERY = "query";
	private final String BATCH_ADD = "badd";
	private final String BATCH_UPDATE = "bupdate";
	
	/**
	 * Both segments come from the URL, so /sys/brand/add calls add("brand", param) and
	 * /sys/brand/badd calls batchAdd("brand", param).
	 */
	@RequestMapping("{businessType}/{oper}")
	public Result commonOperate(@PathVariable String businessType,@PathVariable String oper)
	{
		WrapParam param = this.getWrapParam();
		if (ADD.equals(oper))
		{
			return add(businessType,param);
		}else if (UPDATE.equals(oper))
		{
			return update(businessType,param);
		}else if (DEL.equals(oper))
		{
			return delete(businessType,param);
		}else if (QUERY.equals(oper))
		{
			return query(businessType,param);
		}else if (BATCH_ADD.equals(oper))
		{
			return batchAdd(businessType,param);
		}else if (BATCH_UPDATE.equals(oper))
		{
			return batchUpdate(businessType,param);
		}
		// Reached only when oper matches none of the six accepted values.
		throw new AppException("0002"); //暂不支持的业务类型
		  
	}
	@RequestMapping("page/{businessType}")
	public Result commonQueryPage(@PathVariable String businessType)
	{
		WrapParam param = this.getWrapParam();
		// The service reads its paging inputs from the request map, and the resulting Page is
		// returned as data with SUCCESS_CODE.
		Page p = baseService.commonQueryPage(businessType,param.getParamMap());
		return this.getResult(p, Constants.SUCCESS_CODE);
	}
	@RequestMapping("list/{businessType}")
	public Result commonQueryList(@PathVariable String businessType)
	{
		WrapParam param = this.getWrapParam();
		List<Map<String,Object>> p = baseService.commonQueryList(businessType,param.getParamMap());
		return this.getResult(p, Constants.SUCCESS_CODE);
	}
	@RequestMapping("bda/{businessType}")
	public Result batchDeleteAndSave(@PathVariable String businessType)
	{
		WrapParam param = this.getWrapParam();
		// The whole request map is passed on, and BaseService decides which rows are deleted and
		// which are saved.
		baseService.batchDeleteAndSave(businessType, param.getParamMap());
		return this.getResult(null, Constants.SUCCESS_CODE);
	}
	/**
	 * Not mapped on its own; it is reached through commonOperate with oper "badd". Expects a
	 * "data" parameter holding a list of row maps for batchInsertMap.
	 */
	public Result batchAdd(String businessType,WrapParam param)
	{
		List<Map<String,Object>> data = param.getParam("data");
		baseService.batchInsertMap(businessType,data);
		return this.getResult(null, Constants.SUCCESS_CODE);
	}
	/**
	 * Same shape as batchAdd, reached with oper "bupdate" and passing the rows to batchUpdateMap.
	 */
	public Result batchUpdate(String businessType,WrapParam param)
	{
		List<Map<String,Object>> data = param.getParam("data");
		baseService.batchUpdateMap(businessType,data);
		return this.getResult(null, Constants.SUCCESS_CODE);
	}
	//==============================单次操作====================================
	private Result add(String businessType,WrapParam param)
	{
		Map<String,Object> map = param.getParamMap();
		long id = baseService.saveMap(businessType,map);
		map.put("id", id);
		return this.getResult(map,Constants.SUCCESS_CODE);
	}
	/**
	 * Returns the submitted map as given, not a row reloaded after the update.
	 */
	private Result update(String businessType,WrapParam param)
	{
		Map<String,Object> map = param.getParamMap();
		baseService.updateMap(businessType,map);
		return this.getResult(map,Constants.SUCCESS_CODE); 
	}
	private Result delete(String businessType,WrapParam param)
	{
		baseService.commonDelete(businessType,param.getParamMap());
		return this.getResult(null,Constants.SUCCESS_CODE);		
	}
	/**
	 * Single-row lookup keyed only by the id and brandId parameters; any other request parameters
	 * are not used.
	 */
	private Result query(String businessType,WrapParam param)
	{
		Map<String,Object> data = baseService.commonQuery(businessType,param.getParam("id"),param.getParam("brandId"));
		return this.getResult(data,Constants.SUCCESS_CODE);
	}
	
	@RequestMapping("saveSys")
	public Result saveSys()
	{
		WrapParam param = this.getWrapParam();
		Map<String,Object> map = param.getParamMap();
		// bussinessType runs before saveMap, so a missing bussiness_type aborts the request before
		// anything is stored.
		long id = baseService.saveMap(bussinessType(map),map);
		map.put("id", id);
		return this.getResult(map,Constants.ADD_SUCCESS_CODE);
	}
	
	@RequestMapping("updateSys")
	public Result updateSys()
	{
		WrapParam param = this.getWrapParam();
		Map<String,Object> map = param.getParamMap();
		baseService.updateMap(bussinessType(map),map);
		return this.getResult(map,Constants.UPDATE_SUCCESS_CODE); 
	}
	
	/**
	 * Throws NULL_BUSSINESS_TYPE when the field is absent or empty by Beans.isEmpty; otherwise
	 * returns its toString, so a numeric 5 becomes "5".
	 */
	private String bussinessType(Map<String,Object> map)
	{
		if (Beans.isEmpty(map.get("bussiness_type")))
		{
			throw new AppException(Constants.NULL_BUSSINESS_TYPE);
		}
		return map.get("bussiness_type").toString();
	}
	
}
