package com.ibm.doc.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A simple flat data structure mainly to read tab-delimited data file, for example, mapping file.
 * 
 */
public class FlatData
{
    public static final char TAB = '\t';
    
    private ArrayList rowList;
    private String[] colNames;
    private Hashtable rowMaps;
    private CsvObject csvObj;

    /**
     * The first line is the header that names the columns. For an empty file, colNames, rowList
     * and rowMaps all stay null, so every accessor then throws NullPointerException. The reader is
     * closed on every path.
     */
    public FlatData(final String fileName) throws FileNotFoundException, IOException
    {
        final File file = new File(fileName);            
        final BufferedReader rdr = new BufferedReader(new FileReader(file));
        try
        {
            String scanLine;
            scanLine = rdr.readLine();  //read header line
            if (scanLine != null)  //not empty file
            {
                rowList = new ArrayList();
                rowMaps  = new Hashtable();
                
                processHeaderLine(scanLine);
                            
                while (scanLine != null)
                {
                    scanLine = rdr.readLine();  //data line
                    if (scanLine != null)
                    {
                        processDataLine(scanLine);
                    }
                }
            }
        }
        finally
        {
            rdr.close();
        }
    }
    
    //constructor using CsvObject instance as an argument instead of a plain text tab-delimited file
    public FlatData(CsvObject csvObj){
        this.csvObj = csvObj;
        
        rowList = new ArrayList();
        rowMaps  = new Hashtable();
            
        processCsvHeaderLine();
        processCsvDataLines();
    }
    
    private void processHeaderLine(final String line)
    {
        colNames = tokenizeLine(line);
    }
    
    private void processDataLine(final String line) {
        String tokens[] = tokenizeLine(line);
        processDataLineArray(tokens);
    }
    
    /**
     * Each row maps every column name to a value. Missing trailing tokens become "", and tokens
     * beyond the header width are dropped.
     */
    private void processDataLineArray(String[] tokens){
        Hashtable row = new Hashtable();
        String value;
        int colSize = colNames.length;
        int tokenLen = tokens.length;
        
        for (int i = 0; i < colSize; i++)
        {
            String key = colNames[i];
            if (i < tokenLen)
            {
                value = tokens[i];
            }
            else
            {
                value = "";
            }
            row.put(key, value);
        }
        
        rowList.add(row);
        
        //index the row by its first column
        rowMaps.put(tokens[0], row);            
    }
    
    private void processCsvHeaderLine(){
        String header = csvObj.getHeaderLine();
        this.colNames = RowTokenizer.tokenizeCsvLine(header, csvObj.getSepChar(), csvObj.getCsvFormat());
        
    }
    
    private void processCsvDataLines(){
        String[] csvLines = csvObj.getCsvLines();
        char sepChar = csvObj.getSepChar();
        int csvFormat = csvObj.getCsvFormat();
        if(csvLines.length > 1){        
            for(int i=1; i<csvLines.length; i++){   
                String[] tokens = RowTokenizer.tokenizeCsvLine(csvLines[i], sepChar, csvFormat);
                processDataLineArray(tokens);
            }
        }
    }
    
    private String[] tokenizeLine(final String line)
    {
        final RowTokenizer tkzr = new RowTokenizer(line, TAB);
        return(tkzr.getTokens());
    }
    
    /**
     * Returns null when no row has this first-column value.
     */
    public Hashtable getData4Key(final String keyValue)
    {
        return((Hashtable) rowMaps.get(keyValue));
    }
    
    public Hashtable getDataByIndex(final int index)
    {
    	return((Hashtable) rowList.get(index));
    }
    
    /**
     * Get data (String) using column name (key value)
     * @param index   - the row (zero-based) in the file, starting after the header
     * @param colName - name of the column
     * @return the data (String) at the specified row, column
     */
    public String getCellContent(final int index, final String colName)
    {
        Hashtable row = (Hashtable) rowList.get(index);
        return((String) row.get(colName));
    }
    
    
    /**
     * Get number of lines in the file, excluding the header line.
     * @return number of lines in the file
     */
    public int getNumlines()
    {
        return(rowList.size());
    }
    
    public int getColSize(){
        return colNames.length;
    }
    
    /**
     * Returns the internal array, so any change made to it alters this object.
     */
    public String[] getColNames(){
        return colNames;
    }
    
}
