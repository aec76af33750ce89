package com.ibm.doc.proxy;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This class is a BeanInfo class for DocASFIMSEndConvCommand.
 */
public class DocASFIMSEndConvCommandBeanInfo extends SimpleBeanInfo {
/**
 * Cached bean class, loaded on first use.
 */
static Class beanClass;
/**
 * Returns the BeanInfo of the bean's superclass, or null if there is none.
 */
public java.beans.BeanInfo[] getAdditionalBeanInfo() {
	BeanInfo beanInfo = null;
	Class superBeanClass = null;	

	// Gets the SuperClass.  If we can't find it, return null.	
	try {
		// Any failure, including a null descriptor when the bean class cannot be loaded, yields
		// null.
		superBeanClass = this.getBeanDescriptor().getBeanClass().getSuperclass();
	}
	catch (Throwable e) {
		return null;
	}

	// Try to Get the BeanInfo for the SuperClass.  If we get a IntrospectionException
	//	swallow it but don't report.
	try {
		// An IntrospectionException is swallowed and leaves beanInfo null.
		beanInfo = Introspector.getBeanInfo(superBeanClass);
	}
	catch (IntrospectionException e) {
	}	
		
	// This could be null if the Introspector fails to find a BeanInfo.
	if (beanInfo != null) {
		BeanInfo[] returnArray = new BeanInfo[1];
		returnArray[0] = beanInfo;
		return returnArray;
	}
	else {
		return null;
	}
}
/**
 * Returns the bean class, loading it on first use.
 */
public static Class getBeanClass() {
	return (beanClass == null)?beanClass = classForName(getBeanClassName()):beanClass;
}
/**
 * Returns the fully qualified name of the bean class.
 */
public static String getBeanClassName() {
	return "com.ibm.doc.proxy.DocASFIMSEndConvCommand";
}
/**
 * Returns the bean descriptor, or null if the bean class can't be loaded.
 */
public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor beanDescriptor = null;
	try {
		// Shares the static cache with getBeanClass. A NoClassDefFoundError from classForName is
		// caught, so the result is null.
		beanDescriptor = new BeanDescriptor(beanClass == null?beanClass = this.classForName(getBeanClassName()):beanClass);
	}
	catch (Throwable e) {
	}
	return beanDescriptor;
}
/**
 * Null lets the Introspector find event sets and methods by reflection.
 */
public EventSetDescriptor[] getEventSetDescriptors() {
	return null;
}
public MethodDescriptor[] getMethodDescriptors() {
	return null;
}
/**
 * Returns the descriptors of the bean's properties, or null on failure.
 */
public PropertyDescriptor[] getPropertyDescriptors() {
	try {
	// A failure here makes the result null, so the Introspector falls back to reflection for
	// properties.
	return new PropertyDescriptor[] {inputSetAtRuntimePropertyDescriptor()};
	
	} catch (Throwable e) {
		this.handleException(e);
		return null;
	}
}
/**
 * Ignores the given exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
	return;
}
/**
 * Returns the descriptor of the bound 'inputSetAtRuntime' property.
 */
public PropertyDescriptor inputSetAtRuntimePropertyDescriptor() throws IntrospectionException {
	PropertyDescriptor fieldDescriptor = null;
	try {
		// Binds 'inputSetAtRuntime' to its getter and setter on the class loaded by name, not
		// through the cached beanClass.
		fieldDescriptor = new PropertyDescriptor("inputSetAtRuntime",Class.forName(this.getBeanClassName()), "getInputSetAtRuntime", "setInputSetAtRuntime");
	} catch (ClassNotFoundException cnfe) {
		this.handleException(cnfe);
	}
	fieldDescriptor.setBound(true);
	fieldDescriptor.setName("inputSetAtRuntime");
	fieldDescriptor.setDisplayName("inputSetAtRuntime");
	fieldDescriptor.setShortDescription("inputSetAtRuntime");
	fieldDescriptor.setHidden(false);
	fieldDescriptor.setExpert(false);
	return fieldDescriptor;

}
static Class classForName(String string) {
	try {
		return Class.forName(string);
	} catch (ClassNotFoundException e) {
		// Turns the checked exception into an Error so static callers need no throws clause.
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
