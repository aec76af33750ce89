/*
 * A background thread removes expired files from two directories: files with the configured trace
 * extension in the runtime log location, and every regular file in the preview directory given to
 * the constructor. The constructor reads configuration, logs its settings and starts the thread
 * itself, so calling start again would throw IllegalThreadStateException. Each cycle runs
 * deleteTrcFiles, then deletePreviewFiles, both handing the age test to doPossibleFileDelete. It
 * then waits on this object's monitor for the trace retention period. terminate clears
 * mKeepRunning and notifies that monitor, so the wait ends early and the loop exits.
 */
package com.ibm.doc.util;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;

/**
 * DocASFCaretaker
 * Thread that periodically deletes old trace and preview files.
 */
public class DocASFCaretaker extends Thread {

    /**
     * Cleared only by terminate; run and both scan methods check it, so a stop request skips the
     * remaining steps.
     */
    private boolean mKeepRunning = true;
    /**
     * Stays empty when no tracing configuration exists; an empty path is not a directory, so the
     * trace scan then only logs an error each cycle.
     */
    private String mTrcPath = "";
    private String mTrcExtension = "";
    private String mPrvPath = "";
    /**
     * Never assigned in the shown code, so the constructor logs it as an empty string.
     */
    private String mTrcFilename = "";
    
