/**
 * The command web service. Its value classes travel by their fields, so read-only values
 * (VersionInfoReturnValue) reach the client too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.ibm.doc.server.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
