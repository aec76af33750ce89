/*
 * Parses the options into a DocCommandServiceMainHelper and handles -list and -describe locally,
 * without contacting the service. Otherwise it builds a port from the WSDL, turns the -param pairs
 * into a map and the -csvh/-csvr/-xml files into attachments, and dispatches on the -t value.
 * Results go to one of the two print overloads. Failures inside the call block are caught and
 * printed, while failures while building the port or reading files propagate out of main.
 */
package com.ibm.doc.server.ws.client.main;

import com.ibm.doc.core.scriptables.ScriptableDocumentInstance;
import com.ibm.doc.server.ws.DocCommandServiceImplementationReturnValue;
import com.ibm.doc.server.ws.DocCommandServiceImplementationTransactionalDataValue;
import com.ibm.doc.server.ws.DocCommandServiceMainHelper;
import com.ibm.doc.server.ws.RetrieveScriptableInstanceFromILOGReturnValue;
import com.ibm.doc.server.ws.VersionInfoReturnValue;
import com.ibm.doc.util.CsvObject;
import com.ibm.doc.util.RowTokenizer;
import com.ibm.software.applications.office.asf.DocCommandServiceImplementation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

/**
 * Command-line client of the command web service. It parses its options with
 * DocCommandServiceMainHelper (see its usage), calls the operation -t names on the port at the
 * address of the system property com.ibm.doc.server.ws.endpoint and prints the answer. A returned
 * document is written to a new file in the temporary folder, whose path is printed.
 */
public class DocCommandServiceImplementationPortMain {

	/**
	 * Base address of the port; "?wsdl" is appended to it before the service is created.
	 */
	public static final String ENDPOINT_PROPERTY = "com.ibm.doc.server.ws.endpoint";

	/**
	 * Used only when the endpoint system property is unset.
	 */
	public static final String DEFAULT_ENDPOINT = "http://127.0.0.1:8080/fsnservlet/services/"
			+ DocCommandServiceImplementation.PORT_NAME;

	/**
	 * Rows of operation name and description, used by -list, -describe and the dispatch below. The
	 * dispatch reads rows 3, 4 and 5 by index, so reordering rows changes which branch runs.
	 */
	private static final String[][] OPERATIONS = {
			{ DocCommandServiceMainHelper.WEBSERVICE_OPER_SIMPLE, "executeSigndataCmdSimple: all options and -param pairs as key/value rows, with the -csvh/-csvr/-xml data" },
			{ DocCommandServiceMainHelper.WEBSERVICE_OPER_VERBOSE, "executeSigndataCmdVerbose: -n -sl -f -b -i -url -s -r as arguments, the -param pairs and the data" },
			{ DocCommandServiceMainHelper.WEBSERVICE_OPER_IGF, "generateDocument: -f -r -i -n -sl -dl -a -layout -d -o as arguments, the -param pairs and the data" },
			{ "retrieveScriptableInstanceFromILOG", "runs the rules on a scriptable instance of template -i with the data; -param pairs instanceparamname, processingstage, countrycode, dataparamname, instancetype" },
			{ "retrieveVersionInfo", "prints the version information of the service's packages" },
			{ "getNickNames", "prints the host nick names of the service" } };

	public static void main(String[] args) throws Exception {
		DocCommandServiceMainHelper helper = new DocCommandServiceMainHelper();
		helper.parseArguments(args);
		// -list wins over -describe and -t and prints names only.
		if (helper.getListOperations().booleanValue()) {
			for (int i = 0; i < OPERATIONS.length; i++) {
				System.out.println(OPERATIONS[i][0]);
			}
			return;
		}
		if (null != helper.getDescribeWhom()) {
			for (int i = 0; i < OPERATIONS.length; i++) {
				// The match is exact and case-sensitive, so "Simple" reports an unknown operation.
				if (OPERATIONS[i][0].equals(helper.getDescribeWhom())) {
					System.out.println(OPERATIONS[i][0] + ": " + OPERATIONS[i][1]);
					return;
				}
			}
			System.out.println("Unknown operation: " + helper.getDescribeWhom());
			return;
		}
		String operation = helper.getWebserviceOperation();
		// Without -t, usage is printed and no connection is made.
		if (null == operation) {
			System.out.println(helper.usage());
			return;
		}

		// With the default endpoint, the WSDL is fetched from the default address plus "?wsdl".
		// This sits outside the try below, so a bad address or an unreachable host ends main with
		// an exception.
		Service service = Service.create(new URL(System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT) + "?wsdl"),
				new QName(DocCommandServiceImplementation.NAMESPACE, DocCommandServiceImplementation.SERVICE_NAME));
		DocCommandServiceImplementation port = service.getPort(new QName(DocCommandServiceImplementation.NAMESPACE,
				DocCommandServiceImplementation.PORT_NAME), DocCommandServiceImplementation.class);

