// Stand-in for the outside library com.tcbj.util (not served by any registry): hands on to FreeMarker.
package com.tcbj.util;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

public class FreeMarkers {

  private static final Configuration CONFIG = new Configuration(Configuration.VERSION_2_3_32);

  static {
    CONFIG.setTemplateLoader(new ClassTemplateLoader(FreeMarkers.class, "/"));
    CONFIG.setDefaultEncoding("UTF-8");
  }

  /**
   * Renders the classpath template at the given path with the model.
   */
  public static String processTemplate(String path, Map<String, Object> model) {
    try {
      return render(CONFIG.getTemplate(path), model);
    } catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Renders a template given as text with the model.
   */
  public static String renderString(String template, Map<String, Object> model) {
    try {
      return render(new Template("string", new StringReader(template), CONFIG), model);
    } catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }

  private static String render(Template template, Map<String, Object> model) {
    StringWriter out = new StringWriter();
    try {
      template.process(model, out);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return out.toString();
  }
}
