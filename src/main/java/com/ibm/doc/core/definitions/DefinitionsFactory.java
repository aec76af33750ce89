package com.ibm.doc.core.definitions;

import com.ibm.doc.base.ItemNotInDbException;
import com.ibm.doc.core.references.AbstractReference;
import com.ibm.doc.core.references.ParagraphReference;
import com.ibm.doc.db.DocDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads definitions from the document library in the configured database: the item (table DGIL),
 * the paragraphs a template holds (DGO, in sequence, DGO_ATTR 'Y' selected by default) and their
 * text lines (DGT).
 */
public class DefinitionsFactory {

	private static final DefinitionsFactory instance = new DefinitionsFactory();

	private DefinitionsFactory() {
	}

	public static DefinitionsFactory getInstance() {
		return instance;
	}

	/**
	 * @param reference the item to read
	 * @param lock true to read the item row for update
	 * @return the definition
	 * @throws ItemNotInDbException when the library holds no such item
	 */
	public AbstractDefinition makeDefinition(AbstractReference reference, boolean lock)
			throws SQLException, ItemNotInDbException {
		try (Connection con = DocDatabase.getConnection()) {
			DocumentDefinition definition = null;
			try (PreparedStatement ps = con.prepareStatement(
					"SELECT REC_DESCRIPTION FROM DGIL WHERE REC_NAME = ? AND REC_TYPE = ?" + (lock ? " FOR UPDATE" : ""))) {
				ps.setString(1, reference.getName());
				ps.setString(2, reference.getType());
				try (ResultSet rs = ps.executeQuery()) {
					if (!rs.next()) {
						throw new ItemNotInDbException();
					}
					definition = new DocumentDefinition(reference, rs.getString(1));
				}
			}
			try (PreparedStatement ps = con.prepareStatement(
					"SELECT DGO_REC_IDE, DGO_ATTR FROM DGO WHERE DGO_GIL_REC_IDE = ? AND DGO_REC_TYPE = ? ORDER BY DGO_SEQNUM")) {
				ps.setString(1, reference.getName());
				ps.setString(2, ParagraphReference.TYPE);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						ParagraphReference paragraph = new ParagraphReference(rs.getString(1));
						paragraph.setSelectionStatus("Y".equals(rs.getString(2)) ? 1 : 0);
						definition.getParagraphs().add(paragraph);
					}
				}
			}
			try (PreparedStatement ps = con.prepareStatement(
					"SELECT DGT_SEG_TXT FROM DGT WHERE REC_NAME = ? AND REC_TYPE = ? ORDER BY DGT_SEG_NUM")) {
				for (ParagraphReference paragraph : definition.getParagraphs()) {
					ps.setString(1, paragraph.getName());
					ps.setString(2, ParagraphReference.TYPE);
					try (ResultSet rs = ps.executeQuery()) {
						while (rs.next()) {
							definition.getParagraphText(paragraph.getName()).add(rs.getString(1));
						}
					}
				}
			}
			return definition;
		}
	}
}
