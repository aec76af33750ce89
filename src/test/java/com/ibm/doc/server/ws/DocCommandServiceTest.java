/*
 * Drives the command web service end to end. Each test runs the client main with command-line
 * arguments against the endpoint of the web application that WebAppServer starts, then captures
 * what the client prints. Where a document comes back, the test reads the text of the written PDF.
 * Helpers build the CSV input files, the argument lists for the mainframe implementation and the
 * application's DocConfig attribute map, which one test changes to switch the rules on and resets
 * afterwards. The last tests call DocCommandServiceMainHelper directly to check how it parses
 * arguments and parameter files.
 */
package com.ibm.doc.server.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.core.instances.TransactionalDataInstance;
import com.ibm.doc.server.config.DocConfig;
import com.ibm.doc.server.config.DocConfigFactory;
import com.ibm.doc.server.ws.client.main.DocCommandServiceImplementationPortMain;
import com.ibm.doc.testsupport.WebAppServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command web service as its client calls it: the client main against the endpoint the running
 * web application publishes.
 */
class DocCommandServiceTest {

	/**
	 * The row ends after CONTRACT with an open COUNTRY field, so csv can append the country that
	 * the rules test switches on, such as US or DE.
	 */
	private static final String CUSTOMER = "NAME,STREET,CITY,CONTRACT,COUNTRY\nMiller,Main Street 1,Springfield,K-4711,";

