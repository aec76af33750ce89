package com.ibm.doc.server.ws;

import static com.ibm.doc.server.ws.DocCommandServiceTest.client;
import static com.ibm.doc.server.ws.DocCommandServiceTest.documentText;
import static com.ibm.doc.server.ws.DocCommandServiceTest.mainframe;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * The mainframe implementation of the web service prints over the transports that carry the host's
 * binary print data in their own way: the CICS bridge of MQ (JMS) and the DB2 stored procedure (BLOB).
 */
class MainframePrintTransportsTest {

	@Test
	void verboseOnTheMainframePrintsOverTheMqBridgeAndTheStoredProcedure() throws Exception {
		Path csv = Files.createTempFile("variables", ".csv");
		// The line "NAME = Hinterberg" has 17 characters, so its text field is 37 bytes long: 0x25,
		// a byte that Java's EBCDIC code pages read as a line feed.
		Files.write(csv, "docvn_01,docvn_02,docvv_02\nDXBSELEND,NAME,Hinterberg\n".getBytes(StandardCharsets.UTF_8));
		for (String nickname : new String[] { "CICSMQ", "DB2" }) {
			String text = documentText(client(mainframe("verbose", nickname, "USER1", "-csvh", "variables;" + csv)));
			// header line (it names the host), item, request, DXBSELEND and NAME: 298 bytes and the nickname
			assertTrue(text.contains("Print preview") && text.contains("11 structured fields, " + (298 + nickname.length()) + " bytes"),
					nickname + ": " + text);
		}
	}
}
