/*
 * Runs one store-and-read scenario against both ISecurityInterface implementations in a temporary
 * folder. It also checks the key file the AES class needs and the store class the server start
 * configures. The scenario writes an encrypted store, reads it back, removes an alias with a null
 * password and then rewrites the file in cleartext, so each step depends on the file the step
 * before left.
 */
package com.ibm.doc.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.doc.base.ISecurityInterface;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.testsupport.WebAppServer;

/** The password-store classes keep host passwords under their aliases in hnp.txt. */
class PasswordStoreTest {

    /**
     * JUnit gives each test a fresh folder, so hnp.txt and key.txt never carry over from one test
     * to the next.
     */
    @TempDir
    Path dir;

    private void storesAndReads(ISecurityInterface store) throws Exception {
        // init comes first and names the folder; hnp.txt is then written there and read from
        // there, as the file checks below show.
        store.init(dir.toString());
        // The final true asks for an encrypted file. It must begin with ENCRYPTED=Y and must not
        // hold the password in clear.
        store.setPasswordArray(new String[] { "HOSTA", "HOSTB" }, new String[] { "Secret12", "Other9" }, true);
        String file = Files.readString(dir.resolve("hnp.txt"));
        assertTrue(file.startsWith("ENCRYPTED=Y"), file);
        assertFalse(file.contains("Secret12"), file);
        assertEquals("Secret12", store.getPassword("HOSTA"));
        store.setPassword("HOSTB", null, true);            // a null password removes the alias
        // The answers come in alias order, with null for the alias that was removed.
        assertArrayEquals(new String[] { "Secret12", null }, store.getPasswordArray(new String[] { "HOSTA", "HOSTB" }));
        store.setPassword("HOSTC", "Plain1", false);       // the store is rewritten in cleartext
        // Passing false rewrites every entry in clear, so the alias kept from before now shows as
        // alias:password.
        assertTrue(Files.readString(dir.resolve("hnp.txt")).contains("HOSTA:Secret12"));
        assertEquals("Plain1", store.getPassword("HOSTC"));
    }

    @Test
    void vigenereImplementationStoresAndReadsAnAlias() throws Exception {
        storesAndReads(new DocSecurityImplementation());
    }

    @Test
    void aesImplementationStoresAndReadsAnAliasWithTheKeyFromTheKeyFile() throws Exception {
        // The AES class reads its key from key.txt in the same folder as hnp.txt.
        Files.writeString(dir.resolve("key.txt"), "0123456789abcdef\n");
        storesAndReads(new DocSecurityImplementationAES128());
    }

    @Test
    void aesImplementationWithoutKeyFileFailsToStart() {
        // Without key.txt, init already fails with FileNotFoundException, before any password is
        // stored or read.
        assertThrows(FileNotFoundException.class, () -> new DocSecurityImplementationAES128().init(dir.toString()));
    }

    @Test
    void theServerStartMakesTheConfiguredClassSupplyTheHostPasswords() throws Exception {
        WebAppServer.start();
        // The class comes from the configuration loaded at server start, and its store must
        // already know TESTHOST.
        ISecurityInterface store = DocConfigObject.getInstance().getPasswordSecurityClass();
        assertEquals(DocSecurityImplementation.class, store.getClass());
        assertEquals("hostpw", store.getPassword("TESTHOST"));
    }

    @Test
    void anUnknownAliasHasNoPassword() throws Exception {
        DocSecurityImplementation store = new DocSecurityImplementation();
        store.init(dir.toString());
        // Nothing has been stored, and an unknown alias answers null rather than throwing an
        // exception.
        assertNull(store.getPassword("NOHOST"));
    }
}
