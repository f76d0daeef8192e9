/*
 * Declares permission functions as annotated public String constants and, when init runs, turns
 * each annotated field into a Function entity sent to PowerService.refreshFunctions.
 */
package com.pririvan.csp.iface.power;

import com.pririvan.csp.domain.entity.power.Function;
import com.pririvan.csp.service.power.PowerService;
import com.pririvan.framework.exception.AppException;
import com.tcbj.util.Beans;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("functionDefiner")
public class FunctionDefiner {
	private boolean isInit = false;
	@FunctionConfig(name="产品查询",url="",level="1")
	public final String QUERY_PRODUCT_CODE = "query_product_code";
	
	@Autowired
	PowerService powerService;
	public void init(){
		if(!isInit){
			FunctionDefiner fd = new FunctionDefiner();
			// getFields returns only public fields, so a constant must be public to be picked up.
			List<Field> fields = Arrays.asList(fd.getClass().getFields());
			List<Function> functions = new ArrayList<>();
			fields.forEach((f)->{
				FunctionConfig fc = f.getAnnotation(FunctionConfig.class);
				if(Beans.isNotEmpty(fc)){
					try{
						// For QUERY_PRODUCT_CODE this passes "产品查询", "", "query_product_code", "",
						// "1" and "" in that order.
						Function fun = new Function(fc.name(), fc.url(), f.get(fd).toString(),fc.parent(), "1", fc.remark());
						functions.add(fun);
					}catch(Exception e){
						// A reflection failure on any field aborts the whole refresh with
						// AppException "0000".
						throw new AppException("0000");
					}
				}
			});
			if(Beans.isNotEmpty(functions)){
				powerService.refreshFunctions(functions);
			}
		}
		
	}
}
