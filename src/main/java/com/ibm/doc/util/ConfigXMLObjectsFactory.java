/*
 * Supplies the object that a SAX parse of a configuration document fills for each element. A
 * caller passes createXMLObject the element's tag index, its name and the object made for the
 * enclosing element, and gets back a child bound to that parent. getRootObject gives the object at
 * the top of that tree. Tag indexes with a dedicated configuration class get that class, four
 * generic indexes share one named base class, and any other index falls back to a plain named
 * object.
 */
package com.ibm.doc.util;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.base.IXmlObjectsFactory;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgAdmClientEditorObject;
import com.ibm.doc.commons.config.DocCfgAdmClientParameterObject;
import com.ibm.doc.commons.config.DocCfgBaseObject;
import com.ibm.doc.commons.config.DocCfgConnectionObject;
import com.ibm.doc.commons.config.DocCfgDCFCommandsObject;
import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocCfgJFrostObject;
import com.ibm.doc.commons.config.DocCfgJRulesObject;
import com.ibm.doc.commons.config.DocCfgLoggingObject;
import com.ibm.doc.commons.config.DocCfgMailingObject;
import com.ibm.doc.commons.config.DocCfgPDFConfigObject;
import com.ibm.doc.commons.config.DocCfgPreviewObject;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocCfgPreviewTransformPathObject;
import com.ibm.doc.commons.config.DocCfgSecurityObject;
import com.ibm.doc.commons.config.DocCfgSpellcheckObject;
import com.ibm.doc.commons.config.DocCfgTestEnvObject;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSLabelObject;

/**
 * This concrete class provides objects for SAX to populate during parsing 
 */

public class ConfigXMLObjectsFactory implements IXmlObjectsFactory {

	public ConfigXMLObjectsFactory(){};
	
	/**
	 * Fixed label that identifies this factory; it is the same for every instance.
	 */
	public String getFactoryType() {
		return "ConfigXMLObjectsFactory";
	}

	/**
	 * Chooses the child class by tag index alone. The name is passed on only to the generic and
	 * fallback objects, so the dedicated classes below never receive it. Every branch assigns a
	 * newly built object, so the result is never null.
	 */
	public DocXMLObject createXMLObject(int type, String name, DocXMLObject parent) {
		DocXMLObject childObject = null;
		
		switch ( type ) {
		case DocBasics.XML_CFG_HOST_TAG_IDX:
			childObject = new DocCfgHostObject (parent);
			break;
		case DocBasics.XML_CFG_CONNECTION_TAG_IDX:
			childObject = new DocCfgConnectionObject (parent);
			break;
		case DocBasics.XML_CFG_LOGGING_TAG_IDX:
			childObject = new DocCfgLoggingObject(parent);
			break;
		case DocBasics.XML_CFG_TRACING_TAG_IDX:
			childObject = new DocCfgTracingObject(parent);
			break;
		case DocBasics.XML_CFG_ASFSERVLET_TAG_IDX:
			childObject = new DocCfgASFServletObject(parent);
			break;
		case DocBasics.XML_CFG_PREVIEW_TAG_IDX:
			childObject = new DocCfgPreviewObject(parent);
			break;
		case DocBasics.XML_CFG_PREVIEW_TRANSFORM_TAG_IDX:
			childObject = new DocCfgPreviewTransform(parent);
			break;
		case DocBasics.XML_CFG_SECURITY_TAG_IDX:
			childObject = new DocCfgSecurityObject(parent);
			break;
		case DocBasics.XML_CFG_SPELLCHECK_TAG_IDX:
			childObject = new DocCfgSpellcheckObject(parent);
			break;
		case DocBasics.XML_CFG_TESTENV_TAG_IDX:
			childObject = new DocCfgTestEnvObject(parent);
			break;
		case DocBasics.XML_CFG_XSL_TAG_IDX:
			childObject = new DocXSLObject(parent);
			break;
		case DocBasics.XML_CFG_MAILING_TAG_IDX:
			childObject = new DocCfgMailingObject(parent);
			break;
		case DocBasics.XML_CFG_PREVIEW_TRANSFORM_PATH_TAG_IDX:
			childObject = new DocCfgPreviewTransformPathObject(parent);
			break;
		case DocBasics.XML_CFG_JFROST_TAG_IDX:
			childObject = new DocCfgJFrostObject(parent);
			break;
		case DocBasics.XML_BASE_DOCNLS_TAG_IDX:
			childObject = new DocNLSBaseObject(parent);
			break;
			
		case DocBasics.XML_NLS_CFG_LABEL_TAG_IDX:
			childObject = new DocNLSLabelObject(parent);
			break;
		case DocBasics.XML_CFG_ADMCLIENT_EDITOR_TAG_IDX:
			childObject = new DocCfgAdmClientEditorObject(parent);
			break;
		case DocBasics.XML_CFG_JRULES_TAG_IDX:
			childObject = new DocCfgJRulesObject(parent);
			break;
		case DocBasics.XML_CFG_ADMCLIENT_PARAMETER_TAG_IDX:
			childObject = new DocCfgAdmClientParameterObject(parent);
			break;
		case DocBasics.XML_CFG_PDFCONFIG_TAG_IDX:
			childObject = new DocCfgPDFConfigObject(parent);
			break;
		case DocBasics.XML_CFG_DCFCOMMANDS_TAG_IDX:
			childObject = new DocCfgDCFCommandsObject(parent);
			break;
						
		// generic named configuration elements
		case DocBasics.XML_CFG_NW_CONFIGURATION_TAG_IDX:
		case DocBasics.XML_CFG_CONFIGURATION_TAG_IDX:
		case DocBasics.XML_CFG_XSL_CONVERSION_TAG_IDX:
		case DocBasics.XML_CFG_SPELLCHECK_CONFIGURATION_TAG_IDX:
		// These four indexes fall through to one class that keeps the element name, so the name is
		// what tells them apart afterwards.
		childObject = new DocCfgBaseObject (name, parent);
			break;
		// Any index not listed above, including unknown ones, still yields a plain object carrying
		// the name, so no index makes this method fail.
		default:
			childObject = new DocXMLObject(name, parent);
			break;
		}
		return childObject;
	}

	/**
	 * Does nothing: this factory keeps no per-element state, so closing a tag needs no work here.
	 */
	public void endElement(String name, String qName, String atts) {		
	}

	/**
	 * Builds a new root object on each call rather than reusing one, so two calls never share a
	 * root.
	 */
	public DocXMLObject getRootObject() {
		return new DocXMLRootObject();
	}
	
}
