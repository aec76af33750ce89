/*
 * Base implementation of the document command web service that turns a caller's request fields and
 * transactional data into input for a subclass-supplied signdata command or for an ILOG rule run.
 * generateDocument and executeSigndataCmdVerbose put named parameters and free-form key/value
 * pairs into one attribute map and hand it, as a two-column array, to the abstract
 * executeSigndataCmdSimple. retrieveScriptableInstanceFromILOG gathers CSV and XML transactional
 * data, attaches the first entry to a scriptable document instance and runs a rule set on it, but
 * only when configuration enables ILOG. Protected helpers convert CSV into key/value rows,
 * transform XML with a stylesheet and render a fault as markup for subclasses.
 */
package com.ibm.doc.server.ws;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversions.TransDataTransformer;
import com.ibm.doc.core.instances.TransactionalDataInstance;
import com.ibm.doc.core.scriptables.ScriptableDocumentInstance;
import com.ibm.doc.core.scriptables.ScriptableTransdataInstance;
import com.ibm.doc.eapp.util.EnterpriseRulesHelper;
import com.ibm.doc.rules.ilog.DocRuleAppController;
import com.ibm.doc.server.FsnServerRuntimeContext;
import com.ibm.doc.util.CsvObject;

import ilog.rules.bres.session.IlrRuleSessionException;
import ilog.rules.bres.session.IlrRuleSessionProvider;
import ilog.rules.bres.session.IlrStatelessRuleSession;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.ListIterator;

