/*
 * Generates a login token from entity, secret and client id. Decrypting with that secret must give
 * back the entity, client id and a creation time between the two clock reads. Decrypting with any
 * other secret gives null.
 */
package com.welnerix.mds.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MdsLoginTokenCryptorTest {
	@Test
	void tokenOpensOnlyWithItsSecret() {
		long lvBefore = System.currentTimeMillis();
		String lvToken = MdsLoginTokenCryptor.generate("Welnerix", "s3cret", "client-7");
		long lvAfter = System.currentTimeMillis();

		MdsLoginTokenCryptor.Token lvContent = MdsLoginTokenCryptor.decrypt(lvToken, "s3cret");
		assertEquals("Welnerix", lvContent.getEntity());
		assertEquals("client-7", lvContent.getClientId());
		assertTrue(lvContent.getTime() >= lvBefore && lvContent.getTime() <= lvAfter);

		assertNull(MdsLoginTokenCryptor.decrypt(lvToken, "s3cret2"));
	}
}
