/*
 * Keeps one page instance per class for the request context it was built with, creating each page
 * through ClassUtil the first time it is asked for.
 */
package com.meltatra.jato;

import com.meltatra.jato.util.ClassUtil;
import com.meltatra.jato.util.WrapperRuntimeException;
import com.meltatra.jato.view.ViewBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the pages of a request: one instance per class.
 */
public class ViewBeanManager {
  private RequestContext requestContext;
  private Map viewBeans = new HashMap();

  public ViewBeanManager(RequestContext requestContext) {
    this.requestContext = requestContext;
  }

  public ViewBean getViewBean(Class viewBeanClass) {
    ViewBean viewBean = (ViewBean) viewBeans.get(viewBeanClass);
    if (viewBean == null) {
      try {
        viewBean = (ViewBean) ClassUtil.instantiate(viewBeanClass);
      } catch (InstantiationException e) {
        throw new WrapperRuntimeException("Could not create page " + viewBeanClass.getName(), e);
      }
      // The context is set before the page is cached, so every page returned is bound to this
      // request; if instantiation fails, the error is rethrown unchecked and nothing is cached.
      viewBean.setRequestContext(requestContext);
      viewBeans.put(viewBeanClass, viewBean);
    }
    return viewBean;
  }
}
