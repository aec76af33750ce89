/*
 * Static file helpers. getBOMSkip turns the first two bytes of a stream into a count of leading
 * bytes to skip, using the public BOM_INDICATORS and BOM_SKIP arrays. The temp-file methods create
 * an empty file in a chosen directory and return its path or File. The copy, write and read
 * methods move whole files. IOException never reaches callers: it is printed and turned into null
 * or false.
 */
package com.ibm.doc.util;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IRuntimeContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AsfFileUtils {

    /**
     * Requires head2 to hold at least two bytes, otherwise an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public static int getBOMSkip( byte[] head2 ) {
        
        // Masking to 0..255 before shifting stops sign extension of negative bytes from setting
        // high bits; bytes 0xFE,0xFF give combi 0xFEFF.
        int combi = (((int)head2[0] & 0x000000FF)<<8);
        combi = combi | (((int)head2[1] & 0x000000FF));
        String sv = Integer.toHexString(combi);
        sv  = sv + Integer.toHexString(head2[1]);
        // Narrowing to short matches the short-typed table: combi 0xFFFE becomes -2, the same
        // value as (short)0xfffe.
        short enc = (short)combi;

        short[] bomIndicators = BOM_INDICATORS;

        int numIndic = bomIndicators.length;
        // The default is the last BOM_SKIP slot, 0, used when nothing matches; BOM_SKIP has five
        // entries against four indicators, so index 4 is reached only through this default.
        int idx = BOM_SKIP.length-1;
        for (int i = 0; i< numIndic; i++) {
            // The indicators are distinct, so at most one index matches. For example, bytes
            // 0xEF,0xBB match index 3 and return 3, and bytes 0x00,0x00 match index 0 and return
            // 4.
            if (enc == bomIndicators[i]) {
                idx = i;
            }
        }


         
        return AsfFileUtils.BOM_SKIP[idx];
    }
    
    public static final short[] BOM_INDICATORS = { (short)0x0000, (short)0xfffe, (short)0xfeff, (short)0xefbb};
    
    public static final int[] BOM_SKIP = { 4, 2, 2, 3, 0 };
    
    /**
     * Has the same five positions as BOM_SKIP, and unlike the two arrays above it is not final.
     */
    public static String[] ENCODINGS = { "UTF-32", "UTF-16", "UTF-16", "UTF-8" , "UTF-8"};

    public static String makeTempFile(String prefix, String suffix) {
        String tempPath = null;
        
        // The runtime context's tmp directory wins; java.io.tmpdir is used only when that is null.
        IRuntimeContext rtc = AbstractRuntimeContext.getInstance();
        String tmpDir = rtc.getTmpDir();
        if (null == tmpDir) {
              tmpDir = System.getProperty("java.io.tmpdir");
          }
          
        try {
            // File.createTempFile creates the empty file on disk and throws IOException if the
            // directory is missing, which leaves tempPath null.
            File tempFile = File.createTempFile(prefix, suffix, new File(tmpDir));
            tempPath = tempFile.getAbsolutePath();
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempPath;
    }
    
    /**
     * The caller's directory replaces the runtime context here; a null inp_dir falls back to
     * java.io.tmpdir.
     */
    public static String makeTempFile(String prefix, String suffix, String inp_dir) {
        String tempPath = null;
        String tmpDir = null;
        if (null != inp_dir) {
            tmpDir = inp_dir;
        }
        else {
            tmpDir = System.getProperty("java.io.tmpdir");
        }
          
        try {
            File tempFile = File.createTempFile(prefix, suffix, new File(tmpDir));
            tempPath = tempFile.getAbsolutePath();
            
        } catch (IOException e) {
         
            e.printStackTrace();
        }
        return tempPath;
    }
    
    /**
     * @return false when the copy failed
     */
    public static boolean copyFile2File(String fromFp, String toFp) {
    
        byte[] buffer = new byte[16384];
    
        // The source is opened first, so a missing source returns false before toFp is created or
        // truncated.
        try (FileInputStream fis = new FileInputStream(fromFp);
             FileOutputStream fos = new FileOutputStream(toFp)) {
            int actRead = 0;

            // read returns -1 at end of file, which ends the loop; writing only actRead bytes
            // keeps stale buffer bytes out of the last chunk.
            while (0 < (actRead = fis.read(buffer))) {
                fos.write(buffer, 0, actRead);
            }
            fis.close();
            fos.close();
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * @return false when the write failed
     */
    public static boolean write2File(byte[] bytes, String toFile) {
        // Any existing file is overwritten; an unopenable path or a failed write returns false.
        try (FileOutputStream fosS = new FileOutputStream(toFile)) {
               fosS.write(bytes);
               fosS.close();
               fosS.flush();
              
               return true;
           } catch (IOException e) {
              e.printStackTrace();
              return false;
           }
    }

    /**
     * Same directory choice as makeTempFile, but returns the File itself, or null when creation
     * fails.
     */
    public static File createTempFile(String prefix, String suffix) {
        File result = null;

        IRuntimeContext rtc = AbstractRuntimeContext.getInstance();
        String tmpDir = rtc.getTmpDir();
        if (null == tmpDir) {
              tmpDir = System.getProperty("java.io.tmpdir");
          }
          
        try {
            result = File.createTempFile(prefix, suffix, new File(tmpDir));
        
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The whole file is held in memory, so its size is bounded by the heap.
     */
    public static String readTextFile(String fileName) {
        byte[] buffer = new byte[16384];
        String result = null;
        
        try (FileInputStream fis = new FileInputStream(fileName)) {
            // Reads until end of stream. The string is built from the bytes read
            // with the platform default charset.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int numRead;
            while ((numRead = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, numRead);
            }
            result = bos.toString();
            
        }catch (IOException e) {
            e.printStackTrace();
        
        }
        
        // On IOException null is returned.
        return result;
    }
}
