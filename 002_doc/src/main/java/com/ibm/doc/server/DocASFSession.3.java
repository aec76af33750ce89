package com.ibm.doc.server;

import com.ibm.doc.commons.logging.DocTracer;

/**
 * Holds per-session settings that are set through text commands of the form "keyword=value". It
 * also holds an accumulated string of structure change entries built from move, insert, copy,
 * create and delete commands.
 */
public class DocASFSession {

    private String mCMDGILKEY = "";        // TEUS_GILKEY which shall be set
    /**
     * Grows across calls: each accepted structure command adds one entry, and every entry ends
     * with ';'.
     */
    private String mLRRStructureChange = "";  // String representing list of structure definitions
    /**
     * Stores the whole original command text, not just the value after '='.
     */
    private String mEditSP = "";  // last edit or reset command


    private String mLRRSaveName = "";          // Name to be used as reference for save location
    private String mLRRSaveOwner = "";          // Name to be used as owner reference when saved
    private String mLRRSaveSubject = "";            // This is used as subject name in the LRR
    private boolean mLRRSaveReplace = false;       // when saving, replace existing files?

    private boolean mAlternateTermination = false;

    private String mPrinterName = "";                        // Printer which has been selected
    private String mPrinterType = "";                        // Printer type
    private int mCopies = 0;                                 // Nr of copies
    private boolean mPrintActivated = true;                        // flag whether print function has been enabled/disabled
    private int mPrintDocPrint = 0;
    private boolean mMailActivated = false;
    private int mMailDocMail = 0;
    private String mMailSender = null;
    private String mMailRecipients = null;
    private String mMailCCs = null;
    private String mMailSubject = null;
    private int mMailFormatSelectedIndex = 0;
    private String mMailDocTemplateName = null;
    private String mRefLTDName = "";
    private boolean mLeaveTerm = false;

    private boolean saveAndExit = false; // apply save before shutdown

    // ========================================= private methods =========================================

    // replace a character outside single-quoted sections with another character
    private String replaceCHAR(String theString, String aSearchChar, String aReplacementChar) {
        // True while inside a single-quoted section. Characters there are copied unchanged.
        boolean irp = false;
        StringBuffer aRet = new StringBuffer();
        char[] f = theString.toCharArray();
        int noChar = f.length;
        int i = 0;
        while (i < noChar) {
            char g = f[i];
            if (irp == false) {
                // Only the first character of the search and replacement arguments is used, so an
                // empty argument throws here.
                if (g == aSearchChar.toCharArray()[0]) {
                    g = aReplacementChar.toCharArray()[0];
                }
                // The opening quote is tested after the replacement step, so the quote itself is
                // copied as is. An unmatched quote leaves the rest of the string unreplaced. For
                // example, replacing '-' with ',' in "A-B'x-y'-C" gives "A,B'x-y',C".
                if (g == "'".toCharArray()[0]) {
                    irp = true;
                }
            } else if (g == "'".toCharArray()[0]) {
                irp = false;
            }
            aRet = aRet.append(g);
            i += 1;
        }
        trace(new String[]{"Replace String before =", theString});
        trace(new String[]{"Replace character     =", aSearchChar});
        trace(new String[]{"Replaced with         =", aReplacementChar});
        trace(new String[]{"Replace String after  =", aRet.toString()});
        return aRet.toString();
    }

