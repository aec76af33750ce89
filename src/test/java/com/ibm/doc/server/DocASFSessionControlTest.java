package com.ibm.doc.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.doc.testsupport.WebAppServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Hashtable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Session handling of DocASFSessionControl: the states of a session, its host check, and the
 * clean-up of sessions that were not used longer than the maximum age.
 */
class DocASFSessionControlTest {

    @BeforeAll
    static void start() throws Exception {
        // the control traces through the tracer of the running application
        WebAppServer.start();
    }

    @Test
    void sessionIsBusyWhileARequestHoldsItAndBoundToItsHost() {
        DocASFSessionControl control = new DocASFSessionControl(0, 60);
        assertEquals(DocASFSessionControl.DOC_SESSION_NOT_FOUND, control.checkSession("S1", null));
        control.addSession("S1", null, "explicit", null, "10.0.0.1");
        assertEquals(DocASFSessionControl.DOC_SESSION_STATE_BUSY, control.checkSession("S1", "10.0.0.1"));
        control.putSession("S1", "10.0.0.1");
        assertEquals(DocASFSessionControl.DOC_SESSION_STATE_OK, control.checkSession("S1", "10.0.0.1"));
        assertEquals(DocASFSessionControl.DOC_SESSION_CREATED_BY_ANOTHER_HOST, control.checkSession("S1", "10.0.0.2"));
        // a request of another host does not get the session
        assertEquals(null, control.getSession("S1", "10.0.0.2", false));
        control.getSession("S1", "10.0.0.1", false);
        assertEquals(DocASFSessionControl.DOC_SESSION_STATE_BUSY, control.checkSession("S1", null));
        assertEquals("explicit", control.getSignonMode("S1"));
    }

    @Test
    void accessAnywayFindsNoSessionForAnUnknownId() {
        DocASFSessionControl control = new DocASFSessionControl(0, 60);
        assertEquals(null, control.getSession("GONE", null, true));
    }

    @Test
    void periodsAreKeptWithinTheirLimits() {
        DocASFSessionControl control = new DocASFSessionControl(0, 1);
        assertEquals(0, control.getCleanupPeriod());
        assertEquals(5, control.getMaximumAge());
        assertEquals(2880, control.setMaximumAge(5000));
        assertEquals(5, control.setCleanupPeriod(2));
        control.terminate();
    }

    @Test
    void cleanupRemovesOnlySessionsOlderThanTheMaximumAge() throws Exception {
        DocASFSessionControl control = new DocASFSessionControl(5, 5);
        try {
            control.addSession("OLD", null, "explicit", null, null);
            control.addSession("NEW", null, "explicit", null, null);
            lastAccess(control, "OLD", System.currentTimeMillis() - 6 * 60 * 1000);
            lastAccess(control, "NEW", System.currentTimeMillis() - 4 * 60 * 1000);
            // wake the cleaner for a run now instead of after the period; repeated, since a
            // notify before the cleaner waits is lost
            for (int i = 0; i < 100 && control.checkSession("OLD", null) != DocASFSessionControl.DOC_SESSION_NOT_FOUND; i++) {
                synchronized (control) {
                    control.notify();
                }
                Thread.sleep(50);
            }
            assertEquals(DocASFSessionControl.DOC_SESSION_NOT_FOUND, control.checkSession("OLD", null));
            assertEquals(DocASFSessionControl.DOC_SESSION_STATE_BUSY, control.checkSession("NEW", null));
        } finally {
            control.deleteSession("OLD", false);
            control.deleteSession("NEW", false);
            control.terminate();
        }
    }

