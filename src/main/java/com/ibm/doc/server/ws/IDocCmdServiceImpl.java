package com.ibm.doc.server.ws;

import com.ibm.doc.core.scriptables.ScriptableDocumentInstance;
import com.ibm.doc.rules.ilog.DocRuleAppController;

import ilog.rules.bres.session.IlrRuleSessionProvider;

/**
 * Interface fields are implicitly public static final. The *_KEY strings and ints below are
 * compile-time constants copied into the classes that use them, so changing a value means
 * recompiling those classes.
 */
public interface IDocCmdServiceImpl {
	
	/**
	 * Keys are matched by exact string and are mostly lowercase. "saveDocument" and related keys
	 * are camel case, so a key must be written exactly as defined here.
	 */
	String PASSWORD_KEY = "password";
	String PREVIEW_FORMATTER_KEY = "docprvform";
	String DOCUMENT_REQUEST_KEY = "docreq";
	String SESSION_LANGUAGE_KEY = "language";
	String DOCUMENT_LANGUAGE_KEY = "documentlanguage";
	String USER_ID_KEY = "userid";
	String TEMPLATE_NAME_KEY = "docitem";
	String SAVE_DOCUMENT_KEY = "saveDocument";
	String SAVE_DOCUMENT_NAME_KEY = "saveDocumentName";
	String SAVE_DOCUMENT_SUBJECT_KEY = "saveDocumentSubject";	
	String SAVE_DOCUMENT_REPLACE_KEY = "saveDocumentReplace";
	String PARAGRAPH_SELECTION_COLLECTION_KEY = "paragraphSelectionCollection";
	String HOST_NICKNAME_KEY = "hostnickname";
	String SESSION_ID_KEY = "sessionid";
	String APPLICATION_NAME_KEY = "applicationname";
	String PAGE_LEYOUT_NAME_KEY = "pagelayoutname";
	String BUTTON_SET_KEY = "docbuttonset";
	String RETURN_URL_KEY = "docreturl";
	String DCF_OPTIONS_KEY = "dcfoptions";
	String OUTPUT_TYPE_KEY = "outputtype";
	
	/**
	 * The key used inside the parameters array to indicate which kind of implementation object is to be used. Accepts
	 * either MAINFRAME_IMPLEMENTATION or DISTRIBUTED_IMPLEMENTATION values.
	 */
	String IMPLEMENTATION_KEY = "serviceImpl";
	
	/**
	 * These two must keep distinct values. The javadoc above makes them the only accepted values
	 * for IMPLEMENTATION_KEY.
	 */
	int DISTRIBUTED_IMPLEMENTATION = 0;
	int MAINFRAME_IMPLEMENTATION = 1;
	
	/**
	 * 
	 * @return the nick names for the services
	 */
	String[] getNickNames();

	/**
	 * 
	 * @param sessionProvider
	 *            the ruleSessionProvider
	 */
	void setSessionProvider(IlrRuleSessionProvider sessionProvider);
	
	/**
	 * Sets the rule app controller to be used.
	 */
	void setRuleAppController(DocRuleAppController controller);
	
	/**
	 * Getter paired with setRuleAppController. It returns whatever controller was last set there.
	 */
	DocRuleAppController getRuleAppController();
	
	
	/**
	 * Getter for a structured return value indicating the version of system items of importance required to diagnose.
	 * 
	 * @return Returns an array of structured data representing version levels of critical system components.
	 */
	VersionInfoReturnValue[] retrieveVersionInfo();

	/**
	 * Converts transactionalData parameter into string pairs while creating a command object then it delegates on the
	 * other interface method.
	 * 
	 * @param password
	 * @param userId
	 * @param hostNickName
	 * @param sessionLanguage
	 * @param documentLanguage
	 * @param previewFormatter
	 * @param buttonSet
	 * @param templateName
	 * @param returnUrl
	 * @param sessionId
	 * @param transactionalData
	 *            Array containing transactional data that can be passed to the commands.
	 * @param scriptableInstance
	 * 			  contains the document instance
	 * 
	 * @return RetrieveScriptableInstanceFromILOGReturnValue the structure where the params and the new ScriptableDocumentInstance
	 * is stored
	 * @throws AuthenticationException
	 * @throws InstanceCreationException
	 */

	public RetrieveScriptableInstanceFromILOGReturnValue retrieveScriptableInstanceFromILOG(String password, 
			String userId, String hostNickName, String sessionLanguage, String documentLanguage,
			String previewFormatter, String buttonSet, String templateName, String returnUrl, String sessionId,
			DocCommandServiceImplementationTransactionalDataValue[] transactionalData,
			ScriptableDocumentInstance scriptableInstance, String applicationName, String pageLayout,
			String dcfOptions, String outputType) throws AuthenticationException, InstanceCreationException;
	
	/**
	 * Simple form: every input arrives as String[][] key/value rows instead of separate named
	 * arguments. tDataSet carries the transactional data alongside.
	 */
	public DocCommandServiceImplementationReturnValue executeSigndataCmdSimple(String[][] parameters,
			DocCommandServiceImplementationTransactionalDataValue[] tDataSet)
			throws AuthenticationException,	BinaryInstanceFormUnavailableException, InstanceCreationException,
			InstanceTransformationException;
	
	/**
	 * 
	 * @param userId
	 * @param password
	 * @param hostNickName
	 * @param sessionLanguage
	 * @param documentLanguage
	 * @param previewFormatter
	 * @param buttonSet
	 * @param templateName
	 * @param sessionId
	 * @param outputType
	 *            OutputType for the document generation process.
	 * @param params
	 *            The params to set or set to null or empty array.
	 * @param tDataSet
	 * 			  the transactional data
	 * 
	 * @return DocCommandServiceImplementationReturnValue
	 * 
	 * @throws AuthenticationException
	 * @throws BinaryInstanceFormUnavailableException
	 * @throws InstanceCreationException 
	 * @throws InstanceTransformationException 
	 */
	public DocCommandServiceImplementationReturnValue generateDocument(String userId, String password,
			String hostNickName, String sessionLanguage, String documentLanguage, String previewFormatter,
			String buttonSet, String templateName, String sessionId, Integer outputType, String[][] params,
			DocCommandServiceImplementationTransactionalDataValue[] tDataSet)
			throws AuthenticationException, BinaryInstanceFormUnavailableException, InstanceCreationException, InstanceTransformationException;
	
	/**
	 * Verbose form: it takes named arguments plus extra String[][] rows. Unlike generateDocument,
	 * it takes returnUrl but has no templateName, sessionId or outputType argument.
	 */
	public DocCommandServiceImplementationReturnValue executeSigndataCmdVerbose(String userId, String password,
			String hostNickName, String sessionLanguage, String documentLanguage, String previewFormatter,
			String buttonSet, String returnUrl, String[][] params,
			DocCommandServiceImplementationTransactionalDataValue[] tDataSet)
			throws AuthenticationException, BinaryInstanceFormUnavailableException, InstanceCreationException,
			InstanceTransformationException;	
}
