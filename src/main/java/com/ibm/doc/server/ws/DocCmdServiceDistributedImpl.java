package com.ibm.doc.server.ws;

import com.ibm.doc.base.InstanceExistsInDBException;
import com.ibm.doc.base.ItemNotInDbException;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.core.definitions.AbstractDefinition;
import com.ibm.doc.core.definitions.DefinitionsFactory;
import com.ibm.doc.core.instances.DocumentInstance;
import com.ibm.doc.core.instances.InstancesFactory;
import com.ibm.doc.core.instances.TransactionalDataInstance;
import com.ibm.doc.core.references.AbstractReference;
import com.ibm.doc.core.references.DocumentElementReference;
import com.ibm.doc.core.references.ParagraphReference;
import com.ibm.doc.core.references.ReferencesFactory;
import com.ibm.doc.core.scriptables.ScriptableDocumentInstance;
import com.ibm.doc.core.scriptables.ScriptableTransdataInstance;
import com.ibm.doc.eapp.util.EnterpriseRulesHelper;

import ilog.rules.bres.session.IlrRuleSessionException;
import ilog.rules.bres.session.IlrStatelessRuleSession;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

import javax.transaction.TransactionRolledbackException;

/**
 * Web service command that builds a document instance from transactional data. When enabled, it
 * runs the document through a stateless rule session twice, once before and once after expansion,
 * then saves it or returns it as PDF bytes.
 */
public class DocCmdServiceDistributedImpl extends AbstractDocCmdServiceImpl {

	/**
	 * These keys are matched against parameter values, not names. See the lookup helpers below.
	 */
	private final static String INSTANCE_PARAM_NAME_KEY = "com.ibm.doc.server.config.ilog.params.instance.name";
	private final static String PROCESSING_STAGE_KEY = "com.ibm.doc.server.config.ilog.params.processing.stage";
	private final static String COUNTRY_CODE_KEY = "com.ibm.doc.server.config.ilog.params.country.code";
	private final static String LANGUAGE_CODE_KEY = "com.ibm.doc.server.config.ilog.params.language.code";
	private final static String DATA_PARAM_NAME_KEY = "com.ibm.doc.server.config.ilog.params.data.name";
	private final static String DATA_TYPE_KEY = "com.ibm.doc.server.config.ilog.params.data.type";
	private final static String DISABLE_ILOG_KEY = "com.ibm.doc.server.config.ilog.params.disable.ilog";

	public DocCmdServiceDistributedImpl() {
		super();
	}

	/**
	 * This command will generate a DOC instance triggered by a data change
	 * event.
	 * <p>
	 * 
	 * @param commandParameterCollection
	 *            the macro parameter collection
	 * @param dataArray
	 *            the data array
	 * 
	 * @return a DocCommandServiceImplementationReturnValue object
	 * 
	 * @throws BinaryInstanceFormUnavailableException
	 * @throws InstanceCreationException
	 * @throws InstanceTransformationException
	 * @throws AuthenticationException
	 */

