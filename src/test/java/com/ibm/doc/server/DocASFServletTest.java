/*
 * Drives the ASF servlet's commands over HTTP against the web application that WebAppServer's
 * static methods reach, and checks the XML answers, redirects, serialized reply objects, preview
 * files and mails. Each test signs on or opens a session first and then sends commands with that
 * session id; cmd adds the command, session id and language for each call. objectType, signon and
 * objectSid pull attributes out of answers by regular expression. render applies the XSL view an
 * answer names, and press posts a form from the rendered page, so a test can follow the pages as a
 * browser would. All tests share that server, its sessions and its application directory, so the
 * session ids chosen here differ between tests. SmtpReceiver collects the mails sent during a
 * test.
 */
package com.ibm.doc.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.doc.testsupport.WebAppServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;

/**
 * The jobs of the ASF servlet (/fsnservlet/servlet?cm=...), answered by the file proxy from the
 * host reply files of the configuration.
 */
class DocASFServletTest {

    /**
     * Path that every command in this class is sent to, by GET for the login page and by POST
     * otherwise.
     */
    private static final String SERVLET = "/fsnservlet/servlet";

    /** POST of name/value pairs, URL-encoded. */
    private static WebAppServer.Response post(String... pairs) throws Exception {
        // Form body built as name=value pairs joined by '&', the layout of an
        // application/x-www-form-urlencoded POST.
        StringBuilder form = new StringBuilder();
        // The arguments alternate name, value, name, value, so their count must be even; an odd
        // count makes pairs[i + 1] run past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Only the values are encoded, so names must already be form-safe; a value such as
            // "setsavename=MYLETTER" is sent as setsavename%3DMYLETTER, and its '=' cannot split
            // the pair.
            form.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return WebAppServer.post(SERVLET, form.toString());
    }

    /**
     * Signs the user on with a fixed password and host and returns the new session id, failing the
     * test with the whole answer when no id comes back.
     */
    private static String signon(String user) throws Exception {
        String body = post("cm", "signonexplicit", "userid", user, "password", "secret",
                "hostnickname", "IMSJ2C", "language", "en").body();
        // The session id is the sid attribute of the first OLi element in the answer.
        Matcher m = Pattern.compile("<OLi sid=\"([^\"]+)\"").matcher(body);
        assertTrue(m.find(), body);
        return m.group(1);
    }

    /** A session command; returns the answer. */
    private static String cmd(String sid, String cm, String... pairs) throws Exception {
        // Six leading slots hold cm, sessionid and language with their values, and the caller's
        // pairs follow; cmd("S1", "reload") therefore posts cm=reload&sessionid=S1&language=en.
        String[] all = new String[pairs.length + 6];
        all[0] = "cm";
        all[1] = cm;
        all[2] = "sessionid";
        all[3] = sid;
        all[4] = "language";
        all[5] = "en";
        // Appends the caller's pairs after the six fixed entries, keeping their name/value order.
        System.arraycopy(pairs, 0, all, 6, pairs.length);
        return post(all).body();
    }

    /**
     * Returns the objt attribute of the first element that has one, which the tests use as the
     * kind of object an answer holds.
     */
    private static String objectType(String answer) {
        Matcher m = Pattern.compile("objt=\"([^\"]+)\"").matcher(answer);
        // Without an objt attribute the whole answer is returned, so a failing assertEquals prints
        // the answer instead of a bare null.
        return m.find() ? m.group(1) : answer;
    }

    @Test
    void loginPageListsTheHostsForTheLogonView() throws Exception {
        // A GET with the command in the query string, unlike the POSTs the other commands use.
        WebAppServer.Response res = WebAppServer.get(SERVLET + "?cm=login&language=en");
        assertEquals(200, res.status);
        String body = res.body();
        // The answer is XML that points at its XSL view by a path relative to the servlet, one
        // level up into the static web application.
        assertTrue(body.contains("href=\"../docstaticweb/xsl/docasflogin.xsl\""), body);
        assertTrue(body.contains("<HostDefault>") && body.contains("IMSJ2C"), body);
        assertTrue(body.contains("<PasswordLabel>Password</PasswordLabel>"), body);
        // the view the page names is served by the static web application
        assertEquals(200, WebAppServer.get("/docstaticweb/xsl/docasflogin.xsl").status);
    }

    @Test
    void aValueWithAStrayPercentSignKeepsTheParametersAfterIt() throws Exception {
        // "50%" is no escape: the value is kept as sent and the command after it still counts
        String body = WebAppServer.get(SERVLET + "?note=50%&cm=login&language=en").body();
        assertTrue(body.contains("<PasswordLabel>Password</PasswordLabel>"), body);
    }

