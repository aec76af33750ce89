/*
 * Splits an input file into one output directory per SP block. The first line is kept as a header.
 * Each line containing "<!--" is handed to ControlCard, whose command and type decide where a
 * block starts (BEGIN with type SP) and where it ends (END). A BEGIN SP creates a directory named
 * after the card's object name and opens Text.xml, which starts with the header, and Text.txt
 * there. While recording, every other line is copied to Text.xml, and the text between <LINE> and
 * </LINE> goes through ContentsLine into Text.txt.
 */
package com.ibm.doc.util;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.SQLIncident;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/*
 * Parsed the input file and creates for each parameterblock a directory.
 * 
 * command line parameters: /I:	absolute path to the input file
 * /OD:	absolute path to the output directory 
 */

public class PgilChopper {

	private static AbstractIncident incident = SQLIncident
	.getInstance(PgilChopper.class);
	
	
	private static final String CC_START = "<!--";
	private static final String CC_LINE = "<LINE>";
	private static final String CC_LINE_END = "</LINE>";

	private static final String FS = System.getProperty("file.separator");

	private static final int CC_INIT = 0;
	private static final int CC_RECORD = 1;

	/**
	 * Carries the recording state across loop iterations: set to CC_RECORD on BEGIN SP and back to
	 * CC_INIT on END, and only non-card lines read in CC_RECORD are written.
	 */
	private static int mState = CC_INIT;
	private static String mUserdir = null;
	private static String mstOutputFileXML = "Text.xml";
	private static String mstOutputFileTXT = "Text.txt";

	public static void main(String[] args) {

		String osname = System.getProperty("os.name").toLowerCase();
		// Compares the first three characters of the lowercased OS name, e.g. "windows 10" gives
		// "win".
		boolean isWindows = osname.substring(0, 3).equals("win");
		if (!isWindows) {
			System.out.println("Program runs on windows only!");
			System.exit(1);
		}

		int programrc = 0;
		boolean lvb_ok;
		int cntRec=0;
		int cntSpRec=0;
		int iPos;
		ControlCard controlCard = new ControlCard();
		ContentsLine contentsLine = new ContentsLine();
		String lst_directory;
		String lst_row_xml;
		String lst_Cmd;
		String lst_Type;
		String lst_org;
		String lst_translated;

		// Mark the start time
		System.out.println(new java.util.Date());

		mUserdir = System.getProperty("user.dir");

		if (args.length <= 0) {

			// Show Usage and quit
			outUsage();
			System.exit(0);
		}

		// Was ? passed?
		lst_Cmd = getCmdlArgs("?", args);
		// getCmdlArgs returns null when no argument starts with the key, so any non-null value
		// means the key was given.
		if (lst_Cmd != null) {
			outUsage();
			System.exit(0);
		}

		// Was /? passed?
		lst_Cmd = getCmdlArgs("/?", args);
		if (lst_Cmd != null) {
			outUsage();
			System.exit(0);
		}

		// Input file
		lst_Cmd = getCmdlArgs("/I:", args);
		if (lst_Cmd == null) {
			System.out.println(
					"Error occured: missing command line parameter /I:");
			programrc = 1;
		} else {
			File fInput = new File(lst_Cmd);
			lvb_ok = false;
			try {
				lvb_ok = fInput.isFile();
			} catch (SecurityException e) {
				// There is something wrong. Show the error stack-trace
				e.printStackTrace();
				programrc = 1;
			}
			if (lvb_ok) {
				@SuppressWarnings("unused")
				String stfile_Name = fInput.getParent();
			} else {
				System.out.println("Error occured: Could NOT find file " + lst_Cmd);
				programrc = 1;
			}
		}

		// Output Directory
		String lst_OD = getCmdlArgs("/OD:", args);
		if (lst_OD == null) {
			// Without /OD: the block directories are created under the working directory read into
			// mUserdir.
			lst_OD = mUserdir;
		}
		
		// Split the input file

		if (programrc == 0) {
			FileReader in;
			try {
				in = new FileReader(lst_Cmd);
				BufferedReader inFile = new BufferedReader(in);

				FileWriter out_xml = null;
				BufferedWriter outF_xml = null;
				FileWriter out_txt = null;
				BufferedWriter outF_txt = null;
				
				// The first line is the XML header, copied into every XML file
				String XMLheader = inFile.readLine();
				String CodeBase = null;

				/* read through file line by line */
				while ((lst_row_xml = inFile.readLine()) != null) {

					// indexOf gives -1 when the marker is absent. Otherwise everything after
					// "<!--" goes to the card, e.g. "  <!--BEGIN" hands over "BEGIN".
					iPos = lst_row_xml.indexOf(CC_START);
					
					

					if (iPos > -1) {
						
						// ControlCard recognized
						
						cntRec++;
						
						// Hand over the Row to the Contorlcard
						controlCard.setCC(lst_row_xml
								.substring(iPos + CC_START.length()));
						
						// Command, type and object name are read only after setCC, so they always
						// describe the current card line.
						lst_Cmd = controlCard.getCommand();
						lst_Type = controlCard.getType();
						CodeBase = controlCard.getObjectName();
	
						if (lst_Cmd.equalsIgnoreCase("BEGIN") 
								&& lst_Type.equalsIgnoreCase("SP")) {

							// New structure
							mState = CC_RECORD;
							cntSpRec++;
							
							// Create the directory
							lst_directory = lst_OD + FS + CodeBase;
							// mkdirs also creates missing parents. FileWriter below truncates any
							// Text.xml or Text.txt already in the directory.
							createDirectory(lst_directory);
							
							// Open XML file
							out_xml = new FileWriter(lst_directory + FS + mstOutputFileXML);
							outF_xml = new BufferedWriter(out_xml);
							writeLine(XMLheader, outF_xml);
							
							// Open TXT file
							out_txt = new FileWriter(lst_directory + FS + mstOutputFileTXT);
							outF_txt = new BufferedWriter(out_txt);

						}
						
						// END is tested regardless of type, so any END card stops recording.
						if (lst_Cmd.equalsIgnoreCase("END")) {													
							// End of structure	
							mState = CC_INIT;		
							// Close the file				
							if (outF_txt != null) {
								// Closing each BufferedWriter flushes it and closes its
								// FileWriter.
								outF_txt.close();
								outF_xml.close();
							}
							
						}
					}

					else {
				       			
						if (mState == CC_RECORD) {
							
							// Write outXML
							writeLine(lst_row_xml, outF_xml); 
							// Each line is flushed as soon as it is written.
							outF_xml.flush();
							
							// Write outTXT
							// Check input row is a content line?
                            iPos = lst_row_xml.indexOf(CC_LINE);
								int iPosEnd = lst_row_xml.indexOf(
										CC_LINE_END);
								// Requires the end tag at or after the end of the start tag. For
								// "<LINE>abc</LINE>" iPos is 0, content starts at 6 and iPosEnd is
								// 9, giving "abc". For "<LINE></LINE>" both are 6, so an empty
								// line is written.
								if (iPos > -1 && iPosEnd >= iPos + CC_LINE.length()) {
									lst_org = lst_row_xml.substring(iPos + CC_LINE.length(), iPosEnd);
									contentsLine.setOrg( lst_org);
									
									lst_translated = contentsLine.getTranslated();
									
									writeLine(lst_translated, outF_txt);
									outF_txt.flush();
								}													
						}
						
				}
			} // while loop
			inFile.close();
		} catch (IOException e) {
			e.printStackTrace();
			programrc = 1;
		}
	}

	System.out.println(new java.util.Date());
	// cntRec counts every control card line, not only BEGIN cards.
	System.out.println("InputRecord: " + cntRec);
	System.out.println("SP Record: " + cntSpRec);

	// Now exit the program - Set RC properly
	if (programrc == 0) {
		// Exit code is 0 on success and 1 when any check or I/O step failed.
		System.exit(programrc);
	} else {
		System.exit(1);
	}
}

