/*
 * Builds a partitioned data set as a directory under a temporary root, with a member stored as a
 * file of variable-length records. It points RecordFile at that root through a system property and
 * reads the member with DocJDataset. DocJDataset drops the control byte at the start of each
 * record. A missing member is reported by checkfile and has a null file. The property is restored
 * afterwards so other tests see the former root.
 */
package com.ibm.doc.mainframe.datasets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.doc.testsupport.WebAppServer;
import com.ibm.recordio.RecordFile;

/** DocJDataset reads a member of a partitioned data set, without the control byte of each record. */
class DocJDatasetTest {

    @TempDir
    Path root;

    @Test
    void readsTheMemberRecordByRecordAndReportsAMissingMember() throws Exception {
        WebAppServer.start();
        Path pds = Files.createDirectories(root.resolve("SYS1.AFP.FONTLIB"));
        ByteArrayOutputStream member = new ByteArrayOutputStream();
        // Worked data: each record starts with Z as its control byte, so "ZRECORD-ONE", "ZTWO" and
        // "Z" give 10, 3 and 0 data bytes, 13 in all.
        for (String record : new String[] { "ZRECORD-ONE", "ZTWO", "Z" }) {
            // The four-byte prefix holds, in its second byte, the record length plus the four
            // prefix bytes, so a length above 251 would not fit.
            member.write(new byte[] { 0, (byte) (record.length() + 4), 0, 0 });
            member.write(record.getBytes("US-ASCII"));
        }
        Files.write(pds.resolve("C0H200A0"), member.toByteArray());
        // setProperty returns the former value, which is kept here for the restore.
        String before = System.setProperty(RecordFile.ROOT_PROPERTY, root.toString());
        try {
            DocJDataset ds = new DocJDataset("C0H200A0", "SYS1.AFP.FONTLIB");
            assertEquals("Member: C0H200A0 found !!", ds.checkfile());
            assertEquals("RECORD-ONETWO", new String(ds.getFile(), "US-ASCII"));
            assertEquals(13, ds.getFileLen());

            DocJDataset missing = new DocJDataset("NOSUCH", "SYS1.AFP.FONTLIB");
            assertEquals("Member: NOSUCH not found !!", missing.checkfile());
            assertNull(missing.getFile());
        } finally {
            // With no former value the property must be cleared, since setProperty rejects a null
            // value.
            if (before == null) {
                System.clearProperty(RecordFile.ROOT_PROPERTY);
            } else {
                System.setProperty(RecordFile.ROOT_PROPERTY, before);
            }
        }
    }
}
