/*
 * Holds one 524-character fixed-width header record as 68 separate StringBuffer fields plus a
 * variable payload buffer, and converts between that record and a plain string. createDocASFSIB2
 * fills the empty field buffers with default text by inserting. resetDocASFSIB2 writes the same
 * defaults by replacing and empties the payload. decodeDOCASFSIB2 cuts a received string into the
 * fields at fixed positions and copies any payload found past character 524, and getDocASFSIB2
 * joins the fields back together in offset order. All four methods share the same field buffers,
 * so getDocASFSIB2 yields a correctly placed 524-character header only while every field holds
 * exactly its declared width; parse failures are traced through DocTracer and raised as
 * DocASFInvalidSIBException.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Description: Document SIB2 layout and decode methods
 */

public final class DocASFSIB2 {
    /* 1*/
    StringBuffer mSIB2ASFVersion = new StringBuffer(2);
    /* 2*/
    StringBuffer mSIB2UserName = new StringBuffer(8);
    /* 3*/
    StringBuffer mSIB2UserPassword = new StringBuffer(8);
    /* 4*/
    StringBuffer mSIB2ProgramName = new StringBuffer(8);
    /* 5*/
    StringBuffer mSIB2SecSuppress = new StringBuffer(1);
    /* 6*/
    StringBuffer mSIB2LangID = new StringBuffer(3);
    /* 7*/
    StringBuffer mSIB2RecordID1 = new StringBuffer(16);
    /* 8*/
    StringBuffer mSIB2FirstASFCall = new StringBuffer(1);
    /* 9*/
    StringBuffer mSIB2MSGRedefined = new StringBuffer(1);
    /*10*/
    StringBuffer mSIB2CodePage = new StringBuffer(4);
    /*11*/
    StringBuffer mSIB2ASFFunction = new StringBuffer(2);
    /*12*/
    StringBuffer mSIB2UserComa = new StringBuffer(32);
    /*13*/
    StringBuffer mSIB2TotalLength = new StringBuffer(2);
    /*14*/
    StringBuffer mSIB2Type = new StringBuffer(1);
    /*15*/
    StringBuffer mSIB2MessageText = new StringBuffer(79);
    /*16*/
    StringBuffer mSIB2MessageCode = new StringBuffer(2);
    /*17*/
    StringBuffer mSIB2UserNewPassword = new StringBuffer(8);
    /*18*/
    StringBuffer mSIB2TraceCtrl = new StringBuffer(1);
    /*19*/
    StringBuffer mSIB2HeaderReserved = new StringBuffer(1);
    /*20*/
    StringBuffer mSIB2ASFStatus = new StringBuffer(8);
    /*21*/
    StringBuffer mSIB2SPAPRJID = new StringBuffer(4);
    /*22*/
    StringBuffer mSIB2SPAEnvName = new StringBuffer(8);
    /*23*/
    StringBuffer mSIB2SPANOTerm = new StringBuffer(1);
    /*24*/
    StringBuffer mSIB2SPATaskNumber = new StringBuffer(4);
    /*25*/
    StringBuffer mSIB2SPAReserved = new StringBuffer(1);
    /*26*/
    StringBuffer mSIB2SPALevelNumber = new StringBuffer(2);
    /*27*/
    StringBuffer mSIB2ParmNumber = new StringBuffer(2);
    /*28*/
    StringBuffer mSIB2UserFlag = new StringBuffer(1);
    /*29*/
    StringBuffer mSIB2IntFlag1 = new StringBuffer(1);
    /*30*/
    StringBuffer mSIB2KEY1Prefix = new StringBuffer(4);
    /*31*/
    StringBuffer mSIB2KEY1 = new StringBuffer(16);
    /*32*/
    StringBuffer mSIB2KEY2Prefix = new StringBuffer(4);
    /*33*/
    StringBuffer mSIB2KEY2 = new StringBuffer(16);
    /*34*/
    StringBuffer mSIB2PrintCount = new StringBuffer(2);
    /*35*/
    StringBuffer mSIB2Reserved1 = new StringBuffer(12);
    /*36*/
    StringBuffer mSIB2IntFlag2 = new StringBuffer(2);
    /*37*/
    StringBuffer mSIB2TerminalID = new StringBuffer(8);
    /*38*/
    StringBuffer mSIB2BrowserSignon = new StringBuffer(1);
    /*39*/
    StringBuffer mSIB2Correlation = new StringBuffer(31);
    /*40*/
    StringBuffer mSIB2Request = new StringBuffer(8);
    /*41*/
    StringBuffer mSIB2RequestResponse = new StringBuffer(4);
    /*42*/
    StringBuffer mSIB2RecordID2 = new StringBuffer(16);
    /*43*/
    StringBuffer mSIB2DataLength = new StringBuffer(10);
    /*44*/
    StringBuffer mSIB2DataParmNumber = new StringBuffer(8);
    /*45*/
    StringBuffer mSIB2ReturnLength = new StringBuffer(5);
    /*46*/
    StringBuffer mSIB2ReturnPrefix = new StringBuffer(2);
    /*47*/
    StringBuffer mSIB2RetAPPDG = new StringBuffer(1);
    /*48*/
    StringBuffer mSIB2LRRId = new StringBuffer(16);
    /*49*/
    StringBuffer mSIB2RecordOwner = new StringBuffer(8);
    /*50*/
    StringBuffer mSIB2ReplRecord = new StringBuffer(1);
    /*51*/
    StringBuffer mSIB2FromDB = new StringBuffer(1);
    /*52*/
    StringBuffer mSIB2ToDB = new StringBuffer(1);
    /*53*/
    StringBuffer mSIB2ChangeList = new StringBuffer(1);
    /*54*/
    StringBuffer mSIB2IMSConnect = new StringBuffer(1);
    /*55*/
    StringBuffer mSIB2DestroyLRR = new StringBuffer(1);
    /*56*/
    StringBuffer mSIB2LeaveLCF = new StringBuffer(1);
    /*57*/
    StringBuffer mSIB2LPrinterName = new StringBuffer(8);
    /*58*/
    StringBuffer mSIB2RPrinterName = new StringBuffer(16);
    /*59*/
    StringBuffer mSIB2NumberOfCopies = new StringBuffer(2);
    /*60*/
    StringBuffer mSIB2AdminComp = new StringBuffer(1);
    /*61*/
    StringBuffer mSIB2NoXMLData = new StringBuffer(1);
    /*62*/
    StringBuffer mSIB2RequestCont = new StringBuffer(8);
    /*63*/
    StringBuffer mSIB2LRRUpdate = new StringBuffer(1);
    /*64*/
    StringBuffer mSIB2PrinterType = new StringBuffer(1);
    /*65*/
    StringBuffer mSIB2PrinterDS = new StringBuffer(1);
    /*66*/
    StringBuffer mSIB2ATDProc = new StringBuffer(1);
    /*67*/
    StringBuffer mSIB2RecordSubject = new StringBuffer(75);
    /*68*/
    StringBuffer mSIB2Reserved = new StringBuffer(16);

