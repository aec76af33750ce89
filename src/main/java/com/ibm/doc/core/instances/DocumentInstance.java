/*
 * Builds a document from a template definition and the transactional data of a request.
 * Transactional data sets are kept by key, and the last one set is the current set. assemble
 * merges the values of all request data with the current set's values last, then replaces each
 * "&name." in the text of the selected paragraphs. representData lays the assembled lines out on
 * A4 pages of a PDF, which returnPdfAsByteArray returns, and it stays null until then.
 * saveInstance writes the same lines to the library in one transaction, and getScriptableInstance
 * and applyChanges carry the name and description to and from the rules.
 */
package com.ibm.doc.core.instances;

import com.ibm.doc.base.InstanceExistsInDBException;
import com.ibm.doc.core.definitions.DocumentDefinition;
import com.ibm.doc.core.references.AbstractReference;
import com.ibm.doc.core.references.ParagraphReference;
import com.ibm.doc.core.scriptables.ScriptableDocumentInstance;
import com.ibm.doc.db.DocDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * A document made from a template definition: the template's paragraphs, each selected or not,
 * filled with the values of the transactional data. A variable is written "&name." in the
 * paragraph text. The document is represented as PDF, or saved as an instance (type "I") in the
 * document library with its text lines.
 */
public class DocumentInstance extends AbstractInstance {

	public static final String TYPE = "I";

	private static final float FONT_SIZE = 11;

	private static final float LEADING = 14;

	private static final float MARGIN = 56;

	private final List<AbstractReference> elementReferences = new ArrayList<AbstractReference>();

	private final HashMap<String, TransactionalDataInstance> transDataInstances = new HashMap<String, TransactionalDataInstance>();

	/**
	 * Key of the data set last passed to setTransDataInstance; getTransDataInstance looks up this
	 * key, so it returns null until a set is passed.
	 */
	private String transDataKey = null;

	/**
	 * Raw map of the request's data by name; assemble reads only its values that are
	 * TransactionalDataInstance objects and skips the others.
	 */
	private HashMap fullTransactionalData = new HashMap();

	private String instanceName = null;

	private String instanceDescription = null;

	private byte[] pdf = null;

	public DocumentInstance(DocumentDefinition definition) {
		super(definition);
		// Copies the references instead of sharing them, so changing a selection on this instance
		// leaves the definition's paragraphs untouched.
		for (ParagraphReference p : definition.getParagraphs()) {
			ParagraphReference copy = new ParagraphReference(p.getName());
			copy.setSelectionStatus(p.getSelectionStatus());
			elementReferences.add(copy);
		}
		instanceDescription = definition.getDescription();
	}

	private DocumentDefinition getDocumentDefinition() {
		return (DocumentDefinition) getDefinition();
	}

	public Collection<AbstractReference> getInstanceElementReferences() {
		return elementReferences;
	}

	/**
	 * Passing a key again replaces its data set, and that set becomes the current one.
	 */
	public void setTransDataInstance(String key, TransactionalDataInstance transDataInstance) {
		transDataInstances.put(key, transDataInstance);
		transDataKey = key;
	}

	/**
	 * @return the transactional data set last
	 */
	public TransactionalDataInstance getTransDataInstance() {
		return transDataInstances.get(transDataKey);
	}

	/**
	 * @param fullTransactionalData all transactional data of the request, by name
	 */
	public void setFullTransactionalData(HashMap fullTransactionalData) {
		this.fullTransactionalData = fullTransactionalData;
	}

	public ScriptableDocumentInstance getScriptableInstance() {
		ScriptableDocumentInstance scriptable = new ScriptableDocumentInstance(getDefinition().getReference().getName(),
				getDefinition().getReference().getType(), instanceDescription);
		scriptable.setInstanceName(instanceName);
		// When no data set was given, the scriptable view carries no data; otherwise it gets a
		// copy of the current set's values.
		if (null != getTransDataInstance()) {
			scriptable.setScriptableData(getTransDataInstance().obtainScriptableInstance());
		}
		return scriptable;
	}

	/**
	 * Takes over the instance name and description the rules left in the scriptable view.
	 */
	public void applyChanges(ScriptableDocumentInstance scriptable) {
		// A null in the scriptable view keeps the current name or description, so rules cannot
		// clear either of them to null.
		if (null != scriptable.getInstanceName()) {
			instanceName = scriptable.getInstanceName();
		}
		if (null != scriptable.getInstanceDescription()) {
			instanceDescription = scriptable.getInstanceDescription();
		}
	}