	/** Runs the client main and returns what it printed. */
	static String client(String... args) throws Exception {
		// The endpoint must be set before main runs. It is the base address that start returns
		// plus the service path.
		System.setProperty(DocCommandServiceImplementationPortMain.ENDPOINT_PROPERTY,
				WebAppServer.start() + "/fsnservlet/services/DocCommandServiceImplementationPort");
		// System.out is swapped for a UTF-8 buffer and restored in finally, so a failing call does
		// not leave the rest of the run printing into the buffer.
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

	/**
	 * Writes one data row for the given country to a new temporary file. It returns the name;file
	 * form that -csvh takes, for example customer;/tmp/customer123.csv.
	 */
	static String csv(String country) throws Exception {
		Path file = Files.createTempFile("customer", ".csv");
		Files.write(file, (CUSTOMER + country + "\n").getBytes(StandardCharsets.UTF_8));
		return "customer;" + file;
	}

	/** The text of the PDF document the client main wrote. */
	static String documentText(String printed) throws Exception {
		// The group takes the rest of the line after "written to", which is the path of the PDF
		// the client saved. Without that line the assertion fails with the whole printout.
		Matcher m = Pattern.compile("Document of type \\d \\(\\d+ bytes\\) written to (.+)").matcher(printed);
		assertTrue(m.find(), printed);
		try (PDDocument pdf = PDDocument.load(new File(m.group(1).trim()))) {
			return new PDFTextStripper().getText(pdf);
		}
	}

	/** The DocConfig object the web application looks up (one for all its JNDI names). */
	static Map<String, String> config() throws Exception {
		// The getNickNames call makes sure the application has run before the factory is asked.
		// The tests then put values into the returned attribute map to change how the running
		// service behaves.
		client("-t", "getNickNames");
		return ((DocConfig) new DocConfigFactory().getObjectInstance(null, null, null, null)).getAttributes();
	}

	@Test
	void generateDocumentFillsTheTemplateWithTheData() throws Exception {
		String text = documentText(client("-t", "igf", "-i", "IGFLETTER", "-csvh", csv("US")));
		assertTrue(text.contains("Dear Miller,"), text);
		assertTrue(text.contains("your contract K-4711 has been renewed."), text);
		// The P.S. paragraph is not selected by default, so a plain generation must leave it out.
		assertTrue(!text.contains("P.S."), "a paragraph not selected by default stays out: " + text);
	}

	@Test
	void aCommaEscapedInTheCsvDataStaysInItsValue() throws Exception {
		Path csv = Files.createTempFile("customer", ".csv");
		// The backslash before the comma keeps it in the NAME value, so the row still has five
		// fields.
		Files.write(csv, "NAME,STREET,CITY,CONTRACT,COUNTRY\nMiller\\, Jr.,Main Street 1,Springfield,K-4711,US\n"
				.getBytes(StandardCharsets.UTF_8));
		String text = documentText(client("-t", "igf", "-i", "IGFLETTER", "-csvh", "customer;" + csv));
		assertTrue(text.contains("Dear Miller, Jr.,") && text.contains("your contract K-4711"), text);
		// The same escaped value must survive when the data are turned into parameters with
		// -dataToParams.
		text = documentText(client("-t", "simple", "-i", "IGFLETTER", "-csvh", "customer;" + csv, "-dataToParams", "1"));
		assertTrue(text.contains("Dear Miller, Jr.,"), text);
		// Data made from parameters reads back as the parameters were.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("NAME", "Miller, Jr.");
		// The trailing backslash checks that the escape character itself round-trips through the
		// CSV made from parameters.
		params.put("STREET", "Main Street 1\\");
		params.put("CITY", "Springfield");
		byte[] made = new TransactionalDataInstance(params, null, null).getTransData();
		assertEquals(params, new TransactionalDataInstance(made, TransactionalDataInstance.MIME_CSV, null, null).getValues());
	}

	@Test
	void generateDocumentWithoutAnOutputType() throws Exception {
		String text = documentText(client("-t", "igf", "-i", "IGFLETTER", "-o", "none", "-csvh", csv("US")));
		assertTrue(text.contains("Dear Miller,"), text);
	}

	@Test
	void simpleSelectsParagraphsAndDataFromParameters() throws Exception {
		// BODY@N drops the paragraph with "renewed" and OFFERS@Y adds the P.S. that the default
		// selection leaves out.
		String text = documentText(client("-t", "simple", "-i", "IGFLETTER", "-param",
				"paragraphSelectionCollection;BODY@N;OFFERS@Y", "-csvh", csv("US"), "-dataToParams", "1"));
		assertTrue(text.contains("Dear Miller,") && text.contains("Kind regards"), text);
		assertTrue(!text.contains("renewed"), "the paragraph deselected by the caller stays out: " + text);
		assertTrue(text.contains("P.S."), "the paragraph selected by the caller is in: " + text);
	}

	@Test
	void rulesChooseTheTemplateAndRetrieveTheScriptableInstance() throws Exception {
		Map<String, String> config = config();
		// The rules are switched on in the shared config and switched off in finally, so the other
		// tests run without them even if an assertion fails.
		config.put(DocConfig.ILOG_IS_ENABLED, "true");
		try {
			// Country DE makes the rules pick IGFLETTERDE; one rule fires, and generation then
			// gives the German greeting.
			String printed = client("-t", "retrieveScriptableInstanceFromILOG", "-i", "IGFLETTER", "-csvh", csv("DE"));
			assertTrue(printed.contains("Template: IGFLETTERDE"), printed);
			assertTrue(printed.contains("Action: germanLetter: template IGFLETTERDE"), printed);
			assertTrue(printed.contains("Rules fired: Total Number of fired  rules    1"), printed);
			String text = documentText(client("-t", "igf", "-i", "IGFLETTER", "-csvh", csv("DE")));
			assertTrue(text.contains("Guten Tag Miller,"), text);
			// The docvn_x and docvv_x parameters pair a name with its value, here the switch that
			// disables the rules for this one call, so the English letter comes back.
			text = documentText(client("-t", "igf", "-i", "IGFLETTER", "-csvh", csv("DE"), "-param", "docvn_x;"
					+ "com.ibm.doc.server.config.ilog.params.disable.ilog", "-param", "docvv_x;true"));
			assertTrue(text.contains("Dear Miller,"), "the caller switched the rules off: " + text);
		} finally {
			config.put(DocConfig.ILOG_IS_ENABLED, "false");
		}
		// With the rules off again, the rules operation itself answers with an
		// InstanceCreationException.
		String printed = client("-t", "retrieveScriptableInstanceFromILOG", "-i", "IGFLETTER", "-csvh", csv("DE"));
		assertTrue(printed.contains("InstanceCreationException: This web service operation tests the ILOG connectivity but ILOG is currently disabled."), printed);
	}

	@Test
	void retrieveVersionInfoNamesThePackages() throws Exception {
		String[] lines = client("-t", "retrieveVersionInfo").trim().split("\n");
		// Twelve lines are expected, one for each package. Without a jar manifest the builder and
		// date read UNKNOWN, and the core package, at index 2, has no PackageInfo at all.
		assertEquals(12, lines.length);
		assertTrue(lines[0].startsWith("com.ibm.doc.commons; title="), lines[0]);
		assertTrue(lines[2].startsWith("null; title=null"), "no PackageInfo in com.ibm.doc.core: " + lines[2]);
		assertTrue(lines[0].endsWith("built by UNKNOWN on UNKNOWN"), lines[0]);
	}

	@Test
	void retrieveVersionInfoReadsTheManifestOfTheClassesJar(@TempDir Path dir) throws Exception {
		// The jar of the build's classes that mvn jetty:run loads, packed as the war packs them: its manifest is
		// src/main/manifest/MANIFEST.MF with the build's Built-By and Built-Date.
		URL jar = Paths.get("target", "fsnservlet-1.0-classes.jar").toUri().toURL();
		// The platform loader as parent makes the classes load from the jar rather than the test
		// class path, so their packages carry the jar manifest's Built-By and Built-Date.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar }, ClassLoader.getPlatformClassLoader())) {
			// Creates the tracer inside the jar's loader, with .trc files in the temporary folder,
			// before the service is built in that loader.
			loader.loadClass("com.ibm.doc.commons.logging.DocTracer").getMethod("createInstance", boolean.class,
					String[].class, String[].class, String[].class, String.class, String.class, String.class, int.class)
					.invoke(null, false, new String[] { "ER" }, new String[0], new String[0], "versions", dir.toString(), ".trc", 100000);
			Object service = loader.loadClass(DocCmdServiceMainframeImpl.class.getName()).getConstructor().newInstance();
			Object[] versions = (Object[]) service.getClass().getMethod("retrieveVersionInfo").invoke(service);
			// Built-By is the user who ran the build, so the expected text puts the current user
			// name between spaces after the version.
			String built = " " + System.getProperty("user.name") + " ";
			assertTrue(describe(versions[0]).startsWith("com.ibm.doc.commons Commons: configuration, logging and tracing 1.0" + built), describe(versions[0]));
			assertTrue(describe(versions[3]).startsWith("com.ibm.doc.db Document database 1.0" + built), describe(versions[3]));
			assertTrue(!describe(versions[3]).endsWith("UNKNOWN"), describe(versions[3]));
			assertEquals("null null null UNKNOWN UNKNOWN", describe(versions[2]), "no PackageInfo in com.ibm.doc.core");
		}
	}