    /*69*/
    StringBuffer mSIB2Data = new StringBuffer();
// indicator fields 

    static final String SIB2_SERVER_SIGNON = "S_SIGNON";
    /**
     * Request codes are eight characters each, with short names padded by trailing blanks ("SIGNON
     * "), so each exactly fills an eight-character field such as mSIB2Request, which spans offsets
     * 308 to 316.
     */
    static final String SIB2_SIGNON = "SIGNON  ";
    static final String SIB2_SIGNOFF = "SIGNOFF ";
    static final String SIB2_GET_GIL_RECORD = "GET_GIL ";
    static final String SIB2_GET_HELP = "GET_HELP";
    static final String SIB2_GET_LRR = "GET_LRR ";
    static final String SIB2_PROC_ATD = "PROC_ATD";
    static final String SIB2_FINISH_LRR = "FINI_LRR";
    static final String SIB2_GET_FROM_LTD = "GETF_LTD";
    static final String SIB2_GET_PROPERTIES = "GET_PROP";
    static final String SIB2_SAVE_LRR = "SAVE_LRR";
    static final String SIB2_UPDATE_LRR = "UPDT_LRR";
    static final String SIB2_DESTROY_LRR = "DEST_LRR";
    static final String SIB2_UPDATE_PARMS = "UPDT_PRM";
    static final String SIB2_SAVE_PARMS = "SAVE_PRM";
    static final String SIB2_FINISH_PARMS = "FINI_PRM";
    static final String SIB2_SAVE_TERM = "SAVE_LCT";
    static final String SIB2_FINISH_ALL = "FINI_ALL";
    static final String SIB2_GET_SEARCH = "GET_SRCH";
    static final String SIB2_GET_FIND = "GET_FIND";
    static final String SIB2_RUN_CMDLINE = "RUN_CMDL";
    static final String SIB2_GET_FORMATTING = "GET_FORM";
    static final String SIB2_LRR_PREVIEW = "LRRPREVW";
    static final String SIB2_PARM_PREVIEW = "PARPREVW";
    static final String SIB2_TERM_PREVIEW = "LCTPREVW";
    static final String SIB2_LRR_Q_PREVIEW = "LRRQPREV";
    static final String SIB2_PARM_Q_PREVIEW = "PARQPREV";
    static final String SIB2_TERM_Q_PREVIEW = "LCTQPREV";
    static final String SIB2_GET_HELP_PARM = "GET_HPAR";
    static final String SIB2_GET_PROP_PARM = "GET_PPAR";
    static final String SIB2_GET_LRR_ID = "GETLRRID";
    static final String SIB2_PROC_EX1 = "PROC_EX1";
    static final String SIB2_PROC_EX2 = "PROC_EX2";
    static final String SIB2_GET_LTD_LIST = "GETLTDLS";
    static final String SIB2_IMM_PRINT = "IMM_PRNT";
    static final String SIB2_RUN_TRAN = "RUN_TRAN";
    static final String SIB2_RES_TRAN = "RES_TRAN";
    /**
     * Total header width: the last field, the 16-character reserved area, starts at offset 508,
     * and 508 + 16 = 524. decodeDOCASFSIB2 treats everything from this index up to the decoded
     * data length as payload. The default data length "0000000524" equals this value, which means
     * no payload.
     */
    static final int SIB2_LENGTH = 524;
    /**
     * Two-character return codes, the same width as the two-character message code field.
     */
    static final String SIB2_RC_OKAY = "00";
    static final String SIB2_RC_WARNING = "04";
    static final String SIB2_RC_ERROR = "08";
// indicator field ends