	public DocCommandServiceImplementationReturnValue executeSigndataCmdSimple(
			String[][] commandParameterCollection,
			DocCommandServiceImplementationTransactionalDataValue[] dataArray)
			throws AuthenticationException,
			BinaryInstanceFormUnavailableException, InstanceCreationException,
			InstanceTransformationException {

		// Get instance of tracer and logger
		DocTracer tracer = DocTracer.getInstance();
		DocLogger logger = DocLogger.getInstance();

		// marker - ILOG integration
		tracer.traceUser(this, "*WS* Entering distributed web service");

		AbstractReference reference = null;
		AbstractDefinition definition = null;
		DocumentInstance documentInstance = null;
		byte pdfBytes[] = null;

		DocCommandServiceImplementationReturnValue impl_ReturnValue = null;

		// Parse end-user entered parameters into a HashMap for
		// an easier access
		HashMap macroParameters = DocCommandServiceMainHelper
				.toHashMap(commandParameterCollection);

		// Extract values from the passed map
		String docItem = (String) macroParameters.get("docitem");
		// Boolean.valueOf(null) is false, so a missing "saveDocument" renders the PDF instead of
		// saving.
		boolean saveDocumentIntoDB = Boolean.valueOf(
				(String) macroParameters.get("saveDocument")).booleanValue();
		String documentName = (String) macroParameters.get("saveDocumentName");
		String documentDescription = (String) macroParameters
				.get("saveDocumentSubject");
		String documentReplace = (String) macroParameters
				.get("saveDocumentReplace");
		String paragraphSelectionCollection = (String) macroParameters
				.get("paragraphSelectionCollection");

		// marker - ILOG integration
		String ilogProcessingResult = "";
		// The rules may replace this template name. See the use of ilogProcessingResult below.
		tracer.traceUser(this, "*WS* Got initial template name (may be changed by ILOG rules): " + docItem);

		// Create a references factory
		ReferencesFactory.createInstance();
		ReferencesFactory rFactory = ReferencesFactory.getInstance();

		// Create a definitions factory
		DefinitionsFactory dFactory = DefinitionsFactory.getInstance();

		// Create an instances factory
		InstancesFactory inFactory = InstancesFactory.getInstance();

		try {
			// marker - ILOG integration
			tracer.traceUser(this, "*WS* About to process transactional data");

			// Create HashMap for transactional data
			HashMap transDataMap = processTransactionalData(dataArray);

			// marker - ILOG integration
			tracer.traceUser(this, "*WS* Transactional data done, so many entries " + transDataMap.size());

			// Create a transdata instance
			TransactionalDataInstance transDataInstance = null;

			// Placeholder for the scriptable document instance to be
			// used in ILOG processing
			ScriptableDocumentInstance sins = null;

			// Placeholder for the stateless session.
			IlrStatelessRuleSession statelessRuleSession = null;

			// Placeholder for the scriptable transaction data instance
			ScriptableTransdataInstance sTransdataInstance = null;

			// Placeholder for the output scriptable instance
			ScriptableDocumentInstance sinsOut = null;

			// marker - ILOG integration
			if (transDataMap.values().size() == 0 && macroParameters.size() > 0) {
				// When no transactional data was passed, the macro parameters themselves become
				// the data. The map stays empty in that case, so both ILOG passes below are
				// skipped.
				transDataInstance = new TransactionalDataInstance(macroParameters, null, null);
			}

			// marker - ILOG integration
			tracer.traceUser(this, "*WS* About to make the scriptable instance");
			// Obtain a scriptable instance to be used in the ILOG processing step.
			sins = new ScriptableDocumentInstance(docItem, "L", "anything");

			// marker - ILOG integration
			if (null != getCountryCode(commandParameterCollection)) {
				// Each getter call rescans the parameters. A code is set only when the caller
				// supplied one, because the getter returns null otherwise.
				sins.setCountryCode(getCountryCode(commandParameterCollection));
			}
			if (null != getLanguageCode(commandParameterCollection)) {
				sins.setLanguageCode(getLanguageCode(commandParameterCollection));
			}
			// containsKey only checks that some row carries the key as its value. If no matching
			// "docvv_" row exists, getProcessingStage returns its default of 0.
			if (containsKey(commandParameterCollection, PROCESSING_STAGE_KEY)) {
				sins.setProcessingStage(getProcessingStage(commandParameterCollection));
			}

			// marker - ILOG integration
			tracer.traceUser(this, "*WS* Scriptable instance available");

			// marker - ILOG integration
			tracer.traceUser(this, "*WS* About to make the scriptable transdata instance");

			// marker - ILOG integration
			if (null == transDataInstance) {
				// Needs at least one entry. When both the data array and the macro parameters are
				// empty, toArray()[0] throws ArrayIndexOutOfBoundsException, which no handler here
				// catches. HashMap order is unspecified, so with several entries it is not defined
				// which instance is used.
				transDataInstance = (TransactionalDataInstance) transDataMap.values()
						.toArray()[0];
			}

			// marker - ILOG integration
			// Get the scriptable transdata instance
			sTransdataInstance = transDataInstance.obtainScriptableInstance();

			// marker - ILOG integration
			tracer.traceUser(this, "*WS* Scriptable transdata instance available");

			// marker - ILOG integration
			tracer.traceUser(this, "*WS* Setting processing stage of sins to PROCESSINGSTATE_EXPANDED");
			// This call runs unconditionally, so it replaces any stage set from the caller's
			// parameters above before the first rules call.
			sins.setProcessingStage(0);

			sins.setScriptableData(sTransdataInstance);

			// marker - ILOG integration
			if (getILOGIsEnabled() && transDataMap.values().size() > 0 && !disableILOG(commandParameterCollection)) {
				tracer.traceUser(this, "*WS* Entering ILOG Processing");
				tracer.traceUser(this, "*WS* RuleAppController: " + getRuleAppController().toString());
				logger.log("DOC5000I", new String[] { getRuleAppController()
						.toString() }, this);
				tracer.traceUser(this, "*WS* About to obtain the stateless rule session");

				// get stateless session
				statelessRuleSession = EnterpriseRulesHelper
						.getStatelessRuleSession(this, null);
				tracer.traceUser(this, "*WS* Stateless rule session available");

				try {

					tracer.traceUser(this, "*WS* About to get a ScriptableDocumentInstance processed by ILOG.");
					logger.log("DOC5000I",
							new String[] { "*WS* About to get a ScriptableDocumentInstance processed by ILOG." },
							this);
					RetrieveScriptableInstanceFromILOGReturnValue retrieveScriptableInstanceFromILOGReturnValue = EnterpriseRulesHelper
							.getRulesExecutionResult(
									statelessRuleSession,
									getRuleAppController(),
									getInstanceParamName(commandParameterCollection),
									sins,
									getDataParamName(commandParameterCollection),
									new String(transDataInstance
											.getTransData()));

					// Obtain a handle to the returned scriptable document
					// instance
					sinsOut = retrieveScriptableInstanceFromILOGReturnValue
							.getOutputScriptableInstance();

					// Trace the rules execution details if an output
					// scriptable instance was returned
					if (null != sinsOut) {

						// This null check guards tracing only. A null output from the rules is
						// rejected right after the try block.
						tracer.traceUser(this, "*WS* Successfully retrieved a ScriptableDocumentInstance processed by ILOG.");
						logger.log("DOC5000I",
								new String[] { "*WS* Successfully retrieved a ScriptableDocumentInstance processed by ILOG." },
								this);

						tracer.traceUser(this, "*WS* All rules info: " + retrieveScriptableInstanceFromILOGReturnValue.getAllRulesInfo());
						logger.log("DOC5000I",
								new String[] { "*WS* All rules info: " + retrieveScriptableInstanceFromILOGReturnValue.getAllRulesInfo() },
								this);
						tracer.traceUser(this, "*WS* Rules fired info: " + retrieveScriptableInstanceFromILOGReturnValue.getRulesFiredInfo());
						logger.log("DOC5000I",
								new String[] { "*WS* Rules fired info: " + retrieveScriptableInstanceFromILOGReturnValue.getRulesFiredInfo() },
								this);
						tracer.traceUser(this, "*WS* Rules not fired info: " + retrieveScriptableInstanceFromILOGReturnValue.getRulesNotFiredInfo());
						logger.log("DOC5000I",
								new String[] { "*WS* Rules not fired info: " + retrieveScriptableInstanceFromILOGReturnValue.getRulesNotFiredInfo() },
								this);
						
					}

				} catch (IlrRuleSessionException e) {
					getTracer().traceThrowable(this, e);
					// The wrapped message carries both template names and the rule app and rule
					// set identifiers from the controller.
					throw new InstanceCreationException(exceptionToMarkup(e,
							docItem, ilogProcessingResult,
							"The ILOG integration in ASF is active (stage #1) and caused an issue while executing rule sets. Please check whether the transactional data and the rule parameters you are providing are valid.",
							getILOGIsEnabled(), getRuleAppController().getRuleAppName(),
							getRuleAppController().getRuleAppVersion(),
							getRuleAppController().getRuleSetName(),
							getRuleAppController().getRuleSetVersion()));
					
				} catch (TransactionRolledbackException e) {
					throw new InstanceCreationException(exceptionToMarkup(e,
							docItem, ilogProcessingResult,
							"The ILOG integration in ASF is active (stage #1) and caused a transaction roleback. Please check whether the transactional data and the rule parameters you are providing are valid.",
							getILOGIsEnabled(), getRuleAppController().getRuleAppName(),
							getRuleAppController().getRuleAppVersion(),
							getRuleAppController().getRuleSetName(),
							getRuleAppController().getRuleSetVersion()));
				}

				if (null == sinsOut) {
					String noOutput = "The ILOG integration in ASF is active (stage #1) and the rule execution returned no output instance.";
					throw new InstanceCreationException(exceptionToMarkup(new InstanceCreationException(noOutput),
							docItem, ilogProcessingResult, noOutput,
							getILOGIsEnabled(), getRuleAppController().getRuleAppName(),
							getRuleAppController().getRuleAppVersion(),
							getRuleAppController().getRuleSetName(),
							getRuleAppController().getRuleSetVersion()));
				}

				// Log ILOG invoked actions.
				for (ListIterator i = sinsOut.getInvokedActions()
						.listIterator(); i.hasNext();) {
					// Each invoked action must be a String, or this cast throws
					// ClassCastException.
					String action = (String) i.next();
					// Invoked actions from the actions listener class
					getTracer().traceUser(this, action);
				}

				// Apply changes to the transactional data instance
				transDataInstance
						.applyChanges(sinsOut.getScriptableData());

				// This variable holds the outcome of the ILOG processing
				// through the scripteable document instance
				ilogProcessingResult = sinsOut.getTemplateName()
						.toUpperCase();

			} // ILOG is enabled, continue with non-ILOG based processing.

			// This is the standard document instance processing.
			// Process the ILOG result template if ILOG produced one,
			// otherwise the requested template.
			boolean useIlogTemplate = transDataMap.values().size() > 0
					&& getILOGIsEnabled()
					&& ilogProcessingResult != null
					&& ilogProcessingResult.length() > 0
					&& !disableILOG(commandParameterCollection);

			// marker - ILOG integration
			tracer.traceUser(this, "*WS* About to make the reference for: " +
					(useIlogTemplate ? ilogProcessingResult : docItem));

			// Create a reference
			reference = rFactory.makeReference((useIlogTemplate ? ilogProcessingResult
					: docItem), "L");

			// marker - ILOG integration
			tracer.traceUser(this, "*WS* Reference available");

			// marker - ILOG integration
			tracer.traceUser(this, "*WS* About to make the definition for: " +
					(useIlogTemplate ? ilogProcessingResult : docItem));

			// Create a definition
			definition = dFactory.makeDefinition(reference, false);

			// marker - ILOG integration
			tracer.traceUser(this, "*WS* Definition available");

			// marker - ILOG integration
			tracer.traceUser(this, "*WS* About to make the instance");

			// Create a document instance
			documentInstance = (DocumentInstance) inFactory.makeInstance(
					definition, 0x0, 0, 2);

			// marker - ILOG integration
			tracer.traceUser(this, "*WS* Instance available");

			// Mark a set of paragraphs if they were passed
			if (null != paragraphSelectionCollection) {
				// Format is "name@status" entries separated by ';'. For example, "intro@Y;terms@N"
				// selects intro and deselects terms. An entry without '@' makes split("@")[1]
				// throw ArrayIndexOutOfBoundsException.
				String[] paragraphSelectionArray = paragraphSelectionCollection
						.split(";");
				for (int i = 0; i < paragraphSelectionArray.length; i++) {
					String name = paragraphSelectionArray[i].split("@")[0];
					String selectionStatus = paragraphSelectionArray[i]
							.split("@")[1];
					for (Iterator<AbstractReference> iRef = documentInstance
							.getInstanceElementReferences().iterator(); iRef
							.hasNext();) {
						AbstractReference abstractRef = (AbstractReference) iRef
								.next();
						if (abstractRef instanceof ParagraphReference) {
							if (abstractRef.getName().equals(name)) {
								// Only "Y" and "N" change the selection, and other statuses leave
								// it as is. Every paragraph reference with a matching name is
								// updated, not just the first.
								if (selectionStatus.equals("Y")) {
									((DocumentElementReference) abstractRef)
											.setSelectionStatus(1);
								} else {
									if (selectionStatus.equals("N")) {
										((DocumentElementReference) abstractRef)
												.setSelectionStatus(0);
									}
								}
							}
						}
					}
				}
			}

			// Set object graph states
			if (null != transDataInstance) {
				documentInstance.setTransDataInstance("any", transDataInstance);
			}

			// Set the full transactional data collection for this instance
			documentInstance.setFullTransactionalData(transDataMap);

			// marker - ILOG integration
			if (getILOGIsEnabled() && transDataMap.values().size() > 0 && !disableILOG(commandParameterCollection)) {

				// marker - ILOG integration
				tracer.traceUser(this, "*WS* About to get ScriptableDocumentInstance from DocumentInstance.");
				// Obtain a scriptable instance before going into assembly
				ScriptableDocumentInstance sins2 = documentInstance
						.getScriptableInstance();

				// marker - ILOG integration
				tracer.traceUser(this, "*WS* Setting processing stage of sins2 to PROCESSINGSTATE_EXPANDED");
				// The second pass sends the expanded document instance rather than the bare
				// template. It uses the stage-0 session and the same data string as the first
				// pass.
				sins2.setProcessingStage(1);

				// Placeholder for the output scriptable instance
				ScriptableDocumentInstance sinsOut2 = null;
				try {
					// marker - ILOG integration
					tracer
							.traceUser(
									this,
									"*WS* About to get a ScriptableDocumentInstance that has been processed by ILOG for the 2nd time.");
					logger.log("DOC5000I",
							new String[] { "*WS* About to get a ScriptableDocumentInstance that has been processed by ILOG for the 2nd time." },
							this);
					// statelessRuleSession is the one obtained in the first pass and is reused
					// here.
					RetrieveScriptableInstanceFromILOGReturnValue retrieveScriptableInstanceFromILOGReturnValue = EnterpriseRulesHelper.getRulesExecutionResult(
							statelessRuleSession,
							getRuleAppController(),
							getInstanceParamName(commandParameterCollection),
							sins2,
							getDataParamName(commandParameterCollection),
							new String(transDataInstance
									.getTransData()));

					// Obtain the scriptable document instance
					sinsOut2 = retrieveScriptableInstanceFromILOGReturnValue.getOutputScriptableInstance();

					// Validate that the output scriptable instance is not null
					if (null != sinsOut2) {
						// As in the first pass, only tracing depends on this check. sinsOut2 is
						// dereferenced right after the try block.
						tracer.traceUser(this, "*WS* Successfully retrieved a ScriptableDocumentInstance processed by ILOG; name="
										+ sinsOut2.getTemplateName());
						logger.log("DOC5000I",
								new String[] { "*WS* Successfully retrieved a ScriptableDocumentInstance processed by ILOG" + "name="
											+ sinsOut2.getTemplateName() },
								this);

						tracer.traceUser(this, "*WS* All rules info: " + retrieveScriptableInstanceFromILOGReturnValue.getAllRulesInfo());
						logger.log("DOC5000I",
								new String[] { "*WS* All rules info: " + retrieveScriptableInstanceFromILOGReturnValue.getAllRulesInfo() },
								this);
						tracer.traceUser(this, "*WS* Rules fired info: " + retrieveScriptableInstanceFromILOGReturnValue.getRulesFiredInfo());
						logger.log("DOC5000I",
								new String[] { "*WS* Rules fired info: " + retrieveScriptableInstanceFromILOGReturnValue.getRulesFiredInfo() },
								this);
						tracer.traceUser(this, "*WS* Rules not fired info: " + retrieveScriptableInstanceFromILOGReturnValue.getRulesNotFiredInfo());
						logger.log("DOC5000I",
								new String[] { "*WS* Rules not fired info: " + retrieveScriptableInstanceFromILOGReturnValue.getRulesNotFiredInfo() },
								this);
					}

				} catch (IlrRuleSessionException e) {
					getTracer().traceThrowable(this, e);
					throw new InstanceCreationException(exceptionToMarkup(e,
							docItem, ilogProcessingResult,
							"The ILOG integration in ASF is active (stage #1) and caused an issue while executing rule sets. Please check whether the transactional data and the rule parameters you are providing are valid.",
							getILOGIsEnabled(), getRuleAppController().getRuleAppName(),
							getRuleAppController().getRuleAppVersion(),
							getRuleAppController().getRuleSetName(),
							getRuleAppController().getRuleSetVersion()));
				} catch (TransactionRolledbackException e) {
					throw new InstanceCreationException(exceptionToMarkup(e,
							docItem, ilogProcessingResult,
							"The ILOG integration in ASF is active (stage #1) and caused a transaction roleback. Please check whether the transactional data and the rule parameters you are providing are valid.",
							getILOGIsEnabled(), getRuleAppController()
									.getRuleAppName(),
							getRuleAppController().getRuleAppVersion(),
							getRuleAppController().getRuleSetName(),
							getRuleAppController().getRuleSetVersion()));
				}

				// At this point sinsOut2 contains the modified document
				// instance ready for assembly

				// Log ILOG invoked actions.
				ListIterator i = sinsOut2.getInvokedActions().listIterator();
				tracer.traceUser(this, "*WS* ILOG Actions:");
				while (i.hasNext()) {
					String action = (String) i.next();
					tracer.traceUser(this, action);
				}

				// Apply the enterprise rules assembly changes to
				// the sins and then transition these back into the instance.
				tracer.traceUser(this, "*WS* Applying changes to sins2");
				// Order matters here. The rule changes go into the transactional data first and
				// are reattached under "any", and only then is the document itself updated from
				// sinsOut2.
				TransactionalDataInstance transDataInstance2 = documentInstance
						.getTransDataInstance();
				transDataInstance2.applyChanges(sinsOut2.getScriptableData());
				documentInstance.setTransDataInstance("any",
						transDataInstance2);
				documentInstance.applyChanges(sinsOut2);
				// Continue with processing
				tracer.traceUser(this, "*WS* About to continue with non-ILOG based processing.");
				logger.log("DOC5000I",
						new String[] { "*WS* About to continue with non-ILOG based processing." },
						this);

			}

			/*
			 * Save or represent the document instance. This code is invoked
			 * regardless of whether we called the out-of-the-box ILOG
			 * processing or not.
			 */
			if (saveDocumentIntoDB) {

				// Taken from "saveDocumentReplace". When false, saving under an existing name ends
				// in the InstanceExistsInDBException handler below.
				boolean replaceDoc = Boolean.valueOf(documentReplace).booleanValue();

				// Document instance constructed, ready to be saved.
				tracer.traceUser(this, "*WS* About to save document instance using the following name:" +
								documentName);
				// invoke save method
				documentInstance.saveInstance(documentName,
						documentDescription, replaceDoc);

			} else { // represent document into pdf

				tracer.traceUser(this, "*WS* About to represent the data");
				documentInstance.representData();
				tracer.traceUser(this, "*WS* Data represented");
				tracer.traceUser(this, "*WS* About to get the pdf array");

				// A PDF byte array exists only on this branch. On the save branch
				// pdfBytes stays null.
				pdfBytes = documentInstance.returnPdfAsByteArray();

				// marker - ILOG integration
				if (pdfBytes != null) {
					tracer.traceUser(this, "*WS* So many bytes returned: " + pdfBytes.length);
				} else {
					tracer.traceUser(this, "*WS* Nothing returned");
				}

			}

		} catch (IOException e) {
			tracer.traceThrowable(this, e);
			throw new InstanceCreationException(exceptionToMarkup(e, docItem,
					ilogProcessingResult,
					"NPE during instance creation. Cause: IO Exception trapped.", getILOGIsEnabled(), getRuleAppController()
					.getRuleAppName(), getRuleAppController()
					.getRuleAppVersion(), getRuleAppController()
					.getRuleSetName(), getRuleAppController()
					.getRuleSetVersion()));
		} catch (ItemNotInDbException e) {
			tracer.traceThrowable(this, e);
			throw new InstanceCreationException(exceptionToMarkup(e, docItem,
					ilogProcessingResult,
					"NPE during instance creation. Cause: Definition factory "
							+ "did not return a definition.", getILOGIsEnabled(), getRuleAppController()
							.getRuleAppName(), getRuleAppController()
							.getRuleAppVersion(), getRuleAppController()
							.getRuleSetName(), getRuleAppController()
							.getRuleSetVersion()));
		} catch (InstanceExistsInDBException e) {
			tracer.traceThrowable(this, e);
			tracer.traceUser(this, "*WS* Document instance already exists! Name: " +
							documentName);
			throw new InstanceCreationException(exceptionToMarkup(e, docItem,
					ilogProcessingResult,
					"NPE during instance creation. Cause: Document alradey "
							+ "exists!.", getILOGIsEnabled(), getRuleAppController()
							.getRuleAppName(), getRuleAppController()
							.getRuleAppVersion(), getRuleAppController()
							.getRuleSetName(), getRuleAppController()
							.getRuleSetVersion()));
		} catch (SQLException e) {
			tracer.traceThrowable(this, e);
			throw new InstanceCreationException(exceptionToMarkup(e, docItem,
					ilogProcessingResult,
					"NPE during instance creation. Cause: SQL Exception trapped.", getILOGIsEnabled(), getRuleAppController()
					.getRuleAppName(), getRuleAppController()
					.getRuleAppVersion(), getRuleAppController()
					.getRuleSetName(), getRuleAppController()
					.getRuleSetVersion()));
		} catch (NullPointerException e) {
			tracer.traceThrowable(this, e);
			// The message reflects the first of reference, definition and instance that is still
			// null. A NullPointerException raised before the reference exists is therefore
			// reported as a reference failure.
			if (null == reference) {
				throw new InstanceCreationException(exceptionToMarkup(e,
						docItem, ilogProcessingResult,
						"NPE during instance creation. Cause: Reference factory "
								+ "did not return a reference.", getILOGIsEnabled(), getRuleAppController()
								.getRuleAppName(), getRuleAppController()
								.getRuleAppVersion(), getRuleAppController()
								.getRuleSetName(), getRuleAppController()
								.getRuleSetVersion()));
			} else {
				if (null == definition) {
					throw new InstanceCreationException(exceptionToMarkup(e,
							docItem, ilogProcessingResult,
							"NPE during instance creation. Cause: Definition factory "
									+ "did not return a definition.", getILOGIsEnabled(), getRuleAppController()
									.getRuleAppName(), getRuleAppController()
									.getRuleAppVersion(),
							getRuleAppController().getRuleSetName(),
							getRuleAppController().getRuleSetVersion()));
				} else {
					if (null == documentInstance) {
						throw new InstanceCreationException(exceptionToMarkup(
								e, docItem, ilogProcessingResult,
								"NPE during instance creation. Cause: Instance factory "
										+ "did not return an instance.",
								getILOGIsEnabled(),
								getRuleAppController().getRuleAppName(),
								getRuleAppController().getRuleAppVersion(),
								getRuleAppController().getRuleSetName(),
								getRuleAppController().getRuleSetVersion()));
					} else {
						throw new InstanceCreationException(exceptionToMarkup(
								e, docItem, ilogProcessingResult,
								"NPE during document processing after the instance was created.",
								getILOGIsEnabled(),
								getRuleAppController().getRuleAppName(),
								getRuleAppController().getRuleAppVersion(),
								getRuleAppController().getRuleSetName(),
								getRuleAppController().getRuleSetVersion()));
					}
				}
			}
		}

		// Return the document byte array only if the document was not
		// saved into the DB.
		if (!saveDocumentIntoDB && null != pdfBytes
				&& pdfBytes.length > 0) {
			// Reached only when rendering produced bytes. After a save, neither branch runs and
			// the method returns null.
			tracer.traceUser(this, "*WS* About to return the value");
			// Return the document instance in a byte array
			impl_ReturnValue = new DocCommandServiceImplementationReturnValue();
			impl_ReturnValue.setAsfDocument(pdfBytes);
			impl_ReturnValue.setAsfDocumentType(DocCommandServiceImplementationReturnValue.ASF_DOCUMENT_TYPE_PDF);

		} else if (!saveDocumentIntoDB && (pdfBytes == null // marker ILOG
				|| pdfBytes.length == 0)) {
			// Rendering that yields null or zero bytes is treated as a failure rather than
			// returned as an empty document.
			throw new BinaryInstanceFormUnavailableException(
					"Binary form of the document instance has zero bytes. "
							+ "Please verify that (a) the corresponding template contains "
							+ "paragraphs which are selected and (b) the template "
							+ docItem + " exists in the database.");
		}

		// Return the implementation object.
		return impl_ReturnValue;
	}