    @Test
    void viewsOfTheStaticWebApplicationRenderTheAnswers() throws Exception {
        // The rendered login page must carry the form fields that signonexplicit needs, the host
        // field and the command value.
        String login = render(WebAppServer.get(SERVLET + "?cm=login&language=en").body());
        assertTrue(login.contains("name=\"hostnickname\"") && login.contains("value=\"signonexplicit\""), login);
        // A fresh session's reload answer is the menu; rendered, it offers the 1-select entry and
        // the letter document.
        String menu = render(cmd(signon("ALICE"), "reload"));
        assertTrue(menu.contains("value=\"1-select\"") && menu.contains("value=\"Letter to a customer\""), menu);
    }

    /** Applies the view the answer names, as a browser does, from the static web application. */
    private static String render(String answer) throws Exception {
        // Takes the first stylesheet reference into docstaticweb/xsl/ and drops the leading "../",
        // leaving a path relative to the server root.
        Matcher m = Pattern.compile("href=\"\\.\\./(docstaticweb/xsl/[^\"]+)\"").matcher(answer);
        assertTrue(m.find(), answer);
        // Loads the stylesheet by URL from the running server, joined to what WebAppServer.start()
        // returns, so the test exercises the view the static application really serves.
        javax.xml.transform.Transformer view = javax.xml.transform.TransformerFactory.newInstance()
                .newTransformer(new javax.xml.transform.stream.StreamSource(WebAppServer.start() + "/" + m.group(1)));
        java.io.StringWriter html = new java.io.StringWriter();
        view.transform(new javax.xml.transform.stream.StreamSource(new java.io.StringReader(answer)),
                new javax.xml.transform.stream.StreamResult(html));
        return html.toString();
    }

