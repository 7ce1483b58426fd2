/*
 * Formats a number by rewriting its toString text as an optional leading minus, integer digits,
 * the first non-digit as the separator, fraction digits, and any exponent tail that starts at 'E'.
 * The four digit limits drive getFormatted, and paired setters keep each minimum no greater than
 * its maximum. format is the public entry: it checks its arguments and appends the result. Each
 * factory call returns a new instance, so limits set on one formatter never affect another.
 */
package com.velbetec.j2me.util.format;

public class NumberFormat{
        private int m_iMaximumFractionDigits;
        private int m_iMinimumFractionDigits;
        private int m_iMaximumIntegerDigits;
        private int m_iMinimumIntegerDigits;

        /**
         * By default both maximums are unbounded, no integer digits are required, and a fraction,
         * when one is present, is padded to two digits.
         */
        private NumberFormat(){
                m_iMaximumFractionDigits = Integer.MAX_VALUE;
                m_iMinimumFractionDigits = 2;
                m_iMaximumIntegerDigits  = Integer.MAX_VALUE;
                m_iMinimumIntegerDigits  = 0;
        }

        /**
         * Scans for the first non-digit after any sign. For example, Double 3.5 gives "3.5": the
         * '.' is found at index 1, "3" is copied, and the single fraction digit "5" is copied and
         * padded to "3.50". Integer text such as "42" has no separator and is handled after the
         * loop, so it never gains fraction digits.
         */
        private String getFormatted( Object obj )
        {
                final char[] Src        = obj.toString().toCharArray();
                final int iLength       = Src.length;
                final StringBuffer sFmt = new StringBuffer();
                int i = 0;
                // A leading minus comes first and is no digit of the number.
                final int iSign = iLength > 0 && Src[0] == '-' ? 1 : 0;
                sFmt.append( Src, 0, iSign );


                for( i=iSign; i<iLength; i++ ){
                        if( ! Character.isDigit( Src[i]) ){
                                // The digits before the first non-digit are the integer digits,
                                // so zeros pad up to the minimum.
                                if( i-iSign<m_iMinimumIntegerDigits )
                                        for( int j=i-iSign; j<m_iMinimumIntegerDigits; j++ )
                                                sFmt.append(0);

                                // An integer part longer than the maximum is replaced by that many
                                // nines, so with a maximum of 2, "123.4" begins "99".
                                if( i-iSign<=m_iMaximumIntegerDigits )
                                        sFmt.append( Src, iSign, i-iSign );
                                else
                                        for( int j=0; j<m_iMaximumIntegerDigits; j++ )
                                                sFmt.append(9);

                                // An exponent, as in "1.2345E7", follows the fraction digits.
                                int iExponent = new String( Src ).indexOf( 'E', i+1 );
                                if( iExponent == -1 )
                                        iExponent = iLength;

                                // With a maximum of zero, the separator and all fraction digits
                                // are left out, so "3.5" becomes "3"; an exponent is still
                                // appended below.
                                if( m_iMaximumFractionDigits > 0 ){
                                        // Fraction digits are whatever follows the separator up to an
                                        // exponent; a trailing separator with no digits is dropped.
                                        final int iMaxFractions = iExponent-1-i;
                                        if( iMaxFractions > 0 ){
                                                int iStart = i+1;
                                                int iCount = iMaxFractions;

                                                sFmt.append(Src[i]);

                                                if( iCount > m_iMaximumFractionDigits )
                                                        iCount = m_iMaximumFractionDigits;

                                                sFmt.append(Src, iStart, iCount);

                                                // Padding runs only when at least one fraction digit
                                                // was present, so "3." becomes "3", with no
                                                // separator and no zeros.
                                                if( iCount < m_iMinimumFractionDigits )
                                                        for( ;iCount<m_iMinimumFractionDigits;iCount++)
                                                                sFmt.append(0);

                                        }
                                }
                                // Only the first non-digit is treated as the separator; the
                                // exponent is kept as it is.
                                sFmt.append( Src, iExponent, iLength-iExponent );
                                break;
                        }
                }

                // Output holding only the sign means no separator was found. The whole text after
                // the sign is then the integer part, and it gets the same zero padding and nine
                // clamping as above.
                if( sFmt.length() == iSign ){
                        if( iLength-iSign<m_iMinimumIntegerDigits )
                                for( int j=iLength-iSign; j<m_iMinimumIntegerDigits; j++ )
                                        sFmt.append(0);

                        if( iLength-iSign<=m_iMaximumIntegerDigits )
                                sFmt.append( Src, iSign, iLength-iSign );
                        else
                                for( i=0; i<m_iMaximumIntegerDigits; i++ )
                                        sFmt.append(9);
                }

		return sFmt.toString();
        }


        public static final NumberFormat getInstance(){
		return NumberFormat.getNumberInstance();
        }

        public static final NumberFormat getNumberInstance(){
		return new NumberFormat();
        }


        /**
         * The number test runs first, so a non-number passed with a null buffer raises
         * IllegalArgumentException. What counts as a number is decided by
         * com.velbetec.j2me.types.Number.isNumber. The method returns the same buffer it was
         * given, with the formatted text appended.
         */
        public StringBuffer format( Object number, StringBuffer sb )
                throws IllegalArgumentException,
                       NullPointerException
        {
		if( ! com.velbetec.j2me.types.Number.isNumber( number ) )
                        throw new IllegalArgumentException( "not a number" );
		if( sb == null )
                        throw new NullPointerException( "toAppendTo is null" );
                sb.append( getFormatted(number) );
		return sb;
        }


        public int  getMaximumFractionDigits()
        {
                return m_iMaximumFractionDigits;
        }

        public int  getMaximumIntegerDigits()
        {
                return m_iMaximumIntegerDigits;
        }

        public int  getMinimumFractionDigits()
        {
                return m_iMinimumFractionDigits;
        }

        public int  getMinimumIntegerDigits()
        {
                return m_iMinimumIntegerDigits;
        }

        /**
         * Negative values become zero. Lowering the maximum below the minimum drags the minimum
         * down with it, so a minimum of 2 followed by a maximum of 1 leaves both at 1.
         */
        public void setMaximumFractionDigits( int n )
        {
                m_iMaximumFractionDigits = (n<0 ? 0 : n );
                if( m_iMaximumFractionDigits < m_iMinimumFractionDigits )
                        m_iMinimumFractionDigits = m_iMaximumFractionDigits;
        }

        public void setMaximumIntegerDigits( int n )
        {
                m_iMaximumIntegerDigits = (n<0 ? 0 : n );
                if( m_iMaximumIntegerDigits < m_iMinimumIntegerDigits )
                        m_iMinimumIntegerDigits = m_iMaximumIntegerDigits;
        }

        /**
         * Raising the minimum above the maximum lifts the maximum too, so the limits stay ordered
         * whichever setter runs last.
         */
        public void setMinimumFractionDigits( int n )
        {
                m_iMinimumFractionDigits = (n<0 ? 0: n);
                if( m_iMinimumFractionDigits > m_iMaximumFractionDigits )
                        m_iMaximumFractionDigits = m_iMinimumFractionDigits;
        }

        public void setMinimumIntegerDigits( int n )
        {
                m_iMinimumIntegerDigits = (n<0 ? 0: n);
                if( m_iMinimumIntegerDigits > m_iMaximumIntegerDigits )
                        m_iMaximumIntegerDigits = m_iMinimumIntegerDigits;
        }
}
