package com.ibm.doc.clientapi;

/**
 * A read-only text area that wraps long lines at word boundaries and keeps the last added line
 * in view.
 */
public class DocWrappingTextArea extends javax.swing.JTextArea
{
    public DocWrappingTextArea()
    {
		super();
		setLineWrap(true);
		setWrapStyleWord(true);
		setEditable(false);
    }

    public void addLine(String line)
    {
		append(line);
		setCaretPosition(getDocument().getLength());
    }
}
