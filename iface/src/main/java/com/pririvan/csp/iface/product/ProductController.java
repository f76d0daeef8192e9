/*
 * Exposes HTTP endpoints under /product to add and edit products, and to add, edit, delete and
 * list product types for the brand id returned by getBrandId. Each handler reads the request
 * through getWrapParam and runs a guard that throws AppException before any write. It then
 * delegates to ProductService or BaseService and wraps the outcome with getSuccessResult.
 * Parent-type checks reuse the same type list that queryProductType returns.
 */
package com.pririvan.csp.iface.product;

import com.pririvan.csp.iface.common.BaseController;
import com.pririvan.csp.service.common.BaseService;
import com.pririvan.csp.service.product.ProductService;
import com.pririvan.csp.iface.common.Result;
import com.pririvan.csp.iface.common.WrapParam;
import com.pririvan.framework.exception.AppException;
import com.tcbj.util.Beans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/product")
public class ProductController extends BaseController
{
	@Autowired
	BaseService baseService;
	@Autowired
	ProductService productService;
	
	/**
	 * Rejects a request whose productTypeIdList is empty by Beans.isEmpty, throwing code 4000
	 * before any service call, so add, edit and delete never run without types.
	 */
	private void validateProductTypeIdList(WrapParam param)
	{
		if(Beans.isEmpty(param.getParam("productTypeIdList")))
		{
			throw new AppException("4000");
		}
	}
	/**
	 * Scans every type of the organisation and compares ids as strings through String.valueOf, so
	 * a numeric id 7 matches the request value "7". It falls through to code 0003 when nothing
	 * matches, including when the list is empty.
	 */
	private void validateProductTypeExist(String orgId,String typeId)
	{
		for(Map<String,Object> type : productService.queryProductType(orgId))
		{
			if(typeId.equals(String.valueOf(type.get("id"))))
			{
				return;
			}
		}
		throw new AppException("0003");
	}
	/**
	 * An empty parentTypeId skips the check, so a type can be created with no parent; any other
	 * value must be one of the brand's types.
	 */
	private void validateParentProductTypeExist(String orgId,String typeId)
	{
		if(Beans.isEmpty(typeId))
		{
			return;
		}
		validateProductTypeExist(orgId,typeId);
	}
	@RequestMapping("addProduct")
	public Result addProduct()
	{
		WrapParam param = this.getWrapParam();
		validateProductTypeIdList(param);
		String productId = productService.addProduct(param.getParamMap());
		Map<String,Object> result = new HashMap<>();
		result.put("productId", productId);
		return this.getSuccessResult(result);
	}
	@RequestMapping("editProduct")
	public Result editProduct()
	{
		WrapParam param = this.getWrapParam();
		validateProductTypeIdList(param);
		String productId = productService.editProduct(param.getParamMap());
		Map<String,Object> result = new HashMap<>();
		result.put("productId", productId);
		return this.getSuccessResult(result);
	}
	@RequestMapping("addProductType")
	public Result addProductType()
	{
		WrapParam param = this.getWrapParam();
		String parentTypeId = param.getParam("parentTypeId");
		String orgId = getBrandId();
		// The parent check comes before the save, so a type is not stored under a parent missing
		// from this brand.
		validateParentProductTypeExist(orgId,parentTypeId);
		// The generic save takes the entity name "ProductType" and the raw parameter map; the
		// returned id goes back to the client as productTypeId.
		long id = baseService.saveMap("ProductType",param.getParamMap());
		Map<String,Object> result = new HashMap<>();
		result.put("productTypeId", id);
		return this.getSuccessResult(result);
	}
	@RequestMapping("editProductType")
	public Result editProductType()
	{
		WrapParam param = this.getWrapParam();
		String parentTypeId = param.getParam("parentTypeId");
		String orgId = getBrandId();
		validateParentProductTypeExist(orgId,parentTypeId);
		baseService.updateMap("ProductType",param.getParamMap());
		return this.getSuccessResult(null);
	}
	@RequestMapping("delProductType")
	public Result delProductType()
	{
		WrapParam param = this.getWrapParam();
		validateProductTypeIdList(param);
		// The deletion is scoped by getBrandId rather than by a brand id in the request
		// parameters.
		String brandId = getBrandId();
		List<String> typeIds = param.getParam("productTypeIdList");
		productService.delProductType(brandId, typeIds);
		return this.getSuccessResult(null);
	}
	@RequestMapping("queryProductType")
	public Result queryProductType()
	{
		String brandId = getBrandId();
		Map<String,Object> result = new HashMap<>();
		result.put("productTypeList", productService.queryProductType(brandId));
		return this.getSuccessResult(result);
	}
	
}