    private static final int SIB2ASFVersion_OFF = 0;
    /**
     * Each offset is the previous offset plus the previous field's width: the version at 0 is 2
     * wide, so the user name starts at 2, and the user name is 8 wide, so the password starts at
     * 10. getDocASFSIB2 relies on this chain, while decodeDOCASFSIB2 repeats the same positions as
     * literal substring bounds. A width change therefore has to be made in the default texts, in
     * these offsets and in the decode bounds together.
     */
    private static final int SIB2UserName_OFF = 2;
    private static final int SIB2UserPassword_OFF = 10;
    private static final int SIB2ProgramName_OFF = 18;
    private static final int SIB2SecSuppress_OFF = 26;
    private static final int SIB2LangID_OFF = 27;
    private static final int SIB2RecordID1_OFF = 30;
    private static final int SIB2FirstASFCall_OFF = 46;
    private static final int SIB2MSGRedefined_OFF = 47;
    private static final int SIB2CodePage_OFF = 48;
    private static final int SIB2ASFFunction_OFF = 52;
    private static final int SIB2UserComa_OFF = 54;
    private static final int SIB2TotalLength_OFF = 86;
    private static final int SIB2Type_OFF = 88;
    private static final int SIB2MessageText_OFF = 89;
    private static final int SIB2MessageCode_OFF = 168;
    private static final int SIB2UserNewPassword_OFF = 170;
    private static final int SIB2TraceCtrl_OFF = 178;
    private static final int SIB2HeaderReserved_OFF = 179;
    private static final int SIB2ASFStatus_OFF = 180;
    private static final int SIB2SPAPRJID_OFF = 188;
    private static final int SIB2SPAEnvName_OFF = 192;
    private static final int SIB2SPANOTerm_OFF = 200;
    private static final int SIB2SPATaskNumber_OFF = 201;
    private static final int SIB2SPAReserved_OFF = 205;
    private static final int SIB2SPALevelNumber_OFF = 206;
    private static final int SIB2ParmNumber_OFF = 208;
    private static final int SIB2UserFlag_OFF = 210;
    private static final int SIB2IntFlag1_OFF = 211;
    private static final int SIB2KEY1Prefix_OFF = 212;
    private static final int SIB2KEY1_OFF = 216;
    private static final int SIB2KEY2Prefix_OFF = 232;
    private static final int SIB2KEY2_OFF = 236;
    private static final int SIB2PrintCount_OFF = 252;
    private static final int SIB2Reserved1_OFF = 254;
    private static final int SIB2IntFlag2_OFF = 266;
    private static final int SIB2TerminalID_OFF = 268;
    private static final int SIB2BrowserSignon_OFF = 276;
    private static final int SIB2Correlation_OFF = 277;
    private static final int SIB2Request_OFF = 308;
    private static final int SIB2RequestResponse_OFF = 316;
    private static final int SIB2RecordID2_OFF = 320;
    private static final int SIB2DataLength_OFF = 336;
    private static final int SIB2DataParmNumber_OFF = 346;
    private static final int SIB2ReturnLength_OFF = 354;
    private static final int SIB2ReturnPrefix_OFF = 359;
    private static final int SIB2RetAPPDG_OFF = 361;
    private static final int SIB2LRRId_OFF = 362;
    private static final int SIB2RecordOwner_OFF = 378;
    private static final int SIB2ReplRecord_OFF = 386;
    private static final int SIB2FromDB_OFF = 387;
    private static final int SIB2ToDB_OFF = 388;
    private static final int SIB2ChangeList_OFF = 389;
    private static final int SIB2IMSConnect_OFF = 390;
    private static final int SIB2DestroyLRR_OFF = 391;
    private static final int SIB2LeaveLCF_OFF = 392;
    private static final int SIB2LPrinterName_OFF = 393;
    private static final int SIB2RPrinterName_OFF = 401;
    private static final int SIB2NumberOfCopies_OFF = 417;
    private static final int SIB2AdminComp_OFF = 419;
    private static final int SIB2NoXMLData_OFF = 420;
    private static final int SIB2RequestCont_OFF = 421;
    private static final int SIB2LRRUpdate_OFF = 429;
    private static final int SIB2PrinterType_OFF = 430;
    private static final int SIB2PrinterDS_OFF = 431;
    private static final int SIB2ATDProc_OFF = 432;
    private static final int SIB2RecordSubject_OFF = 433;
    private static final int SIB2Reserved_OFF = 508;
    private static final int SIB2_RESERVED_LEN = 16;

