/*
 * Empty marker type that BlockCipher.init accepts for keys and other settings.
 */
package com.velbetec.j2me.crypto;

public abstract interface CipherParameters {
}
