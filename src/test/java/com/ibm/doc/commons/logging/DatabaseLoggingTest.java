/*
 * Switches the running web application's logging to a database target by rewriting
 * DocConfiguration.xml and calling reloadconfig. It then queries FSNTGEN_LOG over JDBC for rows
 * beyond the highest sequence number seen before the switch. A DOC5000I row naming the document
 * root shows that the reload logged into the table. A sign-on with an oversized user id shows how
 * a long message is split over rows. Every test puts the original Logging element back in finally,
 * so later tests run on the configuration as shipped.
 */
package com.ibm.doc.commons.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.doc.testsupport.WebAppServer;

/**
 * Logging to the database: with the logging target "database" in DocConfiguration.xml, the running
 * application writes its log records into FSNTGEN_LOG (PostgreSQL, started by .ci/postgres.sh).
 */
class DatabaseLoggingTest {

    /**
     * Opens a new connection on each call to the fsn database on the default local PostgreSQL
     * port; every caller closes it with try-with-resources.
     */
    private static Connection db() throws Exception {
        return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/fsn", "fsn", "fsn");
    }

    /** The rows after a sequence number whose message contains a text (tests of other runs may share the table). */
    private static List<String[]> rows(long after, String msgNo, String text) throws Exception {
        List<String[]> rows = new ArrayList<>();
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(
                "SELECT LOG_TIMESTAMP, LOG_ORIGTHREAD, LOG_USERID, LOG_MSGNO, LOG_MSG FROM FSNTGEN_LOG"
                + " WHERE LOG_SEQNO > ? AND LOG_MSGNO = ? AND LOG_MSG LIKE ? ORDER BY LOG_SEQNO")) {
            ps.setLong(1, after);
            ps.setString(2, msgNo);
            // The % on both sides matches the text anywhere in LOG_MSG; a % or _ inside the text
            // would also act as a wildcard.
            ps.setString(3, "%" + text + "%");
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // The array holds the columns in select order: timestamp, originating thread,
                    // user id, message number, message text.
                    rows.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5) });
                }
            }
        }
        return rows;
    }

    private static long lastSeqNo() throws Exception {
        // COALESCE turns the MAX of an empty table into 0, so the later filter LOG_SEQNO > ?
        // compares against 0 and not against null, which would match no row.
        try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery("SELECT COALESCE(MAX(LOG_SEQNO), 0) FROM FSNTGEN_LOG")) {
            rs.next();
            return rs.getLong(1);
        }
    }

    /** Rewrites the logging section of the running application's configuration and reloads it. */
    private static void reloadWithLogging(String original, String logging) throws Exception {
        Path cfg = WebAppServer.appDir().resolve("internals/config/DocConfiguration.xml");
        // (?s) lets . cross line breaks, and the lazy .*? stops at the first </Logging>, so only
        // the first Logging element is replaced. The file is written back in ISO-8859-1, the
        // charset it is read in.
        Files.write(cfg, original.replaceFirst("(?s)<Logging .*?</Logging>", logging).getBytes(StandardCharsets.ISO_8859_1));
        // Every session is dropped first, through the wildcard .*, before the configuration is
        // reloaded.
        WebAppServer.get("/fsnservlet/cleansess.dc4asfcommand?sesswildcard=.*");
        String answer = WebAppServer.get("/fsnservlet/servlet?cm=reloadconfig").body();
        // The reload must answer with NNNN OK; otherwise the test fails and shows the answer.
        assertTrue(answer.contains("NNNN OK"), answer);
    }

    private static String logging(String target, String jndi) {
        // For example, logging("database", null) gives <Logging enable="Y"
        // target="database"><GenericName>log</GenericName><Extension>.log</Extension></Logging>; a
        // non-null name adds a DataSourceJNDI element before the closing tag.
        return "<Logging enable=\"Y\" target=\"" + target + "\"><GenericName>log</GenericName><Extension>.log</Extension>"
                + (jndi == null ? "" : "<DataSourceJNDI>" + jndi + "</DataSourceJNDI>") + "</Logging>";
    }

    @Test
    void theRunningApplicationWritesItsLogRecordsIntoTheLogTable() throws Exception {
        Path cfg = WebAppServer.appDir().resolve("internals/config/DocConfiguration.xml");
        String original = new String(Files.readAllBytes(cfg), StandardCharsets.ISO_8859_1);
        // Rows written before this point, such as those from earlier runs, are left out by every
        // query that starts after this sequence number.
        long before = lastSeqNo();
        String docRoot = "Document Root: " + WebAppServer.appDir();
        try {
            reloadWithLogging(original, logging("database", null));
            List<String[]> start = rows(before, "DOC5000I", docRoot);
            assertEquals(1, start.size());
            String[] r = start.get(0);
            // The timestamp must be exactly 17 digits after trimming, the thread name 1 to 17
            // characters, and the user id 8 characters.
            assertEquals(17, r[0].trim().length(), r[0]);
            assertTrue(r[0].matches("\\d{17}"), r[0]);
            assertTrue(r[1].length() > 0 && r[1].length() <= 17, r[1]);
            assertEquals(8, r[2].length());

            // a session's message, longer than one row holds: the user id is part of its text
            String token = Long.toString(System.nanoTime(), 36);
            // nanoTime in base 36 gives a token that most likely appears in no earlier row.
            // Repeating it 2100 / length + 1 times makes the id longer than 2100 characters; an
            // 11-character token, for instance, repeats 191 times into 2101 characters.
            String user = token.repeat(2100 / token.length() + 1);
            WebAppServer.post("/fsnservlet/servlet", "cm=signonwithdata&userid=" + user
                    + "&hostnickname=IMSJ2C&docitem=NEWS&docreq=SHOW&docreturl=http://127.0.0.1/back&language=en");
            List<String[]> session = rows(before, "DOC1231I", token);
            // The message exceeds one row, so it must fill the first row to exactly 2048
            // characters and go on in exactly one more.
            assertEquals(2, session.size());
            assertEquals(2048, session.get(0)[4].length());
            // Joining both rows and searching for the id plus a space shows that the whole id
            // survives the split.
            assertTrue((session.get(0)[4] + session.get(1)[4]).contains(user + " "), "the message is continued in the next row");
        } finally {
            // The pattern with $1 cuts the original Logging element out of the file, and
            // reloadWithLogging puts it back in place of the test's element.
            reloadWithLogging(original, original.replaceFirst("(?s).*(<Logging .*?</Logging>).*", "$1"));
        }
    }

    @Test
    void withTheTargetBothTheLogRecordsReachTheLogTableToo() throws Exception {
        Path cfg = WebAppServer.appDir().resolve("internals/config/DocConfiguration.xml");
        String original = new String(Files.readAllBytes(cfg), StandardCharsets.ISO_8859_1);
        long before = lastSeqNo();
        try {
            reloadWithLogging(original, logging("both", null));
            // With the target "both", the DOC5000I row must still reach the table exactly once.
            assertEquals(1, rows(before, "DOC5000I", "Document Root: " + WebAppServer.appDir()).size());
        } finally {
            reloadWithLogging(original, original.replaceFirst("(?s).*(<Logging .*?</Logging>).*", "$1"));
        }
    }

    @Test
    void aDataSourceNameThatIsNotBoundLeavesTheApplicationRunning() throws Exception {
        Path cfg = WebAppServer.appDir().resolve("internals/config/DocConfiguration.xml");
        String original = new String(Files.readAllBytes(cfg), StandardCharsets.ISO_8859_1);
        long before = lastSeqNo();
        try {
            reloadWithLogging(original, logging("database", "jdbc/asf/notBound"));
            // With a JNDI name that is not bound, the login page must still render with status
            // 200, and no DOC5000I row may reach the table.
            WebAppServer.Response login = WebAppServer.get("/fsnservlet/servlet?cm=login&language=en");
            assertEquals(200, login.status);
            assertTrue(login.body().contains("docasflogin.xsl"), login.body());
            assertEquals(0, rows(before, "DOC5000I", "Document Root: " + WebAppServer.appDir()).size());
        } finally {
            reloadWithLogging(original, original.replaceFirst("(?s).*(<Logging .*?</Logging>).*", "$1"));
        }
    }
}
