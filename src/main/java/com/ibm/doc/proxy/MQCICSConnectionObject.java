/*
 * Holds the JMS queue connection factory, input and output queues, program name and wait interval
 * of one connection; every setter and getter stores or returns its value unchanged, except for the
 * wait interval.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.commons.logging.DocTracer;

import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;

public class MQCICSConnectionObject
{
	// Resources
	private QueueConnectionFactory mConnFact	= null;	// Connection Factory
	private Queue mInputQueue					= null; // Input Queue
	private Queue mOutputQueue					= null; // Output Queue
	private String  mProgramName   				= null; // Application Program name in CICS region
	private long mWaitInt						= 0;	// Wait interval (given value divided by 100)
	
	public MQCICSConnectionObject()
	{
	    DocTracer.getInstance().traceUser(this,"+++ MQCICSConnectionObject Constructor !!");
	}
	
	public void setConnectionFactory(QueueConnectionFactory fct)
	{
		mConnFact = fct;
	}

	public void setInputQueue(Queue iq)
	{
		mInputQueue = iq;
	}

	public void setOutputQueue(Queue oq)
	{
		mOutputQueue = oq;
	}

	public QueueConnectionFactory getConnectionFactory()
	{
		return mConnFact;
	}

	public Queue getInputQueue()
	{
		return mInputQueue;
	}

	public Queue getOutputQueue()
	{
		return mOutputQueue;
	}
	
	public void setProgramName(String pName)
	{
		mProgramName = pName;
	}
	
	public void setWaitInt(long wait)
	{
		// Integer division truncates: 2550 becomes 25, any value from 0 to 99 becomes 0, and
		// getWaitInt returns this quotient, not the value given.
		mWaitInt = wait/100;
	}
	
	public long getWaitInt()
	{
		return mWaitInt;
	}
	
	public String getProgramName()
	{
		return mProgramName;
	}
	
}
