package com.ibm.doc.util;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;

/**
 * Brings up the dc4asf environment outside a servlet, for programs that call the host or the
 * conversions in their own process: a runtime context of a Java client, the configuration file,
 * NLS resources, tracer and logger, the object cache, the other configurations the program ships on its class
 * path (XSL conversion, network, spell check), and the host passwords of hnp.txt beside the
 * configuration file. A client reaches the hosts through the network configuration itself, not
 * through the connection resources of an application server.
 */
public class DocDC4ASF {

	public DocDC4ASF() {
	}

	/**
	 * Loads the configuration file, takes the document root and sets up the environment; log and
	 * trace files go to the working directory. An environment that already exists in this process
	 * is kept.
	 */
	public void init(String configFile, String docRoot) throws Exception {
		if (DocConfigObject.getInstance() == null) {
			DocConfigObject.createInstance(configFile);
			ClientRuntimeContext ctx = ClientRuntimeContext.create();
			ctx.setupContext();
			DocObjCache.createInstance();
			ctx.setHnpHashtable(new File(configFile).getAbsoluteFile().getParent());
		}
		if (docRoot != null) {
			DocConfigObject.getInstance().setDocumentRoot(docRoot);
		}
		DocLogger.createInstance();
		DocTracer.createInstance();
	}

	/** The runtime context of a Java client (environment type 1). */
	private static class ClientRuntimeContext extends AbstractRuntimeContext {

		private ClientRuntimeContext() {
			environmentType = 1;
			setUseWasFeatures(false);
			setLogpath(System.getProperty("user.dir"));
		}

		static ClientRuntimeContext create() {
			if (mSelf == null) {
				mSelf = new ClientRuntimeContext();
			}
			return (ClientRuntimeContext) mSelf;
		}

		protected void determineDictionaryDir() {
		}

		protected void determineStaticRoot() {
		}

		public boolean useVerboseTraceNLogNames() {
			return false;
		}
	}
}
