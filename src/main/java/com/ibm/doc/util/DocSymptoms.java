/*
 * Defines a structure named "Symptoms" whose field array pairs ASFVersion, UserName and
 * UserPassword with the numbers 2, 8 and 8.
 */
package com.ibm.doc.util;

import com.ibm.doc.base.DocHField;
import com.ibm.doc.base.DocHStruc;

public class DocSymptoms extends DocHStruc
{

    public static final String ASFVersion = "ASFVersion";
    public static final String UserName = "UserName";
    public static final String UserPassword = "UserPassword";

    protected DocHField[ ] mSymptomsArray =
        {
            new DocHField(ASFVersion, 2),
            new DocHField(UserName, 8),
            new DocHField(UserPassword, 8)
            };


    public DocSymptoms(boolean bInitialize)
    {
        // Java runs the mSymptomsArray initializer only after this superclass constructor returns,
        // so that constructor sees the field still null.
        super("Symptoms", bInitialize);
        return;
    }
}
