package com.ibm.doc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Sum {
    
    private String fileName = null;
    
    private String referenceSum = null;
    
    private String calculatedSum = null;
    
    public MD5Sum() {
        
    }
     
    public MD5Sum(final String fileName) {
        this.fileName = fileName;
    }
    
    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }
    
    
    /**
     * @param fileName the fileName to set
     */
    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }
    
    
    /**
     * @return the calculatedSum
     */
    public String getCalculatedSum() {
        return calculatedSum;
    }


    /**
     * @param calculatedSum the calculatedSum to set
     */
    public void setCalculatedSum(String calculatedSum) {
    	this.calculatedSum = calculatedSum;
    }

    
    /**
     * @return the referenceSum
     */
    public String getReferenceSum() {
        return referenceSum;
    }
    
    
    /**
     * @param referenceSum the referenceSum to set
     */
    public void setReferenceSum(final String referenceSum) {
        this.referenceSum = referenceSum;
    }
    
    
    public static void main(String[] args) {
        if (args.length <= 0) {
            MD5Sum.usage();
            System.exit(0);
        }
        
        try {
            final MD5Sum sum = new MD5Sum(args[0]);
            sum.calculate();
            // Leading zeros are kept, so the printed sum is always 32 characters.
            System.out.println("MD5 sum: " + sum.calculatedSum);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Returns false when no reference sum is set or the calculation throws. Otherwise the sums are
     * compared as exact strings, so the reference must be 32 characters of lowercase hex.
     */
    public boolean compare() {
        boolean result = false;
        
        if (null != this.referenceSum) {
            
            try {
                
                calculate();
                
                result = this.calculatedSum.equals(this.referenceSum);
                
            } catch (final Exception e) {
                e.printStackTrace();
            }
            
        }
        
        return result;
    }
    
    
    public void calculate() throws NoSuchAlgorithmException, FileNotFoundException {
        
        final MessageDigest digest = MessageDigest.getInstance("MD5");
        
        final File file = new File(this.fileName);
        // The stream is opened before the try, so a missing file throws FileNotFoundException with
        // nothing left to close.
        InputStream stream = new FileInputStream(file);
        
        final byte[] bytes = new byte[8192];
        
        int read = 0;        
        
        try {
            
            // read returns -1 at end of stream. It never returns 0 for this non-empty buffer, so
            // the loop ends only at end of stream.
            while ((read = stream.read(bytes)) > 0) {
                digest.update(bytes, 0, read);
            }
            
            byte[] messageDigest = digest.digest();
            
            BigInteger number = new BigInteger(1, messageDigest);
            
            // The digest is read as a positive number and printed as lowercase hex, zero padded
            // to 32 characters.
            this.calculatedSum = String.format("%032x", number);
            
        } catch (final IOException e) {
            // I/O failures are wrapped unchecked, so they escape the declared throws clause.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                stream.close();
            } catch (final IOException e) {
                throw new RuntimeException(
                        "Unable to close input stream for MD5 calculation", e);
            }
        }
        
    }
    
    private static void usage() {
        System.out.println("Calculates the MD5 sum of a given file.");
        System.out.println("\t MD5Sum [filename]");
    }
}