	/**
	 * Returns the rule-session parameter name for the document instance. A caller-supplied value
	 * takes precedence over configuration, and configuration falls back to "theInstance".
	 */
	private String getInstanceParamName(String[][] commandParameterCollection) {
		String instancevn = "theInstance";
		String instancevv = null;
		String ret = null;
		// Get instance of tracer
		DocTracer tracer = DocTracer.getInstance();

		// Iterate through the parameters.
		for (int i = 0; i < commandParameterCollection.length; i++) {

			// Variable name
			String variableName = commandParameterCollection[i][0];

			// Variable value
			String variableValue = commandParameterCollection[i][1];

			// Rows with a null or empty value cannot mark a variable and are skipped.
			if (null != variableValue && variableValue.length() > 0) {
				if (variableValue.equals(INSTANCE_PARAM_NAME_KEY)) {
					// Parameters arrive as [name, value] rows. A row whose value is the config key
					// marks a variable, and its value comes from the row named with "docvv_"
					// instead of "docvn_". For example, ["docvn_inst", INSTANCE_PARAM_NAME_KEY]
					// plus ["docvv_inst", "myDoc"] yields "myDoc". The replace removes the prefix
					// anywhere in the name, not only at the start.
					String coaVariable = variableName.replace("docvn_", "");
					for (int k = 0; k < commandParameterCollection.length; k++) {
						String valueRowName = commandParameterCollection[k][0];
						String valueRowValue = commandParameterCollection[k][1];
						// For a key to be a value, its value has to be equal to
						// key0 without the docvv_ portion.
						if (coaVariable.equals(valueRowName.replace("docvv_", ""))) {
							// The inner loop does not stop at the first match, so the last
							// matching "docvv_" row wins. Every row name must be non-null here, or
							// replace throws.
							instancevv = valueRowValue;
						}
					}
				}
			}
		}
		// The configured name is used only when no caller value was found. An empty caller value
		// still counts as supplied.
		if (null == instancevv) {
			ret = EnterpriseRulesHelper.getConfigObject(this)
					.getILOGInstanceParamName(instancevn);
			tracer.traceUser(this, "*WS* Got instance param name from configuration; name="
					+ ret);
		} else {
			// marker ILOG
			ret = instancevv;
			tracer.traceUser(this, "*WS* Got instance param name from web service callee; name="
					+ ret);
		}
		return ret;
	}
	