    @Test
    void aDocumentThatFollowsAParameterListKeepsTheHistoryBelowIt() throws Exception {
        Path hostFiles = WebAppServer.appDir().resolve("internals/config/hostfiles");
        // an implicit signon opens a parameter list behind the main menu and the orders menu
        Files.writeString(hostFiles.resolve("ORDERPARMS.xml"), "<PaLi><Ref name=\"ORDERPARMS\" vers=\"1\" type=\"P\""
                + " sel=\"N\" help=\"N\" facc=\"0\"><Titl>Order parameters</Titl></Ref><EnLi cnt=\"0\"></EnLi>"
                + "<UPrp><UGrp>Any</UGrp></UPrp><HiLi><HiEn><Name>MAINMENU</Name><Vers>1</Vers><Titl>Main menu</Titl></HiEn>"
                + "<HiEn><Name>ORDERS</Name><Vers>1</Vers><Titl>Orders</Titl></HiEn></HiLi></PaLi>");
        DocASFSession session = new DocASFSession(DocASFSession.DOC_ASF_SIGNONIMPLICIT, "test", "IMPLICIT05", "BOB", "",
                "IMSJ2C", "en", "ORDERPARMS", "x", null, null, null, new HashMap());
        assertEquals(3, session.getObjectCount());
        // the finished parameters give the document, which takes the place of the parameter list
        session.appendObject(Files.readString(hostFiles.resolve("LETTER01.xml")));
        assertEquals(3, session.getObjectCount());
        assertEquals("Letter to a customer (LRR)", session.getActiveName());
        assertEquals("HISTORYLIST;HISTORYKEY(1,'MAINMENU',1);HISTORYKEY(2,'ORDERS',1);ENDHISTORYLIST;", historyList(session));
    }

    @Test
    void aDocumentOpenedFromTheMenuHasNoHistoryList() throws Exception {
        Path hostFiles = WebAppServer.appDir().resolve("internals/config/hostfiles");
        DocASFSession session = new DocASFSession(DocASFSession.DOC_ASF_SIGNONEXPLICIT, "test", "EXPLICIT01", "BOB", "x",
                "IMSJ2C", "en", null, null, null, null, null, new HashMap());
        session.appendObject(Files.readString(hostFiles.resolve("LETTER01.xml")));
        assertEquals(2, session.getObjectCount());
        // the start menu below the document is no history entry
        assertEquals("", historyList(session));
    }

    @Test
    void aDocumentThatFollowsTheOnlyParameterListIsAppended() throws Exception {
        Path hostFiles = WebAppServer.appDir().resolve("internals/config/hostfiles");
        // an implicit signon opens a parameter list that has no history
        Files.writeString(hostFiles.resolve("NEWPARMS.xml"), "<PaLi><Ref name=\"NEWPARMS\" vers=\"1\" type=\"P\""
                + " sel=\"N\" help=\"N\" facc=\"0\"><Titl>New parameters</Titl></Ref><EnLi cnt=\"0\"></EnLi>"
                + "<UPrp><UGrp>Any</UGrp></UPrp><HiLi></HiLi></PaLi>");
        DocASFSession session = new DocASFSession(DocASFSession.DOC_ASF_SIGNONIMPLICIT, "test", "IMPLICIT06", "BOB", "",
                "IMSJ2C", "en", "NEWPARMS", "x", null, null, null, new HashMap());
        assertEquals(1, session.getObjectCount());
        session.appendObject(Files.readString(hostFiles.resolve("LETTER01.xml")));
        assertEquals("Letter to a customer (LRR)", session.getActiveName());
        assertEquals(1, session.getObjectCount());
    }

    /** The history list that a save of the active document sends to the host. */
    private static String historyList(DocASFSession session) throws Exception {
        Method list = DocASFSession.class.getDeclaredMethod("getHistoryList");
        list.setAccessible(true);
        return (String) list.invoke(session);
    }

    /** Sets the time of the last access of a session entry. */
    private static void lastAccess(DocASFSessionControl control, String name, long time) throws Exception {
        Field table = DocASFSessionControl.class.getDeclaredField("mSessionTable");
        table.setAccessible(true);
        Object entry = ((Hashtable) table.get(control)).get(name);
        for (Field f : entry.getClass().getDeclaredFields()) {
            if (f.getType() == long.class) {
                f.setAccessible(true);
                f.setLong(entry, time);
            }
        }
    }
}
