package com.ibm.doc.core.definitions;

import com.ibm.doc.core.references.AbstractReference;
import com.ibm.doc.core.references.ParagraphReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The definition of a document template: its description, its paragraphs in sequence (each with
 * its default selection) and the text lines of each paragraph.
 */
public class DocumentDefinition extends AbstractDefinition {

	private final String description;

	private final List<ParagraphReference> paragraphs = new ArrayList<ParagraphReference>();

	private final HashMap<String, List<String>> paragraphTexts = new HashMap<String, List<String>>();

	public DocumentDefinition(AbstractReference reference, String description) {
		super(reference);
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public List<ParagraphReference> getParagraphs() {
		return paragraphs;
	}

	public List<String> getParagraphText(String paragraphName) {
		List<String> text = paragraphTexts.get(paragraphName);
		if (null == text) {
			text = new ArrayList<String>();
			paragraphTexts.put(paragraphName, text);
		}
		return text;
	}
}