	/**
	 * Reflection is needed because the version objects come from the other class loader. The five
	 * getter results are joined with single spaces, and a null prints as "null".
	 */
	private static String describe(Object version) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String getter : new String[] { "getName", "getImplementationTitle", "getImplementationVersion", "getBuiltBy", "getBuiltDate" }) {
			sb.append(sb.length() > 0 ? " " : "").append(version.getClass().getMethod(getter).invoke(version));
		}
		return sb.toString();
	}

	@Test
	void getNickNamesAnswersNone() throws Exception {
		assertEquals("No nick names.", client("-t", "getNickNames").trim());
	}

	@Test
	void faultsCarryTheirDetailsAndSavedInstancesAreNotReplaced() throws Exception {
		// An unknown template gives a fault whose message carries an XML faultDetails block with
		// the description, the template name and the rule app name.
		String printed = client("-t", "simple", "-i", "NOSUCHLETTER", "-csvh", csv("US"));
		assertTrue(printed.contains("InstanceCreationException: <faultDetails><description>NPE during instance creation. "
				+ "Cause: Definition factory did not return a definition.</description>"), printed);
		assertTrue(printed.contains("<template>Template name from Callee: NOSUCHLETTER</template>")
				&& printed.contains("<RuleAppName>asfEducProject</RuleAppName>"), printed);
		// nanoTime makes the name unique, so a saved document from an earlier run does not make
		// the first save fail.
		String name = "saved-" + System.nanoTime();
		String[] save = { "-t", "simple", "-i", "IGFLETTER", "-csvh", csv("US"), "-param", "saveDocument;true",
				"-param", "saveDocumentName;" + name, "-param", "saveDocumentSubject;renewal" };
		// A saved document is not returned to the caller; a second save under the same name is
		// refused with the fault's cause.
		assertEquals("No document returned.", client(save).trim());
		assertTrue(client(save).contains("Cause: Document alradey exists!."));
	}

	@Test
	void savedInstancesAreReplacedWhenTheCallerAsks() throws Exception {
		String[] save = { "-t", "simple", "-i", "IGFLETTER", "-csvh", csv("US"), "-param", "saveDocument;true",
				"-param", "saveDocumentName;replaced-" + System.nanoTime(), "-param", "saveDocumentReplace;true" };
		// With saveDocumentReplace set, both saves under one name succeed.
		assertEquals("No document returned.", client(save).trim());
		assertEquals("No document returned.", client(save).trim(), "saved again under the same name");
	}

	/** A request of the mainframe implementation to the stand-in host of a nickname. */
	static String[] mainframe(String operation, String nickname, String user, String... more) {
		// The fixed head sends user, password, item LETTER01 and request CREATE to the nickname's
		// host and picks the mainframe implementation through serviceImpl. The extra arguments are
		// appended after it by copyOf and arraycopy.
		String[] head = { "-t", operation, "-n", nickname, "-u", user, "-p", "PASSW", "-i", "LETTER01", "-r", "CREATE",
				"-param", "serviceImpl;" + IDocCmdServiceImpl.MAINFRAME_IMPLEMENTATION };
		String[] args = Arrays.copyOf(head, head.length + more.length);
		System.arraycopy(more, 0, args, head.length, more.length);
		return args;
	}

	@Test
	void simpleOnTheMainframeSendsTheXmlDataToTheHostPreview() throws Exception {
		Path xml = Files.createTempFile("customer", ".xml");
		Files.write(xml, "<customer><name>Miller</name><contract>K-4711</contract></customer>".getBytes(StandardCharsets.UTF_8));
		// An undefined form name makes the service fall back to the default preview transform, and
		// the service logs that the form is unknown.
		String form = "NOFORM" + System.nanoTime();
		String printed = client(mainframe("simple", "CICSJ2C", "USER1", "-f", form, "-xml", "customer;" + xml));
		assertTrue(printed.contains("Document of type 1 "), "the host's binary print data: " + printed);
		// The default preview transform renders the host's AFP: six fields frame the page, one text
		// field holds each line, the header and the four lines the stylesheet made of the XML data.
		String text = documentText(printed);
		assertTrue(text.contains("Print preview") && text.contains("11 structured fields"), text);
		StringBuilder log = new StringBuilder();
		// Every .log file in internals/log is read, since the test does not depend on which one
		// holds the message.
		try (DirectoryStream<Path> files = Files.newDirectoryStream(WebAppServer.appDir().resolve("internals/log"), "*.log")) {
			for (Path f : files) {
				log.append(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
			}
		}
		assertTrue(log.toString().contains("DOC1221E N The preview transformation " + form + " is not defined"), "unknown form logged");
	}

	@Test
	void verboseOnTheMainframeEndsTheSelectionWithTheCsvData() throws Exception {
		Path csv = Files.createTempFile("variables", ".csv");
		// The CSV gives the parameter pairs; its DXBSELEND item ends the selection, so the host
		// prints at once.
		Files.write(csv, "docvn_01,docvn_02,docvv_02\nDXBSELEND,NAME,Miller\n".getBytes(StandardCharsets.UTF_8));
		// The host prints at once when the data end the selection: a line for the header and one for
		// each parameter (item, request, DXBSELEND and NAME from the CSV data).
		String text = documentText(client(mainframe("verbose", "IMSJ2C", "USER1", "-csvh", "variables;" + csv)));
		assertTrue(text.contains("Print preview") && text.contains("11 structured fields"), text);
	}

	@Test
	void verboseOnTheMainframeTakesCsvDataWhoseLastFieldIsEmpty() throws Exception {
		Path csv = Files.createTempFile("variables", ".csv");
		// The empty COMMENT at the end of the row must still parse and must not stop the request.
		Files.write(csv, "docvn_01,docvn_02,docvv_02,COMMENT\nDXBSELEND,NAME,Miller,\n".getBytes(StandardCharsets.UTF_8));
		String text = documentText(client(mainframe("verbose", "IMSJ2C", "USER1", "-csvh", "variables;" + csv)));
		assertTrue(text.contains("Print preview"), text);
	}

	@Test
	void theHostRefusesASignOnWithoutUser() throws Exception {
		// An empty user reaches the host, which refuses the sign-on; the client prints the fault
		// with the host's return code and text.
		assertTrue(client(mainframe("simple", "CICSJ2C", "")).contains("Fault com.ibm.doc.server.ws.InstanceCreationException: "
				+ "Error catched during instance creation: RC = 12 USER ID MISSING FOR SIGNDATA"));
	}

	@Test
	void theServiceStartSetsUpTheContextOfFsnservice61() throws Exception {
		// Calls fsn0 again so the start runs a second time before the contexts are inspected.
		assertEquals("Done", WebAppServer.get("/fsnservlet/fsn0").body().trim(), "the web application's start, again");
		Field contexts = AbstractRuntimeContext.class.getDeclaredField("instanceCollection");
		Field setUp = AbstractRuntimeContext.class.getDeclaredField("setupComplete");
		contexts.setAccessible(true);
		setUp.setAccessible(true);
		for (String app : new String[] { "fsnservlet", "fsnservice61" }) {
			// Contexts are stored under the application name plus "-ctx". Both must be set up,
			// have preview transforms and point to the same internals/config folder.
			AbstractRuntimeContext ctx = (AbstractRuntimeContext) ((Map<?, ?>) contexts.get(null)).get(app + "-ctx");
			assertTrue(null != ctx && (Boolean) setUp.get(ctx) && null != ctx.getPreviewXforms(), app + " set up");
			assertEquals(WebAppServer.appDir().resolve("internals/config").toFile().getCanonicalPath(),
					new File(ctx.getConfigLocation()).getCanonicalPath());
		}
	}

	@Test
	void serviceImplChoosesTheMainframeImplementation() throws Exception {
		// The unknown host makes the call fail. The fault has no faultDetails block, unlike the
		// faults of the distributed implementation seen above.
		String printed = client("-t", "simple", "-n", "NOSUCHHOST", "-i", "IGFLETTER", "-param", "serviceImpl;1");
		assertTrue(printed.contains("Fault com.ibm.doc.server.ws.InstanceCreationException"), printed);
		assertTrue(!printed.contains("faultDetails"), "not the distributed implementation: " + printed);
	}

	@Test
	void argumentsAreParsedAsTheUsageSays() {
		DocCommandServiceMainHelper helper = new DocCommandServiceMainHelper();
		// Repeated -param options add up. A non-numeric -o and a dataToParams of "yes" give null
		// and FALSE, and the unknown -bogus ends parsing, so -u is never read.
		helper.parseArguments(new String[] { "-t", "simple", "-param", "a;1", "-o", "x", "-param", "b;2", "-dataToParams",
				"yes", "-bogus", "-u", "never" });
		assertEquals("simple", helper.getWebserviceOperation());
		assertEquals(2, helper.getParams().length);
		assertEquals("2", helper.toStringArray(helper.getParams())[1][1]);
		assertNull(helper.getOutputType(), "a non-numeric -o gives no output type");
		assertEquals(Boolean.FALSE, helper.getDataToParams());
		assertNull(helper.getUserID(), "parsing stops at an unknown option");
	}

	@Test
	void theListOptionTakesNoValue() {
		DocCommandServiceMainHelper helper = new DocCommandServiceMainHelper();
		// -list consumes no value, so the -t that follows is still parsed.
		helper.parseArguments(new String[] { "-list", "-t", "simple" });
		assertEquals(Boolean.TRUE, helper.getListOperations());
		assertEquals("simple", helper.getWebserviceOperation());
	}

	@Test
	void anOptionWithoutItsValueOrAParameterWithoutASemicolonDoesNotStopTheClient() {
		DocCommandServiceMainHelper helper = new DocCommandServiceMainHelper();
		// A parameter without a semicolon gets an empty value, and a trailing -u with no value
		// does not throw.
		helper.parseArguments(new String[] { "-t", "simple", "-param", "flag", "-u" });
		assertEquals("simple", helper.getWebserviceOperation());
		assertEquals("", helper.toStringArray(helper.getParams())[0][1]);
	}

	@Test
	void aParameterFileGivesARowForEachFieldOfEachLine() throws Exception {
		Path file = Files.createTempFile("params", ".txt");
		// The first line names the tab-separated fields. The two data lines of two fields each
		// give four name/value rows.
		Files.write(file, "NAME\tCITY\nMiller\tSpringfield\nSmith\tShelbyville\n".getBytes(StandardCharsets.UTF_8));
		String[][] rows = new DocCommandServiceMainHelper().toStringArrayParams(file.toString());
		assertEquals(4, rows.length);
		String all = Arrays.deepToString(rows);
		assertTrue(all.contains("[NAME, Miller]") && all.contains("[CITY, Springfield]") && all.contains("[NAME, Smith]")
				&& all.contains("[CITY, Shelbyville]"), all);
	}
}
