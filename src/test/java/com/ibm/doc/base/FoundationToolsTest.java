package com.ibm.doc.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.doc.testsupport.MainRunner;
import com.ibm.doc.testsupport.MainRunner.Result;
import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.util.AsfDateFormat;
import com.ibm.doc.util.ContentsLine;
import com.ibm.doc.util.DocSchemaValidator;
import com.ibm.doc.util.DocScramble;
import com.ibm.doc.util.MD5Sum;
import com.ibm.doc.util.PgilChopper;

/** The foundation's main() tools, each run from its command line on input the test makes. */
class FoundationToolsTest {

    @TempDir
    Path dir;

    private File write(String name, String text) throws Exception {
        Path p = dir.resolve(name);
        Files.write(p, text.getBytes("UTF-8"));
        return p.toFile();
    }

    @Test
    void docFileAndDocHnpFilePrintTheKeyValueLinesAndRefuseAMissingFile() throws Exception {
        File f = write("hnp.txt", "HOST1:user1\nHOST2:user2\n");
        for (Class<?> tool : new Class<?>[] { DocFile.class, DocHnpFile.class }) {
            Result r = MainRunner.run(null, tool, f.getPath());
            assertEquals(0, r.exitCode, r.output);
            assertTrue(r.output.contains("vKey = HOST1 vValue = user1"), r.output);
            assertTrue(r.output.contains("vKey = HOST2 vValue = user2"), r.output);
        }
        Result missing = MainRunner.run(null, DocFile.class, dir.resolve("none.txt").toString());
        assertEquals(255, missing.exitCode);
        assertTrue(missing.output.contains("does not exist"), missing.output);
    }

    @Test
    void docHnpFileKeepsAPasswordThatHoldsAnEqualsSign() throws Exception {
        File f = write("hnp.txt", "HOST1:pass=word\n");
        Result r = MainRunner.run(null, DocHnpFile.class, f.getPath());
        assertTrue(r.output.contains("vKey = HOST1 vValue = pass=word"), r.output);
    }

    @Test
    void docHexSplitsEachCharacterIntoItsHalfBytes() throws Exception {
        Result r = MainRunner.run(null, DocHex.class, "AZ");
        assertTrue(r.output.contains("vLeftHalfByteString  = 45"), r.output);
        assertTrue(r.output.contains("vRightHalfByteString = 1A"), r.output);
    }

    @Test
    void docScrambleScramblesAndDescramblesBackToTheCleartext() throws Exception {
        Result r = MainRunner.run(null, DocScramble.class, "Hello");
        assertTrue(r.output.contains("descrambled back to vClearString=Hello"), r.output);
        assertFalse(r.output.contains("scrambled to vCipherString=Hello "), r.output);
    }

