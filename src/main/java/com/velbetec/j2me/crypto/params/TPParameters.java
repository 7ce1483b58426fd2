package com.velbetec.j2me.crypto.params;

import com.velbetec.j2me.crypto.CipherParameters;

/**
 * The key and the blacklisted result characters of the TPEngine.
 */
public class TPParameters implements CipherParameters {

	private final byte[] key;
	private final char[] blackList;

	public TPParameters(byte[] key, char[] blackList) {
		// Both arrays are kept as given, not copied, so later changes by the caller show through.
		this.key = key;
		this.blackList = blackList;
	}

	public byte[] getKey() {
		return key;
	}

	public char[] getBlackList() {
		return blackList;
	}
}