		// getParams is never null after parseArguments. "docvn_01;DXBSELEND" becomes key docvn_01
		// with value DXBSELEND, and a repeated key keeps its last value.
		HashMap params = DocCommandServiceMainHelper.toHashMap(helper.toStringArray(helper.getParams()));
		List data = new ArrayList();
		// Null when neither -csvh nor -csvr was given.
		byte[] csv = readCsv(helper);
		// The CSV becomes parameters instead of an attachment. Lines from index 1 onward are
		// applied in turn, so each column key ends up holding the value from the last line. Extra
		// fields or extra header names are ignored through the shorter length.
		if (null != csv && helper.getDataToParams().booleanValue()) {
			CsvObject csvObject = new CsvObject(csv, CsvObject.FORMAT_ESCAPECOMMA);
			String[] header = RowTokenizer.tokenizeCsvLine(csvObject.getHeaderLine(), csvObject.getSepChar(),
					csvObject.getCsvFormat());
			String[] lines = csvObject.getCsvLines();
			for (int i = 1; i < lines.length; i++) {
				String[] fields = RowTokenizer.tokenizeCsvLine(lines[i], csvObject.getSepChar(), csvObject.getCsvFormat());
				for (int j = 0; j < header.length && j < fields.length; j++) {
					params.put(header[j], fields[j]);
				}
			}
		} else if (null != csv) {
			// The attachment is named after the header reference when present, otherwise after the
			// row reference.
			data.add(transactionalData(name(null != helper.getCsvHeaderFileName() ? helper.getCsvHeaderFileName()
					: helper.getCsvRowFileName()), "text/csv", csv));
		}
		if (null != helper.getXmlDataFileName()) {
			// A missing XML file throws here, before any call is made.
			data.add(transactionalData(name(helper.getXmlDataFileName()), "application/xml",
					DocCommandServiceMainHelper.getBytesFromFile(new File(file(helper.getXmlDataFileName())))));
		}
		// An empty array, not null, when no data was attached.
		DocCommandServiceImplementationTransactionalDataValue[] tData = (DocCommandServiceImplementationTransactionalDataValue[]) data
				.toArray(new DocCommandServiceImplementationTransactionalDataValue[data.size()]);

