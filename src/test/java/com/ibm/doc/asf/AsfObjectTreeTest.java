/*
 * Parses host reply files from the application's hostfiles directory into ASF object trees with
 * DocXMLParser and AsfXMLObjectsFactory, then checks what the trees do. Coordinates are
 * dash-separated slot numbers, optionally followed by a command word; applied commands mark
 * entries as changed, and the root reports the changes as modification strings. Several tests edit
 * the XML text before parsing to build cases the stock files lack, such as a dynamic menu entry,
 * an empty list or an entry requiring action.
 */
package com.ibm.doc.asf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.doc.util.DocXMLParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The ASF object tree of a host reply (AsfXMLObjectsFactory): coordinate addressing, object
 * commands and the modification list sent back to the host.
 */
class AsfObjectTreeTest {

    /**
     * Resolved once before all tests; every test reads its host files from here.
     */
    private static Path hostFiles;

    @BeforeAll
    static void start() throws Exception {
        // the tracer the object classes write to is created by the start of the application
        hostFiles = WebAppServer.appDir().resolve("internals/config/hostfiles");
    }

    /**
     * Reads the whole file and scans it from memory; the cast holds only where the file's top
     * element produces a root object.
     */
    private static DocASFRootObject parse(String file) throws Exception {
        byte[] xml = Files.readAllBytes(hostFiles.resolve(file));
        return (DocASFRootObject) DocXMLParser.scan(new ByteArrayInputStream(xml), new AsfXMLObjectsFactory());
    }

    @Test
    void coordinatesAddressEntriesAndChaptersOfTheDocument() throws Exception {
        DocASFRootObject lrr = parse("LETTER01.xml");
        assertEquals("LRR", lrr.getASFObjectTagName());
        assertEquals("LETTER01", lrr.getASFObjectGILKey());
        assertEquals("Letter to a customer", lrr.getASFObjectTitle());

        // A single number addresses a top-level slot, counted from 1.
        assertEquals("SALUT", lrr.getGILKeyByCoordinates("1"));
        // a chapter is addressed by its reference, its entries one level deeper
        assertEquals("BODY", lrr.getGILKeyByCoordinates("2"));
        // A trailing command word is accepted in a key lookup: 2-2-edit still yields the second
        // entry of chapter 2.
        assertEquals("BODY2", lrr.getGILKeyByCoordinates("2-2-edit"));
        assertEquals("CLOSE", lrr.getGILKeyByCoordinates("3"));
        assertTrue(lrr.isHelpAvailableByCoordinates("1"));
        assertFalse(lrr.isHelpAvailableByCoordinates("3"));

        // Slot 4 lies beyond the three top-level slots, 1-1 goes below a plain entry that has no
        // children, and edit has no number at all.
        assertThrows(DocASFInvalidCoordinatesException.class, () -> lrr.getASFObjectByCoordinates("4"));
        assertThrows(DocASFInvalidCoordinatesException.class, () -> lrr.getASFObjectByCoordinates("1-1"));
        assertThrows(DocASFInvalidCoordinatesException.class, () -> lrr.getASFObjectByCoordinates("edit"));
        // Unlike the lookup methods, the help check answers false for an invalid coordinate
        // instead of throwing.
        assertFalse(lrr.isHelpAvailableByCoordinates("9"));
    }

    @Test
    void objectCommandsSelectEntriesAndBuildTheModificationList() throws Exception {
        DocASFRootObject lrr = parse("LETTER01.xml");
        // Only select is accepted on this SP entry; edit is refused, and so are a command without
        // coordinates and getpropertiesbycoor on slot 1.
        assertTrue(lrr.checkCommand("2-1-select"));
        assertFalse(lrr.checkCommand("2-1-edit"));
        assertFalse(lrr.checkCommand("lrrupdate"));
        assertFalse(lrr.checkCommand("1-getpropertiesbycoor"));

        // Before any command nothing is changed, so even a read with false yields an empty list.
        assertEquals(0, lrr.getASFModAttribList(false, "en").length);
        lrr.applyCommand("2-1-select", "en");
        assertEquals("BODY1", lrr.getGILKeyOfSelectedObj());
        assertEquals("SPRe", lrr.getXMLTagOfSelectedObj());

        // changed entries are sent with their fast access key; the list is taken once
        String[] mods = lrr.getASFModAttribList(true, "en");
        assertEquals(1, mods.length);
        assertEquals("MODIFYENTRYFA(3);sel(Y);ENDMODIFYENTRYFA(3);", mods[0]);
        assertEquals(0, lrr.getASFModAttribList(true, "en").length);

        // with corrupted offsets the entry is addressed by its path of slots
        lrr.applyCommand("3-select", "en");
        // The offsets flag is set after the command and still decides the form, so the form is
        // chosen when the list is built.
        lrr.setOffsetsCorrupted(true);
        assertEquals("MODIFYENTRY(3);sel(Y);ENDMODIFYENTRY(3);", lrr.getASFModAttribList(true, "en")[0]);

        // an SP knows no error flag: the command changes nothing
        assertFalse(lrr.applyCommand("2-1-seterror", "en"));
        assertThrows(DocASFInvalidCoordinatesException.class, () -> lrr.applyCommand("7-select", "en"));
    }

