/*
 * Holds three numeric version parts, each zero unless parsed.
 */
package com.velbetec.j2me.util;

class TPJVerNos
{
  int strMajor = 0;
  int strMinor = 0;
  int strRevision = 0;
}