	/**
	 * Returns the caller-supplied processing stage, or 0 when none is paired.
	 */
	private int getProcessingStage(String[][] commandParameterCollection) {
		int processingStageDefaultValue = 0;
		String processingStagevv = null;
		// Get instance of tracer
		DocTracer tracer = DocTracer.getInstance();

		// Iterate through the parameters.
		for (int i = 0; i < commandParameterCollection.length; i++) {

			// Variable name
			String variableName = commandParameterCollection[i][0];

			// Variable value
			String variableValue = commandParameterCollection[i][1];

			if (null != variableValue && variableValue.length() > 0) {
				if (variableValue.equals(PROCESSING_STAGE_KEY)) {
					String coaVariable = variableName.replace("docvn_", "");
					for (int k = 0; k < commandParameterCollection.length; k++) {
						String valueRowName = commandParameterCollection[k][0];
						String valueRowValue = commandParameterCollection[k][1];
						// For a key to be a value, its value has to be equal to
						// key0 without the docvv_ portion.
						if (coaVariable.equals(valueRowName.replace("docvv_", ""))) {
							processingStagevv = valueRowValue;
						}
					}
				}
			}
		}
		if (null != processingStagevv) {
			tracer.traceUser(this, "*WS* Got processing stage from web service callee.");
		}
		// A non-numeric stage value makes parseInt throw NumberFormatException. The caller does
		// not catch it, so it leaves the web service unwrapped.
		return (processingStagevv != null ? Integer.parseInt(processingStagevv) : processingStageDefaultValue);
	}	
	
