/*
 * Maps ESQL parameter and return type names to JDT type signatures, so that a routine's parameter
 * list becomes a Java method signature string. Three tables are filled once in a static block. IN
 * parameters map to object types, OUT and INOUT parameters map to one-dimensional arrays of those
 * same types, and return types reuse the IN table plus a void entry. createMethodSignature looks
 * up each parameter through getJavaTypeSignature and the return type in the return table, and
 * returns null as soon as any name is not found.
 */
package com.ibm.etools.mft.jcn.java.protocol;

import java.util.HashMap;

import org.eclipse.jdt.core.Signature;

public class ESQLToJavaTypeUtil {

	public static final String copyright = "Licensed Material - Property of Acme 5724-E11, 5724-E26 " //$NON-NLS-1$
	       +"(c)Copyright Acme Ltd. 2002, 2008 - All Rights Reserved." //$NON-NLS-1$
	       +" US Government Users Restricted Rights - Use," //$NON-NLS-1$
	       +"duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
	       +" Contract with Acme Ltd."; //$NON-NLS-1$

    /**
     * Keys are upper-case ESQL type names. Values are dotted resolved signatures, e.g. "INTEGER"
     * maps to "Ljava.lang.Long;".
     */
    private static final HashMap IN_TYPE_SIGNATURES = new HashMap();
    private static final HashMap OUT_TYPE_SIGNATURES = new HashMap();
    private static final HashMap RETURN_TYPE_SIGNATURES = new HashMap();
    static {
        IN_TYPE_SIGNATURES.put("INTEGER", Signature.createTypeSignature(
                "java.lang.Long", true));
        IN_TYPE_SIGNATURES.put("INT", Signature.createTypeSignature(
                "java.lang.Long", true));
        IN_TYPE_SIGNATURES.put("FLOAT", Signature.createTypeSignature(
                "java.lang.Double", true));
        IN_TYPE_SIGNATURES.put("DECIMAL", Signature.createTypeSignature(
                "java.math.BigDecimal", true));
        IN_TYPE_SIGNATURES.put("CHARACTER", Signature.createTypeSignature(
                "java.lang.String", true));
        IN_TYPE_SIGNATURES.put("CHAR", Signature.createTypeSignature(
                "java.lang.String", true));
        // A primitive array name yields a primitive signature, here "[B".
        IN_TYPE_SIGNATURES.put("BLOB", Signature.createTypeSignature("byte[]",
                true));
        IN_TYPE_SIGNATURES.put("BIT", Signature.createTypeSignature(
                "java.util.BitSet", true));
        IN_TYPE_SIGNATURES.put("DATE", Signature.createTypeSignature(
                "com.ibm.broker.plugin.MbDate", true));
        IN_TYPE_SIGNATURES.put("TIME", Signature.createTypeSignature(
                "com.ibm.broker.plugin.MbTime", true));
        IN_TYPE_SIGNATURES.put("GMTTIME", Signature.createTypeSignature(
                "com.ibm.broker.plugin.MbTime", true));
        IN_TYPE_SIGNATURES.put("TIMESTAMP", Signature.createTypeSignature(
                "com.ibm.broker.plugin.MbTimestamp", true));
        IN_TYPE_SIGNATURES.put("GMTTIMESTAMP", Signature.createTypeSignature(
                "com.ibm.broker.plugin.MbTimestamp", true));
        IN_TYPE_SIGNATURES.put("BOOLEAN", Signature.createTypeSignature(
                "java.lang.Boolean", true));
        IN_TYPE_SIGNATURES.put("REFERENCE", Signature.createTypeSignature(
                "com.ibm.broker.plugin.MbElement", true));
        // Each OUT entry adds one array dimension to the matching IN type, e.g.
        // "[Ljava.lang.Long;", and "byte[][]" gives "[[B".
        OUT_TYPE_SIGNATURES.put("INTEGER", Signature.createTypeSignature(
                "java.lang.Long[]", true));
        OUT_TYPE_SIGNATURES.put("INT", Signature.createTypeSignature(
                "java.lang.Long[]", true));
        OUT_TYPE_SIGNATURES.put("FLOAT", Signature.createTypeSignature(
                "java.lang.Double[]", true));
        OUT_TYPE_SIGNATURES.put("DECIMAL", Signature.createTypeSignature(
                "java.math.BigDecimal[]", true));
        OUT_TYPE_SIGNATURES.put("CHARACTER", Signature.createTypeSignature(
                "java.lang.String[]", true));
        OUT_TYPE_SIGNATURES.put("CHAR", Signature.createTypeSignature(
                "java.lang.String[]", true));
        OUT_TYPE_SIGNATURES.put("BLOB", Signature.createTypeSignature(
                "byte[][]", true));
        OUT_TYPE_SIGNATURES.put("BIT", Signature.createTypeSignature(
                "java.util.BitSet[]", true));
        OUT_TYPE_SIGNATURES.put("DATE", Signature.createTypeSignature(
                "com.ibm.broker.plugin.MbDate[]", true));
        OUT_TYPE_SIGNATURES.put("TIME", Signature.createTypeSignature(
                "com.ibm.broker.plugin.MbTime[]", true));
        OUT_TYPE_SIGNATURES.put("GMTTIME", Signature.createTypeSignature(
                "com.ibm.broker.plugin.MbTime[]", true));
        OUT_TYPE_SIGNATURES.put("TIMESTAMP", Signature.createTypeSignature(
                "com.ibm.broker.plugin.MbTimestamp[]", true));
        OUT_TYPE_SIGNATURES.put("GMTTIMESTAMP", Signature.createTypeSignature(
                "com.ibm.broker.plugin.MbTimestamp[]", true));
        OUT_TYPE_SIGNATURES.put("BOOLEAN", Signature.createTypeSignature(
                "java.lang.Boolean[]", true));
        OUT_TYPE_SIGNATURES.put("REFERENCE", Signature.createTypeSignature(
                "com.ibm.broker.plugin.MbElement[]", true));
        // putAll copies the entries present at this point, so the IN table must already be
        // complete before this line.
        RETURN_TYPE_SIGNATURES.putAll(IN_TYPE_SIGNATURES);
        // HashMap accepts a null key, so a null return type looks up "V" and yields a void method.
        RETURN_TYPE_SIGNATURES.put(null, "V");
        RETURN_TYPE_SIGNATURES.put("VOID", "V");
    }

