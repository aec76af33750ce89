package com.ibm.doc.conversions;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.DocObjCache;
import com.ibm.doc.util.DocXSLConversionObject;
import java.io.File;

final class ScratchBoot {
    static class Ctx extends AbstractRuntimeContext {
        Ctx() { mSelf = this; logLocation = "/tmp/convlog/"; new File(logLocation).mkdirs(); installLocation = new File("src/main/webapp").getAbsolutePath(); }
        protected void determineDictionaryDir() {}
        protected void determineStaticRoot() {}
        public void setupContext() {}
        public boolean useVerboseTraceNLogNames() { return false; }
    }
    static synchronized void ensure() throws Exception {
        if (DocXSLConversionObject.getInstance() != null) return;
        new Ctx();
        DocConfigObject.createInstance("/tmp/convcfg/DocConfiguration.xml");
        DocConfigObject.getInstance().setDocumentRoot(new File("src/main/webapp").getAbsolutePath());
        DocTracer.createInstance();
        NLSResourcePool.createInstance();
        NLSResourcePool.getInstance().setActiveLanguage("en");
        DocLogger.createInstance();
        DocObjCache.createInstance();
        DocXSLConversionObject.createInstance(new File("src/main/webapp/internals/config/DocXSLConversion.xml").getAbsolutePath());
        com.ibm.doc.base.AnyVariables.createInstance();
        AbstractRuntimeContext.getInstance().setupPrintPreviewTransformations();
    }
}
