/*
 * Routes every document-service call to one of two implementations of IDocCmdServiceImpl, chosen
 * once when the proxy is built: the distributed one or the mainframe one. Each public method,
 * including the setters for the session provider and rule-app controller, forwards its arguments
 * unchanged and in the same order to that delegate and returns its result as is, so checked
 * exceptions from the delegate reach the caller untouched. The proxy keeps no state of its own
 * besides the delegate reference, so any configuration set through it lives in the chosen
 * implementation.
 */
package com.ibm.doc.server.ws;

import com.ibm.doc.core.scriptables.ScriptableDocumentInstance;
import com.ibm.doc.rules.ilog.DocRuleAppController;

import ilog.rules.bres.session.IlrRuleSessionProvider;

public class DocCmdServiceProxy implements IDocCmdServiceImpl {

    /**
     * Delegate that receives every call; both constructor branches assign it, so construction
     * never leaves it null.
     */
    IDocCmdServiceImpl serviceImpl = null;

    /**
     * Defaults to the distributed implementation by passing Boolean.TRUE to the other constructor.
     */
    public DocCmdServiceProxy () {
        this(Boolean.TRUE) ;
    }

    public DocCmdServiceProxy (Boolean distributed ) {
         // Compares references with the Boolean.TRUE constant, so a null argument takes the else
         // branch without a NullPointerException, and false, null or any Boolean that is not that
         // exact instance selects the mainframe implementation.
         if(Boolean.TRUE == distributed) {
             serviceImpl =  new DocCmdServiceDistributedImpl() ; 
         } 
         else {
             serviceImpl =  new DocCmdServiceMainframeImpl() ;
         }     	
    }

    /**
     * Forwards to the delegate, so the provider is held by the chosen implementation rather than
     * by the proxy.
     */
    public void setSessionProvider(IlrRuleSessionProvider sessionProvider) {
        serviceImpl.setSessionProvider(sessionProvider) ;
    }


    public void setRuleAppController(DocRuleAppController ruleAppController) {
        serviceImpl.setRuleAppController(ruleAppController) ;
    }


    /**
     * Returns whatever controller the delegate holds, which includes one set earlier through
     * setRuleAppController on this proxy.
     */
    public DocRuleAppController getRuleAppController() {
        return serviceImpl.getRuleAppController() ;
    }


    public String[] getNickNames () {
        return serviceImpl.getNickNames() ;
    }


    public VersionInfoReturnValue[] retrieveVersionInfo() {
        return serviceImpl.retrieveVersionInfo() ;
    }


    /**
     * Sixteen arguments are forwarded positionally; since many are adjacent Strings, any change to
     * this signature must keep the order in the call below aligned with the interface.
     */
    public RetrieveScriptableInstanceFromILOGReturnValue retrieveScriptableInstanceFromILOG(String password,
            String userid,
            String hostnickname,
            String sessionid,
            String docprvform,
            String docreq,
            String language,
            String documentlanguage,
            String docitem,
            String applicationname,
            DocCommandServiceImplementationTransactionalDataValue[] transactionaldata,
            ScriptableDocumentInstance scriptableDocumentInstance,
            String dcfoptions,
            String docreturl,
            String docbuttonset,
            String outputtype)
            throws AuthenticationException, InstanceCreationException {
        return serviceImpl.retrieveScriptableInstanceFromILOG(password,
                userid,
                hostnickname,
                sessionid,
                docprvform,
                docreq,
                language,
                documentlanguage,
                docitem,
                applicationname,
                transactionaldata,
                scriptableDocumentInstance,
                dcfoptions,
                docreturl,
                docbuttonset,
                outputtype) ;
    }


    public DocCommandServiceImplementationReturnValue executeSigndataCmdSimple(
        String[][] instanceattributedata,
        DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
        throws
            AuthenticationException,
            BinaryInstanceFormUnavailableException,
            InstanceCreationException,
            InstanceTransformationException {
        return serviceImpl.executeSigndataCmdSimple(instanceattributedata, transactionaldata) ;
    }

    /**
     * Unlike retrieveScriptableInstanceFromILOG, outputtype is an Integer here and is passed on as
     * is, possibly null, for the delegate to interpret.
     */
    public DocCommandServiceImplementationReturnValue generateDocument(
            String docprvform,
            String docreq,
            String docitem,
            String hostnickname,
            String language,
            String documentlanguage,
            String applicationname,
            String pagelayoutname,
            String dcfoptions,
            Integer outputtype,
            String[][] deviceattributedata,
            DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
            throws
                AuthenticationException,
                BinaryInstanceFormUnavailableException,
                InstanceCreationException,
                InstanceTransformationException {
        return serviceImpl.generateDocument
               (docprvform,
                docreq,
                docitem,
                hostnickname,
                language,
                documentlanguage,
                applicationname,
                pagelayoutname,
                dcfoptions,
                outputtype,
                deviceattributedata,
                transactionaldata);
    }

    public DocCommandServiceImplementationReturnValue executeSigndataCmdVerbose(
            String hostnickname,
            String language,
            String docprvform,
            String docbuttonset,
            String docitem,
            String docreturl,
            String sessionid,
            String docreq,
            String[][] deviceattributedata,
            DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
            throws
                AuthenticationException,
                BinaryInstanceFormUnavailableException,
                InstanceCreationException,
                InstanceTransformationException {
        return serviceImpl.executeSigndataCmdVerbose
               (hostnickname,
                language,
                docprvform,
                docbuttonset,
                docitem,
                docreturl,
                sessionid,
                docreq,
                deviceattributedata,
                transactionaldata);
    }

}
