package com.vellevio.tpm;

import android.util.Base64;

import com.velbetec.j2me.util.Properties;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The config block of a configuration file: key=value lines with the Server (the whole server
 * URL), the User and the Base64-encoded Password.
 */
public class ConfigContentForPersonalPrinting {

	private final Properties properties = new Properties();

	ConfigContentForPersonalPrinting(final String config) {
		try {
			// The config is encoded as UTF-8 and read back as UTF-8, so non-ASCII values come
			// through unchanged.
			properties.load(new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)), "utf-8");
		} catch (IOException e) {
			// a content with no values
		}
	}

	public String getServer() {
		return properties.getProperty("Server");
	}

	public String getUser() {
		return properties.getProperty("User");
	}

	/**
	 * @return the decoded password
	 * @throws IllegalArgumentException when the password is missing or not Base64
	 */
	public String getPWDec() throws IllegalArgumentException {
		String password = properties.getProperty("Password");
		if (password == null) {
			throw new IllegalArgumentException("No password in the configuration");
		}
		// Base64.decode throws IllegalArgumentException on malformed input, and the caller sees
		// it. For example, "c2VjcmV0" decodes to "secret".
		return new String(Base64.decode(password, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
