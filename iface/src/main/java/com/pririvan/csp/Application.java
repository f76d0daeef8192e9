/*
 * Starts the Spring Boot application and wires up its web layer. It registers the JDBC-backed DAO
 * bean, and a runner that loads the declared functions once the context has started. Every request
 * passes through two interceptors in order, the parameter one first and then the session check.
 * Responses use the custom JSON converter ahead of the default converters.
 */
package com.pririvan.csp;

import com.pririvan.csp.dao.common.BaseDao;
import com.pririvan.csp.dao.common.impl.BaseDaoImpl;
import com.pririvan.csp.iface.interceptor.SessionInterceptor;
import com.pririvan.csp.iface.interceptor.SimpleParamInterceptor;
import com.pririvan.csp.iface.interceptor.SysJsonHttpMessageConverter;
import com.pririvan.csp.iface.power.FunctionDefiner;

import java.util.List;

import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootApplication
public class Application implements WebMvcConfigurer {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	/**
	 * The DAO that the services ask for by the name baseDao.
	 */
	@Bean
	public BaseDao baseDao(JdbcTemplate jdbcTemplate) {
		// Built by hand here so that it gets the context's JdbcTemplate.
		BaseDaoImpl baseDao = new BaseDaoImpl();
		baseDao.setJdbcTemplate(jdbcTemplate);
		return baseDao;
	}

	@Bean
	public ApplicationRunner functionInit(FunctionDefiner functionDefiner) {
		// An ApplicationRunner runs after the context is ready, so the declared functions are in
		// t_function before LoginTest looks for query_product_code.
		return args -> functionDefiner.init();
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// Registered first, so it runs before the session check on each request.
		registry.addInterceptor(new SimpleParamInterceptor());
		// The login and error routes need no session token; every other path goes through the
		// session check.
		registry.addInterceptor(new SessionInterceptor()).excludePathPatterns("/login", "/error");
	}

	@Override
	public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
		// Put at index 0, so Spring tries it before the converters it already holds.
		converters.add(0, new SysJsonHttpMessageConverter());
	}
}
