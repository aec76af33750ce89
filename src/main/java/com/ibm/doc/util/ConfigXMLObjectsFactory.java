package com.ibm.doc.util;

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
	
	public String getFactoryType() {
		return "ConfigXMLObjectsFactory";
	}

	public DocXMLObject createXMLObject(int type, String name, DocXMLObject parent) {
		DocXMLObject childObject = null;
		
		switch ( type ) {
		case 30:
			childObject = new DocCfgHostObject (parent);
			break;
		case 31:
			childObject = new DocCfgConnectionObject (parent);
			break;
		case 34:
			childObject = new DocCfgLoggingObject(parent);
			break;
		case 35:
			childObject = new DocCfgTracingObject(parent);
			break;
		case 36:
			childObject = new DocCfgASFServletObject(parent);
			break;
		case 37:
			childObject = new DocCfgPreviewObject(parent);
			break;
		case 38:
			childObject = new DocCfgPreviewTransform(parent);
			break;
		case 39:
			childObject = new DocCfgSecurityObject(parent);
			break;
		case 40:
			childObject = new DocCfgSpellcheckObject(parent);
			break;
		case 43:
			childObject = new DocCfgTestEnvObject(parent);
			break;
		case 44:
			childObject = new DocXSLObject(parent);
			break;
		case 52:
			childObject = new DocCfgMailingObject(parent);
			break;
		case 53:
			childObject = new DocCfgPreviewTransformPathObject(parent);
			break;
		case 55:
			childObject = new DocCfgJFrostObject(parent);
			break;
		case 56:
			childObject = new DocNLSBaseObject(parent);
			break;
			
		case 57:
			childObject = new DocNLSLabelObject(parent);
			break;
		case 61:
			childObject = new DocCfgAdmClientEditorObject(parent);
			break;
		case 62:
			childObject = new DocCfgJRulesObject(parent);
			break;
		case 63:
			childObject = new DocCfgAdmClientParameterObject(parent);
			break;
		case 64:
			childObject = new DocCfgPDFConfigObject(parent);
			break;
		case 65:
			childObject = new DocCfgDCFCommandsObject(parent);
			break;
						
		// generic named configuration elements
		case 29:
		case 32:
		case 33:
		case 54:
		childObject = new DocCfgBaseObject (name, parent);
			break;
		default:
			childObject = new DocXMLObject(name, parent);
			break;
		}
		return childObject;
	}

	public void endElement(String name, String qName, String atts) {		
	}

	public DocXMLObject getRootObject() {
		return new DocXMLRootObject();
	}
	
}
