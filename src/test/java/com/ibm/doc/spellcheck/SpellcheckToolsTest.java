/*
 * Exercises DocAddDictConvert and DocAddendaTxt2Xml in two ways. Their main programs run in a
 * separate JVM through MainRunner, where exit codes and printed text are checked.
 * DocAddDictConvert's methods are also called directly, to compare its word filters. Each test
 * writes its input into a fresh temporary folder and reads the written .dic or .xml file back.
 */
package com.ibm.doc.spellcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.dltj.Dictionary;
import com.ibm.doc.testsupport.MainRunner;
import com.ibm.doc.testsupport.MainRunner.Result;

/** The addenda tools of the spellcheck package, run on input the tests make. */
class SpellcheckToolsTest {

    @TempDir
    Path dir;

    /**
     * Reads the dictionary as UTF-8 and drops lines that start with #, so the comparisons see only
     * the word entries, in file order.
     */
    private static List<String> words(Path dic) throws Exception {
        return Files.readAllLines(dic, StandardCharsets.UTF_8).stream().filter(l -> !l.startsWith("#"))
                .collect(Collectors.toList());
    }

    @Test
    void docAddDictConvertTurnsAnOldWordListIntoADictionaryFile() throws Exception {
        Path old = dir.resolve("addenda.txt");
        // The ï is written as one ISO-8859-1 byte but read back from the dictionary as UTF-8, so
        // the converter has to decode the old list as Latin-1.
        Files.write(old, "colour\nhonour ; British\ne-mail 3rd -bad\nna\u00efve\n".getBytes(StandardCharsets.ISO_8859_1));
        Result r = MainRunner.run(dir.toFile(), DocAddDictConvert.class, "N", "addenda.txt", "addenda.dic");
        assertEquals(0, r.exitCode, r.output);
        // 'honour ; British' yields no entry, and 'e-mail 3rd -bad' keeps only e-mail; the
        // rejection of 3rd is checked in the output below.
        assertEquals(List.of("colour", "e-mail", "na\u00efve"), words(dir.resolve("addenda.dic")));
        assertTrue(r.output.contains("vWord = 3rd is not a real word"), r.output);
        assertTrue(r.output.contains("ended successfully"), r.output);
    }

    @Test
    void docAddDictConvertStopsOnAMissingWordListOrTargetFolder() throws Exception {
        Files.write(dir.resolve("old.txt"), "colour\n".getBytes(StandardCharsets.UTF_8));
        Result missing = MainRunner.run(dir.toFile(), DocAddDictConvert.class, "N", "none.txt", "a.dic");
        // The two failures end with different exit codes: 255 for a missing word list and 248 for
        // a missing target folder.
        assertEquals(255, missing.exitCode, missing.output);
        assertTrue(missing.output.contains("none.txt did not exist"), missing.output);
        Result noFolder = MainRunner.run(dir.toFile(), DocAddDictConvert.class, "N", "old.txt", "nodir/a.dic");
        assertEquals(248, noFolder.exitCode, noFolder.output);
        assertTrue(noFolder.output.contains("new dictionary file was not found"), noFolder.output);
    }

