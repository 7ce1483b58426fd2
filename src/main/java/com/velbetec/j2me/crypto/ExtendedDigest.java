/*
 * Adds no members to Digest; it only marks a narrower type.
 */
package com.velbetec.j2me.crypto;

public abstract interface ExtendedDigest extends Digest {
}