	/**
	 * Returns the caller-supplied country code, or null when none is paired.
	 */
	private String getCountryCode(String[][] commandParameterCollection) {
		String countryCodeDefaultValue = null;
		String countryvv = null;
		// Get instance of tracer
		DocTracer tracer = DocTracer.getInstance();

		// Iterate through the parameters.
		for (int i = 0; i < commandParameterCollection.length; i++) {

			// Variable name
			String variableName = commandParameterCollection[i][0];

			// Variable value
			String variableValue = commandParameterCollection[i][1];

			if (null != variableValue && variableValue.length() > 0) {
				if (variableValue.equals(COUNTRY_CODE_KEY)) {
					String coaVariable = variableName.replace("docvn_", "");
					for (int k = 0; k < commandParameterCollection.length; k++) {
						String valueRowName = commandParameterCollection[k][0];
						String valueRowValue = commandParameterCollection[k][1];
						// For a key to be a value, its value has to be equal to
						// key0 without the docvv_ portion.
						if (coaVariable.equals(valueRowName.replace("docvv_", ""))) {
							countryvv = valueRowValue;
						}
					}
				}
			}
		}
		if (null != countryvv) {
			tracer.traceUser(this, "*WS* Got country code from web service callee.");
		}
		return (countryvv != null ? countryvv : countryCodeDefaultValue);
	}	
	