    @Test
    void md5SumPrintsTheDigestOfTheFile() throws Exception {
        File f = write("data.bin", "some content to sum\n");
        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))));
        Result r = MainRunner.run(null, MD5Sum.class, f.getPath());
        assertTrue(r.output.contains("MD5 sum: " + expected), r.output);
    }

    @Test
    void docXmlStringSelfTestEscapesAndCollapses() throws Exception {
        Result r = MainRunner.run(null, DocXmlString.class);
        assertTrue(r.output.contains("vStrCollapsed=ABC"), r.output);
        assertTrue(r.output.contains("vStrOut1=&ASDASD\"&\"'\"<<>"), r.output);
        assertTrue(r.output.contains("vStr3=0FFF"), r.output);
    }

    @Test
    void docSchemaValidatorAcceptsAValidAndReportsAnInvalidDocument() throws Exception {
        File xsd = write("t.xsd", "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
                + "<xs:element name='doc'><xs:complexType><xs:sequence>"
                + "<xs:element name='n' type='xs:int'/></xs:sequence></xs:complexType></xs:element></xs:schema>");
        File good = write("good.xml", "<doc><n>5</n></doc>");
        File bad = write("bad.xml", "<doc><n>five</n></doc>");
        assertTrue(MainRunner.run(null, DocSchemaValidator.class, good.getPath(), xsd.getPath()).output
                .contains("Validation ended with success"));
        assertTrue(MainRunner.run(null, DocSchemaValidator.class, bad.getPath(), xsd.getPath()).output
                .contains("A SAXException occurred"));
    }

    @Test
    void pgilChopperSplitsTheStoredProcedureBlocks() throws Exception {
        File in = write("pgil.xml", "<?xml version=\"1.0\"?>\n"
                + "<!-- BEGIN SP=\"PROC1\" -->\n<TEXT>\n<LINE>first line</LINE>\n<LINE>second</LINE>\n</TEXT>\n<!-- END -->\n"
                + "<OUTSIDE/>\n"
                + "<!-- BEGIN SP=\"PROC2\" -->\n<LINE>other</LINE>\n<!-- END -->\n");
        // The program refuses any operating system but Windows; its own check reads os.name.
        Result linux = MainRunner.run(null, PgilChopper.class, "/I:" + in);
        assertEquals(1, linux.exitCode);
        Result r = MainRunner.runWithJvmArgs(null, new String[] { "-Dos.name=Windows 10" }, PgilChopper.class,
                "/I:" + in, "/OD:" + dir.resolve("out"));
        assertEquals(0, r.exitCode, r.output);
        assertTrue(r.output.contains("SP Record: 2"), r.output);
        assertEquals("first line\nsecond\n", new String(Files.readAllBytes(dir.resolve("out/PROC1/Text.txt")), "UTF-8"));
        String xml = new String(Files.readAllBytes(dir.resolve("out/PROC2/Text.xml")), "UTF-8");
        assertTrue(xml.startsWith("<?xml") && xml.contains("<LINE>other</LINE>") && !xml.contains("OUTSIDE"), xml);
    }

    @Test
    void aContentsLineWithAnAmpersandAndNoSemicolonStaysAsItIs() {
        ContentsLine line = new ContentsLine();
        line.setOrg("Terms & conditions");
        assertEquals("Terms & conditions", line.getTranslated());
    }

    @Test
    void fileComparerIgnoresTheOffsetColumnsAndTheIgnoredContent() throws Exception {
        File a = write("a.trc", "20100122140913593 UU line one\nVersion 1\nsame\n");
        File b = write("b.trc", "20100122140933968 UU line one\nVersion 2\nsame\n");
        File c = write("c.trc", "20100122140933968 UU line two\nVersion 2\nsame\n");
        String[] ignore = { "Version" };
        assertTrue(FileComparer.compareFile(false, "t", a.getPath(), b.getPath(), null, null, ignore, 0, 17));
        boolean same;
        try {
            same = FileComparer.compareFile(false, "t", a.getPath(), c.getPath(), null, null, ignore, 0, 17);
        } catch (Exception differs) {
            same = false;
        }
        assertFalse(same);
    }

    @Test
    void fileComparerWithoutOffsetPropertiesComparesWholeLines() throws Exception {
        File a = write("a.trc", "line one\n");
        File b = write("b.trc", "line two\n");
        boolean same;
        try {
            same = FileComparer.compareFile(false, "t", a.getPath(), b.getPath(), new Properties());
        } catch (Exception differs) {
            same = false;
        }
        assertFalse(same);
    }

    @Test
    void fileComparerFindsAnEmptyFileDifferent() throws Exception {
        File a = write("a.trc", "line one\n");
        File empty = write("empty.trc", "");
        boolean same;
        try {
            same = FileComparer.compareFile(false, "t", a.getPath(), empty.getPath(), null, null, new String[0], -1, 0);
        } catch (Exception differs) {
            same = false;
        }
        assertFalse(same);
    }

    @Test
    void docSequenceNumberProviderRollsOverAtItsMaxima() throws Exception {
        Result r = MainRunner.run(null, DocSequenceNumberProvider.class);
        String out = r.output.replace("\r", "");
        assertTrue(out.contains("vTracingSequenceNumber=10\nvLoggingSequenceNumber=4\nvTracingSequenceNumber=0\n"), out);
        assertTrue(out.contains("vLoggingSequenceNumber=5\nvTracingSequenceNumber=6\nvLoggingSequenceNumber=0\n"), out);
    }

    @Test
    void resourceTesterReportsTheLanguagesWithoutResources() throws Exception {
        Result r = MainRunner.run(null, ResourceTester.class);
        assertTrue(r.output.contains("de, 1100E=Msgid=DOC1100E not available for language=de"), r.output);
    }

    @Test
    void supportedDataStreamsAreMixedWhenDcfAndOdfAreBothEnabled() {
        AbstractRuntimeContext ctx = new AbstractRuntimeContext() {
            protected void determineDictionaryDir() {
            }

            protected void determineStaticRoot() {
            }

            public boolean useVerboseTraceNLogNames() {
                return false;
            }
        };
        assertEquals(AbstractRuntimeContext.DS_ODF, ctx.returnSupportedDataStreams());
        // what setupAdmClientEditorDataStreams sets for a list holding "dcf" and "odf"
        ctx.mAdminClientDcfDataStreamFlag = true;
        ctx.mAdminClientMixedDataStreamFlag = true;
        assertEquals(AbstractRuntimeContext.DS_DCF | AbstractRuntimeContext.DS_ODF, ctx.returnSupportedDataStreams());
    }

    @Test
    void tableCellChangeReachesAViewAfterOneThatHidesTheColumn() throws Exception {
        WebAppServer.start(); // the tracer a table model writes to is created by the start of the application
        List<String> cells = new ArrayList<>();
        DefaultTableModel table = new DefaultTableModel(new ArrayList<>(List.of(new ArrayList<>(List.of("a")))), null);
        table.registerView(tableView(false, cells));
        table.registerView(tableView(true, cells));
        table.setValueAt(0, 0, "b");
        assertEquals(List.of("0,1,b"), cells);
    }

    /** A table view that shows or hides every column and records the cells it is given. */
    private static ITableView tableView(boolean columnsVisible, List<String> cells) {
        return (ITableView) Proxy.newProxyInstance(ITableView.class.getClassLoader(), new Class<?>[] { ITableView.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("isColumnVisible"))
                        return columnsVisible;
                    if (method.getName().equals("setValueAt"))
                        cells.add(args[0] + "," + args[1] + "," + args[2]);
                    return null;
                });
    }

    @Test
    void asfDateFormatReportsADateNotInYearMonthDayFormInsteadOfThrowing() throws Exception {
        WebAppServer.start(); // the tracer the date format writes to is created by the start of the application
        IRuntimeContext before = AbstractRuntimeContext.mSelf;
        AbstractRuntimeContext.mSelf = new AbstractRuntimeContext() {
            protected void determineDictionaryDir() {
            }

            protected void determineStaticRoot() {
            }

            public boolean useVerboseTraceNLogNames() {
                return false;
            }
        };
        AsfDateFormat format;
        try {
            format = AsfDateFormat.getInstance();
        } finally {
            AbstractRuntimeContext.mSelf = before;
        }
        assertEquals("02.01.2024", format.format("2024-01-02"));
        assertEquals(null, format.format("02.01.2024"));
    }

    @Test
    void modelSetsAndRemovesADottedKeyWhoseFirstPartIsNotStored() {
        DefaultModel model = new DefaultModel();
        model.setValue(null, "orders.3.amount", "10");
        model.remove("orders.3.amount");
        assertEquals(null, model.getValue("orders.3.amount"));
    }

    @Test
    void modelKeepsAValueSetUnderATwoPartKeyNamingAContainedModel() {
        DefaultModel model = new DefaultModel();
        DefaultModel address = new DefaultModel();
        address.setModelId("address");
        model.addModel(address);
        model.setValue(null, "address.city", "Berlin");
        assertEquals("Berlin", model.getValue("address.city"));
    }

    @Test
    void modelRemovesADottedKeyItStoresItself() {
        DefaultModel model = new DefaultModel();
        model.setValues(null, Collections.singletonMap("T1.NAME", "Smith"));
        model.remove("T1.NAME");
        assertEquals(null, model.getValue("T1.NAME"));
    }

    @Test
    void xmlObjectInsertsAChildAtPositionZeroInFront() {
        DocXMLObject parent = new DocXMLObject("P");
        parent.addChildObject(new DocXMLObject("A"), false);
        parent.addChildObject(new DocXMLObject("B"), false);
        parent.insertChild(new DocXMLObject("N"), 0, false);
        assertEquals("N", parent.getChildObject(0).getTagName());
        assertEquals("A", parent.getChildObject(1).getTagName());
        assertEquals("B", parent.getChildObject(2).getTagName());
    }
}
