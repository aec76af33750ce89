// Stand-in for the MQ classes for Java (base classes): the constants the callers and the
// in-JVM queue manager of this stand-in use.
package com.ibm.mq;

public interface MQC
{
	byte[] MQMI_NONE = new byte[24];
	byte[] MQCI_NONE = new byte[24];
	byte[] MQCI_NEW_SESSION = "AMQ!NEW_SESSION_CORRELID".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

	int MQMT_REQUEST = 1;
	int MQMT_REPLY = 2;
	int MQMT_DATAGRAM = 8;

	int MQRO_NONE = 0;

	int MQPER_NOT_PERSISTENT = 0;

	int MQOO_INPUT_AS_Q_DEF = 1;
	int MQOO_OUTPUT = 16;

	int MQGMO_WAIT = 1;
	int MQWI_UNLIMITED = -1;

	int MQCCSI_Q_MGR = 0;

	int MQCC_FAILED = 2;
	int MQRC_NO_MSG_AVAILABLE = 2033;
	int MQRC_NOT_OPEN = 2019;
	int MQRC_Q_MGR_NOT_AVAILABLE = 2059;
	int MQRC_UNKNOWN_OBJECT_NAME = 2085;
}
