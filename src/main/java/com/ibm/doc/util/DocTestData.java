package com.ibm.doc.util;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversions.InterfaceXmlText;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test data of the conversion tools: dumps intermediate results into files, reads test input
 * files, keeps a list of file names and counts the DCF controls and GML tags met (defined and
 * undefined ones).
 */
public class DocTestData
{
    private String msOutputFile = null;
    private String msInputFile = null;
    private String msEncoding = "UTF-8";
    private int miInputLen = 0;
    private PrintWriter mListWriter = null;

    // callout statistics: name -> count
    private TreeMap mDefinedDCF = null;
    private TreeMap mUndefinedDCF = null;
    private TreeMap mDefinedGML = null;
    private TreeMap mUndefinedGML = null;

    public DocTestData()
    {
    }

    public void setOutputFile(String sFile)
    {
        msOutputFile = sFile;
    }

    public void setInputFile(String sFile)
    {
        msInputFile = sFile;
    }

    /**
     * Encoding of the input file (default UTF-8).
     */
    public void setEncoding(String sEncoding)
    {
        msEncoding = sEncoding;
    }

    /**
     * Number of characters read by the last returnStringContent or returnLineXML.
     */
    public int getInputLen()
    {
        return miInputLen;
    }

    /**
     * Writes the data to the output file, UTF-8 encoded.
     */
    public void writeData(String sData)
    {
        write(sData, "UTF-8");
    }

    /**
     * Writes the data to the output file, UTF-16 encoded.
     */
    public void writeData16(String sData)
    {
        write(sData, "UTF-16");
    }

    private void write(String sData, String sEncoding)
    {
        try
        {
            Writer w = new OutputStreamWriter(new FileOutputStream(msOutputFile), sEncoding);
            try
            {
                w.write(sData);
            }
            finally
            {
                w.close();
            }
        }
        catch (IOException ex)
        {
            DocTracer.getInstance().traceError(this, "Test data not written to " + msOutputFile + ": " + ex);
        }
    }

    /**
     * Returns the whole input file as a string.
     */
    public String returnStringContent() throws IOException
    {
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[4096];
        InputStreamReader r = new InputStreamReader(new FileInputStream(msInputFile), msEncoding);
        try
        {
            int n;
            while ((n = r.read(buf)) > 0)
            {
                sb.append(buf, 0, n);
            }
        }
        finally
        {
            r.close();
        }
        miInputLen = sb.length();
        return sb.toString();
    }

    /**
     * Returns the lines of the input file as host XML, one escaped <Line> element per line.
     */
    public String returnLineXML() throws IOException
    {
        ArrayList lines = new ArrayList();
        miInputLen = 0;
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(msInputFile), msEncoding));
        try
        {
            String s;
            while ((s = r.readLine()) != null)
            {
                lines.add(s);
                miInputLen += s.length();
            }
        }
        finally
        {
            r.close();
        }
        return new InterfaceXmlText(lines).returnHostXml();
    }

    /**
     * Starts a list file with one entry per line.
     */
    public void setListOutput(String sFile)
    {
        try
        {
            mListWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(sFile), "UTF-8"));
        }
        catch (IOException ex)
        {
            DocTracer.getInstance().traceError(this, "List not opened " + sFile + ": " + ex);
        }
    }

    public void add2List(String sEntry)
    {
        if (mListWriter != null)
        {
            mListWriter.println(sEntry);
        }
    }

    public void closeList()
    {
        if (mListWriter != null)
        {
            mListWriter.close();
            mListWriter = null;
        }
    }

    /**
     * Adds an entry for the HTML written for the file (file name + ".html") to the select list of
     * the show-edit page, at the page's current position (the toolkit opens the page behind its
     * SELECT line and closes the list after the last file). Nothing is written without a page
     * (single file runs).
     */
    public void writeshowEditHTML(String sFile, RandomAccessFile raf)
    {
        if (raf != null)
        {
            try
            {
                raf.write(("<OPTION value=\"" + sFile + ".html\">" + sFile + "</OPTION>\r\n").getBytes("UTF-8"));
            }
            catch (IOException ex)
            {
                DocTracer.getInstance().traceError(this, "Show-edit link not written for " + sFile + ": " + ex);
            }
        }
    }

    /**
     * Makes the callout statistics lists.
     */
    public void setupStatistics()
    {
        mDefinedDCF = new TreeMap();
        mUndefinedDCF = new TreeMap();
        mDefinedGML = new TreeMap();
        mUndefinedGML = new TreeMap();
    }

    public void addDefinedDCF(String sName)
    {
        count(mDefinedDCF, sName);
    }

    public void addUndefinedDCF(String sName)
    {
        count(mUndefinedDCF, sName);
    }

    public void addDefinedGML(String sName)
    {
        count(mDefinedGML, sName);
    }

    public void addUndefinedGML(String sName)
    {
        count(mUndefinedGML, sName);
    }

    private static void count(TreeMap map, String sName)
    {
        String key = sName.toUpperCase();
        Integer n = (Integer) map.get(key);
        map.put(key, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
    }

    /**
     * Prints each statistics list with the count of each name.
     */
    public void printStatistics()
    {
        printList("Defined DCF controls", mDefinedDCF);
        printList("Undefined DCF controls", mUndefinedDCF);
        printList("Defined GML tags", mDefinedGML);
        printList("Undefined GML tags", mUndefinedGML);
    }

    private static void printList(String sTitle, TreeMap map)
    {
        System.out.println(sTitle + ":");
        Iterator it = map.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry e = (Map.Entry) it.next();
            System.out.println("  " + e.getKey() + "=" + e.getValue());
        }
    }

    /**
     * Deletes the files in the given directory.
     */
    public static void clearDir(String sDir)
    {
        File[] files = new File(sDir).listFiles();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isFile())
                {
                    files[i].delete();
                }
            }
        }
    }
}