    /**
     * Process  structure commands
     *
     * @param aCommand - command to process
     * @return true if command has been processed successfully
     */
    private boolean processStructureCommand
            (
                    String aCommand
            ) {
        // Only the structure branches further down use this buffer. Every setting branch returns
        // before it is read.
        StringBuffer sLRRStructureChangeEntry = new StringBuffer();

        // Matching is done on a lowercase copy so keywords are case-insensitive. Values are cut
        // from aCommand so they keep their case. This works only because the indexes found in the
        // copy are applied to the original, which relies on both having equal length.
        String command = "";
        if (aCommand != null) {
            command = aCommand.toLowerCase();
        } else {
            // With a null command, the empty string matches no branch, so the method ends in the
            // unknown-command case and returns false.
            DocTracer.getInstance().traceError(this, "DocASFSession processStructureCommand() aCommand=null");
        }
        // LRR STUFF
        if (command.startsWith("setgilkey")) {
            try {
                // The value is everything after the first '='. A later '=' becomes part of the
                // value.
                mCMDGILKEY = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 1");
                mCMDGILKEY = "";
                return false;
            }
        } else if (command.startsWith("setsavename")) {
            try {
                mLRRSaveName = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1141E", aCommand, e.toString(), e, "processStructureCommand 2");
                mLRRSaveName = "";
                return false;
            }
        } else if (command.startsWith("setsaveowner")) {
            try {
                mLRRSaveOwner = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1142E", aCommand, e.toString(), e, "processStructureCommand 3");
                mLRRSaveOwner = "";
                return false;
            }
        } else if (command.startsWith("setsavesubject")) {
            try {
                mLRRSaveSubject = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1142E", aCommand, e.toString(), e, "processStructureCommand 4");
                mLRRSaveSubject = "";
                return false;
            }
        } else if (command.startsWith("setsavereplace")) {
            try {
                // Only "Y" or "y" enables this. Any other value, including an empty one, sets it
                // to false and still counts as success.
                if (aCommand.substring(command.indexOf("=") + 1, command.length()).equalsIgnoreCase("Y")) {
                    mLRRSaveReplace = true;
                } else {
                    mLRRSaveReplace = false;
                }
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1170E", aCommand, e.toString(), e, "processStructureCommand 5");
                mLRRSaveReplace = false;
                return false;
            }
        } else if (command.startsWith("setprintername")) {
            try {
                mPrinterName = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 6");
                mPrinterName = "";
                return false;
            }
        } else if (command.startsWith("setprintertype")) {
            try {
                mPrinterType = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 6");
                mPrinterType = "";
                return false;
            }
        } else if (command.startsWith("setcopies")) {
            try {
                // A non-numeric value or one outside the int range raises NumberFormatException.
                // The error is reported, the count falls back to 0, and the method returns false.
                mCopies = Integer.parseInt(aCommand.substring(command.indexOf("=") + 1, command.length()));
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 7");
                mCopies = 0;
                return false;
            }
        } else if (command.startsWith("setleaveterm")) {
            try {
                // The value after '=' is ignored. Any command with this prefix turns the flag on.
                mLeaveTerm = true;
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 8");
                mLeaveTerm = false;
                return false;
            }
        } else if (command.startsWith("setsaveexit")) {
            try {
                saveAndExit = true;
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 8");
                saveAndExit = false;
                return false;
            }
        } else if (command.startsWith("setprintactivated")) {
            try {
                // Any value other than "Y" disables printing and still counts as success.
                if (aCommand.substring(command.indexOf("=") + 1, command.length()).toUpperCase().equals("Y")) {
                    mPrintActivated = true;
                } else {
                    mPrintActivated = false;
                }
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 9");
                mPrintActivated = false;
                return false;
            }
        } else if (command.startsWith("alternatetermination")) {
            try {
                if (aCommand.substring(command.indexOf("=") + 1, command.length()).toUpperCase().equals("Y")) {
                    mAlternateTermination = true;
                } else {
                    mAlternateTermination = false;
                }
                DocTracer.getInstance().traceUser(this, "mAlternateTermination=" + mAlternateTermination);
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 9a");
                mAlternateTermination = false;
                return false;
            }
        } else if (command.startsWith("setmailactivated")) {
            try {
                if (aCommand.substring(command.indexOf("=") + 1, command.length()).toUpperCase().equals("Y")) {
                    mMailActivated = true;
                } else {
                    mMailActivated = false;
                }
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 10");
                mMailActivated = false;
                return false;
            }
        } else if (command.startsWith("setprintdocprint")) {
            try {
                mPrintDocPrint = Integer.parseInt(aCommand.substring(command.indexOf("=") + 1, command.length()));
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 11");
                mPrintDocPrint = 0;
                return false;
            }
        } else if (command.startsWith("setmaildocmail")) {
            try {
                mMailDocMail = Integer.parseInt(aCommand.substring(command.indexOf("=") + 1, command.length()));
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 12");
                mMailDocMail = 0;
                return false;
            }
        } else if (command.startsWith("setmailsender")) {
            try {
                mMailSender = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 13");
                // After a failure this field holds "" rather than its initial null.
                mMailSender = "";
                return false;
            }
        } else if (command.startsWith("setmailrecipients")) {
            try {
                mMailRecipients = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 14");
                mMailRecipients = "";
                return false;
            }
        } else if (command.startsWith("setmailccs")) {
            try {
                mMailCCs = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 15");
                mMailCCs = "";
                return false;
            }
        } else if (command.startsWith("setmailsubject")) {
            try {
                mMailSubject = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 16");
                mMailSubject = "";
                return false;
            }
        } else if (command.startsWith("setmailformatselectedindex")) {
            try {
                mMailFormatSelectedIndex = Integer.parseInt(aCommand.substring(command.indexOf("=") + 1, command.length()));
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 17");
                mMailFormatSelectedIndex = 0;
                return false;
            }
        } else if (command.startsWith("setmaildoctemplatename")) {
            try {
                mMailDocTemplateName = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 18");
                mMailDocTemplateName = "";
                return false;
            }
        } else if (command.startsWith("refltd")) {
            try {
                mRefLTDName = aCommand.substring(command.indexOf("=") + 1, command.length());
                return true;
            } catch (Exception e) {
                setError("DOC1119E", "DOC1104E", aCommand, e.toString(), e, "processStructureCommand 19");
                mRefLTDName = "";
                return false;
            }
        } else if (command.endsWith("edit")
                || (command.endsWith("reset") && !command.equalsIgnoreCase("lrrreset"))) {
            mEditSP = aCommand;
            return true;
        } else if (command.endsWith("delete")) {
            // *************************************************************************************
            // delete
            // *************************************************************************************
            // DELETE ONE ENTRY
            sLRRStructureChangeEntry.append("DELETEENTRY");
            sLRRStructureChangeEntry.append("(");
            // The "- 1" drops the single separator character before the keyword. For example, "A-1
            // delete" gives "DELETEENTRY(A-1);", which becomes "DELETEENTRY(A,1);" after the dash
            // replacement.
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.lastIndexOf("delete") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("moveafter") > 0) {
            // *************************************************************************************
            // moveafter
            // *************************************************************************************
            // MOVE ENTRY AFTER ONE OTHER
            sLRRStructureChangeEntry.append("MOVEENTRY");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("moveafter") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("AFTER");
            sLRRStructureChangeEntry.append("(");
            // The target starts one character past the keyword, skipping one separator. For "A-1
            // moveafter B-2" the keyword is at 4, the source is "A-1" and the target starts at 4 +
            // 9 + 1 = 14, giving "B-2". After replacement the entry reads
            // "MOVEENTRY(A,1);AFTER(B,2);ENDMOVEENTRY(A,1);".
            sLRRStructureChangeEntry.append(aCommand.substring(command.indexOf("moveafter") + (new String("moveafter")).length() + 1, aCommand.length()));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("ENDMOVEENTRY");
            sLRRStructureChangeEntry.append("(");
            // The closing tag repeats the source name, so the entry is bracketed by the same name
            // on both ends.
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("moveafter") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("movebefore") > 0) {
            // *************************************************************************************
            // movebefore
            // *************************************************************************************
            // MOVE ENTRY BEFORE ONE OTHER
            sLRRStructureChangeEntry.append("MOVEENTRY");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("movebefore") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("BEFORE");
            sLRRStructureChangeEntry.append("(");
            // Same layout as moveafter, with the target starting 10 + 1 characters past the
            // keyword.
            sLRRStructureChangeEntry.append(aCommand.substring(command.indexOf("movebefore") + (new String("movebefore")).length() + 1, aCommand.length()));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("ENDMOVEENTRY");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("movebefore") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("insertafter") > 0) {
            // *************************************************************************************
            // insertafter
            // *************************************************************************************

            // 1. create tag structure
            sLRRStructureChangeEntry.append("INSERTENTRY");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("AFTER");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("insertafter") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");

            // 2. if GilKey has been defined, add it as tag
            if (command.indexOf("=") > 0) {
                sLRRStructureChangeEntry.append("GILKEY");
                sLRRStructureChangeEntry.append("(");
                // Everything after the first '=' is taken, so the position name itself must not
                // contain '='.
                sLRRStructureChangeEntry.append(aCommand.substring(command.indexOf("=") + 1, aCommand.length()));
                sLRRStructureChangeEntry.append(")");
                sLRRStructureChangeEntry.append(";");
            }

            // 3. close structure tag
            sLRRStructureChangeEntry.append("ENDINSERTENTRY");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("insertbefore") > 0) {
            // *************************************************************************************
            // insertbefore
            // *************************************************************************************

            // 1. create tag structure
            sLRRStructureChangeEntry.append("INSERTENTRY");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("BEFORE");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("insertbefore") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");

            // 2. if GilKey has been defined, add it as tag
            if (command.indexOf("=") > 0) {
                sLRRStructureChangeEntry.append("GILKEY");
                sLRRStructureChangeEntry.append("(");
                sLRRStructureChangeEntry.append(aCommand.substring(command.indexOf("=") + 1, aCommand.length()));
                sLRRStructureChangeEntry.append(")");
                sLRRStructureChangeEntry.append(";");
            }

            // 3. close structure tag
            sLRRStructureChangeEntry.append("ENDINSERTENTRY");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("copyafter") > 0) {
            // *************************************************************************************
            // copyafter
            // *************************************************************************************
            // 1. create tag structure
            sLRRStructureChangeEntry.append("INSERTENTRY");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("AFTER");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("copyafter") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            // 2. if Name and coordinate has been defined, add it as tag
            if (command.indexOf("=") > 0) {
                sLRRStructureChangeEntry.append("FROMCOORDINATES");
                sLRRStructureChangeEntry.append("(");
                sLRRStructureChangeEntry.append(aCommand.substring(command.indexOf("=") + 1, aCommand.length()));
                sLRRStructureChangeEntry.append(")");
                sLRRStructureChangeEntry.append(";");
            }
            // 3. close structure tag
            sLRRStructureChangeEntry.append("ENDINSERTENTRY");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("copybefore") > 0) {
            // *************************************************************************************
            // copybefore
            // *************************************************************************************
            // 1. create tag structure
            sLRRStructureChangeEntry.append("INSERTENTRY");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("BEFORE");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("copybefore") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            // 2. if Name and coordinate has been defined, add it as tag
            if (command.indexOf("=") > 0) {
                sLRRStructureChangeEntry.append("FROMCOORDINATES");
                sLRRStructureChangeEntry.append("(");
                sLRRStructureChangeEntry.append(aCommand.substring(command.indexOf("=") + 1, aCommand.length()));
                sLRRStructureChangeEntry.append(")");
                sLRRStructureChangeEntry.append(";");
            }
            // 3. close structure tag
            sLRRStructureChangeEntry.append("ENDINSERTENTRY");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("createafter") > 0) {
            // *************************************************************************************
            // createafter
            // *************************************************************************************
            sLRRStructureChangeEntry.append("CREATEENTRY");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("AFTER");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("createafter") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("ENDCREATEENTRY");
            sLRRStructureChangeEntry.append(";");
        } else if (command.indexOf("createbefore") > 0) {
            // *************************************************************************************
            // createbefore
            // *************************************************************************************
            sLRRStructureChangeEntry.append("CREATEENTRY");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("BEFORE");
            sLRRStructureChangeEntry.append("(");
            sLRRStructureChangeEntry.append(aCommand.substring(0, command.indexOf("createbefore") - 1));
            sLRRStructureChangeEntry.append(")");
            sLRRStructureChangeEntry.append(";");
            sLRRStructureChangeEntry.append("ENDCREATEENTRY");
            sLRRStructureChangeEntry.append(";");
        } else {
            // unknown command
            return false;
        }
        // -----------------------------------------------------
        // - Add created entry to Structure Change STRING
        // -----------------------------------------------------
        aCommand = sLRRStructureChangeEntry.toString();
        // replace '-' by ',' outside quoted sections
        aCommand = replaceCHAR(aCommand, "-", ",");
        // The new entry is combined with the existing string through concat. Entries from earlier
        // calls are kept, and their order follows the call order.
        mLRRStructureChange = concat(new String[]{mLRRStructureChange, aCommand});
        return true;
    }
}