	// --------------------------------------------------------------------
	// Get passed command line parameters
	private static String getCmdlArgs(String lst_Key, String[] aArgs) {

		int iPos;
		String lst_Val = null;

		for (int i = 0; i < aArgs.length; i++) {
			// Only the argument's prefix is uppercased, so "/i:x" matches "/I:" and the value
			// keeps its case. The value is everything after the first colon, e.g. "/OD:C:\out"
			// gives "C:\out". The first match wins. For "?" there is no colon, so indexOf is -1
			// and the whole argument is returned.
			if (aArgs[i].toUpperCase().startsWith(lst_Key)) {
				iPos = aArgs[i].indexOf(':');
				lst_Val = aArgs[i].substring(iPos + 1);
				break;
			}
		}
		return lst_Val;
	}
	
	// --------------------------------------------------------------------
	// Write to file
	private static void writeLine(String aLine, BufferedWriter outF) throws IOException {
		outF.write(aLine);
		// newLine writes the platform line separator after each line.
		outF.newLine();
	}	
	
	// --------------------------------------------------------------------

	private static boolean createDirectory(String cDir) {
		File f = new File(cDir);	   
		// Returns false when the directory already exists or cannot be created.
		return f.mkdirs();	     
	}
	
	// --------------------------------------------------------------------
	// Output Usage

	private static void outUsage() {

		System.out
				.println("Parsed the input file and creates for each parameterblock a directory.");
		
		System.out
				.println("java -cp . com.ibm.doc.util.PgilChopper"
						+ " /I:drive:\\path\\inputfile" + " /OD:drive:\\path\\outputfile");

		System.out
				.println("   " + "/I:" + "   absolute path to the input file");				
				
		System.out
					.println("   " + "/OD:" + "  absolute path to the output directory");
				
	}

}