    @Test
    void parameterValuesGoBackAsParameterEntries() throws Exception {
        DocASFRootObject pali = parse("PARMS01.xml");
        assertEquals("PaLi", pali.getASFObjectTagName());
        // Everything after the equals sign is the new value; it comes back quoted, with its space
        // turned into a non-breaking space, and the entry marked mod(1) and InError(0).
        pali.applyCommand("1-2-setvalue=New York", "en");
        String[] mods = pali.getASFModAttribList(true, "en");
        assertEquals(1, mods.length);
        assertEquals("MODIFYPARMENTRY(C1,2);InError(0);mod(1);Value('New\u00a0York');ENDMODIFYPARMENTRY(C1,2);", mods[0]);
        // Unlike an SP, a parameter entry takes the error flag, reported as InError(1).
        pali.applyCommand("1-1-seterror", "en");
        assertTrue(pali.getASFModAttribList(true, "en")[0].startsWith("MODIFYPARMENTRY(C1,1);InError(1);"));
    }

    @Test
    void aDynamicMenuEntryKeepsItsOriginalLtd() throws Exception {
        // Turning the LTDR into a LisE that carries oltd makes the factory build a
        // DocASFDynamicMenuRef, whose getOriginalLTD returns the oltd value.
        String xml = new String(Files.readAllBytes(hostFiles.resolve("ENUSMADM.xml")), StandardCharsets.UTF_8)
                .replace("<LTDR name=\"CONTRACT\"", "<LisE oltd=\"CONTRACT\" name=\"CONTRACT\"")
                .replace("<Titl>Contract</Titl></LTDR>", "<Titl>Contract</Titl></LisE>");
        DocASFRootObject menu = (DocASFRootObject) DocXMLParser.scan(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new AsfXMLObjectsFactory());
        DocASFObject entry = menu.getASFObjectByCoordinates("2");
        assertTrue(entry instanceof DocASFDynamicMenuRef, String.valueOf(entry));
        assertEquals("CONTRACT", ((DocASFDynamicMenuRef) entry).getOriginalLTD());
    }

    @Test
    void referencesAfterAClosedListKeepTheirOwnType() throws Exception {
        // An empty List placed before the entry list must not change the type the factory gives
        // the entries after it.
        String xml = new String(Files.readAllBytes(hostFiles.resolve("LETTER01.xml")), StandardCharsets.UTF_8)
                .replace("<EnLi cnt=\"3\">", "<List></List><EnLi cnt=\"3\">");
        DocASFRootObject lrr = (DocASFRootObject) DocXMLParser.scan(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new AsfXMLObjectsFactory());
        DocASFObject salutation = lrr.getASFObjectByCoordinates("1");
        assertTrue(salutation instanceof DocASFSPRef, String.valueOf(salutation));
    }

    @Test
    void actionRequiredOfAnEntryIsPassedToItsChapter() throws Exception {
        // The actr replacement runs first, so the later tag replacement keeps actr="Y" on the new
        // LTDR after its dsel attribute.
        String xml = new String(Files.readAllBytes(hostFiles.resolve("LETTER01.xml")), StandardCharsets.UTF_8)
                .replace("name=\"BODY2\"", "name=\"BODY2\" actr=\"Y\"")
                .replace("<SPRe name=\"BODY2\"", "<LTDR name=\"BODY2\" dsel=\"1\"")
                .replace("<Titl>Second paragraph</Titl></SPRe>", "<Titl>Second paragraph</Titl></LTDR>");
        DocASFRootObject lrr = (DocASFRootObject) DocXMLParser.scan(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new AsfXMLObjectsFactory());
        DocASFLtdRef chapter = (DocASFLtdRef) lrr.getASFObjectByCoordinates("2");
        // The chapter still reads N after parsing; the entry's Y reaches it only through
        // checkRescanRequired.
        assertEquals("N", chapter.getActionRequired());
        lrr.checkRescanRequired();
        assertEquals("Y", chapter.getActionRequired());
        // A file without history gives null rather than an empty array, while BUILD_LRR yields two
        // history entries.
        assertNull(lrr.getASFHistList());
        assertEquals(2, parse("BUILD_LRR.xml").getASFHistList().length);
    }
}
