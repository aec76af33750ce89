/*
 * Declares the operations of the command web service, from which JAX-WS builds the published
 * contract. Each @WebParam name becomes the element name of that argument in the SOAP message, so
 * renaming, adding or reordering parameters changes what every client must send. The three
 * constants are shared with the binding class, which uses them in its own @WebService annotation
 * so that the published service, port and namespace match this interface. The operations that
 * carry a String[][] of attribute rows hand that array on to the binding, which picks an
 * implementation from it.
 */
package com.ibm.software.applications.office.asf;

import com.ibm.doc.core.scriptables.ScriptableDocumentInstance;
import com.ibm.doc.server.ws.AuthenticationException;
import com.ibm.doc.server.ws.BinaryInstanceFormUnavailableException;
import com.ibm.doc.server.ws.DocCommandServiceImplementationReturnValue;
import com.ibm.doc.server.ws.DocCommandServiceImplementationTransactionalDataValue;
import com.ibm.doc.server.ws.InstanceCreationException;
import com.ibm.doc.server.ws.InstanceTransformationException;
import com.ibm.doc.server.ws.RetrieveScriptableInstanceFromILOGReturnValue;
import com.ibm.doc.server.ws.VersionInfoReturnValue;

import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * The port type of the command web service: the operations DocCommandServiceImplementationBindingImpl
 * publishes and the client main calls. The parameter names of retrieveScriptableInstanceFromILOG
 * say what the implementation (AbstractDocCmdServiceImpl) does with each argument.
 */
@WebService(name = "DocCommandServiceImplementation", targetNamespace = DocCommandServiceImplementation.NAMESPACE)
public interface DocCommandServiceImplementation {

	/**
	 * Target namespace of the service's messages and types; both this interface and the binding
	 * reference it, so changing it changes the qualified names every client uses.
	 */
	String NAMESPACE = "http://asf.office.applications.software.ibm.com";

	/**
	 * Name of the service element of the published description; the binding's annotation takes it
	 * from here.
	 */
	String SERVICE_NAME = "DocCommandServiceImplementationService";

	/**
	 * Name of the port element; it must stay in step with SERVICE_NAME and NAMESPACE, since all
	 * three come from this interface.
	 */
	String PORT_NAME = "DocCommandServiceImplementationPort";

	/**
	 * The shortest document operation: only attribute rows and transactional data, and the binding
	 * reads its implementation choice from instanceattributedata.
	 */
	DocCommandServiceImplementationReturnValue executeSigndataCmdSimple(
			@WebParam(name = "instanceattributedata") String[][] instanceattributedata,
			@WebParam(name = "transactionaldata") DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
			throws AuthenticationException, BinaryInstanceFormUnavailableException, InstanceCreationException,
			InstanceTransformationException;

	/**
	 * Verbose form of the signdata command; the host, language, form, item, return URL, session
	 * and request arrive as separate strings, and the device attribute rows decide the
	 * implementation.
	 */
	DocCommandServiceImplementationReturnValue executeSigndataCmdVerbose(
			@WebParam(name = "hostnickname") String hostnickname,
			@WebParam(name = "language") String language,
			@WebParam(name = "docprvform") String docprvform,
			@WebParam(name = "docbuttonset") String docbuttonset,
			@WebParam(name = "docitem") String docitem,
			@WebParam(name = "docreturl") String docreturl,
			@WebParam(name = "sessionid") String sessionid,
			@WebParam(name = "docreq") String docreq,
			@WebParam(name = "deviceattributedata") String[][] deviceattributedata,
			@WebParam(name = "transactionaldata") DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
			throws AuthenticationException, BinaryInstanceFormUnavailableException, InstanceCreationException,
			InstanceTransformationException;

	/**
	 * Generates a document; outputtype is a boxed Integer, so it can arrive as null where a
	 * primitive int could not.
	 */
	DocCommandServiceImplementationReturnValue generateDocument(
			@WebParam(name = "docprvform") String docprvform,
			@WebParam(name = "docreq") String docreq,
			@WebParam(name = "docitem") String docitem,
			@WebParam(name = "hostnickname") String hostnickname,
			@WebParam(name = "language") String language,
			@WebParam(name = "documentlanguage") String documentlanguage,
			@WebParam(name = "applicationname") String applicationname,
			@WebParam(name = "pagelayoutname") String pagelayoutname,
			@WebParam(name = "dcfoptions") String dcfoptions,
			@WebParam(name = "outputtype") Integer outputtype,
			@WebParam(name = "deviceattributedata") String[][] deviceattributedata,
			@WebParam(name = "transactionaldata") DocCommandServiceImplementationTransactionalDataValue[] transactionaldata)
			throws AuthenticationException, BinaryInstanceFormUnavailableException, InstanceCreationException,
			InstanceTransformationException;

	/**
	 * Takes no attribute rows, so the binding has no parameters to choose an implementation from;
	 * it declares only two checked exceptions, unlike the three document operations, and carries
	 * userid and password as plain arguments.
	 */
	RetrieveScriptableInstanceFromILOGReturnValue retrieveScriptableInstanceFromILOG(
			@WebParam(name = "instanceparamname") String instanceparamname,
			@WebParam(name = "processingstage") String processingstage,
			@WebParam(name = "userid") String userid,
			@WebParam(name = "password") String password,
			@WebParam(name = "hostnickname") String hostnickname,
			@WebParam(name = "templatename") String templatename,
			@WebParam(name = "countrycode") String countrycode,
			@WebParam(name = "languagecode") String languagecode,
			@WebParam(name = "dataparamname") String dataparamname,
			@WebParam(name = "instancetype") String instancetype,
			@WebParam(name = "transactionaldata") DocCommandServiceImplementationTransactionalDataValue[] transactionaldata,
			@WebParam(name = "scriptableinstance") ScriptableDocumentInstance scriptableinstance,
			@WebParam(name = "authlayer") String authlayer,
			@WebParam(name = "docreturl") String docreturl,
			@WebParam(name = "docreq") String docreq,
			@WebParam(name = "sessionid") String sessionid)
			throws AuthenticationException, InstanceCreationException;

	/**
	 * Takes no arguments and declares no checked exceptions.
	 */
	VersionInfoReturnValue[] retrieveVersionInfo();

	/**
	 * Also argument-free; returns the host nicknames as a plain string array.
	 */
	String[] getNickNames();
}