    /**
     *Initiate doc_ASFSIB2 field
     *
     */
    public void createDocASFSIB2() {
        // Each field buffer starts empty, because the constructor argument is only a capacity, and
        // every step inserts at index 0 or at the next index, so each buffer ends up holding its
        // default text at exactly its declared width. Because it inserts rather than overwrites,
        // this method expects empty buffers; run a second time, each field would hold two copies
        // and getDocASFSIB2 would misplace every field. resetDocASFSIB2 sets the same defaults by
        // replacing, so it works on filled buffers.
        int j;
        // 0x20 is the blank character. The three loops below use it to pad the message text, the
        // record subject and the reserved area, the fields whose defaults are not written as
        // literals.
        int fillChar = 0x20;

	    /* 1*/mSIB2ASFVersion.insert(0, "02");
	    /* 2*/mSIB2UserName.insert(0, "        ");
	    /* 3*/mSIB2UserPassword.insert(0, "        ");
	    /* 4*/mSIB2ProgramName.insert(0, "        ");
	    /* 5*/mSIB2SecSuppress.insert(0, " ");
	    /* 6*/mSIB2LangID.insert(0, "   ");
	    /* 7*/mSIB2RecordID1.insert(0, "                ");
	    /* 8*/mSIB2FirstASFCall.insert(0, "0");
	    /* 9*/mSIB2MSGRedefined.insert(0, " ");
	    /*10*/mSIB2CodePage.insert(0, "0500");
	    /*11*/mSIB2ASFFunction.insert(0, "  ");
	    /*12*/mSIB2UserComa.insert(0, "                                ");
	    /*13*/mSIB2TotalLength.insert(0, "  ");
	    /*14*/mSIB2Type.insert(0, "2");
	    /*15*/
        for (j = 0; j <= 78; j++) {
            // j runs from 0 to 78, inserting 79 blanks to match the 79-character message text
            // field at offsets 89 to 168.
            mSIB2MessageText.insert(j, (char) fillChar);
        }
	    /*16*/mSIB2MessageCode.insert(0, "00");
	    /*17*/mSIB2UserNewPassword.insert(0, "        ");
	    /*18*/mSIB2TraceCtrl.insert(0, " ");
	    /*19*/mSIB2HeaderReserved.insert(0, " ");
	    /*20*/mSIB2ASFStatus.insert(0, "        ");
	    /*21*/mSIB2SPAPRJID.insert(0, "    ");
	    /*22*/mSIB2SPAEnvName.insert(0, "        ");
	    /*23*/mSIB2SPANOTerm.insert(0, " ");
	    /*24*/mSIB2SPATaskNumber.insert(0, "    ");
	    /*25*/mSIB2SPAReserved.insert(0, " ");
	    /*26*/mSIB2SPALevelNumber.insert(0, "  ");
	    /*27*/mSIB2ParmNumber.insert(0, "  ");
	    /*28*/mSIB2UserFlag.insert(0, " ");
	    /*29*/mSIB2IntFlag1.insert(0, " ");
	    /*30*/mSIB2KEY1Prefix.insert(0, "    ");
	    /*31*/mSIB2KEY1.insert(0, "                ");
	    /*32*/mSIB2KEY2Prefix.insert(0, "    ");
	    /*33*/mSIB2KEY2.insert(0, "                ");
	    /*34*/mSIB2PrintCount.insert(0, "  ");
	    /*35*/mSIB2Reserved1.insert(0, "            ");
	    /*36*/mSIB2IntFlag2.insert(0, "  ");
	    /*37*/mSIB2TerminalID.insert(0, "        ");
	    /*38*/mSIB2BrowserSignon.insert(0, "1");
	    /*39*/mSIB2Correlation.insert(0, "                               ");
	    /*40*/mSIB2Request.insert(0, "        ");
	    /*41*/mSIB2RequestResponse.insert(0, "    ");
	    /*42*/mSIB2RecordID2.insert(0, "                ");
	    /*43*/mSIB2DataLength.insert(0, "0000000524");
	    /*44*/mSIB2DataParmNumber.insert(0, "00000000");
	    /*45*/mSIB2ReturnLength.insert(0, "00000");
	    /*46*/mSIB2ReturnPrefix.insert(0, "00");
	    /*47*/mSIB2RetAPPDG.insert(0, " ");
	    /*48*/mSIB2LRRId.insert(0, "                ");
	    /*49*/mSIB2RecordOwner.insert(0, "        ");
	    /*50*/mSIB2ReplRecord.insert(0, "0");
	    /*51*/mSIB2FromDB.insert(0, "0");
	    /*52*/mSIB2ToDB.insert(0, "0");
	    /*53*/mSIB2ChangeList.insert(0, "0");
	    /*54*/mSIB2IMSConnect.insert(0, " ");
	    /*55*/mSIB2DestroyLRR.insert(0, "0");
	    /*56*/mSIB2LeaveLCF.insert(0, "0");
	    /*57*/mSIB2LPrinterName.insert(0, "        ");
	    /*58*/mSIB2RPrinterName.insert(0, "                ");
	    /*59*/mSIB2NumberOfCopies.insert(0, "00");
	    /*60*/mSIB2AdminComp.insert(0, "0");
	    /*61*/mSIB2NoXMLData.insert(0, "0");
	    /*62*/mSIB2RequestCont.insert(0, "        ");
	    /*63*/mSIB2LRRUpdate.insert(0, "0");
	    /*64*/mSIB2PrinterType.insert(0, " ");
	    /*65*/mSIB2PrinterDS.insert(0, " ");
	    /*66*/mSIB2ATDProc.insert(0, " ");
	    /*67*/for (j = 0; j <= 74; j++) {
            // j runs from 0 to 74, filling the 75-character record subject between offsets 433 and
            // 508.
            mSIB2RecordSubject.insert(j, (char) fillChar);
        }
	    /*68*/for (j = 0; j < 16; j++) {
            // Sixteen blanks fill the trailing reserved area, which ends the header at offset 524.
            mSIB2Reserved.insert(j, (char) fillChar);
        }
    }