    private int mTrcRetentionPeriodInHours = 24;
    private int mLogRetentionPeriodInHours = 24;
    /**
     * Not read from configuration, so preview files always age against 24 hours.
     */
    private int mPrvRetentionPeriodInHours = 24;

    
    /**
     * Konstruktor
     */
    public DocASFCaretaker(String inPrvPath) {
        IRuntimeContext rcx = AbstractRuntimeContext.getInstance();
        
        
        DocTracer trc = DocTracer.getInstance();
        trc.traceAlways(this, "DocASFCaretaker created.");
        DocCfgTracingObject tracingConfigObject = DocConfigObject.getInstance().getTraceConfigObject();

        if (null != tracingConfigObject) {
            mTrcPath = rcx.getLogLocation();
            mTrcRetentionPeriodInHours = tracingConfigObject.getRetentionPeriod();
            mTrcExtension = tracingConfigObject.getFileExtension();
            // Trace retention is clamped to at least 24 hours, so a configured 6 becomes 24; the
            // same value also sets the sleep between cycles.
            if (mTrcRetentionPeriodInHours < 24) {
                mTrcRetentionPeriodInHours = 24;
            }
        }
        
        mPrvPath = inPrvPath;
        
        
        StringBuffer cleanerTraceInfo = new StringBuffer();
        cleanerTraceInfo.append("DocASFCaretaker is looking for trace log files in ");
        cleanerTraceInfo.append(mTrcPath).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
        cleanerTraceInfo.append("DocASFCaretaker is looking for preview   files in ");
        cleanerTraceInfo.append(mPrvPath).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR );
        cleanerTraceInfo.append("DocASFCaretaker is using as trace file names      ");
        cleanerTraceInfo.append(mTrcFilename).append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR );
        cleanerTraceInfo.append("DocASFCaretaker is using trace/log retention time from DocConfiguration.xml as ");
        cleanerTraceInfo.append(mTrcRetentionPeriodInHours).append(" hours");
        trc.traceAlways(this, cleanerTraceInfo.toString());
        // The thread starts only after every field is set, so run sees the final paths and
        // periods.
        start();
    }

    /**
     * 
     */
    public void run() {
        while (mKeepRunning) {
            
            // Re-checking the flag between steps lets terminate skip the rest of the current
            // cycle.
            if (mKeepRunning) {
                deleteTrcFiles(mTrcPath, null);
            }
            
            if (mKeepRunning) {
                deletePreviewFiles(mPrvPath, null);
            }
            
            synchronized (this) {
                try {
                    trace( new String[] {"DocASFCaretaker is sleeping ", String.valueOf(mTrcRetentionPeriodInHours), " hours."}, true);
                    
                    // Long arithmetic avoids int overflow: 24 hours gives 86,400,000 ms, while
                    // 1000 hours would need 3,600,000,000 ms, beyond int range.
                    long waitTime = 3600000L * mTrcRetentionPeriodInHours;
                    if (mKeepRunning) {
                        // Returns on notify from terminate or after waitTime; an interrupt is
                        // swallowed by the catch and the loop runs again unless the flag was
                        // cleared.
                        this.wait(waitTime);
                    }
                }
                catch (Exception e) {
                        // nothing
                }
            }
        }
    }

    

    /**
     * 
     * @param inPath
     * @param inFilename
     */
    private void deleteTrcFiles(String inPath, String inFilename) {
        
        if (mKeepRunning) {
        
            // run always passes inFilename as null, so every name passes the prefix test and only
            // the extension decides.
            File file = new File(inPath);
            if (file == null || !file.isDirectory()) {
                trace( new String[] {"Error, ", inPath, " is not a directory."}, true);
            }
            else {
                
                // list returns null when the directory cannot be read; the loop guard then scans
                // nothing.
                String[] filenames = file.list();
                boolean matchesExtension = false;
    
                for (int i = 0; filenames != null && i < filenames.length; i++) {
    
                    File filex = new File(file, filenames[i]);
                    
                    if (filex.isDirectory()) {
                        // directories are skipped
                    }
                    else {
                        
                        
                        String testFilename = filex.getName();
                        if ( inFilename == null || 
                             testFilename.startsWith(inFilename) ) {
                            
                            
                            // A null extension matches no file, while an empty extension matches
                            // every file, because endsWith("") is true.
                            if (testFilename != null && mTrcExtension != null && testFilename.endsWith(mTrcExtension)) {
                                matchesExtension = true;
                            }
                            else {
                                matchesExtension = false;
                            }
                            
                           
                            
                            if (matchesExtension) {
                                doPossibleFileDelete( filex, testFilename, mTrcRetentionPeriodInHours );
                            }
                            
                        }
                        
                    }
                    
                }
            }
            
            
        }
    }

    /**
     *
     * @param filex
     * @param testFilename
     * @param inRetentionPeriod
     */
    private void doPossibleFileDelete(File filex, String testFilename, int inRetentionPeriod) {
        
        boolean delete = true;
        
        // lastModified returns 0 for a file that vanished or cannot be read, which makes freshness
        // huge and leads to a delete attempt.
        long freshness = System.currentTimeMillis() - filex.lastModified();
        long minFreshness = 3600000L * inRetentionPeriod;
        // The test is strictly greater: with 24 hours the limit is 86,400,000 ms, so a file last
        // changed 25 hours ago (90,000,000 ms) is deleted and one changed exactly 24 hours ago is
        // kept.
        if (freshness > minFreshness) {
           if (delete) {
              // File.delete reports failure by returning false rather than throwing, and that
              // result selects the log message.
              delete = filex.delete();
              if (!delete) {
                 trace( new String[] {"DocASFCaretaker cannot delete file ", testFilename, "."}, true);
              }
              else {
                 trace( new String[] {"DocASFCaretaker deleted file ", testFilename, "."}, true);
              }
           }
        }
        else { 
           trace( new String[] {"DocASFCaretaker did not delete file ", testFilename
                 , " as  retention period = ", String.valueOf(inRetentionPeriod), " hours was not exceeded."}
                   , true);
           
        }
        
        
    }

    /**
     * 
     * @param inPath
     * @param inFilename
     */
    private void deletePreviewFiles(String inPath, String inFilename) {
        
        if (mKeepRunning) {
        
            File file = new File(inPath);
            if (file == null || !file.isDirectory()) {
                trace( new String[] {"Error, ", inPath, " is not a directory."}, true);
            }
            else {
                
                String[] filenames = file.list();
                boolean matches = false;
    
                for (int i = 0; filenames != null && i < filenames.length; i++) {
    
                    File filex = new File(file, filenames[i]);
                    
                    if (filex.isDirectory()) {
                        // directories are skipped
                    }
                    else {
                        
                        
                        String testFilename = filex.getName();
                        if ( inFilename == null || 
                             testFilename.startsWith(inFilename) ) {
                            
                            
                                // There is no extension filter for previews: every regular file in
                                // the directory is aged against mPrvRetentionPeriodInHours.
                                matches = true;
                            
                           
                            
                            if (matches) {
                                doPossibleFileDelete( filex, testFilename, mPrvRetentionPeriodInHours );
                            }
                            
                        }
                    }                    
                }
            }
            
            
        }
    }

    
    /**
     * 
     */
    public void terminate() {
       
        trace( new String[] {"Terminating DocASFCaretaker ..."}, false);
        // The flag is set before taking the monitor, and run re-checks it under the same monitor,
        // so run either sees false before waiting or is woken by this notify.
        mKeepRunning = false;
        
        synchronized (this) {
            try {
                notify();
            }
            catch (Exception ignored) {}
        }
        // The thread is not joined, so this line can be logged while a scan in progress is still
        // finishing its current directory.
        trace( new String[] {"DocASFCaretaker thread stopped."}, true);
        
    }
       
    /**
     * 
     * @param pieces
     * @param withTimestamp
     */
    private void trace(String[] pieces, boolean withTimestamp) {
        // withTimestamp picks traceAlways over traceUser; when no tracer instance exists the
        // message is dropped.
        DocTracer trcx = DocTracer.getInstance();
        StringBuffer message = new StringBuffer();
        
        for (int i = 0; i < pieces.length; i++) {
            message.append(pieces[i]);
        }
        if (trcx != null) {
            if (withTimestamp) {
                trcx.traceAlways(this, message.toString());    
            }
            else {
                trcx.traceUser(this, message.toString());
            }
        }        
    }
}