    /** Presses the button with the label on a page a view rendered: posts the fields of its form, with the changes. */
    private static String press(String page, String label, String... changes) throws Exception {
        // Each form is taken on its own, lazily up to its first closing tag, with DOTALL so forms
        // that span lines still match.
        Matcher form = Pattern.compile("<form[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(page);
        while (form.find()) {
            List<String> fields = new ArrayList<>();
            boolean pressed = false;
            // Matches input and button tags; for a button the text up to its closing tag is caught
            // as group 3 and used as its label.
            Matcher control = Pattern.compile("<(input|button)([^>]*)>(?:([^<]*)</button>)?").matcher(form.group(1));
            while (control.find()) {
                java.util.Map<String, String> a = new java.util.HashMap<>();
                // Reads every name="value" attribute and turns &amp; back into '&', as a browser
                // would when it submits the value.
                Matcher attr = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(control.group(2));
                while (attr.find()) {
                    a.put(attr.group(1), attr.group(2).replace("&amp;", "&"));
                }
                // Submit controls other than the pressed one are skipped, so only the pressed
                // button's name and value are posted, as a browser does.
                if ("submit".equals(a.get("type"))) {
                    // An input's label is its value attribute, a button's label its text;
                    // press(page, "Update") matches either kind.
                    if (!label.equals("button".equals(control.group(1)) ? control.group(3) : a.get("value"))) {
                        continue;
                    }
                    pressed = true;
                }
                // Every named non-submit control is posted with its value as written, whatever its
                // type, so fields is a flat name, value, name, value list.
                if (a.containsKey("name")) {
                    fields.addAll(List.of(a.get("name"), a.get("value")));
                }
            }
            // Only the first form that holds the button is posted; forms without it are passed
            // over.
            if (pressed) {
                for (int i = 0; i < changes.length; i += 2) {
                    // Each change names a field and its new value; the name must be in the form,
                    // and the value after it is replaced. press(page, "Save", "1-1-setvalue",
                    // "Smith") posts Smith for that field.
                    fields.set(fields.indexOf(changes[i]) + 1, changes[i + 1]);
                }
                // The collected fields go through post, so they are URL-encoded and sent to the
                // servlet path whatever the form's action says.
                return post(fields.toArray(new String[0])).body();
            }
        }
        // Reached when no form on the page has a submit control with that label; the message
        // includes the page.
        throw new AssertionError(label + " is no button of " + page);
    }

    @Test
    void initappletSendsTheSerializedReplyWithTheHosts() throws Exception {
        // javaobjreply asks for a serialized Java object instead of XML.
        WebAppServer.Response res = post("cm", "initapplet", "language", "en", "javaobjreply", "1");
        assertEquals("image/gif", res.header("Content-Type"));
        // The body is a gzip stream holding one serialized DocServerReplyObject, although the
        // content type reported is image/gif.
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(res.bytes)))) {
            DocServerReplyObject reply = (DocServerReplyObject) in.readObject();
            assertTrue(List.of(reply.getNetworkHostArray()).contains("IMSJ2C"));
            assertEquals("en", reply.getNLSObject().getAttributeValue("lang"));
        }
    }

    @Test
    void signonexplicitGivesEachUserASessionWithTheMenu() throws Exception {
        // Two sign-ons of different users must give two different session ids.
        String alice = signon("ALICE");
        String bob = signon("BOB");
        assertNotEquals(alice, bob);
        String menu = cmd(alice, "reload");
        assertEquals("Menu", objectType(menu));
        assertTrue(menu.contains("docmenu.xsl") && menu.contains("name=\"LETTER01\""), menu);
        // a missing password is rejected on the logon page
        String answer = post("cm", "signonexplicit", "userid", "ALICE", "password", "", "hostnickname", "IMSJ2C",
                "language", "en").body();
        assertTrue(answer.contains("<ServletLogin>") && answer.contains("DOC1050E"), answer);
    }

    @Test
    void signonexplicitWithTheIdOfASessionReplacesThatSession() throws Exception {
        String sid = signon("ALICE");
        // Passing the existing session id with signonexplicit must hand back that same id, and the
        // session still answers with the menu afterwards.
        String again = post("cm", "signonexplicit", "sessionid", sid, "userid", "ALICE", "password", "secret",
                "hostnickname", "IMSJ2C", "language", "en").body();
        assertTrue(again.contains("<OLi sid=\"" + sid + "\""), again);
        assertEquals("Menu", objectType(cmd(sid, "reload")));
    }

    @Test
    void signonimplicitOpensTheDocumentBehindItsHistory() throws Exception {
        // signonimplicit takes the session id from the caller; each test uses its own id,
        // IMPLICIT01 to IMPLICIT04, because the server and its sessions are shared.
        String answer = post("cm", "signonimplicit", "sessionid", "IMPLICIT01", "userid", "BOB", "hostnickname",
                "IMSJ2C", "calllevel", "1", "asfgilobject", "BUILD_LRR", "asfsessinfo", "x", "language", "en").body();
        assertEquals("LRR", objectType(answer));
        assertTrue(answer.contains("sigm=\"implicit\"") && answer.contains("<Titl>Orders</Titl>"), answer);
        assertTrue(answer.contains("name=\"ORDER01\""), answer);
    }

    @Test
    void lrrresetOfAnImplicitlyOpenedDocumentKeepsItsHistory() throws Exception {
        // the LTD of the document opened by BUILD_LRR, as the host gives it anew
        Files.writeString(WebAppServer.appDir().resolve("internals/config/hostfiles/ORDER01.xml"),
                "<LRR><Ref name=\"ORDER01\" vers=\"1\" type=\"L\" sel=\"N\" help=\"N\" LTDN=\"ORDER01\" facc=\"0\">"
                + "<Titl>Order confirmation</Titl></Ref><EnLi cnt=\"0\"></EnLi><UPrp><UGrp>Any</UGrp></UPrp></LRR>");
        // The admin session is needed only to read the status list, which shows the object count
        // of every session.
        String admin = signon("ALICE");
        // The implicit session's id is read from the answer rather than taken from the id sent.
        String user = objectSid(post("cm", "signonimplicit", "sessionid", "IMPLICIT04", "userid", "BOB",
                "hostnickname", "IMSJ2C", "calllevel", "1", "asfgilobject", "BUILD_LRR", "asfsessinfo", "x",
                "language", "en").body());
        assertEquals("LRR", objectType(cmd(user, "lrrreset")));
        // the two history entries (main menu, orders) and the document
        Matcher m = Pattern.compile(Pattern.quote(user) + "</ID>[\\s\\S]*?<ObjectCount>(\\d+)<").matcher(cmd(admin, "status"));
        assertTrue(m.find());
        // Three objects are expected after the reset: the two history entries and the document.
        assertEquals("3", m.group(1));
    }

    @Test
    void signonwithdataReturnsThePreviewOrGoesBack() throws Exception {
        Path preview = WebAppServer.appDir().resolve("preview");
        long before = count(preview);
        // A PREVIEW request with a return URL on the loopback host is answered by a redirect back
        // to that URL.
        WebAppServer.Response res = post("cm", "signonwithdata", "userid", "CAROL", "hostnickname", "IMSJ2C",
                "docitem", "CONTRACT", "docreq", "PREVIEW", "docreturl", "http://127.0.0.1/back", "language", "en");
        // 302 is the redirect; Location starts with the return URL and carries the NewWin data.
        assertEquals(302, res.status);
        assertTrue(res.header("Location").startsWith("http://127.0.0.1/back") && res.header("Location").contains("<NewWin>"), res.header("Location"));
        // The preview must have written exactly one new PDF into the preview folder; count is
        // taken before and after the request.
        assertEquals(before + 1, count(preview));
        // A SHOW request also redirects, with the data appended to the return URL after a ';'.
        res = post("cm", "signonwithdata", "userid", "CAROL", "hostnickname", "IMSJ2C", "docitem", "NEWS",
                "docreq", "SHOW", "docreturl", "http://127.0.0.1/back", "language", "en");
        assertTrue(res.header("Location").startsWith("http://127.0.0.1/back;"), res.header("Location"));
    }

    @Test
    void signonwithdataAndResumeGoBackToNoOtherHost() throws Exception {
        // The same kind of request with a return URL on another host gets no redirect, only a 200
        // answer.
        WebAppServer.Response res = post("cm", "signonwithdata", "userid", "CAROL", "hostnickname", "IMSJ2C",
                "docitem", "NEWS", "docreq", "SHOW", "docreturl", "http://elsewhere.example.org/back", "language", "en");
        assertEquals(200, res.status);
        // runtransaction first, so FRANK has host data that resumetransaction can find.
        post("cm", "runtransaction", "userid", "FRANK", "password", "pw", "hostnickname", "IMSJ2C",
                "docitem", "ORDER", "docreq", "RUN", "docrettype", "xml", "language", "en");
        // The session id has the same shape as the one in
        // resumetransactionFindsTheHostDataOfRuntransaction: the user id padded with spaces to
        // eight characters, then "01".
        res = post("cm", "resumetransaction", "sessionid", "FRANK   01", "docrettype", "url",
                "docreturl", "http://elsewhere.example.org/back", "language", "en");
        // String.valueOf turns a missing Location header into "null", so the check also passes
        // when no redirect is sent.
        assertFalse(String.valueOf(res.header("Location")).contains("elsewhere"), res.header("Location"));
    }

    /**
     * Counts only the files directly in the folder whose names end in .pdf; subfolders and other
     * files are ignored.
     */
    private static long count(Path dir) throws Exception {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".pdf")).count();
        }
    }

    @Test
    void documentWorkSelectsEditsUpdatesSavesResetsAndFinishes() throws Exception {
        String sid = signon("ALICE");
        // Command lists address menu and document entries by number and action, so 1-select opens
        // the first menu entry.
        String lrr = cmd(sid, "menuselect", "commandlist", "1-select");
        assertEquals("LRR", objectType(lrr));
        assertTrue(lrr.contains("name=\"LETTER01\""), lrr);
        // The text of an entry is answered as plain text that starts with a four-letter flag
        // field, not as XML.
        String sp = cmd(sid, "lrrgetsp", "commandlist", "1-edit");
        assertTrue(sp.startsWith("NNNN ") && sp.contains("Dear customer,"), sp);
        // Nested numbers reach entries inside the document; after 2-1-select that entry carries
        // sel="Y".
        lrr = cmd(sid, "reload", "commandlist", "2-1-select");
        assertTrue(lrr.contains("name=\"BODY1\" vers=\"1\" type=\"S\" sel=\"Y\""), lrr);
        // Update sends the selection of the entries
        assertEquals("LRR", objectType(press(render(lrr), "Update")));
        // The save name is passed inside the command list as a set... assignment.
        assertEquals("LRR", objectType(cmd(sid, "lrrsave", "commandlist", "setsavename=MYLETTER")));
        assertEquals("LRR", objectType(cmd(sid, "lrrreset")));
        // Cancelling the document at this point is answered with a notice that the request was
        // ignored, not with an object.
        String cancel = cmd(sid, "lrrcancel");
        assertTrue(cancel.contains("Request was ignored"), cancel);
        // An empty command list is still sent, so the command is not rejected for a missing
        // argument.
        String term = cmd(sid, "lrrfinish", "commandlist", "");
        assertEquals("Term", objectType(term));
        // Pressing Save on the rendered Term page must again answer a Term object.
        assertEquals("Term", objectType(press(render(term), "Save")));
        // back in the menu, the second document is opened through its LTD
        String menu = press(render(press(render(cmd(signon("ALICE"), "reload")), "Letter to a customer")), "Main menu");
        // Contract is a button on the rendered main menu, and pressing it opens the second
        // document through its LTD.
        assertTrue(press(render(menu), "Contract").contains("name=\"CONTRACT\""));
    }

    @Test
    void parameterWorkKeepsTheEnteredValues() throws Exception {
        String sid = signon("ALICE");
        assertEquals("PaLi", objectType(cmd(sid, "menuselect", "commandlist", "3-select")));
        // Pressing Save on the rendered parameter page with a new value for field 1-1-setvalue
        // must keep that value in the answer.
        String pali = press(render(cmd(sid, "reload")), "Save", "1-1-setvalue", "Smith");
        assertTrue(pali.contains("<Val>Smith</Val>"), pali);
        assertTrue(press(render(pali), "Preview").contains("cm=getpreviewframeset"));
        String frameset = cmd(sid, "getpreviewframeset");
        // The frameset links the preview PDF under /fsnservlet/preview/, whose file name is taken
        // here and looked up in the application's preview folder.
        Matcher m = Pattern.compile("/fsnservlet/preview/([^\"]+\\.pdf)").matcher(frameset);
        assertTrue(m.find(), frameset);
        Path file = WebAppServer.appDir().resolve("preview").resolve(m.group(1));
        // ISO-8859-1 maps every byte to one character, so the PDF's binary parts cannot break the
        // decode and the title string can be searched in the raw file.
        assertTrue(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("(Address parameters)"));
        cmd(sid, "reload");
        // Suspending and finishing the parameter work both return to a PaLi object.
        assertEquals("PaLi", objectType(cmd(sid, "parametersuspend")));
        assertEquals("PaLi", objectType(cmd(sid, "parameterfinish")));
    }

    @Test
    void previewWritesThePreviewFileAndTheFramesetShowsIt() throws Exception {
        String sid = signon("ALICE");
        cmd(sid, "menuselect", "commandlist", "1-select");
        // The quick preview is answered inline as a QPrv object, not as a file.
        String quick = cmd(sid, "lrrquickpreview");
        assertEquals("QPrv", objectType(quick));
        // The second render only builds the failure message.
        assertTrue(render(quick).contains("First paragraph"), render(quick));
        cmd(sid, "reload");
        // The full preview does not answer the file; its answer points the browser at
        // getpreviewframeset, which is called next.
        assertTrue(cmd(sid, "lrrpreview").contains("cm=getpreviewframeset"));
        String frameset = cmd(sid, "getpreviewframeset");
        Matcher m = Pattern.compile("/fsnservlet/preview/([^\"]+\\.pdf)").matcher(frameset);
        assertTrue(m.find(), frameset);
        Path file = WebAppServer.appDir().resolve("preview").resolve(m.group(1));
        assertTrue(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("(Letter to a customer)"));
    }

    @Test
    void termPrintsAndMailsTheDocument() throws Exception {
        // The test expects the application's mails on this port; the receiver is closed at the end
        // of the block, which ends its thread.
        try (SmtpReceiver smtp = new SmtpReceiver(2525)) {
            String sid = signon("ALICE");
            cmd(sid, "menuselect", "commandlist", "1-select");
            cmd(sid, "lrrfinish", "commandlist", "");
            // without a recipient no mail is sent
            String noRecipient = cmd(sid, "mailonly", "commandlist", "setmailsubject=x");
            // Without recipients the answer is the error text, which starts with AEN, instead of a
            // Term object.
            assertTrue(noRecipient.startsWith("AEN"), noRecipient);
            assertEquals("Term", objectType(cmd(sid, "termimmediateprint", "commandlist", "setprintername=PRT1")));
            // Recipients and subject go in one command list; the whole list is one form value, so
            // its ';' and '&' characters are encoded by post.
            String answer = cmd(sid, "mailonly", "commandlist",
                    "setmailrecipients=bob@example.org;carol@example.org&sep;setmailsubject=Your letter");
            assertEquals("Term", objectType(answer));
            // Waits for the mail the receiver took in; the check covers the SMTP envelope, the
            // headers and the body together.
            String mail = smtp.nextMail();
            assertTrue(mail.contains("RCPT TO:<carol@example.org>") && mail.contains("Subject: Your letter"), mail);
            assertTrue(mail.contains("(Letter to a customer)"), mail);
        }
    }

    @Test
    void propertiesAndHelpComeFromTheHost() throws Exception {
        String sid = signon("ALICE");
        // Properties are looked up by a key made of name and version, separated by a comma.
        String prop = cmd(sid, "getpropertiesbykey", "propertieskey", "LETTER01,1");
        assertEquals("Prop", objectType(prop));
        assertTrue(prop.contains("<Owner>ASFADMIN</Owner>"), prop);
        cmd(sid, "menuselect", "commandlist", "1-select");
        // After 1-select, properties can also be asked for by the number of an entry in the open
        // document.
        assertTrue(cmd(sid, "getpropertiesbycoor", "propertieskey", "1").contains("<Status>released</Status>"));
        String help = cmd(sid, "gethelp", "number", "1");
        assertEquals("Help", objectType(help));
        assertTrue(help.contains("Choose the salutation"), help);
    }

    @Test
    void spellcheckOfTheDocumentAnswersTheSuggestions() throws Exception {
        String sid = signon("ALICE");
        cmd(sid, "menuselect", "commandlist", "1-select");
        // A misspelled word is answered with its suggestions separated by ';'.
        assertTrue(cmd(sid, "spellcheck", "text", "helo").startsWith("hello;"));
        // A word that needs no change is answered with a single "!".
        assertEquals("!", cmd(sid, "spellcheck", "text", "hello"));
    }

    @Test
    void serverRendersTheViewsForReloadhtmlAndJavaCallers() throws Exception {
        String sid = signon("ALICE");
        cmd(sid, "menuselect", "commandlist", "1-select");
        // reloadhtml returns the view rendered by the server, so no XSL step is needed here.
        String html = cmd(sid, "reloadhtml");
        assertTrue(html.contains("<h1>Letter to a customer</h1>") && html.contains("value=\"2-1-edit\""), html);
        // With javaobjreply the help answer is a gzip-compressed serialized object whose HTML
        // field holds the rendered help page.
        WebAppServer.Response res = post("cm", "gethelp", "sessionid", sid, "number", "1", "language", "en",
                "javaobjreply", "1");
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(res.bytes)))) {
            // getHTMLData holds the help as HTML, so the check looks for the heading and the help
            // text.
            String help = ((DocServerReplyObject) in.readObject()).getHTMLData();
            assertTrue(help.contains("<h1>Salutation</h1>") && help.contains("Choose the salutation"), help);
        }
    }

    @Test
    void searchAndListsAnswerFromTheHostFiles() throws Exception {
        String sid = signon("ALICE");
        cmd(sid, "menuselect", "commandlist", "1-select");
        assertEquals("LRR", objectType(cmd(sid, "getspsearchparameters")));
        // The search text is sent as the searchparameters value and answered as an SRes object.
        String result = cmd(sid, "getspsearchresults", "searchparameters", "SALUT");
        assertEquals("SRes", objectType(result));
        assertTrue(render(result).contains("Closing"), render(result));
        // The command list names the search result and the entry, separated by a comma.
        assertTrue(cmd(sid, "listgetsp", "commandlist", "SALUT,1-edit").contains("Dear customer,"));
        // listgetltd answers the document's paragraphs as list items keyed by their names.
        assertTrue(cmd(sid, "listgetltd", "commandlist", "2-edit").contains("<li id=\"BODY2\">Second paragraph</li>"));
        assertTrue(render(cmd(sid, "listoptparagraphs")).contains("Postscript"));
        // storesptext with 3-select returns to the document, an LRR object.
        assertEquals("LRR", objectType(cmd(sid, "storesptext", "commandlist", "3-select")));
    }

    @Test
    void commandlineReloadExitAndCancelEndTheSession() throws Exception {
        String sid = signon("ALICE");
        // setgilkey=NEWS asks for another entry point by key, and the answer is an Info object.
        String info = cmd(sid, "commandline", "commandlist", "setgilkey=NEWS");
        assertEquals("Info", objectType(info));
        assertTrue(info.contains("templates are available"), info);
        assertEquals("Menu", objectType(cmd(sid, "reload")));
        // exit1 answers a page that points at an HTML file, which the following request shows the
        // servlet serves.
        String exit = cmd(sid, "exit1");
        assertTrue(exit.contains("docatdinprogress_en.html"), exit);
        assertEquals(200, WebAppServer.get("/fsnservlet/html/docatdinprogress_en.html").status);
        // cancel ends the session and answers a script that sends the browser to another location.
        String cancel = cmd(sid, "cancel");
        assertTrue(cancel.contains("location = vLoc"), cancel);
        // the session is gone
        String gone = cmd(sid, "reload");
        // Any command with the ended session id is answered with this error prefix.
        assertTrue(gone.startsWith("AENN DOC1039E"), gone);
        // as is a request without a session id
        String noSession = post("cm", "reload", "language", "en").body();
        // A session command without any session id gets a different error code from an unknown
        // session.
        assertTrue(noSession.startsWith("AENN DOC1049E"), noSession);
    }

    @Test
    void administratorSeesAndDeletesSessionsOthersDoNot() throws Exception {
        String admin = signon("ALICE");
        // An implicitly opened session, whose user has no admin rights, gives a second session to
        // list and delete.
        String user = objectSid(post("cm", "signonimplicit", "sessionid", "IMPLICIT02", "userid", "BOB",
                "hostnickname", "IMSJ2C", "calllevel", "1", "asfgilobject", "BUILD_LRR", "asfsessinfo", "x",
                "language", "en").body());
        // The admin's status answer, rendered, lists each session id and user in table cells.
        String status = render(cmd(admin, "status"));
        assertTrue(status.contains("<td>" + user + "</td>") && status.contains("<td>BOB</td>"), status);
        // The user without admin rights gets no ServletStatus element from the same command.
        assertFalse(cmd(user, "status").contains("<ServletStatus>"));
        // deletesession names the session to delete as sessionid and the admin session as deletor.
        String after = post("cm", "deletesession", "sessionid", user, "deletor", admin, "language", "en").body();
        // The answer is the status list again, now with the admin session but without the deleted
        // one.
        assertTrue(render(after).contains("<td>" + admin + "</td>") && !after.contains(user), after);
    }

    @Test
    void appletStatusRequestWithoutAdminRightsGetsAReplyObject() throws Exception {
        String user = objectSid(post("cm", "signonimplicit", "sessionid", "IMPLICIT03", "userid", "BOB",
                "hostnickname", "IMSJ2C", "calllevel", "1", "asfgilobject", "BUILD_LRR", "asfsessinfo", "x",
                "language", "en").body());
        // The status command from a session without admin rights, asking for a serialized reply
        // object.
        WebAppServer.Response res = post("cm", "status", "sessionid", user, "language", "en", "javaobjreply", "1");
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(res.bytes)))) {
            // The refusal arrives as the status message of the reply object, not as an exception.
            String message = ((DocServerReplyObject) in.readObject()).getStatusMessage();
            assertTrue(message.contains("The request could not be processed."), message);
        }
    }

    /**
     * Reads the sid of the first OLi element, the id of the session the answer belongs to, and
     * fails with the answer if there is none.
     */
    private static String objectSid(String answer) {
        Matcher m = Pattern.compile("<OLi sid=\"([^\"]+)\"").matcher(answer);
        assertTrue(m.find(), answer);
        return m.group(1);
    }

    @Test
    void traceRequestsAndConfigurationReload() throws Exception {
        // trace needs no session and answers a plain OK.
        assertEquals("OK", post("cm", "trace", "text", "a line for the trace").body());
        // Switching on the trace for one user is answered with a confirmation that names that
        // user.
        String answer = post("cm", "sessionusertrace", "userid", "ALICE").body();
        assertTrue(answer.contains("Session Trace for User 'ALICE' is now active"), answer);
        // sessions of other tests are active: the reload is refused
        signon("ALICE");
        // The signon before it makes sure at least one session is active, even when this test runs
        // alone, so the refusal does not depend on the order of the tests.
        assertTrue(post("cm", "reloadconfig", "language", "en").body().contains("active user sessions"));
    }

    @Test
    void resumetransactionFindsTheHostDataOfRuntransaction() throws Exception {
        // runtransaction with docrettype xml answers the invocation data as XML, including the
        // object named by docitem.
        String invocation = post("cm", "runtransaction", "userid", "DAVE", "password", "pw", "hostnickname", "IMSJ2C",
                "docitem", "ORDER", "docreq", "RUN", "docrettype", "xml", "language", "en").body();
        assertTrue(invocation.contains("<AIObject>ORDER</AIObject>"), invocation);
        // Session id of the stored host data: the user id padded with spaces to eight characters,
        // then "01".
        String full = "DAVE    01";
        // With docatdtype the answer holds the invocation data, among it the user.
        assertTrue(post("cm", "resumetransaction", "sessionid", full, "docatdtype", "true", "docrettype", "xml",
                "language", "en").body().contains("<AIUser>DAVE</AIUser>"));
        // Without docatdtype the same session id gives the resumed host answer instead.
        assertTrue(post("cm", "resumetransaction", "sessionid", full, "docrettype", "xml", "language", "en").body()
                .contains("RESUMED FOR DAVE"));
    }

    @Test
    void runtransactionWithoutAReturnTypeAnswersTheInvocationUrl() throws Exception {
        // No docrettype is sent, so the answer is the invocation URL.
        String invocation = post("cm", "runtransaction", "userid", "ERIN", "password", "pw", "hostnickname", "IMSJ2C",
                "docitem", "ORDER", "docreq", "RUN", "language", "en").body();
        // The URL is a signonimplicit call with the docitem passed as asfgilobject.
        assertTrue(invocation.contains("cm=signonimplicit") && invocation.contains("asfgilobject=ORDER"), invocation);
    }

    @Test
    void unknownCommandsAndMissingArgumentsAreRejected() throws Exception {
        // An unknown command is answered with the same error prefix as a missing command.
        String unknown = post("cm", "nosuchcommand").body();
        assertTrue(unknown.startsWith("AENN DOC1049E"), unknown);
        // A request with no cm parameter at all.
        String noCommand = post("language", "en").body();
        assertTrue(noCommand.startsWith("AENN DOC1049E"), noCommand);
        // menuselect without its command list is rejected before any session lookup, with the same
        // error prefix.
        String noList = post("cm", "menuselect", "sessionid", "SOMESESSION1").body();
        assertTrue(noList.startsWith("AENN DOC1049E"), noList);
        // with all its arguments the command reaches the session check
        assertTrue(post("cm", "menuselect", "sessionid", "SOMESESSION1", "commandlist", "1-select").body().startsWith("AEN"));
    }

    /** SMTP on this machine that takes the mails the application sends. */
    static final class SmtpReceiver implements AutoCloseable, Runnable {
        /**
         * Bound to the loopback address only, with a backlog of five waiting connections.
         */
        private final ServerSocket server;
        /**
         * Mails taken in so far, oldest first; access is guarded by synchronizing on the list,
         * which is also the monitor nextMail waits on.
         */
        private final List<String> mails = new ArrayList<>();

        /**
         * Opens the port at once, so the socket is ready before the application sends anything,
         * and serves connections on its own thread.
         */
        SmtpReceiver(int port) throws Exception {
            server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
            // A daemon thread does not keep the JVM alive if the receiver is never closed.
            Thread t = new Thread(this);
            t.setDaemon(true);
            t.start();
        }

        /**
         * Serves one connection at a time; each line the client sends is answered with 250, except
         * DATA with 354 and QUIT with 221.
         */
        public void run() {
            try {
                while (true) {
                    // Any exception, including the one accept throws after close, leaves the outer
                    // loop and ends the thread.
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                        Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1);
                        // SMTP clients wait for the 220 greeting before they send their first
                        // command.
                        out.write("220 localhost\r\n");
                        out.flush();
                        StringBuilder mail = new StringBuilder();
                        String line;
                        while ((line = in.readLine()) != null) {
                            mail.append(line).append('\n');
                            // Every line before DATA, such as MAIL FROM and RCPT TO, stays in the
                            // mail text, so tests can check the envelope.
                            if (line.toUpperCase().startsWith("DATA")) {
                                out.write("354 go on\r\n");
                                out.flush();
                                // Reads headers and body up to the line holding a single dot,
                                // which ends the message in SMTP; the dot itself is not stored.
                                while (!(line = in.readLine()).equals(".")) {
                                    mail.append(line).append('\n');
                                }
                                // Stores the mail and wakes any thread waiting in nextMail.
                                synchronized (mails) {
                                    mails.add(mail.toString());
                                    mails.notifyAll();
                                }
                                // Clears the buffer, so a second mail on the same connection
                                // starts with the commands that follow this one.
                                mail.setLength(0);
                            }
                            // After a DATA block the line still holds the final dot, so the
                            // message itself is acknowledged with 250.
                            out.write(line.toUpperCase().startsWith("QUIT") ? "221 bye\r\n" : "250 ok\r\n");
                            out.flush();
                        }
                    }
                }
            } catch (Exception e) {
                // closed
            }
        }

        /**
         * Returns and removes the oldest mail, waiting once for up to ten seconds if none has come
         * in yet.
         */
        String nextMail() throws InterruptedException {
            synchronized (mails) {
                if (mails.isEmpty()) {
                    mails.wait(10000);
                }
                // Answers an empty string when no mail arrived within the wait, so the caller's
                // assertion fails with its own message.
                return mails.isEmpty() ? "" : mails.remove(0);
            }
        }

        /**
         * Closing the server socket makes the pending accept throw, which ends the receiving
         * thread.
         */
        public void close() throws Exception {
            server.close();
        }
    }
}
