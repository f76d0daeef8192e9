/*
 * Builds one request's parameter map at construction: form parameters, with a jsonStr parameter
 * parsed as JSON and merged in, plus uploaded files for multipart/form-data requests. It also
 * records a start time and the handler name, and keeps the multipart resolver and request for
 * cleanup.
 */
package com.pririvan.csp.iface.common;

import com.pririvan.csp.domain.vo.UploadFileEntity;
import com.tcbj.util.Beans;
import com.tcbj.util.Jsons;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

public class SimpleParamContext implements ParamContext {
  private static final String JSON_PARAM = "jsonStr";
  private static final String MULTIPART_MIME = "multipart/form-data";

  private HttpServletResponse response;
  private Map<String,Object> params;
  private long startTime;
  private String method;
  private MultipartResolver resolver;
  private MultipartHttpServletRequest multipartRequest;

  public SimpleParamContext(HttpServletRequest request, HttpServletResponse response, HandlerMethod handler) {
    this.response = response;
    // Taken before parsing, so getRunningTime includes parameter reading and multipart resolution.
    this.startTime = System.currentTimeMillis();
    this.params = initParam(request);
    // E.g. bean type a.B with method run gives "a.B:run".
    this.method = handler.getBeanType().getName() + ":" + handler.getMethod().getName();
  }

  private Map<String, Object> initParam(HttpServletRequest request) {
    String contentType = request.getContentType();
    // Lowercased first, so "Multipart/Form-Data; boundary=x" still takes the multipart path; a
    // content type failing Beans.isNotEmpty uses plain parameters.
    if(Beans.isNotEmpty(contentType) && contentType.toLowerCase().startsWith(MULTIPART_MIME)){
      return initMultipartParam(request);
    }
    return commonInitParam(request);
  }

  private Map<String, Object> initMultipartParam(HttpServletRequest request) {
    resolver = new CommonsMultipartResolver(request.getSession().getServletContext());
    multipartRequest = resolver.resolveMultipart(request);
    Map<String, Object> param = new HashMap<>();
    // The files key is put afterwards, so it replaces any form field of that name.
    param.putAll(commonInitParam(multipartRequest));
    Map<String, MultipartFile> map = multipartRequest.getFileMap();
    if(Beans.isNotEmpty(map)){
      List<UploadFileEntity> files = new ArrayList<>();
      for(String key : map.keySet()){
        MultipartFile file = map.get(key);
        UploadFileEntity fileEntity = new UploadFileEntity(file);
        // Zero-size parts are dropped; if all are empty the key still holds an empty list.
        if(file.getSize() > 0)
          files.add(fileEntity);
      }
      param.put(Constants.UPLOAD_FILE_KEY,files);
    }
    return param;
  }

  private Map<String, Object> commonInitParam(HttpServletRequest request) {
    Map<String,Object> param = new HashMap<>();
    Enumeration<String> paramNames = request.getParameterNames();
    while(paramNames.hasMoreElements()) {
      String name = paramNames.nextElement();
      // jsonStr itself is not stored, only its parsed entries; keys go in name order, so on a
      // clash the later one wins, and getParameter keeps only a repeated name's first value.
      if(JSON_PARAM.equals(name)){
        Map<String,Object> p = Jsons.toBean(request.getParameter(name), Map.class);
        param.putAll(p);
      }else {
        param.put(name, request.getParameter(name));
      }
    }
    return param;
  }

  /**
   * Deletes the temporary files of a multipart request, once the request is done with them.
   */
  public void cleanup() {
    // Set only on the multipart path, together with resolver.
    if(multipartRequest != null){
      resolver.cleanupMultipart(multipartRequest);
    }
  }

  @Override
  public HttpServletResponse getResponse() {
    return response;
  }

  @Override
  public long getRunningTime() {
    return System.currentTimeMillis() - startTime;
  }

  @Override
  public Map<String, Object> getParam() {
    return params;
  }

  @Override
  public String getMethod() {
    return method;
  }
}