    @Test
    void docAddendaTxt2XmlWritesOneEntryPerLineAndNeedsThreeArguments() throws Exception {
        Files.write(dir.resolve("in.csv"), "colour\nhonour,honor,noun,en-GB\n".getBytes(StandardCharsets.UTF_8));
        Result r = MainRunner.run(dir.toFile(), DocAddendaTxt2Xml.class, "N", "in.csv", "out.xml");
        // The count message has two spaces after "from", and this match depends on them.
        assertTrue(r.output.contains("2 read from  in.csv"), r.output);
        String xml = new String(Files.readAllBytes(dir.resolve("out.xml")), StandardCharsets.UTF_8);
        // A bare word becomes its own lemma, with part of speech noun and language en. A full line
        // gives surface form, lemma, part of speech and language in that order.
        assertTrue(xml.contains("<entry surface_form=\"colour\">\n<interpretation lemma=\"colour\" part_of_speech=\"noun\" language=\"en\""), xml);
        assertTrue(xml.contains("<entry surface_form=\"honour\">\n<interpretation lemma=\"honor\" part_of_speech=\"noun\" language=\"en-GB\""), xml);
        assertTrue(xml.trim().endsWith("</dictionary>"), xml);
        Result usage = MainRunner.run(dir.toFile(), DocAddendaTxt2Xml.class, "N", "in.csv");
        assertTrue(usage.output.contains("Invalid number of arguments 2"), usage.output);
        // With too few arguments, no output file is written, not even one named after the input.
        assertFalse(new File(dir.toFile(), "in.csv.xml").exists());
    }

    @Test
    void docAddendaTxt2XmlGivesEmptyValuesTheirDefaultsSkipsBlankLinesAndEscapesValues() throws Exception {
        // The empty third field falls back to noun, the blank line is not counted, and the
        // ampersand must be escaped in the attribute.
        Files.write(dir.resolve("in.csv"), "honour,honor,,en-GB\n\nrock&roll\n".getBytes(StandardCharsets.UTF_8));
        Result r = MainRunner.run(dir.toFile(), DocAddendaTxt2Xml.class, "N", "in.csv", "out.xml");
        assertTrue(r.output.contains("2 read from  in.csv"), r.output);
        String xml = new String(Files.readAllBytes(dir.resolve("out.xml")), StandardCharsets.UTF_8);
        assertTrue(xml.contains("lemma=\"honor\" part_of_speech=\"noun\" language=\"en-GB\""), xml);
        assertTrue(xml.contains("<entry surface_form=\"rock&amp;roll\">"), xml);
    }

    @Test
    void addendaWordChecksKeepOnlyTheWordsTheirModeAllows() throws Exception {
        Files.write(dir.resolve("addenda.txt"),
                "colour e-mail b2b x_y\n; a comment line\nignored: line\n".getBytes(StandardCharsets.UTF_8));
        // Mode names match whatever their case, and an unknown name such as letters keeps every
        // word, as NONE does. Hyphens need a MINUS mode and digits an ALPHANUMERIC one. x_y
        // survives only under NONE and letters, and the comment and colon lines give no word in
        // any mode.
        String[][] cases = { { "NONE", "colour e-mail b2b x_y" }, { "alpha", "colour" },
                { "ALPHAMINUS", "colour e-mail" }, { "AlphaNumeric", "colour b2b" },
                { "ALPHANUMERICMINUS", "colour e-mail b2b" }, { "letters", "colour e-mail b2b x_y" } };
        for (String[] c : cases) {
            DocAddDictConvert conv = new DocAddDictConvert(dir.toString(), "addenda.txt", c[0] + ".dic", c[0]);
            Dictionary d = conv.createAddendaDictionaryFromAddendaTextFile(conv.getFullAddendaTxtFile(), true, false);
            DocAddDictConvert.saveDictionaryToFile(conv.getFullAddendaDictionaryFile(), d, false);
            assertEquals(List.of(c[1].split(" ")), words(conv.getFullAddendaDictionaryFile().toPath()), c[0]);
        }
        // Under ALPHA the comment line is skipped and 3rd is rejected, which leaves no word, so
        // the converter throws DocAddendaDictionaryException.
        Files.write(dir.resolve("empty.txt"), "; only comments\n3rd\n".getBytes(StandardCharsets.UTF_8));
        DocAddDictConvert alpha = new DocAddDictConvert(dir.toString(), "empty.txt", "e.dic", "ALPHA");
        assertThrows(DocAddendaDictionaryException.class,
                () -> alpha.createAddendaDictionaryFromAddendaTextFile(alpha.getFullAddendaTxtFile(), true, false));
    }
}
