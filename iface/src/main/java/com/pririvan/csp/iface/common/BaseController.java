/*
 * Helpers shared by the REST controllers: parameters come from a per-request context wrapped in
 * WrapParam, session data sits in a Redis hash keyed by the token, and replies are Result objects
 * holding data and a code.
 */
package com.pririvan.csp.iface.common;

import com.pririvan.redis.io.RedisFactory;
import com.tcbj.common.config.ConfigFactory;

import java.util.Map;

public class BaseController {
	/**
	 * 获取token信息；
	 * @return
	 */
	protected String getToken(){
		return getWrapParam().getParam("token");
	}
	/**
	 * 获取用户信息；
	 * @return
	 */
	protected Map<String,String> getUserInfo(){
		// Returns the whole hash that login stored under the token.
		String token = getToken();
		return RedisFactory.getRedisService().hgetAll(token);
	}
	protected String getBrandId(){
		return getUserInfo().get("brandId");
	}
	protected WrapParam getWrapParam(){
		WrapParam param = new WrapParam(ParamContexts.getContext().getParam());
		// Fills brandId from that hash only when the request lacks it but has a token; each call
		// builds a new wrapper and may repeat this lookup.
		if(!param.contains("brandId") && param.contains("token")){
			param.setParam("brandId", RedisFactory.getRedisService().hget(param.getParam("token"), "brandId"));
		}
		return param;
	}
	protected Result getSuccessResult(Object data){
		Result r = new Result();
		r.setData(data);
		r.setErrorCode(Constants.SUCCESS_CODE);
		return r;
	}
	protected Result getResult(Object data ,String errorCode){
		Result r = new Result();
		r.setData(data);
		r.setErrorCode(errorCode);
		return r;
	}
	/**
	 * 获取文件上传到基础路径；
	 * @return
	 */
	protected String getUploadBasePath(){
		return ConfigFactory.get().get("upload_path");
	}
}