    /**
     * Example: parameters ["IN INTEGER", "inout char"] with return "boolean" give
     * "(Ljava.lang.Long;[Ljava.lang.String;)Ljava.lang.Boolean;".
     */
    public static String createMethodSignature(String[] parameters,
            String returnValue) {
        // A null parameter array is treated as no parameters, giving "()".
        String[] paramSigns = new String[parameters == null ? 0
                : parameters.length];
        for (int i = 0; i < paramSigns.length; i++) {
            String javaTypeSignature = getJavaTypeSignature(parameters[i]);
            if (javaTypeSignature == null)
                return null;
            paramSigns[i] = javaTypeSignature;
        }
        String result = null;
        // Return type names are matched without regard to case. Null is left as null so that it
        // hits the void entry.
        if (returnValue != null)
            returnValue = returnValue.toUpperCase();
        result = (String) RETURN_TYPE_SIGNATURES.get(returnValue);
        if (result == null)
        	return null;
        return Signature.createMethodSignature(paramSigns, result);
    }

    /**
     * Expects "<direction> <type>" split at the first space, with the direction and type matched
     * without regard to case. A name with no space gives null, and so does a direction other than
     * IN, OUT or INOUT. Extra spaces, as in "IN  INTEGER", leave a leading space on the type, so
     * the lookup fails and the result is null.
     */
    private static String getJavaTypeSignature(String esqlType) {
        int spaceIndex = esqlType.indexOf(" ");
        if (spaceIndex != -1) {
            try {
                String direction = esqlType.substring(0, spaceIndex)
                        .toUpperCase();
                if ("IN".equals(direction))
                    return (String) IN_TYPE_SIGNATURES
                            .get(esqlType.substring(spaceIndex + 1).toUpperCase());
                else if ("OUT".equals(direction) || "INOUT".equals(direction))
                    return (String) OUT_TYPE_SIGNATURES.get(esqlType
                            .substring(spaceIndex + 1).toUpperCase());
            } catch (StringIndexOutOfBoundsException e) {
                return null;
            }
        }
        return null;
    }
}