    /**
     *decode sib2
     *
     * @param docSIB
     * @throws DocASFInvalidSIBException return exception
     */
    public void decodeDOCASFSIB2(String docSIB) throws DocASFInvalidSIBException {
        // Starts at zero and is overwritten with the parsed data length; it only matters once all
        // header fields have been cut.
        Integer sibLengthIndicator = new Integer(0);

        // Fields are copied in ascending order from fixed character ranges of docSIB, and each
        // replace overwrites the field's first width characters. A string shorter than the range
        // being read throws StringIndexOutOfBoundsException, which lands in the catch below. On
        // such a failure, the fields before the failing range already hold new values while the
        // later ones keep their old values.
        try {
            // The substring calls work on this copy of docSIB; building it from a null docSIB
            // throws NullPointerException, which the same catch handles.
            StringBuffer sib = new StringBuffer(docSIB);
            // Each substring's end equals the next one's start (version 0 to 2, user name 2 to 10,
            // password 10 to 18), mirroring the offset constants that getDocASFSIB2 uses.
            mSIB2ASFVersion.replace(0, 2, sib.substring(0, 2));
            mSIB2UserName.replace(0, 8, sib.substring(2, 10));
            mSIB2UserPassword.replace(0, 8, sib.substring(10, 18));
            mSIB2ProgramName.replace(0, 8, sib.substring(18, 26));
            mSIB2SecSuppress.replace(0, 1, sib.substring(26, 27));
            mSIB2LangID.replace(0, 3, sib.substring(27, 30));
            mSIB2RecordID1.replace(0, 16, sib.substring(30, 46));
            mSIB2FirstASFCall.replace(0, 1, sib.substring(46, 47));
            mSIB2MSGRedefined.replace(0, 1, sib.substring(47, 48));
            mSIB2CodePage.replace(0, 4, sib.substring(48, 52));
            mSIB2ASFFunction.replace(0, 2, sib.substring(52, 54));
            mSIB2UserComa.replace(0, 32, sib.substring(54, 86));
            mSIB2TotalLength.replace(0, 2, sib.substring(86, 88));
            mSIB2Type.replace(0, 1, sib.substring(88, 89));
            // Type "1" is handled before the message text is read. The received text and
            // everything after offset 89 are ignored, so a string of only 89 characters decodes
            // without error on this path.
            if ("1".equals(mSIB2Type.toString())) {
                // The message is built around the program name range (offsets 18 to 26) and handed
                // to DocBasics.fillUp with the width 79 and a blank. The replace then overwrites
                // the first 79 characters of the message text.
                mSIB2MessageText.replace(0, 79, DocBasics.fillUp("FSN1997 The call of transaction" + sib.substring(18, 26) + "failed.", 79, ' '));
                // Message code "20" goes with the generated text. The early return leaves every
                // field from the new password onward, the data length and the payload with their
                // previous values.
                mSIB2MessageCode.replace(0, 2, "20");

                return;
            }
            // For any other type, the host's own 79-character text and 2-character code are taken
            // as received.
            mSIB2MessageText.replace(0, 79, sib.substring(89, 168));
            mSIB2MessageCode.replace(0, 2, sib.substring(168, 170));
            mSIB2UserNewPassword.replace(0, 8, sib.substring(170, 178));
            mSIB2TraceCtrl.replace(0, 1, sib.substring(178, 179));
            mSIB2HeaderReserved.replace(0, 1, sib.substring(179, 180));
            mSIB2ASFStatus.replace(0, 8, sib.substring(180, 188));
            mSIB2SPAPRJID.replace(0, 4, sib.substring(188, 192));
            mSIB2SPAEnvName.replace(0, 8, sib.substring(192, 200));
            mSIB2SPANOTerm.replace(0, 1, sib.substring(200, 201));
            mSIB2SPATaskNumber.replace(0, 4, sib.substring(201, 205));
            mSIB2SPAReserved.replace(0, 1, sib.substring(205, 206));
            mSIB2SPALevelNumber.replace(0, 2, sib.substring(206, 208));
            mSIB2ParmNumber.replace(0, 2, sib.substring(208, 210));
            mSIB2UserFlag.replace(0, 1, sib.substring(210, 211));
            mSIB2IntFlag1.replace(0, 1, sib.substring(211, 212));
            mSIB2KEY1Prefix.replace(0, 4, sib.substring(212, 216));
            mSIB2KEY1.replace(0, 16, sib.substring(216, 232));
            mSIB2KEY2Prefix.replace(0, 4, sib.substring(232, 236));
            mSIB2KEY2.replace(0, 16, sib.substring(236, 252));
            mSIB2PrintCount.replace(0, 2, sib.substring(252, 254));
            mSIB2Reserved1.replace(0, 12, sib.substring(254, 266));
            mSIB2IntFlag2.replace(0, 2, sib.substring(266, 268));
            mSIB2TerminalID.replace(0, 8, sib.substring(268, 276));
            mSIB2BrowserSignon.replace(0, 1, sib.substring(276, 277));
            mSIB2Correlation.replace(0, 31, sib.substring(277, 308));
            mSIB2Request.replace(0, 8, sib.substring(308, 316));
            mSIB2RequestResponse.replace(0, 4, sib.substring(316, 320));
            mSIB2RecordID2.replace(0, 16, sib.substring(320, 336));
            // The data length is cut here as ten characters of text and is parsed only after every
            // other field has been filled.
            mSIB2DataLength.replace(0, 10, sib.substring(336, 346));
            mSIB2DataParmNumber.replace(0, 8, sib.substring(346, 354));
            mSIB2ReturnLength.replace(0, 5, sib.substring(354, 359));
            mSIB2ReturnPrefix.replace(0, 2, sib.substring(359, 361));
            mSIB2RetAPPDG.replace(0, 1, sib.substring(361, 362));
            mSIB2LRRId.replace(0, 16, sib.substring(362, 378));
            mSIB2RecordOwner.replace(0, 8, sib.substring(378, 386));
            mSIB2ReplRecord.replace(0, 1, sib.substring(386, 387));
            mSIB2FromDB.replace(0, 1, sib.substring(387, 388));
            mSIB2ToDB.replace(0, 1, sib.substring(388, 389));
            mSIB2ChangeList.replace(0, 1, sib.substring(389, 390));
            mSIB2IMSConnect.replace(0, 1, sib.substring(390, 391));
            mSIB2DestroyLRR.replace(0, 1, sib.substring(391, 392));
            mSIB2LeaveLCF.replace(0, 1, sib.substring(392, 393));
            mSIB2LPrinterName.replace(0, 8, sib.substring(393, 401));
            mSIB2RPrinterName.replace(0, 16, sib.substring(401, 417));
            mSIB2NumberOfCopies.replace(0, 2, sib.substring(417, 419));
            mSIB2AdminComp.replace(0, 1, sib.substring(419, 420));
            mSIB2NoXMLData.replace(0, 1, sib.substring(420, 421));
            mSIB2RequestCont.replace(0, 8, sib.substring(421, 429));
            mSIB2LRRUpdate.replace(0, 1, sib.substring(429, 430));
            mSIB2PrinterType.replace(0, 1, sib.substring(430, 431));
            mSIB2PrinterDS.replace(0, 1, sib.substring(431, 432));
            mSIB2ATDProc.replace(0, 1, sib.substring(432, 433));
            mSIB2RecordSubject.replace(0, 75, sib.substring(433, 508));
            mSIB2Reserved.replace(0, 16, sib.substring(508, 524));
            // The ten-character data length is parsed as a decimal int. Blanks, letters or a value
            // above Integer.MAX_VALUE such as "9999999999" throw NumberFormatException, which the
            // catch turns into DocASFInvalidSIBException.
            sibLengthIndicator = Integer.valueOf(mSIB2DataLength.toString());

            // Payload after the header, capped at the received length
            if (sibLengthIndicator.intValue() > sib.length()) {
                sibLengthIndicator = new Integer(sib.length());
            }
            // Reaching this point means the string had at least 524 characters, so the value is
            // below 524 only when the declared length itself is, for example "0000000000". In that
            // case no payload is copied and mSIB2Data keeps its earlier content. At exactly 524
            // the copy is empty.
            if (sibLengthIndicator.intValue() >= SIB2_LENGTH) {
                // replace(0, n, ...) swaps out only the first n characters of mSIB2Data, where n
                // is the payload size: with a length of 600, n = 76 and characters 524 to 599 are
                // copied. If an earlier payload was longer than n, its characters past n stay
                // behind the new ones unless resetDocASFSIB2 emptied the buffer first.
                mSIB2Data.replace(0, sibLengthIndicator.intValue() - SIB2_LENGTH, sib.substring(SIB2_LENGTH, sibLengthIndicator.intValue()));
            }
            // Traces the length of the whole received string, which can be greater than the
            // declared data length.
            DocTracer.getInstance().traceUser(this, "Data length from host = " + sib.length());
            // Each substring(0, n) takes exactly the declared width of its field, giving the trace
            // line fixed columns. A field shorter than its width would throw here and be reported
            // as an invalid SIB.
            DocTracer.getInstance().traceUser(this, mSIB2UserName.toString().substring(0, 8) + mSIB2Type.toString().substring(0, 1) + mSIB2MessageCode.toString().substring(0, 2) + mSIB2TerminalID.toString().substring(0, 8) + mSIB2BrowserSignon.toString().substring(0, 1) + mSIB2Request.toString().substring(0, 8) + mSIB2RecordID2.toString().substring(0, 16) + mSIB2DataLength.toString().substring(0, 10) + mSIB2LRRId.toString().substring(0, 16) + mSIB2DestroyLRR.toString().substring(0, 1) + mSIB2LeaveLCF.toString().substring(0, 1) + mSIB2RequestCont.toString().substring(0, 8) + mSIB2PrinterDS.toString().substring(0, 1) + mSIB2MessageText.toString().substring(0, 79));
        } catch (Exception e) {
            // Any exception raised while parsing, including a non-numeric data length, is traced
            // and rethrown as DocASFInvalidSIBException.
            DocTracer.getInstance().traceError(this, "Invalid SIB (decodeDocASFSIB2) = " + e);
            // The exception text carries at most the 524 header characters: the whole string when
            // it is shorter, and "null" through String.valueOf when docSIB was null, so any
            // payload is left out. The caught exception e is written only to the trace; the thrown
            // exception receives just this text.
            throw new DocASFInvalidSIBException(docSIB == null || docSIB.length() < SIB2_LENGTH ? String.valueOf(docSIB) : docSIB.substring(0, SIB2_LENGTH));
        }
    }

