/*
 * Contact-person endpoints under /person that pass the request parameter map to PersonService and
 * return that same map as the Result data with SUCCESS_CODE.
 */
package com.pririvan.csp.iface.person;

import com.pririvan.csp.iface.common.BaseController;
import com.pririvan.csp.iface.common.Constants;
import com.pririvan.csp.service.person.PersonService;
import com.pririvan.csp.iface.common.Result;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/person")
public class PersonController extends BaseController{
	@Autowired
	PersonService personService;
	/**
	 * 新增联系人；
	 * @return
	 */
	@RequestMapping("addPerson")
	public Result addPerson(){
		Map<String,Object> param = this.getWrapParam().getParamMap();
		Long personId = personService.createPerson(param);
		// Adds the generated id to the request map, replacing any id the caller sent, so the reply
		// is the submitted fields plus the new id.
		param.put("id", personId);
		return this.getResult(param, Constants.SUCCESS_CODE);
	}
	
	/**
	 * 更新联系人接口；
	 * @return
	 */
	@RequestMapping("updatePerson")
	public Result updatePerson(){
		Map<String,Object> param = this.getWrapParam().getParamMap();
		// The reply is the submitted map, not data read back after the update.
		personService.updatePerson(param);
		return this.getResult(param, Constants.SUCCESS_CODE);
	}
}
