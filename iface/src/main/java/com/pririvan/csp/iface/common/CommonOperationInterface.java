/*
 * Single-method contract: takes wrapped request parameters, returns a Result.
 */
package com.pririvan.csp.iface.common;

/**
 * 所有接口的通用接口
 */
@FunctionalInterface
public interface CommonOperationInterface {
     Result doLogic(WrapParam param);
}