	/**
	 * Returns the caller-supplied language code, or null when none is paired.
	 */
	private String getLanguageCode(String[][] commandParameterCollection) {
		String languageCodeDefaultValue = null;
		String languagevv = null;
		// Get instance of tracer
		DocTracer tracer = DocTracer.getInstance();

		// Iterate through the parameters.
		for (int i = 0; i < commandParameterCollection.length; i++) {

			// Variable name
			String variableName = commandParameterCollection[i][0];

			// Variable value
			String variableValue = commandParameterCollection[i][1];

			if (null != variableValue && variableValue.length() > 0) {
				if (variableValue.equals(LANGUAGE_CODE_KEY)) {
					String coaVariable = variableName.replace("docvn_", "");
					for (int k = 0; k < commandParameterCollection.length; k++) {
						String valueRowName = commandParameterCollection[k][0];
						String valueRowValue = commandParameterCollection[k][1];
						// For a key to be a value, its value has to be equal to
						// key0 without the docvv_ portion.
						if (coaVariable.equals(valueRowName.replace("docvv_", ""))) {
							languagevv = valueRowValue;
						}
					}
				}
			}
		}
		if (null != languagevv) {
			tracer.traceUser(this, "*WS* Got language code from web service callee.");
		}
		return (languagevv != null ? languagevv : languageCodeDefaultValue);
	}		
	
