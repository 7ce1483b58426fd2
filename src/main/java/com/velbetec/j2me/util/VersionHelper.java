/*
 * Compares dotted version strings part by part: major, then minor, then revision.
 */
package com.velbetec.j2me.util;

public class VersionHelper
{
	public static int compareVersion(String prVersion, String prCompare)
	{
    TPJVerNos lpTargetVerNos = new TPJVerNos();
    TPJVerNos lpCompareVerNos = new TPJVerNos();

    splitToBuildNo(prVersion, lpTargetVerNos);
    splitToBuildNo(prCompare, lpCompareVerNos);

    // The sign is reversed: a newer prVersion gives a negative result, and the magnitude names the
    // differing part; for "2.1.0" against "2.3" the minors 1 and 3 give 2.
    if( lpTargetVerNos.strMajor > lpCompareVerNos.strMajor )
    {
      return -1;
    }
    else if( lpTargetVerNos.strMajor < lpCompareVerNos.strMajor )
    {
      return 1;
    }
    else if( lpTargetVerNos.strMinor > lpCompareVerNos.strMinor )
    {
      return -2;
    }
    else if( lpTargetVerNos.strMinor < lpCompareVerNos.strMinor )
    {
      return 2;
    }
    else if( lpTargetVerNos.strRevision > lpCompareVerNos.strRevision )
    {
      return -3;
    }
    else if( lpTargetVerNos.strRevision < lpCompareVerNos.strRevision )
    {
      return 3;
    }
    else
    {
      // Missing parts stay zero, so "1.2" equals "1.2.0".
      return 0;
    }
	}

  /**
   * Parts beyond the third are ignored; a null string leaves all zeros and returns true.
   */
  protected static boolean splitToBuildNo( String prBuildNo, TPJVerNos opContainer )
  {
    try
    {
      StringTokenizer lpBuildNoTokenizer = new StringTokenizer(prBuildNo, ".");

      if( lpBuildNoTokenizer.hasMoreTokens() )
      {
        opContainer.strMajor = Integer.parseInt(lpBuildNoTokenizer.nextToken());

        if( lpBuildNoTokenizer.hasMoreTokens() )
        {
          opContainer.strMinor = Integer.parseInt(lpBuildNoTokenizer.nextToken());

          if( lpBuildNoTokenizer.hasMoreTokens() )
          {
            opContainer.strRevision = Integer.parseInt(lpBuildNoTokenizer.nextToken());
          }
        }

      }

      return true;
    }
    catch( NumberFormatException e )
    {
      System.out.println(e);
    }
    return false;
  }

}