    /**
     * getDocASFSIB2 The SIB2 header
     * 
     * @return String The SIB2 header
     */
    public String getDocASFSIB2() {
        // The buffer starts empty with capacity 524, and the fields are inserted in ascending
        // offset order, so each insert lands at the current end of the buffer only if every
        // earlier field had exactly its declared width. A shorter field leaves the next offset
        // past the end, and insert throws StringIndexOutOfBoundsException; a longer one shifts
        // every later field to the right. The payload in mSIB2Data is not part of the result.
        StringBuffer docSIB2 = new StringBuffer(524);

	    /* 1*/docSIB2.insert(SIB2ASFVersion_OFF, mSIB2ASFVersion.toString());
	    /* 2*/docSIB2.insert(SIB2UserName_OFF, mSIB2UserName.toString());
	    /* 3*/docSIB2.insert(SIB2UserPassword_OFF, mSIB2UserPassword.toString());
	    /* 4*/docSIB2.insert(SIB2ProgramName_OFF, mSIB2ProgramName.toString());
	    /* 5*/docSIB2.insert(SIB2SecSuppress_OFF, mSIB2SecSuppress.toString());
	    /* 6*/docSIB2.insert(SIB2LangID_OFF, mSIB2LangID.toString());
	    /* 7*/docSIB2.insert(SIB2RecordID1_OFF, mSIB2RecordID1.toString());
	    /* 8*/docSIB2.insert(SIB2FirstASFCall_OFF, mSIB2FirstASFCall.toString());
	    /* 9*/docSIB2.insert(SIB2MSGRedefined_OFF, mSIB2MSGRedefined.toString());
	    /*10*/docSIB2.insert(SIB2CodePage_OFF, mSIB2CodePage.toString());
	    /*11*/docSIB2.insert(SIB2ASFFunction_OFF, mSIB2ASFFunction.toString());
	    /*12*/docSIB2.insert(SIB2UserComa_OFF, mSIB2UserComa.toString());
	    /*13*/docSIB2.insert(SIB2TotalLength_OFF, mSIB2TotalLength.toString());
	    /*14*/docSIB2.insert(SIB2Type_OFF, mSIB2Type.toString());
	    /*15*/docSIB2.insert(SIB2MessageText_OFF, mSIB2MessageText.toString());
	    /*16*/docSIB2.insert(SIB2MessageCode_OFF, mSIB2MessageCode.toString());
	    /*17*/docSIB2.insert(SIB2UserNewPassword_OFF, mSIB2UserNewPassword.toString());
	    /*18*/docSIB2.insert(SIB2TraceCtrl_OFF, mSIB2TraceCtrl.toString());
	    /*19*/docSIB2.insert(SIB2HeaderReserved_OFF, mSIB2HeaderReserved.toString());
	    /*20*/docSIB2.insert(SIB2ASFStatus_OFF, mSIB2ASFStatus.toString());
	    /*21*/docSIB2.insert(SIB2SPAPRJID_OFF, mSIB2SPAPRJID.toString());
	    /*22*/docSIB2.insert(SIB2SPAEnvName_OFF, mSIB2SPAEnvName.toString());
	    /*23*/docSIB2.insert(SIB2SPANOTerm_OFF, mSIB2SPANOTerm.toString());
	    /*24*/docSIB2.insert(SIB2SPATaskNumber_OFF, mSIB2SPATaskNumber.toString());
	    /*25*/docSIB2.insert(SIB2SPAReserved_OFF, mSIB2SPAReserved.toString());
	    /*26*/docSIB2.insert(SIB2SPALevelNumber_OFF, mSIB2SPALevelNumber.toString());
	    /*27*/docSIB2.insert(SIB2ParmNumber_OFF, mSIB2ParmNumber.toString());
	    /*28*/docSIB2.insert(SIB2UserFlag_OFF, mSIB2UserFlag.toString());
	    /*29*/docSIB2.insert(SIB2IntFlag1_OFF, mSIB2IntFlag1.toString());
	    /*30*/docSIB2.insert(SIB2KEY1Prefix_OFF, mSIB2KEY1Prefix.toString());
	    /*31*/docSIB2.insert(SIB2KEY1_OFF, mSIB2KEY1.toString());
	    /*32*/docSIB2.insert(SIB2KEY2Prefix_OFF, mSIB2KEY2Prefix.toString());
	    /*33*/docSIB2.insert(SIB2KEY2_OFF, mSIB2KEY2.toString());
	    /*34*/docSIB2.insert(SIB2PrintCount_OFF, mSIB2PrintCount.toString());
	    /*35*/docSIB2.insert(SIB2Reserved1_OFF, mSIB2Reserved1.toString());
	    /*36*/docSIB2.insert(SIB2IntFlag2_OFF, mSIB2IntFlag2.toString());
	    /*37*/docSIB2.insert(SIB2TerminalID_OFF, mSIB2TerminalID.toString());
	    /*38*/docSIB2.insert(SIB2BrowserSignon_OFF, mSIB2BrowserSignon.toString());
	    /*39*/docSIB2.insert(SIB2Correlation_OFF, mSIB2Correlation.toString());
	    /*40*/docSIB2.insert(SIB2Request_OFF, mSIB2Request.toString());
	    /*41*/docSIB2.insert(SIB2RequestResponse_OFF, mSIB2RequestResponse.toString());
	    /*42*/docSIB2.insert(SIB2RecordID2_OFF, mSIB2RecordID2.toString());
	    /*43*/docSIB2.insert(SIB2DataLength_OFF, mSIB2DataLength.toString());
	    /*44*/docSIB2.insert(SIB2DataParmNumber_OFF, mSIB2DataParmNumber.toString());
	    /*45*/docSIB2.insert(SIB2ReturnLength_OFF, mSIB2ReturnLength.toString());
	    /*46*/docSIB2.insert(SIB2ReturnPrefix_OFF, mSIB2ReturnPrefix.toString());
	    /*47*/docSIB2.insert(SIB2RetAPPDG_OFF, mSIB2RetAPPDG.toString());
	    /*48*/docSIB2.insert(SIB2LRRId_OFF, mSIB2LRRId.toString());
	    /*49*/docSIB2.insert(SIB2RecordOwner_OFF, mSIB2RecordOwner.toString());
	    /*50*/docSIB2.insert(SIB2ReplRecord_OFF, mSIB2ReplRecord.toString());
	    /*51*/docSIB2.insert(SIB2FromDB_OFF, mSIB2FromDB.toString());
	    /*52*/docSIB2.insert(SIB2ToDB_OFF, mSIB2ToDB.toString());
	    /*53*/docSIB2.insert(SIB2ChangeList_OFF, mSIB2ChangeList.toString());
	    /*54*/docSIB2.insert(SIB2IMSConnect_OFF, mSIB2IMSConnect.toString());
	    /*55*/docSIB2.insert(SIB2DestroyLRR_OFF, mSIB2DestroyLRR.toString());
	    /*56*/docSIB2.insert(SIB2LeaveLCF_OFF, mSIB2LeaveLCF.toString());
	    /*57*/docSIB2.insert(SIB2LPrinterName_OFF, mSIB2LPrinterName.toString());
	    /*58*/docSIB2.insert(SIB2RPrinterName_OFF, mSIB2RPrinterName.toString());
	    /*59*/docSIB2.insert(SIB2NumberOfCopies_OFF, mSIB2NumberOfCopies.toString());
	    /*60*/docSIB2.insert(SIB2AdminComp_OFF, mSIB2AdminComp.toString());
	    /*61*/docSIB2.insert(SIB2NoXMLData_OFF, mSIB2NoXMLData.toString());
	    /*62*/docSIB2.insert(SIB2RequestCont_OFF, mSIB2RequestCont.toString());
	    /*63*/docSIB2.insert(SIB2LRRUpdate_OFF, mSIB2LRRUpdate.toString());
	    /*64*/docSIB2.insert(SIB2PrinterType_OFF, mSIB2PrinterType.toString());
	    /*65*/docSIB2.insert(SIB2PrinterDS_OFF, mSIB2PrinterDS.toString());
	    /*66*/docSIB2.insert(SIB2ATDProc_OFF, mSIB2ATDProc.toString());
	    /*67*/docSIB2.insert(SIB2RecordSubject_OFF, mSIB2RecordSubject.toString());
	    /*68*/docSIB2.insert(SIB2Reserved_OFF, mSIB2Reserved.toString());
        // When every width is correct, the string is exactly 524 characters, the value that
        // getSIB2Length reports.
        return docSIB2.toString();
    }

