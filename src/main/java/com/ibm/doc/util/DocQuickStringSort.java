package com.ibm.doc.util;

import java.util.StringTokenizer;

public class DocQuickStringSort
{
    /**
     * Sorts aArray[aLow..aHigh] in place, ignoring case. When aObjectArray is given, it receives
     * the same swaps, so it stays index-aligned with aArray.
     */
    private static void processSort(final String[] aArray, final Object[] aObjectArray,
            final int aLow, final int aHigh)
    {
        int xLow    = aLow;
        int xHigh   = aHigh;

        // The unsigned shift keeps the midpoint non-negative even if the sum of the two indexes
        // overflows int.
        String xPivot = aArray[(xLow + xHigh) >>> 1];

        // partition
        if (xHigh > xLow)	//if there is another element besides the pivot
        {
            while (xLow <= xHigh)
            {
                while ((xLow < aHigh) && aArray[xLow].toLowerCase().compareTo(xPivot.toLowerCase()) < 0) xLow++;
                while ((aLow < xHigh) && aArray[xHigh].toLowerCase().compareTo(xPivot.toLowerCase()) > 0) xHigh--;
                if (xLow <= xHigh)
                {
                    String xSwap = aArray[xLow];
                    aArray[xLow]   = aArray[xHigh];
                    aArray[xHigh]  = xSwap;
                    if (aObjectArray != null)
                    {
                        Object xTemp = aObjectArray[xLow];
                        aObjectArray[xLow] = aObjectArray[xHigh];
                        aObjectArray[xHigh] = xTemp;
                    }
                    xLow++;
                    xHigh--;
                }
            }
        }
        // Both halves are sorted recursively, so recursion depth grows with how unbalanced the
        // partitions are.
        if (aLow < xHigh)
            processSort(aArray, aObjectArray, aLow, xHigh);
        if (xLow < aHigh)
            processSort(aArray, aObjectArray, xLow, aHigh);
    }

    /**
     * Takes a String of tokens and returns a sorted String of
     * tokens (each token is separated by the specified delimiter). 
     * The tokens are sorted (via quicksort) by character value, case-insensitive.
     * This only supports ASCII sorts, not sorting based on other languages. 
     */
    public static String sort(final String aString, final String aDelim)
    {
        // StringTokenizer treats each character of aDelim as a separator and skips empty tokens,
        // e.g. "b,,a" with "," gives "a,b".
        StringTokenizer xTk = new StringTokenizer(aString, aDelim);
        int xNumTokens = 0;

        while (xTk.hasMoreTokens())
        {
            xTk.nextToken();
            xNumTokens++;
        }

        String[] xTokens = new String[xNumTokens];
        xTk = new StringTokenizer(aString, aDelim);
        int xCount = 0;

        while (xTk.hasMoreTokens())
        {
            xTokens[xCount] = xTk.nextToken();
            xCount++;
        }

        // an empty token list has nothing to sort
        if (xTokens.length > 0)
            processSort(xTokens, null, 0, xTokens.length - 1);
        // The whole aDelim string is inserted between tokens, e.g. "b;a" with ";" gives "a;b". An
        // empty input gives "".
        StringBuffer xSortedString = new StringBuffer();
        for (int xIdx = 0; xIdx < xTokens.length; xIdx++)
        {
            xSortedString.append(xTokens[xIdx]);
            if (xIdx < xTokens.length - 1)
                xSortedString.append(aDelim);
        }

        return xSortedString.toString();
    }

}