	/**
	 * Returns the name of the data parameter to be passed to the rule session.
	 * @param commandParameterCollection 
	 * @return the name of the data parameter to be passed to the rule session.
	 */
	private String getDataParamName(String[][] commandParameterCollection) {
		// Fallback name handed to configuration when the caller supplies no data parameter name.
		String coavn = "coaData";
		String coavv = null;
		String ret = null;
		// Get instance of tracer
		DocTracer tracer = DocTracer.getInstance();

		// Iterate through the parameters.
		for (int i = 0; i < commandParameterCollection.length; i++) {

			// Variable name
			String variableName = commandParameterCollection[i][0];

			// Variable value
			String variableValue = commandParameterCollection[i][1];

			if (null != variableValue && variableValue.length() > 0) {
				if (variableValue.equals(DATA_PARAM_NAME_KEY)) {
					String coaVariable = variableName.replace("docvn_", "");
					for (int k = 0; k < commandParameterCollection.length; k++) {
						String valueRowName = commandParameterCollection[k][0];
						String valueRowValue = commandParameterCollection[k][1];
						// For a key to be a value, its value has to be equal to
						// key0 without the docvv_ portion.
						if (coaVariable.equals(valueRowName.replace("docvv_", ""))) {
							coavv = valueRowValue;
						}
					}
				}
			}
		}
		if (null == coavv) {
			if (coavv != null) {
				tracer.traceUser(this, "*WS* Got data param name from configuration.");
			}
			ret = EnterpriseRulesHelper.getConfigObject(this)
					.getILOGDataParamName(coavn);
		} else {
			// marker ILOG
			if (coavv != null) {
				tracer.traceUser(this, "*WS* Got data param from web service callee.");
			}
			ret = coavv;
		}

		return ret;
	}
	
