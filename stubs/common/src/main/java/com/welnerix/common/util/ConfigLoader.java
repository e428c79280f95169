// Stands in for the outside library class com.welnerix.common.util.ConfigLoader.
package com.welnerix.common.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Settings of each component, read from the INI file named by the system property ConfigLoaderFile: one [Component]
 * section per component, with keys Section_Field (see mds/config/MdsClient.ini).
 * An encrypted setting is Base64 of a 12-byte IV followed by the AES/GCM cipher text; the AES key (16, 24 or 32 bytes,
 * Base64) is the system property ConfigLoaderKey, or the content of the file named by ConfigLoaderKeyFile.
 */
public class ConfigLoader
{
	private static final String FileProperty = "ConfigLoaderFile";
	private static final String KeyProperty = "ConfigLoaderKey";
	private static final String KeyFileProperty = "ConfigLoaderKeyFile";

	private static final int IvLength = 12;
	private static ConfigLoader svInstance;

	private final HashMap<String, HashMap<String, String>> mvComponents = new HashMap<>();

	private ConfigLoader(String pFile)
	{
		if (pFile == null)
		{
			System.err.println("ConfigLoader: system property " + FileProperty + " is not set, no settings loaded");
			return;
		}
		List<String> lvLines;
		try
		{
			lvLines = Files.readAllLines(Path.of(pFile), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			System.err.println("ConfigLoader: cannot read " + pFile + ": " + e);
			return;
		}
		HashMap<String, String> lvSection = null;
		for (String lvRawLine : lvLines)
		{
			String lvLine = lvRawLine.strip();
			if (lvLine.isEmpty() || lvLine.startsWith(";") || lvLine.startsWith("#"))
			{
				continue;
			}
			if (lvLine.startsWith("[") && lvLine.endsWith("]"))
			{
				lvSection = mvComponents.computeIfAbsent(lvLine.substring(1, lvLine.length() - 1).strip().toLowerCase(), pKey -> new HashMap<>());
				continue;
			}
			int lvEqual = lvLine.indexOf('=');
			String lvKey = lvEqual < 0 ? lvLine : lvLine.substring(0, lvEqual).strip();
			if (lvSection == null || lvEqual < 0 || lvKey.indexOf('_') <= 0)
			{
				System.err.println("ConfigLoader: " + pFile + ": skipped line, not [Component] nor Section_Field=value: " + lvLine);
				continue;
			}
			lvSection.put(lvKey, lvLine.substring(lvEqual + 1).strip());
		}
	}

	public static synchronized ConfigLoader getInstance()
	{
		if (svInstance == null)
		{
			svInstance = new ConfigLoader(System.getProperty(FileProperty));
		}
		return svInstance;
	}

	/** The component's settings as Section_Field keys; empty when the component has none. */
	public HashMap<String, String> getInfo(String pComponentName)
	{
		HashMap<String, String> lvSettings = pComponentName == null ? null : mvComponents.get(pComponentName.toLowerCase());
		return lvSettings == null ? new HashMap<>() : new HashMap<>(lvSettings);
	}

	/** Decrypts an encrypted setting; "" (an unset setting) decodes to "". */
	public String decode(String pEncoded) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException
	{
		if (pEncoded == null || pEncoded.isEmpty())
		{
			return pEncoded;
		}
		byte[] lvData;
		try
		{
			lvData = Base64.getDecoder().decode(pEncoded.strip());
		}
		catch (IllegalArgumentException e)
		{
			throw new IllegalBlockSizeException("Encrypted setting is not Base64");
		}
		if (lvData.length <= IvLength)
		{
			throw new IllegalBlockSizeException("Encrypted setting is too short");
		}
		Cipher lvCipher = cipher(Cipher.DECRYPT_MODE, lvData, key());
		return new String(lvCipher.doFinal(lvData, IvLength, lvData.length - IvLength), StandardCharsets.UTF_8);
	}

	private static SecretKeySpec key() throws InvalidKeyException
	{
		String lvKey = System.getProperty(KeyProperty);
		String lvKeyFile = System.getProperty(KeyFileProperty);
		try
		{
			if (lvKey == null && lvKeyFile != null)
			{
				lvKey = Files.readString(Path.of(lvKeyFile), StandardCharsets.UTF_8);
			}
			if (lvKey == null)
			{
				throw new InvalidKeyException("No key: set system property " + KeyProperty + " or " + KeyFileProperty);
			}
			return new SecretKeySpec(Base64.getDecoder().decode(lvKey.strip()), "AES");
		}
		catch (IOException | IllegalArgumentException e)
		{
			throw new InvalidKeyException("Cannot read the key: " + e.getMessage());
		}
	}

	private static Cipher cipher(int pMode, byte[] pIv, SecretKeySpec pKey) throws InvalidKeyException
	{
		try
		{
			Cipher lvCipher = Cipher.getInstance("AES/GCM/NoPadding");
			lvCipher.init(pMode, pKey, new GCMParameterSpec(128, pIv, 0, IvLength));
			return lvCipher;
		}
		catch (InvalidKeyException e)
		{
			throw e;
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
