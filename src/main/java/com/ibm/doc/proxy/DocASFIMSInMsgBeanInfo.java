package com.ibm.doc.proxy;

/*
 Bean information for the DocASFIMSInMsg record proxy.
 */
public final class DocASFIMSInMsgBeanInfo extends java.beans.SimpleBeanInfo {
	static Class docASFIMSInMsgClass;

	/**
	 * This method does nothing.
	 */
	private void handleException(Throwable t) {
		// none
	}

	/**
	 * Creates the bean info.
	 */
	public DocASFIMSInMsgBeanInfo() {
	}

	/**
	 * Gets the additional bean info.
	 */
	public java.beans.BeanInfo[] getAdditionalBeanInfo() {
		java.beans.BeanInfo superInfo = null;
		java.beans.BeanDescriptor bd = null;
		Class superClass;
		try {
			// If the descriptor could not be built it is null, and the NullPointerException ends
			// up here as a null result.
			bd = getBeanDescriptor();
			Class beanClass = bd.getBeanClass();
			superClass = beanClass.getSuperclass();
		} catch (Throwable e) {
			return null;
		}

		try {
			superInfo = java.beans.Introspector.getBeanInfo(superClass);
		} catch (java.beans.IntrospectionException e) {
			// No bean info for the superclass.
		}

		// Use the bean info of the superclass, if there is one.
		if (superInfo != null) {
			// Exposes the superclass bean info so its properties appear alongside this class's.
			java.beans.BeanInfo[] additionalBeanInfo = new java.beans.BeanInfo[1];
			additionalBeanInfo[0] = superInfo;
			return additionalBeanInfo;
		}

		return null;
	}

	/**
	 * Gets the bean class.
	 */
	public static Class getBeanClass() {
		return docASFIMSInMsgClass == null ? (docASFIMSInMsgClass = classForName("com.ibm.doc.proxy.DocASFIMSInMsg")) : docASFIMSInMsgClass;
	}

	/**
	 * Gets the bean class name.
	 */
	public static String getBeanClassName() {
		return "com.ibm.doc.proxy.DocASFIMSInMsg";
	}

	/**
	 * Gets the bean descriptor.
	 */
	public java.beans.BeanDescriptor getBeanDescriptor() {
		java.beans.BeanDescriptor bd = null;
		try {
			// Class-loading failures are ignored by handleException, so this may return null.
			bd = new java.beans.BeanDescriptor((docASFIMSInMsgClass == null ? (docASFIMSInMsgClass = classForName("com.ibm.doc.proxy.DocASFIMSInMsg")) : docASFIMSInMsgClass));
		} catch (Throwable e) {
			handleException(e);
		}
		return bd;
	}

	/**
	 * Gets the EventSet descriptors.
	 */
	public java.beans.EventSetDescriptor[] getEventSetDescriptors() {
		// Returning null here and below tells the Introspector to analyse the class itself.
		return null;
	}

	/**
	 * Gets the method descriptors.
	 */
	public java.beans.MethodDescriptor[] getMethodDescriptors() {
		return null;
	}

	/**
	 * Gets the property descriptor.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	/**
	 * This method just does a Class.forName('name') but converts any thrown exception to a NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
