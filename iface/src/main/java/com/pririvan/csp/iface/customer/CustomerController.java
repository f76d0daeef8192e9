/*
 * Customer endpoints under /custom: each handler pulls request parameters through getWrapParam,
 * hands them to CustomerService or EnterpriseService, and wraps the outcome in a Result. Create
 * and update calls pass the whole parameter map, while the relation endpoints link or unlink one
 * customer with many products, or one product with many customers, within an enterprise. No
 * handler catches anything, so service failures propagate as exceptions.
 */
package com.pririvan.csp.iface.customer;

import com.pririvan.csp.iface.common.BaseController;
import com.pririvan.csp.iface.common.Constants;
import com.pririvan.csp.service.customer.CustomerService;
import com.pririvan.csp.service.enterprise.EnterpriseService;
import com.pririvan.csp.iface.common.Result;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/custom")
public class CustomerController extends BaseController{
	@Autowired
	EnterpriseService enterpriseService;
	@Autowired
	CustomerService customerService;
	/**
	 * 新增服务商接口；
	 * @return
	 */
	@RequestMapping("addEnterprise")
	public Result addEnterprise(){
		// Same service call as EnterpriseController.addEnterprise; the map returned by
		// createEnterprise is sent back as the data.
		Map<String,Object> param = this.getWrapParam().getParamMap();
		Map<String,Object> result = enterpriseService.createEnterprise(param);
		return this.getResult(result, Constants.SUCCESS_CODE);
	}
	
	/**
	 * 新增客户接口；
	 * @return
	 */
	@RequestMapping("addCustomer")
	public Result addCustomer(){
		Map<String,Object> param = this.getWrapParam().getParamMap();
		Long customerId = customerService.createCustomer(param);
		// The request map itself is returned with the new customer id added under "id", replacing
		// any id the caller sent.
		param.put("id", customerId);
		return this.getResult(param, Constants.SUCCESS_CODE);
	}
	
	/**
	 * 更新客户接口；
	 * @return
	 */
	@RequestMapping("updateCustomer")
	public Result updateCustomer(){
		Map<String,Object> param = this.getWrapParam().getParamMap();
		// The reply echoes the submitted parameters rather than data read back after the update.
		customerService.updateCustomer(param);
		return this.getResult(param, Constants.SUCCESS_CODE);
	}
	/**
	 * 新增客户-产品关系；批量产品给一个客户
	 * @return
	 */
	@RequestMapping("addCP")
	public Result saveCustomerProduct(){
		// Each getWrapParam call rebuilds the wrapper from the same request context, so these
		// three reads see the same parameters; productIds is read as a list of ids.
		String enterpriseId = this.getWrapParam().getParam("enterpriseId");
		String customerId = this.getWrapParam().getParam("customerId");
		List<String> productIds = this.getWrapParam().getParam("productIds");
		customerService.saveCustomerAndProduct(enterpriseId, customerId, productIds);
		return this.getSuccessResult(null);
	}
	
	/**
	 * 新增客户-产品关系；批量客户给一个产品
	 * @return
	 */
	@RequestMapping("addPC")
	public Result saveProductCustomer(){
		// Mirror of addCP: one productId with a list of customerIds.
		String  enterpriseId= this.getWrapParam().getParam("enterpriseId");
		String productId = this.getWrapParam().getParam("productId");
		List<String> customerIds = this.getWrapParam().getParam("customerIds");
		customerService.saveProductAndCustomer(enterpriseId, productId, customerIds);
		return this.getSuccessResult(null);
	}
	
	/**
	 * 删除客户-产品关系；批量产品给一个客户
	 * @return
	 */
	@RequestMapping("deleteCP")
	public Result deleteCustomerProduct(){
		// Removes the links addCP creates, taking the same parameters.
		String enterpriseId = this.getWrapParam().getParam("enterpriseId");
		String customerId = this.getWrapParam().getParam("customerId");
		List<String> productIds = this.getWrapParam().getParam("productIds");
		customerService.deleteCustomerAndProduct(enterpriseId, customerId, productIds);
		return this.getSuccessResult(null);
	}
	
	/**
	 * 删除客户-产品关系；批量客户给一个产品
	 * @return
	 */
	@RequestMapping("deletePC")
	public Result deleteProductCustomer(){
		// Removes the links addPC creates.
		String  enterpriseId= this.getWrapParam().getParam("enterpriseId");
		String productId = this.getWrapParam().getParam("productId");
		List<String> customerIds = this.getWrapParam().getParam("customerIds");
		customerService.deleteProductAndCustomer(enterpriseId, productId, customerIds);
		return this.getSuccessResult(null);
	}
}
