package com.ibm.doc.security;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.ISecurityInterface;
import com.ibm.doc.commons.config.DocCfgSecurityObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.DocScramble;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The password store of the security classes: host nickname aliases and their passwords in
 * hnp.txt under the security path. The first line "ENCRYPTED=Y" (or "=N") tells whether the
 * passwords are stored in the subclass's ciphertext; each further line is "alias:password".
 * Ciphertext is written as a number-star string (the character codes, each followed by '*').
 * The subclasses convert between cleartext and stored form in getCleartext and setCiphertext.
 */
public abstract class DocSecurityImplementationBase implements ISecurityInterface {

  private static final String PGM = "DocSecurityImplementationBase";
  private static final String ALIAS_SEPARATOR = ":";
  private static final String FLAG_SEPARATOR = "=";

  /** The security path, which holds hnp.txt and the key file. */
  protected String mPath = null;

  /** Turns a stored password into cleartext; decrypt tells whether it is stored as ciphertext. */
  protected abstract String getCleartext(String input, boolean decrypt) throws Exception;

  /** Turns a cleartext password into its stored form; encrypt asks for ciphertext. */
  protected abstract String setCiphertext(String ciphertext, boolean encrypt) throws Exception;

  /**
   * Creates the password security class that the Security element of the configuration names
   * (DocBasics.DEFAULT_PASSWORD_SECURITY_CLASS when it names none), initializes it with the
   * Security path (the given folder when the element has none) and makes it the configuration's
   * password security class, which supplies the host passwords.
   */
  public static ISecurityInterface createPasswordSecurityClass(String defaultPath) throws Exception {
    DocConfigObject vConfig = DocConfigObject.getInstance();
    DocCfgSecurityObject vSecurity = vConfig.getSecurityObject();
    String vClassName = vSecurity.getClassName();
    if (vClassName.length() == 0) {
      vClassName = DocBasics.DEFAULT_PASSWORD_SECURITY_CLASS;
    }
    String vPath = vSecurity.getPath();
    if (vPath == null || vPath.length() == 0) {
      vPath = defaultPath;
    }
    ISecurityInterface vSecurityClass =
        (ISecurityInterface) Class.forName(vClassName).getDeclaredConstructor().newInstance();
    vSecurityClass.init(vPath);
    vConfig.setPasswordSecurityClass(vSecurityClass);
    return vSecurityClass;
  }

  public void init(String keyIdentifier) throws Exception {
    mPath = keyIdentifier;
    doUserTrace(PGM, "init() security path=" + mPath);
  }

  public String getPassword(String key) throws Exception {
    return getPasswordArray(new String[] { key })[0];
  }

  /** A password not in the store is returned as null. */
  public String[] getPasswordArray(String[] keys) throws Exception {
    Hashtable vStore = new Hashtable();
    boolean vEncrypted = readStore(vStore);
    String[] vPasswords = new String[keys.length];
    for (int i = 0; i < keys.length; i++) {
      String vStored = (String) vStore.get(keys[i]);
      if (vStored != null) {
        vPasswords[i] = getCleartext(vStored, vEncrypted);
      }
    }
    return vPasswords;
  }

  public void setPassword(String alias, String password, boolean encrypt) throws Exception {
    setPasswordArray(new String[] { alias }, new String[] { password }, encrypt);
  }

