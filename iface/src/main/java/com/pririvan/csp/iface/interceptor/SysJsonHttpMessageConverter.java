package com.pririvan.csp.iface.interceptor;

import com.pririvan.csp.iface.common.ParamContexts;
import com.tcbj.util.Jsons;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * 返回DTO时使用此json转换器进行打印
 */
public class SysJsonHttpMessageConverter extends MappingJackson2HttpMessageConverter {

  Logger logger = LoggerFactory.getLogger(SysJsonHttpMessageConverter.class);

  @Override
  public void writeInternal(Object object, HttpOutputMessage outputMessage)
          throws IOException, HttpMessageNotWritableException {
    // Response bodies are written during handler execution, before afterCompletion clears the
    // context. If no context is set, this throws NullPointerException before anything is written.
    logger.info(ParamContexts.getContext().getMethod()+" response:"+Jsons.toJson(object));
    super.writeInternal(object, outputMessage);
  }
}
