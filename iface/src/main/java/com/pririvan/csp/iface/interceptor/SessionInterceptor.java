/*
 * Rejects a request with AppException "0004" unless its token parameter names an existing Redis
 * key, and on success renews that key's expiry to 1800, the same value login sets, so each
 * authenticated request extends the session.
 */
package com.pririvan.csp.iface.interceptor;

import com.pririvan.csp.iface.common.ParamContexts;
import com.pririvan.csp.iface.common.WrapParam;
import com.pririvan.framework.exception.AppException;
import com.pririvan.redis.io.RedisFactory;
import com.tcbj.util.Beans;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class SessionInterceptor extends HandlerInterceptorAdapter{
	@Override
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws Exception {
		// Reads the same per-request parameter context the controllers use, so that context must
		// already be populated when this runs.
		WrapParam param = new WrapParam(ParamContexts.getContext().getParam());
		if(Beans.isEmpty(param.getParam("token"))){
			throw new AppException("0004");
		}
		String token = param.getParam("token");
		boolean flag = RedisFactory.getRedisService().exists(token);
		if(!flag){
			throw new AppException("0004");
		}
		RedisFactory.getRedisService().expire(token, 1800);
		return true;
	}
}