  /**
   * Stores the passwords of the aliases (a null password removes the alias); encrypt decides
   * whether the whole store is written as ciphertext.
   */
  public void setPasswordArray(String[] aliases, String[] passwords, boolean encrypt) throws Exception {
    Hashtable vStore = new Hashtable();
    boolean vEncrypted = readStore(vStore);
    Hashtable vClear = new Hashtable();
    for (Enumeration e = vStore.keys(); e.hasMoreElements();) {
      String vAlias = (String) e.nextElement();
      vClear.put(vAlias, getCleartext((String) vStore.get(vAlias), vEncrypted));
    }
    for (int i = 0; i < aliases.length; i++) {
      if (passwords[i] == null) {
        vClear.remove(aliases[i]);
      } else {
        vClear.put(aliases[i], passwords[i]);
      }
    }
    BufferedWriter vOut = new BufferedWriter(new OutputStreamWriter(
        new FileOutputStream(getHnpFile()), DocBasics.ENCODINGISO88591));
    try {
      vOut.write(DocBasics.ENCRYPTEDLITERAL + FLAG_SEPARATOR + (encrypt ? "Y" : "N"));
      vOut.newLine();
      for (Enumeration e = vClear.keys(); e.hasMoreElements();) {
        String vAlias = (String) e.nextElement();
        vOut.write(vAlias + ALIAS_SEPARATOR + setCiphertext((String) vClear.get(vAlias), encrypt));
        vOut.newLine();
      }
    } finally {
      vOut.close();
    }
    doUserTrace(PGM, "setPasswordArray() stored " + aliases.length + " alias(es)");
  }

  /** Reads hnp.txt into the table (alias to stored password); returns the ENCRYPTED flag. */
  private boolean readStore(Hashtable aStore) throws Exception {
    boolean vEncrypted = false;
    File vFile = getHnpFile();
    if (!vFile.exists()) {
      return vEncrypted;
    }
    BufferedReader vIn = new BufferedReader(new InputStreamReader(
        new FileInputStream(vFile), DocBasics.ENCODINGISO88591));
    try {
      String vLine;
      while ((vLine = vIn.readLine()) != null) {
        if (vLine.startsWith(DocBasics.ENCRYPTEDLITERAL + FLAG_SEPARATOR)) {
          vEncrypted = vLine.endsWith("Y");
        } else if (vLine.indexOf(ALIAS_SEPARATOR) > 0) {
          int vIdx = vLine.indexOf(ALIAS_SEPARATOR);
          aStore.put(vLine.substring(0, vIdx), vLine.substring(vIdx + 1));
        }
      }
    } finally {
      vIn.close();
    }
    return vEncrypted;
  }

  private File getHnpFile() {
    return new File(mPath, DocBasics.HOSTNAMEPASSWORDFILENAME);
  }

  /** A number-star string gives the bytes of its character codes, any other string its own bytes. */
  protected byte[] convertStringToByteArray(String inString) throws Exception {
    String vText = inString;
    if (inString.indexOf(DocBasics.CRYPTO_SEPARATOR) >= 0) {
      vText = DocScramble.convertNumberStarStringToTextString(inString);
    }
    return vText.getBytes(DocBasics.ENCODINGISO88591);
  }

  /** Mode DocBasics.ENCRYPTEDFORM (1) gives a number-star string, DECRYPTEDFORM (0) plain text. */
  protected String convertByteArrayToString(byte[] inByteArray, int mode) throws Exception {
    String vText = new String(inByteArray, DocBasics.ENCODINGISO88591);
    if (mode == DocBasics.ENCRYPTEDFORM) {
      vText = DocScramble.convertTextStringToNumberStarString(vText);
    }
    return vText;
  }

  /** The key of the key file (DocBasics.KEYFILENAME) in the given security path: its first line. */
  protected byte[] getKeyFromKeyfile(String keyIdentifier) throws Exception {
    File vKeyFile = new File(keyIdentifier, DocBasics.KEYFILENAME);
    BufferedReader vIn = new BufferedReader(new InputStreamReader(
        new FileInputStream(vKeyFile), DocBasics.ENCODINGISO88591));
    try {
      String vKey = vIn.readLine();
      return (vKey == null ? "" : vKey).getBytes(DocBasics.ENCODINGISO88591);
    } finally {
      vIn.close();
    }
  }

  protected void doUserTrace(String pgm, String msg) {
    DocTracer vTracer = DocTracer.getInstance();
    if (vTracer != null) {
      vTracer.traceUser(this, pgm + " " + msg);
    }
  }
}
