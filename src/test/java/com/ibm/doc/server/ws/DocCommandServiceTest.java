package com.ibm.doc.server.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.doc.server.config.DocConfig;
import com.ibm.doc.server.config.DocConfigFactory;
import com.ibm.doc.server.ws.client.main.DocCommandServiceImplementationPortMain;
import com.ibm.doc.testsupport.WebAppServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/**
 * The command web service as its client calls it: the client main against the endpoint the running
 * web application publishes.
 */
class DocCommandServiceTest {

	private static final String CUSTOMER = "NAME,STREET,CITY,CONTRACT,COUNTRY\nMiller,Main Street 1,Springfield,K-4711,";

	/** Runs the client main and returns what it printed. */
	static String client(String... args) throws Exception {
		System.setProperty(DocCommandServiceImplementationPortMain.ENDPOINT_PROPERTY,
				WebAppServer.start() + "/fsnservlet/services/DocCommandServiceImplementationPort");
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			DocCommandServiceImplementationPortMain.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	static String csv(String country) throws Exception {
		Path file = Files.createTempFile("customer", ".csv");
		Files.write(file, (CUSTOMER + country + "\n").getBytes(StandardCharsets.UTF_8));
		return "customer;" + file;
	}

	/** The text of the PDF document the client main wrote. */
	static String documentText(String printed) throws Exception {
		Matcher m = Pattern.compile("Document of type 2 \\(\\d+ bytes\\) written to (.+)").matcher(printed);
		assertTrue(m.find(), printed);
		try (PDDocument pdf = PDDocument.load(new File(m.group(1).trim()))) {
			return new PDFTextStripper().getText(pdf);
		}
	}

	/** The DocConfig object the web application looks up (one for all its JNDI names). */
	static Map<String, String> config() throws Exception {
		client("-t", "getNickNames");
		return ((DocConfig) new DocConfigFactory().getObjectInstance(null, null, null, null)).getAttributes();
	}

	@Test
	void generateDocumentFillsTheTemplateWithTheData() throws Exception {
		String text = documentText(client("-t", "igf", "-i", "IGFLETTER", "-csvh", csv("US")));
		assertTrue(text.contains("Dear Miller,"), text);
		assertTrue(text.contains("your contract K-4711 has been renewed."), text);
		assertTrue(!text.contains("P.S."), "a paragraph not selected by default stays out: " + text);
	}

	@Test
	void simpleSelectsParagraphsAndDataFromParameters() throws Exception {
		String text = documentText(client("-t", "simple", "-i", "IGFLETTER", "-param",
				"paragraphSelectionCollection;BODY@N", "-csvh", csv("US"), "-dataToParams", "1"));
		assertTrue(text.contains("Dear Miller,") && text.contains("Kind regards"), text);
		assertTrue(!text.contains("renewed"), "the paragraph deselected by the caller stays out: " + text);
	}

	@Test
	void rulesChooseTheTemplateAndRetrieveTheScriptableInstance() throws Exception {
		Map<String, String> config = config();
		config.put(DocConfig.ILOG_IS_ENABLED, "true");
		try {
			String printed = client("-t", "retrieveScriptableInstanceFromILOG", "-i", "IGFLETTER", "-csvh", csv("DE"));
			assertTrue(printed.contains("Template: IGFLETTERDE"), printed);
			assertTrue(printed.contains("Action: germanLetter: template IGFLETTERDE"), printed);
			assertTrue(printed.contains("Rules fired: Total Number of fired  rules    1"), printed);
			String text = documentText(client("-t", "igf", "-i", "IGFLETTER", "-csvh", csv("DE")));
			assertTrue(text.contains("Guten Tag Miller,"), text);
			text = documentText(client("-t", "igf", "-i", "IGFLETTER", "-csvh", csv("DE"), "-param", "docvn_x;"
					+ "com.ibm.doc.server.config.ilog.params.disable.ilog", "-param", "docvv_x;true"));
			assertTrue(text.contains("Dear Miller,"), "the caller switched the rules off: " + text);
		} finally {
			config.put(DocConfig.ILOG_IS_ENABLED, "false");
		}
		String printed = client("-t", "retrieveScriptableInstanceFromILOG", "-i", "IGFLETTER", "-csvh", csv("DE"));
		assertTrue(printed.contains("InstanceCreationException: This web service operation tests the ILOG connectivity but ILOG is currently disabled."), printed);
	}

	@Test
	void retrieveVersionInfoNamesThePackages() throws Exception {
		String[] lines = client("-t", "retrieveVersionInfo").trim().split("\n");
		assertEquals(12, lines.length);
		assertTrue(lines[0].startsWith("com.ibm.doc.commons; title="), lines[0]);
		assertTrue(lines[2].startsWith("null; title=null"), "no PackageInfo in com.ibm.doc.core: " + lines[2]);
		assertTrue(lines[0].endsWith("built by UNKNOWN on UNKNOWN"), lines[0]);
	}

	@Test
	void getNickNamesAnswersNone() throws Exception {
		assertEquals("No nick names.", client("-t", "getNickNames").trim());
	}

	@Test
	void faultsCarryTheirDetailsAndSavedInstancesAreNotReplaced() throws Exception {
		String printed = client("-t", "simple", "-i", "NOSUCHLETTER", "-csvh", csv("US"));
		assertTrue(printed.contains("InstanceCreationException: <faultDetails><description>NPE during instance creation. "
				+ "Cause: Definition factory did not return a definition.</description>"), printed);
		assertTrue(printed.contains("<template>Template name from Callee: NOSUCHLETTER</template>")
				&& printed.contains("<RuleAppName>asfEducProject</RuleAppName>"), printed);
		String name = "saved-" + System.nanoTime();
		String[] save = { "-t", "simple", "-i", "IGFLETTER", "-csvh", csv("US"), "-param", "saveDocument;true",
				"-param", "saveDocumentName;" + name, "-param", "saveDocumentSubject;renewal" };
		assertEquals("No document returned.", client(save).trim());
		assertTrue(client(save).contains("Cause: Document alradey exists!."));
	}

	@Test
	void serviceImplChoosesTheMainframeImplementation() throws Exception {
		String printed = client("-t", "simple", "-n", "NOSUCHHOST", "-i", "IGFLETTER", "-param", "serviceImpl;1");
		assertTrue(printed.contains("Fault com.ibm.doc.server.ws.InstanceCreationException"), printed);
		assertTrue(!printed.contains("faultDetails"), "not the distributed implementation: " + printed);
	}

	@Test
	void argumentsAreParsedAsTheUsageSays() {
		DocCommandServiceMainHelper helper = new DocCommandServiceMainHelper();
		helper.parseArguments(new String[] { "-t", "simple", "-param", "a;1", "-o", "x", "-param", "b;2", "-dataToParams",
				"yes", "-bogus", "-u", "never" });
		assertEquals("simple", helper.getWebserviceOperation());
		assertEquals(2, helper.getParams().length);
		assertEquals("2", helper.toStringArray(helper.getParams())[1][1]);
		assertNull(helper.getOutputType(), "a non-numeric -o gives no output type");
		assertEquals(Boolean.FALSE, helper.getDataToParams());
		assertNull(helper.getUserID(), "parsing stops at an unknown option");
	}
}
