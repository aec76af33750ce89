// Stand-in for the MQ classes for Java (base classes): the exception carrying completion and reason code.
package com.ibm.mq;

public class MQException extends Exception
{
	public int completionCode;
	public int reasonCode;

	public MQException(int completionCode, int reasonCode, Object source)
	{
		super("MQJE001: Completion Code '" + completionCode + "', Reason '" + reasonCode + "'.");
		this.completionCode = completionCode;
		this.reasonCode = reasonCode;
	}
}
