// Stand-in for the z/OS record I/O library (JRIO): the constants interface of non-VSAM data sets.
// The callers use none of its constants.
package com.ibm.recordio.os390nonvsam;

public interface IConstants
{
}
