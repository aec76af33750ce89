/*
 * Everything happens in the constructor, and each step either completes or throws before the next
 * one starts. First it checks that recipients and a file name are given, then it fetches the
 * document from the host if needed and checks that the file exists. Only then does it look up the
 * mail session, build a two-part message and send it. Each failure becomes a DocMailException
 * whose message id and localized text tell the steps apart: DOC1222E, DOC1223E, DOC1224E or
 * DOC1225E.
 */
package com.ibm.doc.server;

import com.ibm.doc.asf.DocASFRootObject;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocCfgMailingObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;
import com.ibm.doc.proxy.DocASFProxyBase;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Sends a document of an ASF session as a mail: the document file is attached to a mail whose
 * sender, recipients, copy recipients and subject come from the parameters ("setmailsender",
 * "setmailrecipients", "setmailccs", "setmailsubject"; names compared without case, addresses
 * separated by ',' or ';'). The mail goes through the javax.mail session that the configuration
 * names in Mailing/MailSessionName, looked up in JNDI (java:comp/env/ first).
 * <p>
 * The document is either already written by the host into the file (mail requested by the host
 * on a signon with data), or it is requested from the host through the proxy for the active
 * object (the client's mail command).
 */
public class DocMailMessage {

    public static final String PARM_SENDER = "setmailsender";
    public static final String PARM_RECIPIENTS = "setmailrecipients";
    public static final String PARM_CCS = "setmailccs";
    public static final String PARM_SUBJECT = "setmailsubject";

    /**
     * Language of every error text and of the mail body text that getText produces.
     */
    private String mLanguage;

    public DocMailMessage(String aLanguage, DocASFRootObject aRootObject, DocASFProxyBase aProxy,
            String aFileName, String aPreviewType, Map aParameters, boolean aDocumentFromHost)
            throws DocMailBaseException {
        // Assigned before any check, so that even the first error text is localized.
        mLanguage = aLanguage;
        DocTracer tracer = DocTracer.getInstance();

        // Checked before anything else, so a request without recipients never contacts the host,
        // the file or the mail session.
        String recipients = getParameter(aParameters, PARM_RECIPIENTS);
        if (recipients == null || recipients.trim().length() == 0) {
            throw new DocMailException("DOC1222E", getText("DOC1222E", null));
        }
        if (aFileName == null) {
            throw new DocMailException("DOC1224E", getText("DOC1224E", new String[] {""}));
        }

        // the host writes the document of the active object into the file
        if (!aDocumentFromHost && aRootObject != null) {
            // Every parameter whose key and value are both Strings goes to the host in the SIB3
            // structure; other entries are skipped. Any exception from the host request is
            // reported as DOC1224E with the file name.
            try {
                DocSIB3Struc sib3 = new DocSIB3Struc(false);
                sib3.createStruc(" ");
                for (Iterator it = aParameters.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    if (entry.getKey() instanceof String && entry.getValue() instanceof String) {
                        sib3.addParmTuple((String) entry.getKey(), (String) entry.getValue());
                    }
                }
                aProxy.getMailBinStream(aRootObject.getASFObjectGILKey(), null, aFileName, aLanguage, sib3);
            } catch (Exception e) {
                throw new DocMailException("DOC1224E", getText("DOC1224E", new String[] {aFileName}), e);
            }
        }
        // This check runs in both modes, so a missing path or a directory ends the request here
        // even after a successful host request.
        File document = new File(aFileName);
        if (!document.isFile()) {
            throw new DocMailException("DOC1224E", getText("DOC1224E", new String[] {aFileName}));
        }

        // Called outside the try block below, so session errors keep their own DOC1223E and are
        // not rewrapped as DOC1225E.
        Session session = lookupMailSession();
        try {
            MimeMessage message = new MimeMessage(session);
            String sender = getParameter(aParameters, PARM_SENDER);
            if (sender != null && sender.trim().length() > 0) {
                message.setFrom(new InternetAddress(sender.trim()));
            } else {
                // JavaMail's no-argument setFrom takes the sender from the session properties.
                message.setFrom();
            }
            message.setRecipients(Message.RecipientType.TO, toAddresses(recipients));
            String ccs = getParameter(aParameters, PARM_CCS);
            if (ccs != null && ccs.trim().length() > 0) {
                message.setRecipients(Message.RecipientType.CC, toAddresses(ccs));
            }
            String subject = getParameter(aParameters, PARM_SUBJECT);
            // Only a null or empty subject falls back to the file name; a subject of blanks is
            // kept.
            if (subject == null || subject.length() == 0) {
                subject = document.getName();
            }
            message.setSubject(subject, "UTF-8");

            // The first part is the localized DOC1226I text naming the file, and the second part
            // is the file itself.
            MimeBodyPart text = new MimeBodyPart();
            text.setText(getText("DOC1226I", new String[] {document.getName()}), "UTF-8");
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.attachFile(document);
            MimeMultipart content = new MimeMultipart();
            content.addBodyPart(text);
            content.addBodyPart(attachment);
            message.setContent(content);

            Transport.send(message);
            if (tracer != null) {
                tracer.traceUser(this, "Mail with " + aFileName + " (" + aPreviewType + ") sent to " + recipients);
            }
        } catch (Exception e) {
            // Any failure while addressing, building or sending the message, including an invalid
            // address, is reported as DOC1225E with the exception text.
            throw new DocMailException("DOC1225E", getText("DOC1225E", new String[] {e.toString()}), e);
        }
    }

    /**
     * A missing configuration or an empty session name fails with DOC1223E and an empty argument.
     * If the java:comp/env/ lookup throws NamingException, the plain name is tried next. A lookup
     * failure or a bound object that is not a Session fails with DOC1223E naming the session.
     */
    private Session lookupMailSession() throws DocMailBaseException {
        String name = null;
        DocConfigObject config = DocConfigObject.getInstance();
        DocCfgMailingObject mailing = config == null ? null : config.getMailingConfigObject();
        if (mailing != null) {
            name = mailing.getMailSessionName();
        }
        if (name == null || name.length() == 0) {
            throw new DocMailException("DOC1223E", getText("DOC1223E", new String[] {""}));
        }
        try {
            InitialContext ctx = new InitialContext();
            Object obj;
            try {
                obj = ctx.lookup("java:comp/env/" + name);
            } catch (NamingException e) {
                obj = ctx.lookup(name);
            }
            return (Session) obj;
        } catch (Exception e) {
            throw new DocMailException("DOC1223E", getText("DOC1223E", new String[] {name}), e);
        }
    }

    private static InternetAddress[] toAddresses(String list) throws Exception {
        // With ';' turned into ',', "a@x;b@y" parses as two addresses.
        return InternetAddress.parse(list.replace(';', ','));
    }

    /**
     * Keys match without regard to case. The first matching entry with a non-null value wins, in
     * the map's iteration order, and the loop stops there. A null map or no match gives null.
     */
    private static String getParameter(Map aParameters, String aName) {
        String value = null;
        if (aParameters != null) {
            for (Iterator it = aParameters.entrySet().iterator(); it.hasNext() && value == null;) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getKey() != null && entry.getKey().toString().equalsIgnoreCase(aName)
                        && entry.getValue() != null) {
                    value = entry.getValue().toString();
                }
            }
        }
        return value;
    }

    private String getText(String aMessageId, String[] aArgs) {
        NLSResourcePool pool = NLSResourcePool.getInstance();
        // Without a resource pool the bare message id is used as the text.
        return pool == null ? aMessageId : pool.getMessage(mLanguage, aMessageId, aArgs);
    }
}
