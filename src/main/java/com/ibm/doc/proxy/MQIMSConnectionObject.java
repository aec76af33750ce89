package com.ibm.doc.proxy;

import com.ibm.doc.commons.logging.DocTracer;

import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;

/**
 * The 'MQIMSConnectionObject' holds all information for one MQ-IMS Connection 
 * entry.
 */
public class MQIMSConnectionObject {

    /**
     * Plain holder with no validation and no synchronization. Every field starts null, false or 0
     * until its setter is called.
     */
    private QueueConnectionFactory mConnFact = null;
    private Queue mInputQueue = null;
    private Queue mOutputQueue = null;

    private boolean mConv = false;
    /**
     * Kept apart from mXCode. No setter here combines the prefix with the transaction name.
     */
    private String mXCodePref = null;
    private String mXCode = null;
    private boolean mSwitchXCode = false;
    /**
     * Holds the passed interval divided by 100, not the value given to setWaitInt().
     */
    private long mWaitInt = 0;

    /**
     * MQIMSConnectionObject Constructor.
     */
    public MQIMSConnectionObject() {
        DocTracer dt = DocTracer.getInstance();
        dt.traceUser(this, "+++ MQIMSConnectionObject Constructor !!");
    }

    /**
     * Set ConnectionFactory
     * 
     * @param theFact  - QueueConnectionFactory
     */
    public void setConnectionFactory(QueueConnectionFactory theFact) {
        mConnFact = theFact;
    }

    /**
     * Set Input Queue
     * 
     * @param theQueue - Input Queue
     */
    public void setInputQueue(Queue theQueue) {
        mInputQueue = theQueue;
    }

    /**
     * Set Output Queue
     * 
     * @param theQueue - Output Queue
     */
    public void setOutputQueue(Queue theQueue) {
        mOutputQueue = theQueue;
    }

    /**
     * Return ConnectionFactory.
     * 
     * @return QueueConnectionFactory
     */
    public QueueConnectionFactory getConnectionFactory() {
        return mConnFact;
    }

    /**
     * Set XCodePrefix
     * 
     * @param pref - XCodePrefix
     */
    public void setXCodePrefix(String pref) {
        mXCodePref = pref;
    }

    /**
     * Get XCodePrefix
     * 
     * @return XCodePrefix
     */
    public String getXCodePrefix() {
        return mXCodePref;
    }

    /**
     * Return Input Queue.
     * 
     * @return Input Queue
     */
    public Queue getInputQueue() {
        return mInputQueue;
    }

    /**
     * Return Output Queue.
     * 
     * @return Output Queue
     */
    public Queue getOutputQueue() {
        return mOutputQueue;
    }

    /**
     * Set IMS Transaction Name
     * 
     * @param XCode - IMS Transaction Name
     */
    public void setXCode(String XCode) {
        mXCode = XCode;
    }

    /**
     * Set Wait Interval for IMS Response
     * 
     * @param waitInt - WAIT Interval, stored divided by 100
     */
    public void setWaitInt(long waitInt) {
    	// Integer division truncates toward zero: 30000 becomes 300, 150 becomes 1, and 99 becomes
    	// 0. Passing getWaitInt() back into this setter divides a second time.
    	this.mWaitInt = waitInt/100;
    }
    
    /**
     * Return Wait Interval for IMS Response
     * 
     * @return WAIT Interval
     */
    public long getWaitInt() {
        return mWaitInt;
    }    
    
    /**
     * Return IMS Transaction Name.
     * 
     * @return XCode
     */
    public String getXCode() {
        return mXCode;
    }

    /**
     * Set Conversational 
     * 
     * @param theRef - Boolean value
     */
    public void setConv(boolean theRef) {
        mConv = theRef;
    }

    /**
     * Set Switch XCode 
     * 
     * @param theRef - Boolean value
     */
    public void setSwitchXCode(boolean theRef) {
        mSwitchXCode = theRef;
    }

    /**
     * Return Conversational
     * 
     * @return Boolean value
     */
    public boolean isConv() {
        return mConv;
    }

    /**
     * Return Switch XCode
     * 
     * @return Boolean value
     */
    public boolean isSwitchXCode() {
        return mSwitchXCode;
    }
}
