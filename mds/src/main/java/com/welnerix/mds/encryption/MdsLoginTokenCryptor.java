package com.welnerix.mds.encryption;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Login token: Base64 of a 12-byte IV followed by the AES-256/GCM encryption
 * (128-bit tag) of the generation time in ms, the entity and the client id.
 * The key is the SHA-256 digest of the secret.
 */
public class MdsLoginTokenCryptor {
	private static final String svTransformation = "AES/GCM/NoPadding";
	private static final int svIvLength = 12;
	private static final int svTagLengthInBits = 128;
	private static final SecureRandom svRandom = new SecureRandom();

	/**
	 * @return the login token, or null when there is no secret
	 */
	public static String generate(String pEntity, String pSecret, String pClientId) {
		if (pSecret == null) {
			return null;
		}

		try {
			ByteArrayOutputStream lvPlain = new ByteArrayOutputStream();
			DataOutputStream lvOut = new DataOutputStream(lvPlain);
			lvOut.writeLong(System.currentTimeMillis());
			// A null entity or client id is written as "" and reads back as "". writeUTF limits
			// each string to 65535 encoded bytes; longer ones end in IllegalStateException.
			lvOut.writeUTF(pEntity == null ? "" : pEntity);
			lvOut.writeUTF(pClientId == null ? "" : pClientId);
			lvOut.flush();

			byte[] lvIv = new byte[svIvLength];
			svRandom.nextBytes(lvIv);

			Cipher lvCipher = Cipher.getInstance(svTransformation);
			lvCipher.init(Cipher.ENCRYPT_MODE, getKey(pSecret), new GCMParameterSpec(svTagLengthInBits, lvIv));
			byte[] lvEncrypted = lvCipher.doFinal(lvPlain.toByteArray());

			// The token is the 12-byte IV, then the ciphertext followed by the 16-byte tag. For
			// example, entity "alpha" and client "abc" give 8+7+5 = 20 plain bytes, 12+20+16 = 48
			// token bytes and 64 Base64 chars.
			byte[] lvToken = new byte[lvIv.length + lvEncrypted.length];
			System.arraycopy(lvIv, 0, lvToken, 0, lvIv.length);
			System.arraycopy(lvEncrypted, 0, lvToken, lvIv.length, lvEncrypted.length);
			return Base64.getEncoder().encodeToString(lvToken);
		} catch (GeneralSecurityException | IOException e) {
			throw new IllegalStateException("Fail to generate login token", e);
		}
	}

	/**
	 * @return the content of the token, or null when the token is malformed or
	 *         was not generated with this secret
	 */
	public static Token decrypt(String pToken, String pSecret) {
		if (pToken == null || pSecret == null) {
			return null;
		}

		try {
			byte[] lvToken = Base64.getDecoder().decode(pToken);
			// A token of 12 bytes or fewer has no ciphertext. A token too short to hold the tag
			// fails in doFinal and also yields null.
			if (lvToken.length <= svIvLength) {
				return null;
			}

			Cipher lvCipher = Cipher.getInstance(svTransformation);
			lvCipher.init(Cipher.DECRYPT_MODE, getKey(pSecret),
					new GCMParameterSpec(svTagLengthInBits, lvToken, 0, svIvLength));
			byte[] lvPlain = lvCipher.doFinal(lvToken, svIvLength, lvToken.length - svIvLength);

			DataInputStream lvIn = new DataInputStream(new ByteArrayInputStream(lvPlain));
			long lvTime = lvIn.readLong();
			String lvEntity = lvIn.readUTF();
			String lvClientId = lvIn.readUTF();
			return new Token(lvEntity, lvClientId, lvTime);
		} catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
			return null;
		}
	}

	private static SecretKeySpec getKey(String pSecret) throws GeneralSecurityException {
		// A secret of any length gives a 32-byte key, so AES-256 is used.
		byte[] lvKey = MessageDigest.getInstance("SHA-256").digest(pSecret.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(lvKey, "AES");
	}

	public static class Token {
		private final String mvEntity;
		private final String mvClientId;
		private final long mvTime;

		public Token(String pEntity, String pClientId, long pTime) {
			mvEntity = pEntity;
			mvClientId = pClientId;
			mvTime = pTime;
		}

		public String getEntity() {
			return mvEntity;
		}

		public String getClientId() {
			return mvClientId;
		}

		/** Generation time in ms since the epoch */
		public long getTime() {
			return mvTime;
		}
	}
}
