/*
 * Opens and closes sessions: login hashes the password with MD5, looks the user up, and on a match
 * stores the user map as a Redis hash under a random UUID token, which later requests present and
 * BaseController reads back.
 */
package com.pririvan.csp.iface.login;

import com.pririvan.csp.iface.common.BaseController;
import com.pririvan.csp.service.user.UserService;
import com.pririvan.csp.iface.common.Result;
import com.pririvan.redis.io.RedisFactory;
import com.tcbj.util.Beans;
import com.tcbj.util.MD5;

import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/")
public class LoginController extends BaseController{
	@Autowired
	UserService userService;
	@RequestMapping("login")
	public Result login(){
		String user = this.getWrapParam().getParam("user");
		String pass = MD5.GetMD5Code(this.getWrapParam().getParam("pass"));
		Map<String,Object> map = userService.getUserInfoByUserCodeAndPass(user, pass);
		if(Beans.isNotEmpty(map)){
			String token = UUID.randomUUID().toString();
			RedisFactory.getRedisService().hmset(token, map);
			RedisFactory.getRedisService().expire(token, 1800);
			return this.getSuccessResult(token);
		}else{
			// A failed login returns code "0005" in the Result instead of throwing.
			return this.getResult(null, "0005");
		}
	}
	
	@RequestMapping("logout")
	public Result logout(){
		String token = this.getWrapParam().getParam("token");
		// Deletes the session hash, so the interceptor rejects this token afterwards.
		RedisFactory.getRedisService().del(token);
		return this.getSuccessResult(null);
	}
	
}
