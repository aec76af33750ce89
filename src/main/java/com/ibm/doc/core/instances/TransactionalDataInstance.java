package com.ibm.doc.core.instances;

import com.ibm.doc.core.scriptables.ScriptableTransdataInstance;
import com.ibm.doc.util.CsvObject;
import com.ibm.doc.util.RowTokenizer;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Transactional data of a document: the data as sent (CSV or XML) and the variable values read
 * from it. For CSV the header fields name the values of the data lines; for XML each element
 * without child elements names its text. Data made from a parameter map holds the map's entries,
 * as a CSV header line and value line.
 */
public class TransactionalDataInstance {

	public static final String MIME_CSV = "text/csv";

	public static final String MIME_XML = "application/xml";

	private byte[] transData = null;

	private String mimeType = null;

	private String name = null;

	private String encoding = null;

	private HashMap<String, String> values = null;

	public TransactionalDataInstance(byte[] transData, String mimeType, String name, String encoding) {
		this.transData = transData;
		this.mimeType = mimeType;
		this.name = name;
		this.encoding = encoding;
	}

	public TransactionalDataInstance(HashMap parameters, String name, String encoding) {
		this.mimeType = MIME_CSV;
		this.name = name;
		this.encoding = encoding;
		this.values = new HashMap<String, String>();
		StringBuffer header = new StringBuffer();
		StringBuffer line = new StringBuffer();
		for (Iterator i = parameters.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			String value = String.valueOf(e.getValue());
			values.put(String.valueOf(e.getKey()), value);
			header.append(header.length() > 0 ? "," : "").append(escapeComma(String.valueOf(e.getKey())));
			line.append(line.length() > 0 ? "," : "").append(escapeComma(value));
		}
		String data = header + "\n" + line + "\n";
		try {
			this.transData = null == encoding ? data.getBytes() : data.getBytes(encoding);
		} catch (UnsupportedEncodingException ex) {
			this.transData = data.getBytes();
		}
	}

	/**
	 * @return the field with its backslashes and commas escaped by a backslash, as CSV of the
	 *         format CsvObject.FORMAT_ESCAPECOMMA
	 */
	private static String escapeComma(String field) {
		return field.replace("\\", "\\\\").replace(",", "\\,");
	}

	public byte[] getTransData() {
		return transData;
	}

	public String getMimeType() {
		return mimeType;
	}

	/**
	 * @return the variable values of the data, by name
	 */
	public HashMap<String, String> getValues() {
		if (null == values) {
			values = MIME_XML.equals(mimeType) ? readXml() : readCsv();
		}
		return values;
	}

	public ScriptableTransdataInstance obtainScriptableInstance() {
		ScriptableTransdataInstance scriptable = new ScriptableTransdataInstance();
		scriptable.setValues(new HashMap<String, String>(getValues()));
		return scriptable;
	}

	/**
	 * Takes over the values the rules left in the scriptable view.
	 */
	public void applyChanges(ScriptableTransdataInstance scriptable) {
		if (null != scriptable && null != scriptable.getValues()) {
			values = new HashMap<String, String>(scriptable.getValues());
		}
	}

	private HashMap<String, String> readCsv() {
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			CsvObject csv = new CsvObject(transData, CsvObject.FORMAT_ESCAPECOMMA);
			String[] header = RowTokenizer.tokenizeCsvLine(csv.getHeaderLine(), csv.getSepChar(), csv.getCsvFormat());
			String[] lines = csv.getCsvLines();
			for (int i = 1; i < lines.length; i++) {
				// The added separator keeps an empty last field.
				String[] fields = RowTokenizer.tokenizeCsvLine(lines[i] + csv.getSepChar(), csv.getSepChar(),
						csv.getCsvFormat());
				for (int j = 0; j < header.length && j < fields.length; j++) {
					result.put(header[j].trim(), fields[j].trim());
				}
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always there
		}
		return result;
	}

	private HashMap<String, String> readXml() {
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			NodeList elements = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(transData)).getElementsByTagName("*");
			for (int i = 0; i < elements.getLength(); i++) {
				Element e = (Element) elements.item(i);
				boolean leaf = true;
				for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
					leaf &= c.getNodeType() != Node.ELEMENT_NODE;
				}
				if (leaf) {
					result.put(e.getTagName(), e.getTextContent().trim());
				}
			}
		} catch (Exception e) {
			// not well-formed: the data holds no values
		}
		return result;
	}
}
