/*
 * Stand-in for the broker runtime's Java plug-in API (jplugin2.jar), a server that can't be had
 * here: only what the Java Compute Node templates and ESQLToJavaTypeUtil name.
 */
package com.ibm.broker.plugin;

/**
 * A broker date-time value, named by the ESQL to Java type mapping.
 */
public class MbTime {
}