public abstract class AbstractDocCmdServiceImpl
	implements IDocCmdServiceImpl
{
	/**
	 * Runtime context taken from the server singleton at construction; subclasses read settings
	 * such as the preview directory and preview transforms from it.
	 */
	protected AbstractRuntimeContext serverCtx = null;
	private IlrRuleSessionProvider sessionProvider = null;
	private DocRuleAppController ruleAppController = null;


	public AbstractDocCmdServiceImpl()
	{
		this.serverCtx = (AbstractRuntimeContext) FsnServerRuntimeContext.getInstance();
	}

	/**
	 * @param sessionProvider
	 */
	public void setSessionProvider(IlrRuleSessionProvider sessionProvider)
	{
		this.sessionProvider = sessionProvider;
	}

	/**
	 * @param ruleAppController
	 */
	public void setRuleAppController(DocRuleAppController ruleAppController)
	{
		// The controller stored here is what getRuleAppController hands to the rules helper in
		// retrieveScriptableInstanceFromILOG; until this setter is called that value is null.
		this.ruleAppController = ruleAppController;
	}

	public DocRuleAppController getRuleAppController()
	{
		return this.ruleAppController;
	}

	
	public String[] getNickNames()
	{
		// Returns null rather than an empty array, so callers must check for null before
		// iterating.
		return null;
	}
	

	/**
	 * Returns twelve entries, each built only from a package name; the index order is fixed by the
	 * assignments below.
	 */
	public VersionInfoReturnValue[] retrieveVersionInfo()
	{
		// allocate the array for the return values
		VersionInfoReturnValue[] versionInfoResult = new VersionInfoReturnValue[12];

		// store the info in the array
		versionInfoResult[0] = new VersionInfoReturnValue("com.ibm.doc.commons");
		versionInfoResult[1] = new VersionInfoReturnValue("com.ibm.doc.configservices");
		versionInfoResult[2] = new VersionInfoReturnValue("com.ibm.doc.core");
		versionInfoResult[3] = new VersionInfoReturnValue("com.ibm.doc.db");
		versionInfoResult[4] = new VersionInfoReturnValue("com.ibm.doc.eapp.beans");
		versionInfoResult[5] = new VersionInfoReturnValue("com.ibm.doc.eapp.beans.client");
		versionInfoResult[6] = new VersionInfoReturnValue("com.ibm.doc.odfservices");
		versionInfoResult[7] = new VersionInfoReturnValue("com.ibm.doc.proxy");
		versionInfoResult[8] = new VersionInfoReturnValue("com.ibm.doc.rules.ilog");
		versionInfoResult[9] = new VersionInfoReturnValue("com.ibm.doc.conversions");
		versionInfoResult[10] = new VersionInfoReturnValue("com.ibm.doc.server");
		versionInfoResult[11] = new VersionInfoReturnValue("com.ibm.doc.core.scriptables");

		return versionInfoResult;
	}

	public RetrieveScriptableInstanceFromILOGReturnValue retrieveScriptableInstanceFromILOG(
			String ilogUrl, String sAsfDocType, String sUserName, String sPassword,
			String sHostNickname, String sDocumentPreviewForm, String sCountryCode,
			String sLanguageCode, String sRuleSetPath, String sInstanceType,
			DocCommandServiceImplementationTransactionalDataValue[] arrayTDInput,
			ScriptableDocumentInstance sdIn, String sAuthLayer, String sDocReturnUrl,
			String sDocRequest, String sDocSessionId) throws AuthenticationException,
			InstanceCreationException
	{
		RetrieveScriptableInstanceFromILOGReturnValue result = null;

		// The ILOG flag is read from configuration on every call; when it is off, nothing is
		// processed and the else branch throws.
		if (this.getILOGIsEnabled())
		{
			// Prep Transactional Data
			getTracer().traceUser(this, "*WS* About to process transactional data");
			// Only text/csv and application/xml entries end up in the map; a null input array
			// gives an empty map, which is rejected further down.
			HashMap transDataMap = processTransactionalData(arrayTDInput);
			getTracer().traceUser(this,
					"*WS* Transactional data done, so many entries " + transDataMap.size());

			ScriptableDocumentInstance scriptableDocIn = null;
			// use the given sdin instance if there is one
			if (null != sdIn)
			{
				// A caller-supplied document instance wins, and the individual string parameters
				// are then not used to build one.
				scriptableDocIn = sdIn;
			} else
			{
				// create a sdin instance from the input strings
				scriptableDocIn = obtainScriptableInstanceInput(sAsfDocType, sDocRequest,
						sInstanceType, sHostNickname, sDocumentPreviewForm, sCountryCode,
						sLanguageCode);
			}
			getTracer().traceUser(this, "*WS* About to make the scriptable transdata instance");
			// This check runs after the document instance is built, so when sdIn is null a
			// non-numeric sAsfDocType fails first with NumberFormatException, even if no data was
			// sent.
			if (transDataMap.isEmpty())
			{
				throw new InstanceCreationException(
						"No transactional data of mime type text/csv or application/xml was supplied.");
			}
			// get the scriptable transdata instance
			TransactionalDataInstance tdeInput = (TransactionalDataInstance) transDataMap
					.values().toArray()[0];
			// tdeInput is the map's first value in HashMap iteration order; with several entries
			// of different names, which one is used is not tied to their order in arrayTDInput.
			ScriptableTransdataInstance stdIn = tdeInput.obtainScriptableInstance();
			getTracer().traceUser(this, "*WS* Scriptable transdata instance available");
			// put the scriptable transdata instance into the scriptable
			// document instance
			scriptableDocIn.setScriptableData(stdIn);

			IlrStatelessRuleSession sSession = EnterpriseRulesHelper.getStatelessRuleSession(this,
					null);
			ScriptableDocumentInstance scriptableOutputDocumentInstance = null;
			try
			{
				getTracer()
						.traceUser(this,
								"*WS* About to get a ScriptableDocumentInstance that has been processed by ILOG.");
				// The raw transactional data is also passed as text, decoded with the platform
				// default charset by new String(byte[]), alongside the document instance that
				// already carries it in scriptable form.
				result = EnterpriseRulesHelper.getRulesExecutionResult(sSession,
						this.getRuleAppController(), ilogUrl, scriptableDocIn, sRuleSetPath,
						new String(tdeInput.getTransData()));
				scriptableOutputDocumentInstance = result.getOutputScriptableInstance();
				// Rule diagnostics are traced only when the rules produced an output instance; a
				// result without one is still returned to the caller.
				if (null != scriptableOutputDocumentInstance)
				{
					getTracer()
							.traceUser(
									this,
									"*WS* Successfully retrieved a ScriptableDocumentInstance that has been processed by ILOG.");
					String allRulesInfo = result.getAllRulesInfo();
					getTracer().traceUser(this, "*WS* All rules info: " + allRulesInfo);
					String rulesFiredInfo = result.getRulesFiredInfo();
					getTracer().traceUser(this, "*WS* Rules fired info: " + rulesFiredInfo);
					String rulesNotFiredInfo = result.getRulesNotFiredInfo();
					getTracer().traceUser(this, "*WS* Rules not fired info: " + rulesNotFiredInfo);
				}
			} catch (IlrRuleSessionException e)
			{
				// Session and remote failures are both traced with their stack and rethrown as
				// InstanceCreationException carrying only the message text, not the original
				// exception as cause.
				getTracer().traceThrowable(this, e);
				throw new InstanceCreationException("Rule execution failed: " + e.getMessage());
			} catch (RemoteException e)
			{
				getTracer().traceThrowable(this, e);
				throw new InstanceCreationException("Rule execution failed: " + e.getMessage());
			}
			if (null != scriptableOutputDocumentInstance)
			{
				// Each action name recorded on the output instance is traced as a separate entry.
				ListIterator<String> myListIterator = scriptableOutputDocumentInstance
						.getInvokedActions().listIterator();
				while (myListIterator.hasNext())
				{
					String aValue = (String) myListIterator.next();
					getTracer().traceUser(this, aValue);
				}
			}
		} else
		{
			throw new InstanceCreationException(
					"This web service operation tests the ILOG connectivity but ILOG is currently disabled.");
		}
		// Reached only with ILOG enabled and the rules executed; the result may hold a null output
		// instance.
		return result;
	}

	/**
	 * Subclasses supply the actual command; both convenience entry points below funnel into it
	 * with a two-column key/value array.
	 */
	public abstract DocCommandServiceImplementationReturnValue executeSigndataCmdSimple(
			String[][] arrayInput, DocCommandServiceImplementationTransactionalDataValue[] arrayTDInput)
			throws AuthenticationException, BinaryInstanceFormUnavailableException,
			InstanceCreationException, InstanceTransformationException;

	public DocCommandServiceImplementationReturnValue generateDocument(String sDocumentPreviewForm,
			String sDocRequest, String sDocItem, String sHostNickname, String sLanguage,
			String sDocumentLanguage, String sApplicationName, String sPageLayoutName,
			String sDCFOptions, Integer iOutputType, String[][] sArrayInput,
			DocCommandServiceImplementationTransactionalDataValue[] arrayTDInput)
			throws AuthenticationException, BinaryInstanceFormUnavailableException,
			InstanceCreationException, InstanceTransformationException
	{
		// Fixed keys go in first and the free-form pairs last: because putAll runs afterwards, an
		// sArrayInput pair with the same key, for example hostnickname, replaces the named
		// parameter.
		HashMap attributeMap = new HashMap();
		DocCommandServiceMainHelper.savePut(attributeMap, "hostnickname", sHostNickname);
		DocCommandServiceMainHelper.savePut(attributeMap, "docprvform", sDocumentPreviewForm);
		DocCommandServiceMainHelper.savePut(attributeMap, "docitem", sDocItem);
		DocCommandServiceMainHelper.savePut(attributeMap, "language", sLanguage);
		DocCommandServiceMainHelper.savePut(attributeMap, "documentlanguage", sDocumentLanguage);
		DocCommandServiceMainHelper.savePut(attributeMap, "docreq", sDocRequest);
		DocCommandServiceMainHelper.savePut(attributeMap, "applicationname", sApplicationName);
		DocCommandServiceMainHelper.savePut(attributeMap, "pagelayoutname", sPageLayoutName);
		DocCommandServiceMainHelper.savePut(attributeMap, "dcfoptions", sDCFOptions);
		// outputtype is stored as text, so Integer 3 becomes "3"; a null Integer is passed on as
		// null.
		DocCommandServiceMainHelper.savePut(attributeMap, "outputtype", null == iOutputType ? null : iOutputType.toString());
		// userid and password are filled with a fixed value here; a caller can replace them
		// through sArrayInput, because that map is merged afterwards.
		DocCommandServiceMainHelper.savePut(attributeMap, "userid", "got");
		DocCommandServiceMainHelper.savePut(attributeMap, "password", "got");

		attributeMap.putAll(DocCommandServiceMainHelper.toHashMap(sArrayInput));

		// The merged map is turned back into a two-column array for the subclass.
		return executeSigndataCmdSimple(DocCommandServiceMainHelper.toStringArray(attributeMap), arrayTDInput);
	}

	public DocCommandServiceImplementationReturnValue executeSigndataCmdVerbose(String sHostNickname,
			String sLanguage, String sDocumentPreviewForm, String sButtonSet, String sDocItem,
			String sDocReturnUrl, String sDocSessionId, String sDocRequest, String[][] sArrayInput,
			DocCommandServiceImplementationTransactionalDataValue[] arrayTDInput)
			throws AuthenticationException, BinaryInstanceFormUnavailableException,
			InstanceCreationException, InstanceTransformationException
	{
		// Uses the same merge rule as generateDocument, with sArrayInput entries overriding these
		// named fields; userid and password are not preset here, so they come only from
		// sArrayInput.
		HashMap attributeMap = new HashMap();
		DocCommandServiceMainHelper.savePut(attributeMap, "hostnickname", sHostNickname);
		DocCommandServiceMainHelper.savePut(attributeMap, "language", sLanguage);
		DocCommandServiceMainHelper.savePut(attributeMap, "docprvform", sDocumentPreviewForm);
		DocCommandServiceMainHelper.savePut(attributeMap, "docbuttonset", sButtonSet);
		DocCommandServiceMainHelper.savePut(attributeMap, "docitem", sDocItem);
		DocCommandServiceMainHelper.savePut(attributeMap, "docreturl", sDocReturnUrl);
		DocCommandServiceMainHelper.savePut(attributeMap, "sessionid", sDocSessionId);
		DocCommandServiceMainHelper.savePut(attributeMap, "docreq", sDocRequest);

		attributeMap.putAll(DocCommandServiceMainHelper.toHashMap(sArrayInput));
		return executeSigndataCmdSimple(DocCommandServiceMainHelper.toStringArray(attributeMap), arrayTDInput);
	}

	/**
	 * Collects the csv and xml transactional data into a map keyed by name.
	 */
	protected HashMap processTransactionalData(
			DocCommandServiceImplementationTransactionalDataValue[] arrayTDInput)
			throws InstanceCreationException
	{
		DocTracer tracer = DocTracer.getInstance();
		tracer.traceUser(this, "*WS* About to process transactional data");

		HashMap transDataMap = new HashMap();
		// A null array yields an empty map rather than an exception.
		if (arrayTDInput != null)
		{
			for (int i = 0; i < arrayTDInput.length; ++i)
			{
				DocCommandServiceImplementationTransactionalDataValue dataValue = arrayTDInput[i];
				String xname = dataValue.getName();
				String xmimetype = dataValue.getMimeType();
				tracer.traceUser(this, "*WS* Processing: " + xname + "; mimetype=" + xmimetype);
				// Mime types are compared exactly and case-sensitively, so any other type, such as
				// TEXT/CSV, is skipped without error; two entries with the same name keep only the
				// later one.
				if (xmimetype.equals("text/csv"))
				{
					byte[] val = dataValue.getTransactionalData();
					// The whole payload is written to the user trace, decoded with the platform
					// default charset.
					tracer.traceUser(this, "*WS* val=" + new String(val));
					transDataMap.put(xname, new TransactionalDataInstance(val, xmimetype, null, null));
				}
				if (xmimetype.equals("application/xml"))
				{
					byte[] val = dataValue.getTransactionalData();
					tracer.traceUser(this, "*WS* val=" + new String(val));
					transDataMap.put(xname, new TransactionalDataInstance(val, xmimetype, null, null));
				}
			}
		}
		return transDataMap;
	}

	/**
	 * @param csvContent
	 * @return
	 * @throws InstanceCreationException
	 */
	protected String[][] csvToStringArray(byte[] csvContent) throws InstanceCreationException
	{
		// turn content in a string array
		String result[][] = null;

		try
		{
			// Parsing and the split into header and lines are done by CsvObject; this method only
			// pairs each field with its header.
			CsvObject csvObject = new CsvObject(csvContent, CsvObject.FORMAT_ESCAPECOMMA);

			String headerArray[] = csvObject.getHeaderLineA();

			String lineArray[] = csvObject.getCsvLines();

			// allocate result array
			result = new String[lineArray.length * headerArray.length][2];
			// result has one row per field of every data line: 2 lines under 3 headers give 6
			// rows, filled line by line through runner.
			int runner = 0;

			for (int li = 0; li < lineArray.length; li++)
			{
				// The -1 limit keeps trailing empty fields, so a line ending in the separator
				// still counts its empty last column and can match the header width.
				String splitArray[] = (lineArray[li].split(Character.toString(csvObject.getSepChar()), -1));

				// protect against whatever content in line
				if (splitArray.length != headerArray.length)
				{
					// A line with more or fewer fields than the header aborts the whole
					// conversion, and no partial result is returned.
					throw new InstanceCreationException(
							"Line array size and header array size do not match.");
				}

				for (int hi = 0; hi < splitArray.length; hi++)
				{
					String key = headerArray[hi];
					String value = splitArray[hi];
					// Each row is laid out as [header, value]; with headers name,age and the line
					// Ann,30 the rows are [name, Ann] and [age, 30].
					result[runner][0] = key;
					result[runner][1] = value;
					runner++;
				}
			}

		} catch (UnsupportedEncodingException e)
		{
			// On an encoding failure the stack trace is printed and the method returns result as
			// it stands, which is null if the failure came before allocation.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * @param xmlContent
	 * @return
	 */
	protected String xsdToStringArray(byte[] xmlContent)
	{
		DocTracer.getInstance().traceUser(this, "*WS* XML data received");
		// The XML is run through the doctransdata2dcf.xslt stylesheet and the transformed output
		// is returned as one string, which the mainframe subclass stores under DATAPARAGRAPH.
		TransDataTransformer transformer = new TransDataTransformer(xmlContent, "application/xml");
		transformer.setStyleSheetname("doctransdata2dcf.xslt");
		return transformer.returnXFormedData();

	}

	/**
	 * Returns the full stack trace of the exception.
	 * 
	 * @param e
	 *            the exception
	 * @return the stack trace
	 */
	private String exceptionToString(Exception e)
	{
		// Prints the full stack trace, including any causes, into an in-memory writer and returns
		// it as text.
		StringWriter aWriter = new StringWriter();
		PrintWriter traceWriter = new PrintWriter(aWriter);
		e.printStackTrace(traceWriter);
		return aWriter.toString();
	}

	/**
	 * Returns the markup representing the information in a fault message.
	 * 
	 * @param e
	 *            the fault
	 * @return the markup for the message
	 */
	private String getFaultMessage(Exception e)
	{
		// A null message becomes the text null through string concatenation.
		return "<message>" + e.getMessage() + "</message>";
	}

	/**
	 * Returns the stack trace wrapped in a CDATA section.
	 * 
	 * @param e
	 *            the fault
	 * @return markup text for stack trace
	 */
	private String getFaultBackTrace(Exception e)
	{
		// CDATA the stack trace returned
		String cdata = "<details><![CDATA[ " + exceptionToString(e) + " ]]></details>";
		return cdata;
	}

	/**
	 * Sanitizes a fault's representation.
	 * 
	 * @param e
	 *            the fault
	 * @param calleeTemplateName
	 *            the template name sent by the user agent
	 * @param ilogTemplateName
	 *            the name retrieved from preprocessing
	 * @return the sanitized representation of the exception and other arguments
	 */
	protected String exceptionToMarkup(Exception e, String calleeTemplateName,
			String ilogTemplateName, String debugInfo, boolean ilogIsEnabled, String RuleAppName,
			String RuleAppVersion, String RuleSetPath, String RuleSetVersion)
	{
		// Builds a faultDetails element containing a description, two template elements (callee
		// first, then ILOG), the ILOG flag, the rule app and rule set fields, and finally the
		// exception with its message and backtrace. Each argument is appended as given, so a null
		// argument shows as the text null.
		StringBuffer faultBuffer = new StringBuffer();

		faultBuffer.append("<faultDetails>");

		faultBuffer.append("<description>");
		faultBuffer.append(debugInfo);
		faultBuffer.append("</description>");

		faultBuffer.append("<template>");
		faultBuffer.append("Template name from Callee: " + calleeTemplateName);
		faultBuffer.append("</template>");
		faultBuffer.append("<template>");
		faultBuffer.append("Template name from ILOG: " + ilogTemplateName);
		faultBuffer.append("</template>");

		faultBuffer.append("<ILOGIsEnabled>");
		faultBuffer.append(ilogIsEnabled);
		faultBuffer.append("</ILOGIsEnabled>");

		faultBuffer.append("<RuleAppName>");
		faultBuffer.append(RuleAppName);
		faultBuffer.append("</RuleAppName>");

		faultBuffer.append("<RuleAppVersion>");
		faultBuffer.append(RuleAppVersion);
		faultBuffer.append("</RuleAppVersion>");

		faultBuffer.append("<RuleSetName>");
		faultBuffer.append(RuleSetPath);
		// The rule set path argument is written under the RuleSetName element.
		faultBuffer.append("</RuleSetName>");

		faultBuffer.append("<RuleSetVersion>");
		faultBuffer.append(RuleSetVersion);
		faultBuffer.append("</RuleSetVersion>");

		faultBuffer.append("<exception>");
		faultBuffer.append(getFaultMessage(e));
		faultBuffer.append("<backtrace>");
		faultBuffer.append(getFaultBackTrace(e));
		faultBuffer.append("</backtrace>");
		faultBuffer.append("</exception>");
		faultBuffer.append("</faultDetails>");
		return faultBuffer.toString();
	}

	/**
	 * @param transactionalDataInstanceAsByteArray
	 * @param mimeType
	 * @return
	 */
	protected TransactionalDataInstance obtainTransactionalDataInstance(
			byte[] transactionalDataInstanceAsByteArray, String mimeType)
	{
		// Built the same way processTransactionalData builds its entries, with the two trailing
		// arguments left null.
		return new TransactionalDataInstance(
				transactionalDataInstanceAsByteArray, mimeType, null, null);

	}

	protected ScriptableDocumentInstance obtainScriptableInstanceInput(String sAsfDocumentType,
			String sDocRequest, String sInstanceType, String sHostNickname,
			String sDocumentPreviewForm, String sCountryCode, String sLanguageCode)
	{
		ScriptableDocumentInstance scriptableInstance = new ScriptableDocumentInstance();
		// Set some properties
		getTracer().traceUser(this, "*WS* Setting processing stage of sins to PROCESSINGSTATE_EXPANDED");
		// The processing stage is parsed from sAsfDocumentType; a null or non-numeric value throws
		// NumberFormatException.
		scriptableInstance.setProcessingStage(Integer.parseInt(sAsfDocumentType));
		scriptableInstance.setInstanceType(sInstanceType);
		// Inputs map as follows: the request becomes the instance name, the preview form the
		// template name and the host nickname the description.
		scriptableInstance.setInstanceName(sDocRequest);
		scriptableInstance.setTemplateName(sDocumentPreviewForm);
		scriptableInstance.setInstanceDescription(sHostNickname);
		scriptableInstance.setCountryCode(sCountryCode);
		scriptableInstance.setLanguageCode(sLanguageCode);
	
		return scriptableInstance;
	}

	protected static DocTracer getTracer()
	{
		return DocTracer.getInstance();
	}

	protected boolean getILOGIsEnabled()
	{
		// The configuration value defaults to the string false; Boolean.valueOf returns true only
		// for true in any letter case, so any other stored value disables ILOG.
		return Boolean.valueOf(EnterpriseRulesHelper.getConfigObject(this).getILOGIsEnabled(
				Boolean.toString(false)));
	}

}
