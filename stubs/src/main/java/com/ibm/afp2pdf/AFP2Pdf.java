// Stand-in for the AFP-to-PDF renderer library (com.ibm.afp2pdf). A renderer is not rebuilt:
// this plain stand-in checks the AFP framing of the input (structured fields 0x5A + length),
// reads the "title" setting of the configuration file and writes a one-page PDF that names the
// title and the number of structured fields and bytes of the document.
package com.ibm.afp2pdf;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AFP2Pdf
{
    private byte[] afp;
    private String title;
    private byte[] pdf;
    private boolean messages;

    public void A2PDocStart2(byte[] afpData, String configFile) throws AFP2PdfException
    {
        Properties cfg = new Properties();
        try (InputStream in = new FileInputStream(configFile))
        {
            cfg.load(in);
        }
        catch (IOException | NullPointerException ex)
        {
            throw new AFP2PdfException("configuration file cannot be read: " + configFile);
        }
        if (afpData == null || afpData.length == 0 || (afpData[0] & 0xFF) != 0x5A)
        {
            throw new AFP2PdfException("input is not an AFP data stream");
        }
        afp = afpData;
        title = cfg.getProperty("title", "Print preview");
        pdf = null;
    }

    public void A2PGenerateMessages(boolean on)
    {
        messages = on;
    }

    public void A2PXFormDoc() throws AFP2PdfException
    {
        int fields = 0;
        int pos = 0;
        while (pos < afp.length)
        {
            if ((afp[pos] & 0xFF) != 0x5A || pos + 3 > afp.length)
            {
                throw new AFP2PdfException("bad structured field at offset " + pos);
            }
            int len = ((afp[pos + 1] & 0xFF) << 8) | (afp[pos + 2] & 0xFF);
            if (len < 8 || pos + 1 + len > afp.length)
            {
                throw new AFP2PdfException("bad structured field length at offset " + pos);
            }
            pos += 1 + len;
            fields++;
        }
        if (messages)
        {
            System.out.println("AFP2Pdf: " + fields + " structured fields, " + afp.length + " bytes");
        }
        pdf = onePagePdf(title, fields + " structured fields, " + afp.length + " bytes");
    }

    public byte[] getPDFOutBuf()
    {
        return pdf;
    }

    public void A2PDocEnd()
    {
        afp = null;
        pdf = null;
    }

    private static byte[] onePagePdf(String line1, String line2)
    {
        String text = "BT /F1 14 Tf 72 760 Td (" + esc(line1) + ") Tj 0 -20 Td (" + esc(line2) + ") Tj ET";
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
            + " /Resources << /Font << /F1 5 0 R >> >> >>");
        objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++)
        {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets)
        {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
            .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String esc(String s)
    {
        return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
