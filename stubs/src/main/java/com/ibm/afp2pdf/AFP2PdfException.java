// Stand-in for the AFP-to-PDF renderer library (com.ibm.afp2pdf): the exception it throws.
package com.ibm.afp2pdf;

public class AFP2PdfException extends Exception
{
    public AFP2PdfException(String message)
    {
        super(message);
    }
}