    /**
     * getSIB2Length Length of SIB2 header
     * 
     * @return int Length of SIB2 header
     */
    public int getSIB2Length() {
        // Returns the fixed header width, which does not include the payload held in mSIB2Data.
        return SIB2_LENGTH;
    }

    /**
     * resetDocASFSIB2 clear data in the SIB2 header
     */
    public void resetDocASFSIB2() {
        // Fixed texts are written with replace(0, width, text), which overwrites the first width
        // characters and, on an empty buffer, simply sets the text, so this works whether or not
        // createDocASFSIB2 ran. Characters beyond the width of a longer buffer are not removed.
        // The defaults match createDocASFSIB2, including type "2", code page "0500", browser
        // sign-on "1" and data length "0000000524".
        int j;
	    /* 1*/mSIB2ASFVersion.replace(0, 2, "02");
	    /* 2*/mSIB2UserName.replace(0, 8, "        ");
	    /* 3*/mSIB2UserPassword.replace(0, 8, "        ");
	    /* 4*/mSIB2ProgramName.replace(0, 8, "        ");
	    /* 5*/mSIB2SecSuppress.replace(0, 1, " ");
	    /* 6*/mSIB2LangID.replace(0, 3, "   ");
	    /* 7*/mSIB2RecordID1.replace(0, 16, "                ");
	    /* 8*/mSIB2FirstASFCall.replace(0, 1, "0");
	    /* 9*/mSIB2MSGRedefined.replace(0, 1, " ");
	    /*10*/mSIB2CodePage.replace(0, 4, "0500");
	    /*11*/mSIB2ASFFunction.replace(0, 2, "  ");
	    /*12*/mSIB2UserComa.replace(0, 32, "                                ");
	    /*13*/mSIB2TotalLength.replace(0, 2, "  ");
	    /*14*/mSIB2Type.replace(0, 1, "2");
	    /*15*/
        for (j = 0; j <= 78; j++) {
            // Replacing one position at a time grows an empty buffer by one blank per step, since
            // each start index j equals the length reached so far, and writes blanks over a filled
            // one; 79 steps cover the message text.
            mSIB2MessageText.replace(j, j + 1, " ");
        }
	    /*16*/mSIB2MessageCode.replace(0, 2, "00");
	    /*17*/mSIB2UserNewPassword.replace(0, 8, "        ");
	    /*18*/mSIB2TraceCtrl.replace(0, 1, " ");
	    /*19*/mSIB2HeaderReserved.replace(0, 1, " ");
	    /*20*/mSIB2ASFStatus.replace(0, 8, "        ");
	    /*21*/mSIB2SPAPRJID.replace(0, 4, "    ");
	    /*22*/mSIB2SPAEnvName.replace(0, 8, "        ");
	    /*23*/mSIB2SPANOTerm.replace(0, 1, " ");
	    /*24*/mSIB2SPATaskNumber.replace(0, 4, "    ");
	    /*25*/mSIB2SPAReserved.replace(0, 1, " ");
	    /*26*/mSIB2SPALevelNumber.replace(0, 2, "  ");
	    /*27*/mSIB2ParmNumber.replace(0, 2, "  ");
	    /*28*/mSIB2UserFlag.replace(0, 1, " ");
	    /*29*/mSIB2IntFlag1.replace(0, 1, " ");
	    /*30*/mSIB2KEY1Prefix.replace(0, 4, "    ");
	    /*31*/mSIB2KEY1.replace(0, 16, "                ");
	    /*32*/mSIB2KEY2Prefix.replace(0, 4, "    ");
	    /*33*/mSIB2KEY2.replace(0, 16, "                ");
	    /*34*/mSIB2PrintCount.replace(0, 2, "  ");
	    /*35*/mSIB2Reserved1.replace(0, 12, "            ");
	    /*36*/mSIB2IntFlag2.replace(0, 2, "  ");
	    /*37*/mSIB2TerminalID.replace(0, 8, "        ");
	    /*38*/mSIB2BrowserSignon.replace(0, 1, "1");
	    /*39*/mSIB2Correlation.replace(0, 31, "                               ");
	    /*40*/mSIB2Request.replace(0, 8, "        ");
	    /*41*/mSIB2RequestResponse.replace(0, 4, "    ");
	    /*42*/mSIB2RecordID2.replace(0, 16, "                ");
	    /*43*/mSIB2DataLength.replace(0, 10, "0000000524");
	    /*44*/mSIB2DataParmNumber.replace(0, 8, "00000000");
	    /*45*/mSIB2ReturnLength.replace(0, 5, "00000");
	    /*46*/mSIB2ReturnPrefix.replace(0, 2, "00");
	    /*47*/mSIB2RetAPPDG.replace(0, 1, " ");
	    /*48*/mSIB2LRRId.replace(0, 16, "                ");
	    /*49*/mSIB2RecordOwner.replace(0, 8, "        ");
	    /*50*/mSIB2ReplRecord.replace(0, 1, "0");
	    /*51*/mSIB2FromDB.replace(0, 1, "0");
	    /*52*/mSIB2ToDB.replace(0, 1, "0");
	    /*53*/mSIB2ChangeList.replace(0, 1, "0");
	    /*54*/mSIB2IMSConnect.replace(0, 1, " ");
	    /*55*/mSIB2DestroyLRR.replace(0, 1, "0");
	    /*56*/mSIB2LeaveLCF.replace(0, 1, "0");
	    /*57*/mSIB2LPrinterName.replace(0, 8, "        ");
	    /*58*/mSIB2RPrinterName.replace(0, 16, "                ");
	    /*59*/mSIB2NumberOfCopies.replace(0, 2, "00");
	    /*60*/mSIB2AdminComp.replace(0, 1, "0");
	    /*61*/mSIB2NoXMLData.replace(0, 1, "0");
	    /*62*/mSIB2RequestCont.replace(0, 8, "        ");
	    /*63*/mSIB2LRRUpdate.replace(0, 1, "0");
	    /*64*/mSIB2PrinterType.replace(0, 1, " ");
	    /*65*/mSIB2PrinterDS.replace(0, 1, " ");
	    /*66*/mSIB2ATDProc.replace(0, 1, " ");
	    /*67*/for (j = 0; j <= 74; j++) {
            // Seventy-five single-position replaces blank the record subject in the same way.
            mSIB2RecordSubject.replace(j, j + 1, " ");
        }
	    /*68*/for (j = 0; j < 16; j++) {
            // Sixteen single-position replaces blank the reserved area.
            mSIB2Reserved.replace(j, j + 1, " ");
        }
        // The payload buffer is emptied here, which createDocASFSIB2 does not do, so a decode
        // after this call starts from an empty payload.
        mSIB2Data.delete(0, mSIB2Data.length());
        mSIB2Data.setLength(0);
    }
}
