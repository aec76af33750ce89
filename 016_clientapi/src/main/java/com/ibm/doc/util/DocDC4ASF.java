package com.ibm.doc.util;

import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocInvalidNLSException;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.IOException;

/**
 * Brings up the dc4asf environment outside a servlet: the configuration, the logger and the
 * tracer, for programs that call the host in their own process.
 */
public class DocDC4ASF {

	public DocDC4ASF() {
	}

	/**
	 * Loads the configuration file, takes the document root and creates logger and tracer from
	 * the configuration. An environment that already exists in this process is kept.
	 */
	public void init(String configFile, String docRoot)
			throws DocInvalidXMLDocException, DocInvalidNLSException, IOException {
		DocConfigObject cfg = DocConfigObject.createInstance(configFile);
		if (docRoot != null) {
			cfg.setDocumentRoot(docRoot);
		}
		DocLogger.createInstance();
		DocTracer.createInstance();
	}
}
