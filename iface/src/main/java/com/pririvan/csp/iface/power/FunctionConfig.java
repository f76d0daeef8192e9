/*
 * Runtime-visible field annotation describing one permission function; FunctionDefiner reads it by
 * reflection from its public constant fields and passes the field value along with these
 * attributes.
 */
package com.pririvan.csp.iface.power;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FunctionConfig {
	public String parent() default "";
	public String name();
	public String url() default "";
	public String remark() default "";
	public String level();
}