	/**
	 * Returns the name of the data type to be passed to the rule session.
	 * @param commandParameterCollection
	 * @return the name of the data type to be passed to the rule session.
	 */
	private String getDataType(String[][] commandParameterCollection) {
		// Fallback type name handed to configuration when the caller supplies none.
		String coavn = "COATransactionData";
		String coavv = null;
		String ret = null;
		// Get instance of tracer
		DocTracer tracer = DocTracer.getInstance();

		// Iterate through the parameters.
		for (int i = 0; i < commandParameterCollection.length; i++) {

			// Variable name
			String variableName = commandParameterCollection[i][0];

			// Variable value
			String variableValue = commandParameterCollection[i][1];

			if (null != variableValue && variableValue.length() > 0) {
				if (variableValue.equals(DATA_TYPE_KEY)) {
					String coaVariable = variableName.replace("docvn_", "");
					for (int k = 0; k < commandParameterCollection.length; k++) {
						String valueRowName = commandParameterCollection[k][0];
						String valueRowValue = commandParameterCollection[k][1];
						// For a key to be a value, its value has to be equal to
						// key0 without the docvv_ portion.
						if (coaVariable.equals(valueRowName.replace("docvv_", ""))) {
							coavv = valueRowValue;
						}
					}
				}
			}
		}
		if (null == coavv) {
			if (coavv != null) {
				tracer.traceUser(this, "*WS* Got data type from configuration.");
			}
			ret = EnterpriseRulesHelper.getConfigObject(this)
					.getILOGDataTypeName(coavn);
		} else {
			// marker ILOG
			if (coavv != null) {
				tracer.traceUser(this, "*WS* Got data type from web service callee.");
			}
			ret = coavv;
		}

		return ret;
	}

	/**
	 * Disables ILOG temporarily
	 * @param commandParameterCollection
	 * @return the boolean value that indicates whether ILOG is to be disabled for this invokation.
	 */
	private boolean disableILOG(String[][] commandParameterCollection) {
		boolean ret = false;
		String coavv = null;
		// Get instance of tracer
		DocTracer tracer = DocTracer.getInstance();

		// Iterate through the parameters.
		for (int i = 0; i < commandParameterCollection.length; i++) {

			// Variable name
			String variableName = commandParameterCollection[i][0];

			// Variable value
			String variableValue = commandParameterCollection[i][1];

			if (null != variableValue && variableValue.length() > 0) {
				if (variableValue.equals(DISABLE_ILOG_KEY)) {
					String coaVariable = variableName.replace("docvn_", "");
					for (int k = 0; k < commandParameterCollection.length; k++) {
						String valueRowName = commandParameterCollection[k][0];
						String valueRowValue = commandParameterCollection[k][1];
						// For a key to be a value, its value has to be equal to
						// key0 without the docvv_ portion.
						if (coaVariable.equals(valueRowName.replace("docvv_", ""))) {
							coavv = valueRowValue;
						}
					}
				}
			}
		}
		
		if (coavv != null) {
			tracer.traceUser(this, "*WS* Web service callee indicated to disable ILOG temporarily for this invokation.");
		}
		
		// ret is always false, so the result depends only on the caller's value.
		return (coavv != null ? Boolean.valueOf(coavv).booleanValue() : (Boolean.valueOf(ret)).booleanValue());
	}


	/**
	 * Checks if the keyToBeFound has been specified as a key.
	 * @param commandParameterCollection
	 * @param keyToBeFound
	 * @return true if key has been found, false otherwise.
	 */
	private boolean containsKey(String[][] commandParameterCollection, String keyToBeFound) {
		// Returns false for a null collection, a null key or an empty array. A duplicate key just
		// sets true again.
		boolean ret  = false;
		if (null != commandParameterCollection && keyToBeFound != null) {
			if (commandParameterCollection.length > 0) {
				for (int i = 0; i < commandParameterCollection.length; i++) {
					// Guards only the array and the key. Each row needs at least two elements, or
					// this line throws. A row with a null value does not match.
					if (keyToBeFound.equals(commandParameterCollection[i][1])) {
						ret = true;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Reads configuration on every call with "false" as the default, so ILOG stays off unless
	 * configuration returns a true string.
	 */
	protected boolean getILOGIsEnabled() {
		boolean ret = Boolean.valueOf(EnterpriseRulesHelper.getConfigObject(
				this).getILOGIsEnabled(Boolean.FALSE.toString())).booleanValue();
		return ret;
	}
	
	
}
