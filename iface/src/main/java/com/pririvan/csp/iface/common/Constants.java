/*
 * String result codes and an upload parameter key shared by the controllers; SUCCESS_CODE is what
 * BaseController.getSuccessResult stamps on each reply it builds, and FileController reads its
 * file list under UPLOAD_FILE_KEY.
 */
package com.pririvan.csp.iface.common;

public class Constants {
	public static final String SUCCESS_CODE = "0000";
	public static final String SYS_ERROR_CODE = "9999";
	
	public static final String ADD_SUCCESS_CODE = "1000";
	public static final String UPDATE_SUCCESS_CODE = "1001";
	public static final String DELETE_SUCCESS_CODE = "1002";
	
	public static final String ADD_ERROR_CODE = "2000";
	public static final String UPDATE_ERROR_CODE = "2001";
	public static final String DELETE_ERROR_CODE = "2002";
	public static final String NULL_BUSSINESS_TYPE = "2003";
	
	public static final String UPLOAD_FILE_KEY = "_upload_File";
}