	/**
	 * Represents the document as PDF. Without a selected paragraph the PDF has zero bytes.
	 */
	public void representData() throws IOException {
		List<String> lines = assemble();
		if (lines.isEmpty()) {
			pdf = new byte[0];
			return;
		}
		try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			PDPageContentStream content = null;
			float y = 0;
			for (String line : lines) {
				if (null == content || y < MARGIN) {
					if (null != content) {
						content.endText();
						content.close();
					}
					PDPage page = new PDPage(PDRectangle.A4);
					document.addPage(page);
					content = new PDPageContentStream(document, page);
					content.beginText();
					content.setFont(PDType1Font.HELVETICA, FONT_SIZE);
					content.setLeading(LEADING);
					y = page.getMediaBox().getHeight() - MARGIN;
					content.newLineAtOffset(MARGIN, y);
				}
				// showText throws for characters the standard font cannot encode, so each line is
				// filtered first.
				content.showText(printable(line));
				content.newLine();
				y -= LEADING;
			}
			// Ends the last page; content is not null here because the line list is not empty.
			content.endText();
			content.close();
			document.save(out);
			pdf = out.toByteArray();
		}
	}

	public byte[] returnPdfAsByteArray() {
		return pdf;
	}

	/**
	 * Saves the document's text lines as an instance of the document library.
	 * 
	 * @throws InstanceExistsInDBException when an instance of that name exists and replace is false
	 */
	public void saveInstance(String name, String subject, boolean replace) throws SQLException,
			InstanceExistsInDBException {
		// The lines are assembled before the connection opens, from the same values representData
		// uses.
		List<String> lines = assemble();
		try (Connection con = DocDatabase.getConnection()) {
			// With autocommit off, the check, deletes and inserts commit or roll back together.
			con.setAutoCommit(false);
			try {
				boolean exists;
				try (PreparedStatement ps = con.prepareStatement("SELECT 1 FROM DGIL WHERE REC_NAME = ? AND REC_TYPE = ?")) {
					ps.setString(1, name);
					ps.setString(2, TYPE);
					try (ResultSet rs = ps.executeQuery()) {
						exists = rs.next();
					}
				}
				// With replace true, an existing instance of that name is overwritten.
				if (exists && !replace) {
					throw new InstanceExistsInDBException();
				}
				// For a new name these deletes remove no rows; for an existing one they drop its
				// old text lines and item row before the inserts.
				for (String table : new String[] { "DGT", "DGIL" }) {
					try (PreparedStatement ps = con.prepareStatement("DELETE FROM " + table + " WHERE REC_NAME = ? AND REC_TYPE = ?")) {
						ps.setString(1, name);
						ps.setString(2, TYPE);
						ps.executeUpdate();
					}
				}
				try (PreparedStatement ps = con.prepareStatement(
						"INSERT INTO DGIL (REC_NAME, REC_TYPE, REC_DESCRIPTION, REC_PARENT) VALUES (?, ?, ?, ?)")) {
					ps.setString(1, name);
					ps.setString(2, TYPE);
					ps.setString(3, subject);
					// The parent column records the name of the template the instance came from.
					ps.setString(4, getDefinition().getReference().getName());
					ps.executeUpdate();
				}
				try (PreparedStatement ps = con.prepareStatement(
						"INSERT INTO DGT (REC_NAME, REC_TYPE, DGT_SEG_NUM, DGT_SEG_TXT) VALUES (?, ?, ?, ?)")) {
					for (int i = 0; i < lines.size(); i++) {
						ps.setString(1, name);
						ps.setString(2, TYPE);
						// Segment numbers start at 1 and follow the assembled order of the lines.
						ps.setInt(3, i + 1);
						ps.setString(4, lines.get(i));
						ps.executeUpdate();
					}
				}
				con.commit();
			} catch (SQLException | InstanceExistsInDBException | RuntimeException e) {
				con.rollback();
				throw e;
			}
		}
	}

	/**
	 * @return the text lines of the selected paragraphs, variables replaced by their values
	 */
	private List<String> assemble() {
		HashMap<String, String> values = new HashMap<String, String>();
		for (Iterator i = fullTransactionalData.values().iterator(); i.hasNext();) {
			Object data = i.next();
			if (data instanceof TransactionalDataInstance) {
				values.putAll(((TransactionalDataInstance) data).getValues());
			}
		}
		if (null != getTransDataInstance()) {
			// The current set's values are put last, so they override same-named values from the
			// full data; for example, city=Paris there and city=Rome here yields Rome.
			values.putAll(getTransDataInstance().getValues());
		}
		List<String> lines = new ArrayList<String>();
		for (AbstractReference element : elementReferences) {
			ParagraphReference paragraph = (ParagraphReference) element;
			// Only status 1 includes a paragraph; any other status drops it.
			if (paragraph.getSelectionStatus() == 1) {
				for (String text : getDocumentDefinition().getParagraphText(paragraph.getName())) {
					for (Map.Entry<String, String> v : values.entrySet()) {
						// Variables with no value stay in the text as written; for example, with
						// name=Ann, "Dear &name.," becomes "Dear Ann,".
						text = text.replace("&" + v.getKey() + ".", v.getValue());
					}
					lines.add(text);
				}
			}
		}
		return lines;
	}

	/**
	 * @return the line with the characters the PDF standard font cannot show replaced by blanks
	 */
	private static String printable(String line) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			// Keeps 0x20 to 0x7E and 0xA0 to 0xFF and blanks everything else; for example, a tab
			// becomes a blank, and so does the euro sign at 0x20AC.
			sb.append(c < ' ' || c > 0xff || (c >= 0x7f && c < 0xa0) ? ' ' : c);
		}
		return sb.toString();
	}
}
