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
 * This class is a BeanInfo class for DocASFIMSCommand.
 */
public final class DocASFIMSCommandBeanInfo extends SimpleBeanInfo {
/**
 * Cached bean class, loaded on first use.
 */
static Class beanClass;
/**
 * Returns the descriptor of the bound 'bytes1' property.
 */
public PropertyDescriptor bytes1PropertyDescriptor() throws IntrospectionException {
	PropertyDescriptor fieldDescriptor = null;
	try {
		// Binds 'bytes1' to getBytes1 and setBytes1 on the class loaded by name, which is loaded
		// here directly rather than through the cached beanClass.
		fieldDescriptor = new PropertyDescriptor("bytes1",Class.forName(this.getBeanClassName()), "getBytes1", "setBytes1");
	} catch (ClassNotFoundException cnfe) {
		this.handleException(cnfe);
	}
	// Bound marks the property as one whose changes are reported through property change events.
	fieldDescriptor.setBound(true);
	fieldDescriptor.setName("bytes1");
	fieldDescriptor.setDisplayName("bytes1");
	fieldDescriptor.setShortDescription("bytes1");
	fieldDescriptor.setHidden(false);
	fieldDescriptor.setExpert(false);
	return fieldDescriptor;

}
/**
 * Returns the descriptor of the bound 'bytes' property.
 */
public PropertyDescriptor bytesPropertyDescriptor() throws IntrospectionException {
	PropertyDescriptor fieldDescriptor = null;
	try {
		fieldDescriptor = new PropertyDescriptor("bytes",Class.forName(this.getBeanClassName()), "getBytes", "setBytes");
	} catch (ClassNotFoundException cnfe) {
		this.handleException(cnfe);
	}
	fieldDescriptor.setBound(true);
	fieldDescriptor.setName("bytes");
	fieldDescriptor.setDisplayName("bytes");
	fieldDescriptor.setShortDescription("bytes");
	fieldDescriptor.setHidden(false);
	fieldDescriptor.setExpert(false);
	return fieldDescriptor;

}
/**
 * Returns the BeanInfo of the bean's superclass, or null if there is none.
 */
public java.beans.BeanInfo[] getAdditionalBeanInfo() {
	BeanInfo beanInfo = null;
	Class superBeanClass = null;	

	// Gets the SuperClass.  If we can't find it, return null.	
	try {
		// Any failure lands here, including a null descriptor when the bean class cannot be
		// loaded, and yields null.
		superBeanClass = this.getBeanDescriptor().getBeanClass().getSuperclass();
	}
	catch (Throwable e) {
		return null;
	}

	// Try to Get the BeanInfo for the SuperClass.  If we get a IntrospectionException
	//	swallow it but don't report.
	try {
		// An IntrospectionException is swallowed, leaving beanInfo null so the method returns
		// null.
		beanInfo = Introspector.getBeanInfo(superBeanClass);
	}
	catch (IntrospectionException e) {
	}	
		
	// This could be null if the Introspector fails to find a BeanInfo.
	if (beanInfo != null) {
		// The superclass info is the only additional BeanInfo, so its properties are merged with
		// those listed here.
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
	return "com.ibm.doc.proxy.DocASFIMSCommand";
}
/**
 * Returns the bean descriptor, or null if the bean class can't be loaded.
 */
public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor beanDescriptor = null;
	try {
		// Shares the static cache with getBeanClass. classForName turns a missing class into
		// NoClassDefFoundError, which is caught here so the result is null.
		beanDescriptor = new BeanDescriptor(beanClass == null?beanClass = this.classForName(getBeanClassName()):beanClass);
	}
	catch (Throwable e) {
	}
	return beanDescriptor;
}
/**
 * Null lets the Introspector find event sets by reflection.
 */
public EventSetDescriptor[] getEventSetDescriptors() {
	return null;
}
/**
 * Null lets the Introspector find methods by reflection.
 */
public MethodDescriptor[] getMethodDescriptors() {
	return null;
}
/**
 * Returns the descriptors of the bean's properties, or null on failure.
 */
public PropertyDescriptor[] getPropertyDescriptors() {
	try {
	// If any one of the three descriptors fails, the whole result is null and the Introspector
	// falls back to reflection for all properties.
	PropertyDescriptor inputSetAtRuntimeDescriptor = inputSetAtRuntimePropertyDescriptor();
	PropertyDescriptor bytesDescriptor = bytesPropertyDescriptor();
	PropertyDescriptor bytes1Descriptor = bytes1PropertyDescriptor();
	return new PropertyDescriptor[] {inputSetAtRuntimeDescriptor, bytesDescriptor, bytes1Descriptor};
	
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
static Class classForName(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		// Turns the checked exception into an Error so static callers need no throws clause. The
		// message keeps the class name.
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
