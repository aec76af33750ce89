/*
 * Supplies JavaBeans introspection data for DocASFIMSOutMsg. The bean descriptor names that class,
 * and the event, method and property getters return null so the Introspector falls back to
 * reflection. getAdditionalBeanInfo adds the BeanInfo of the bean class's superclass. Failures are
 * swallowed and come back as null results rather than exceptions.
 */
package com.ibm.doc.proxy;

public final class DocASFIMSOutMsgBeanInfo extends java.beans.SimpleBeanInfo {
  public java.beans.BeanInfo[] getAdditionalBeanInfo() {
    java.beans.BeanInfo retVal = null;
    Class superClass;
    try {
      // If getBeanDescriptor returned null, calling getBeanClass on it throws a
      // NullPointerException. The Throwable catch turns that into a null result.
      superClass = getBeanDescriptor().getBeanClass().getSuperclass();
    } 
    catch (Throwable t) {
      return null;
    }
    try {
      // An IntrospectionException is ignored and leaves retVal null, so the method returns null
      // rather than an empty array.
      retVal = java.beans.Introspector.getBeanInfo(superClass);
    }
    catch (java.beans.IntrospectionException e) {
    }
    if (retVal != null) {
      java.beans.BeanInfo[] localBeanInfo = new java.beans.BeanInfo[1];
      localBeanInfo[0] = retVal;
      return localBeanInfo;
    }
    else {
      return null;
    }
  }
  private void handleException(Throwable t) {
  }
  public static Class getBeanClass() {
    return com.ibm.doc.proxy.DocASFIMSOutMsg.class;
  }
  public static String getBeanClassName() {
    return "com.ibm.doc.proxy.DocASFIMSOutMsg";
  }
  public java.beans.BeanDescriptor getBeanDescriptor() {
    java.beans.BeanDescriptor retVal = null;
    try {
      // classForName throws NoClassDefFoundError, an Error, so the Throwable catch leaves retVal null.
      retVal = new java.beans.BeanDescriptor(classForName("com.ibm.doc.proxy.DocASFIMSOutMsg"));
    }
    catch (Throwable t) {
    }
    return retVal;
  }
  public java.beans.EventSetDescriptor[] getEventSetDescriptors() {
    return null;
  }
  public java.beans.MethodDescriptor[] getMethodDescriptors() {
    return null;
  }
  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }
  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
   * checked-exception handling.
   */
  static java.lang.Class classForName(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
	}
  }
}
