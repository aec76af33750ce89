/*
 * Implements the command port by building a new IDocCmdServiceImpl for every request and
 * delegating the call to it unchanged. getServiceImpl reads the implementation key out of the
 * caller's attribute rows, creates the proxy with a flag for the distributed path, and equips it
 * with a rule app controller and a session provider from EnterpriseRulesHelper. The class has no
 * fields, so nothing is shared between requests apart from what those helpers return. Operations
 * without attribute rows pass null and always get the distributed proxy.
 */
package com.ibm.software.applications.office.asf;

import com.ibm.doc.core.scriptables.ScriptableDocumentInstance;
import com.ibm.doc.eapp.util.EnterpriseRulesHelper;
import com.ibm.doc.server.ws.AuthenticationException;
import com.ibm.doc.server.ws.BinaryInstanceFormUnavailableException;
import com.ibm.doc.server.ws.DocCmdServiceProxy;
import com.ibm.doc.server.ws.DocCommandServiceImplementationReturnValue;
import com.ibm.doc.server.ws.DocCommandServiceImplementationTransactionalDataValue;
import com.ibm.doc.server.ws.DocCommandServiceMainHelper;
import com.ibm.doc.server.ws.IDocCmdServiceImpl;
import com.ibm.doc.server.ws.InstanceCreationException;
import com.ibm.doc.server.ws.InstanceTransformationException;
import com.ibm.doc.server.ws.RetrieveScriptableInstanceFromILOGReturnValue;
import com.ibm.doc.server.ws.VersionInfoReturnValue;

import javax.jws.WebService;

/**
 * Publishes the operations of the command web service (WEB-INF/sun-jaxws.xml names it). Each call
 * goes through a DocCmdServiceProxy that holds the rule app controller made for this caller. The
 * "serviceImpl" row of the parameters (IDocCmdServiceImpl.IMPLEMENTATION_KEY) chooses the
 * implementation: MAINFRAME_IMPLEMENTATION takes the mainframe path, anything else the distributed one.
 */
@WebService(serviceName = DocCommandServiceImplementation.SERVICE_NAME, portName = DocCommandServiceImplementation.PORT_NAME,
		targetNamespace = DocCommandServiceImplementation.NAMESPACE,
		endpointInterface = "com.ibm.software.applications.office.asf.DocCommandServiceImplementation")
public class DocCommandServiceImplementationBindingImpl implements DocCommandServiceImplementation {

	/**
	 * Builds the implementation for one request; with null parameters the key lookup is skipped
	 * and mainframe stays false.
	 */
	private IDocCmdServiceImpl getServiceImpl(String[][] parameters) {
		boolean mainframe = false;
		if (null != parameters) {
			// The row value must equal the string form of MAINFRAME_IMPLEMENTATION exactly; a
			// missing key yields null, which equals rejects, so the default is the distributed
			// path.
			mainframe = String.valueOf(IDocCmdServiceImpl.MAINFRAME_IMPLEMENTATION).equals(
					DocCommandServiceMainHelper.toHashMap(parameters).get(IDocCmdServiceImpl.IMPLEMENTATION_KEY));
		}
		// The proxy's flag is the negation of mainframe: true selects the distributed
		// implementation, false the mainframe one.
		IDocCmdServiceImpl serviceImpl = new DocCmdServiceProxy(Boolean.valueOf(!mainframe));
		// Controller and session provider are set before the proxy is returned, so the operation
		// delegated right after finds both in place; the null arguments are passed through as
		// written.
		serviceImpl.setRuleAppController(EnterpriseRulesHelper.getDocRuleAppController(this, null, null, null, null));
		serviceImpl.setSessionProvider(EnterpriseRulesHelper.getIlrRuleSessionProvider(this, null));
		return serviceImpl;
	}

	public DocCommandServiceImplementationReturnValue executeSigndataCmdSimple(String[][] instanceattributedata,
			DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
			throws AuthenticationException, BinaryInstanceFormUnavailableException, InstanceCreationException,
			InstanceTransformationException {
		// The same array serves twice: first to choose the implementation, then as the operation's
		// own argument.
		return getServiceImpl(instanceattributedata).executeSigndataCmdSimple(instanceattributedata, transactionaldata);
	}

	public DocCommandServiceImplementationReturnValue executeSigndataCmdVerbose(String hostnickname, String language,
			String docprvform, String docbuttonset, String docitem, String docreturl, String sessionid, String docreq,
			String[][] deviceattributedata, DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
			throws AuthenticationException, BinaryInstanceFormUnavailableException, InstanceCreationException,
			InstanceTransformationException {
		// Here the device attribute rows, not any of the strings, decide between mainframe and
		// distributed.
		return getServiceImpl(deviceattributedata).executeSigndataCmdVerbose(hostnickname, language, docprvform,
				docbuttonset, docitem, docreturl, sessionid, docreq, deviceattributedata, transactionaldata);
	}

	public DocCommandServiceImplementationReturnValue generateDocument(String docprvform, String docreq, String docitem,
			String hostnickname, String language, String documentlanguage, String applicationname,
			String pagelayoutname, String dcfoptions, Integer outputtype, String[][] deviceattributedata,
			DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
			throws AuthenticationException, BinaryInstanceFormUnavailableException, InstanceCreationException,
			InstanceTransformationException {
		// As in the verbose command, deviceattributedata both selects the implementation and is
		// passed on unchanged.
		return getServiceImpl(deviceattributedata).generateDocument(docprvform, docreq, docitem, hostnickname, language,
				documentlanguage, applicationname, pagelayoutname, dcfoptions, outputtype, deviceattributedata,
				transactionaldata);
	}

	public RetrieveScriptableInstanceFromILOGReturnValue retrieveScriptableInstanceFromILOG(String instanceparamname,
			String processingstage, String userid, String password, String hostnickname, String templatename,
			String countrycode, String languagecode, String dataparamname, String instancetype,
			DocCommandServiceImplementationTransactionalDataValue[] transactionaldata,
			ScriptableDocumentInstance scriptableinstance, String authlayer, String docreturl, String docreq,
			String sessionid) throws AuthenticationException, InstanceCreationException {
		// No rows are available, so null is passed and this operation always runs on the
		// distributed path.
		return getServiceImpl(null).retrieveScriptableInstanceFromILOG(instanceparamname, processingstage, userid,
				password, hostnickname, templatename, countrycode, languagecode, dataparamname, instancetype,
				transactionaldata, scriptableinstance, authlayer, docreturl, docreq, sessionid);
	}

	/**
	 * Version info likewise comes from a distributed proxy built for this call alone.
	 */
	public VersionInfoReturnValue[] retrieveVersionInfo() {
		return getServiceImpl(null).retrieveVersionInfo();
	}

	/**
	 * Same default path; a new proxy and helper lookups are made even for this argument-free call.
	 */
	public String[] getNickNames() {
		return getServiceImpl(null).getNickNames();
	}
}