		try {
			if (operation.equals(DocCommandServiceMainHelper.WEBSERVICE_OPER_SIMPLE)) {
				// Options go in first and null ones are skipped, so unset options send no key.
				// putAll then lets a -param with the same key, such as docitem, override the
				// option. outputType is stored as an Integer, which toStringArray sends as its
				// text.
				HashMap all = new HashMap();
				DocCommandServiceMainHelper.savePut(all, "userid", helper.getUserID());
				DocCommandServiceMainHelper.savePut(all, "password", helper.getPassword());
				DocCommandServiceMainHelper.savePut(all, "hostnickname", helper.getHostNickName());
				DocCommandServiceMainHelper.savePut(all, "language", helper.getSessionLanguage());
				DocCommandServiceMainHelper.savePut(all, "documentlanguage", helper.getDocumentLanguage());
				DocCommandServiceMainHelper.savePut(all, "docprvform", helper.getPreviewFormatter());
				DocCommandServiceMainHelper.savePut(all, "docbuttonset", helper.getButtonSet());
				DocCommandServiceMainHelper.savePut(all, "docitem", helper.getTemplateName());
				DocCommandServiceMainHelper.savePut(all, "docreturl", helper.getReturnURL());
				DocCommandServiceMainHelper.savePut(all, "sessionid", helper.getSessionID());
				DocCommandServiceMainHelper.savePut(all, "docreq", helper.getDocumentRequest());
				DocCommandServiceMainHelper.savePut(all, "applicationname", helper.getApplicationName());
				DocCommandServiceMainHelper.savePut(all, "pagelayoutname", helper.getPageLayoutName());
				DocCommandServiceMainHelper.savePut(all, "dcfoptions", helper.getDcfOptions());
				DocCommandServiceMainHelper.savePut(all, "outputtype", helper.getOutputType());
				all.putAll(params);
				print(port.executeSigndataCmdSimple(DocCommandServiceMainHelper.toStringArray(all), tData));
			} else if (operation.equals(DocCommandServiceMainHelper.WEBSERVICE_OPER_VERBOSE)) {
				// Added after the -param pairs, so a non-null -u or -p overrides a userid or
				// password given as -param.
				DocCommandServiceMainHelper.savePut(params, "userid", helper.getUserID());
				DocCommandServiceMainHelper.savePut(params, "password", helper.getPassword());
				print(port.executeSigndataCmdVerbose(helper.getHostNickName(), helper.getSessionLanguage(),
						helper.getPreviewFormatter(), helper.getButtonSet(), helper.getTemplateName(),
						helper.getReturnURL(), helper.getSessionID(), helper.getDocumentRequest(),
						DocCommandServiceMainHelper.toStringArray(params), tData));
			} else if (operation.equals(DocCommandServiceMainHelper.WEBSERVICE_OPER_IGF)) {
				// outputType is passed as is, so a non-numeric -o sends null.
				print(port.generateDocument(helper.getPreviewFormatter(), helper.getDocumentRequest(),
						helper.getTemplateName(), helper.getHostNickName(), helper.getSessionLanguage(),
						helper.getDocumentLanguage(), helper.getApplicationName(), helper.getPageLayoutName(),
						helper.getDcfOptions(), helper.getOutputType(), DocCommandServiceMainHelper.toStringArray(params),
						tData));
			} else if (operation.equals(OPERATIONS[3][0])) {
				// Each value falls back to its default only when the key is absent; for example,
				// no instancetype pair sends "L".
				print(port.retrieveScriptableInstanceFromILOG(value(params, "instanceparamname", "theInstance"),
						value(params, "processingstage", "0"), helper.getUserID(), helper.getPassword(),
						helper.getHostNickName(), helper.getTemplateName(), value(params, "countrycode", null),
						helper.getSessionLanguage(), value(params, "dataparamname", "coaData"),
						value(params, "instancetype", "L"), tData, null, value(params, "authlayer", null),
						helper.getReturnURL(), helper.getDocumentRequest(), helper.getSessionID()));
			} else if (operation.equals(OPERATIONS[4][0])) {
				VersionInfoReturnValue[] versions = port.retrieveVersionInfo();
				// The null check also covers a service that returns no array.
				for (int i = 0; null != versions && i < versions.length; i++) {
					System.out.println(versions[i].getName() + "; title=" + versions[i].getImplementationTitle()
							+ "; version=" + versions[i].getImplementationVersion() + "; vendor="
							+ versions[i].getImplementationVendor() + "; built by " + versions[i].getBuiltBy() + " on "
							+ versions[i].getBuiltDate());
				}
			} else if (operation.equals(OPERATIONS[5][0])) {
				String[] nickNames = port.getNickNames();
				// An empty or null result prints the message, and the loop below then prints
				// nothing.
				if (null == nickNames || 0 == nickNames.length) {
					System.out.println("No nick names.");
				}
				for (int i = 0; null != nickNames && i < nickNames.length; i++) {
					System.out.println(nickNames[i]);
				}
			} else {
				// Any other -t value prints usage.
				System.out.println(helper.usage());
			}
		} catch (Exception e) {
			// Only the exception class and message are printed, and main then returns normally.
			System.out.println("Fault " + e.getClass().getName() + ": " + e.getMessage());
		}
	}

	private static void print(DocCommandServiceImplementationReturnValue value) throws IOException {
		// Nothing is written when there is no document.
		if (null == value || null == value.getAsfDocument()) {
			System.out.println("No document returned.");
			return;
		}
		// Only the AFP type gets ".afp"; every other type gets ".pdf". Each run creates a new
		// uniquely named file that is not deleted.
		File file = File.createTempFile("asfdocument", value.getAsfDocumentType()
				== DocCommandServiceImplementationReturnValue.ASF_DOCUMENT_TYPE_AFP ? ".afp" : ".pdf");
		// The stream is closed even if the write fails.
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(value.getAsfDocument());
		}
		System.out.println("Document of type " + value.getAsfDocumentType() + " (" + value.getAsfDocument().length
				+ " bytes) written to " + file.getPath());
	}

	private static void print(RetrieveScriptableInstanceFromILOGReturnValue value) {
		ScriptableDocumentInstance instance = value.getOutputScriptableInstance();
		// Without an instance, the template and actions are skipped, but the rule summaries still
		// print.
		if (null != instance) {
			System.out.println("Template: " + instance.getTemplateName());
			for (int i = 0; i < instance.getInvokedActions().size(); i++) {
				System.out.println("Action: " + instance.getInvokedActions().get(i));
			}
		}
		System.out.println("All rules: " + value.getAllRulesInfo());
		System.out.println("Rules fired: " + value.getRulesFiredInfo());
		System.out.println("Rules not fired: " + value.getRulesNotFiredInfo());
	}

	/** The CSV data: the header file followed by the row file, or either alone. */
	private static byte[] readCsv(DocCommandServiceMainHelper helper) throws IOException {
		if (null == helper.getCsvHeaderFileName() && null == helper.getCsvRowFileName()) {
			return null;
		}
		// The header file and the row file are joined into one buffer.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String[] refs = { helper.getCsvHeaderFileName(), helper.getCsvRowFileName() };
		for (int i = 0; i < refs.length; i++) {
			if (null != refs[i]) {
				byte[] bytes = DocCommandServiceMainHelper.getBytesFromFile(new File(file(refs[i])));
				out.write(bytes);
				// A newline is added when a file does not end in one, so the last header line and
				// the first row line stay separate. For example, "a,b" plus "1,2" gives
				// "a,b\n1,2\n". An empty file adds nothing.
				if (bytes.length > 0 && bytes[bytes.length - 1] != '\n') {
					out.write('\n');
				}
			}
		}
		return out.toByteArray();
	}

	private static DocCommandServiceImplementationTransactionalDataValue transactionalData(String name, String mimeType,
			byte[] bytes) {
		DocCommandServiceImplementationTransactionalDataValue value = new DocCommandServiceImplementationTransactionalDataValue();
		value.setName(name);
		value.setMimeType(mimeType);
		value.setTransactionalData(bytes);
		return value;
	}

	/** A data reference is "name;file" (or "name:file"). */
	private static int separator(String ref) {
		// A semicolon is looked for first; the colon is only a fallback.
		int i = ref.indexOf(';');
		if (i < 0) {
			i = ref.indexOf(':');
			// On Windows, a colon right after a drive letter and before a slash is not a
			// separator. "C:\data\h.csv" then gives -1, while "h;C:\data\h.csv" still splits at
			// the semicolon.
			if (1 == i && '\\' == File.separatorChar && Character.isLetter(ref.charAt(0)) && ref.length() > 2
					&& ('\\' == ref.charAt(2) || '/' == ref.charAt(2))) {
				i = -1;
			}
		}
		return i;
	}

	private static String name(String ref) {
		// Without a separator, the whole reference serves as the name.
		return separator(ref) >= 0 ? ref.substring(0, separator(ref)) : ref;
	}

	private static String file(String ref) {
		// With -1 this is substring(0), the whole reference. "hdr;in.csv" gives file "in.csv" and
		// name "hdr".
		return ref.substring(separator(ref) + 1);
	}

	private static String value(HashMap params, String key, String defaultValue) {
		// A present key is returned even when its value is empty.
		return params.containsKey(key) ? (String) params.get(key) : defaultValue;
	}
}
