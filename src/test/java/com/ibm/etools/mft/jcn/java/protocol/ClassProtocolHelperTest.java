package com.ibm.etools.mft.jcn.java.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.mft.jcn.TestWorkbench;

import java.util.Collection;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ClassProtocolHelperTest {

	private final ClassProtocolHelper ivHelper = ClassProtocolHelper.getInstance();

	private IJavaProject ivJavaProject;

	@Before
	public void setUp() throws Exception {
		ivJavaProject = TestWorkbench.createNodesProject();
	}

	@After
	public void tearDown() throws Exception {
		TestWorkbench.deleteAllProjects();
	}

	/**
	 * Finds the package fragment root whose path ends in lastSegment, such as Nodes for the source
	 * root or javacompute.jar for the JCN_HOME jar. The test fails when no root matches.
	 */
	private IPackageFragmentRoot root(String lastSegment) throws Exception {
		IPackageFragmentRoot[] roots = ivJavaProject.getPackageFragmentRoots();
		for (int i = 0; i < roots.length; i++) {
			if (roots[i].getPath().lastSegment().equals(lastSegment)) {
				return roots[i];
			}
		}
		throw new AssertionError(lastSegment);
	}

	@Test
	public void javaElementsGiveTheSymbolsOfTheirTypesAndMethods() throws Exception {
		IType router = ivJavaProject.findType("com.acme.Router");
		// Every element from the source root down to the type itself must yield Router's class
		// symbol and its evaluate method symbol.
		IJavaElement[] elements = { root("Nodes"), router.getPackageFragment(), router.getCompilationUnit(), router };
		for (int i = 0; i < elements.length; i++) {
			Collection symbols = ivHelper.getSymbols(elements[i]);
			assertTrue(symbols.toString(), symbols.contains("class://class/com.acme.Router"));
			String method = null;
			for (Object symbol : symbols) {
				// Matched on the prefix so the check does not depend on how the parameter is
				// encoded. The signature is checked afterwards to end with )V, the void return.
				if (symbol.toString().startsWith("class://method/com.acme.Router?evaluate#")) {
					method = symbol.toString();
				}
			}
			assertEquals("method", ivHelper.getSymbolSpaceFromURI(method));
			assertEquals("com.acme.Router", ivHelper.getClassNameFromURI(method));
			assertTrue(method, ivHelper.getMethodSignatureFromURI(method).endsWith(")V"));
		}
		// the class and its one method
		assertEquals(2, ivHelper.getSymbols(router).size());

		// Library roots yield symbols too. Their descriptors use dotted names, for example
		// Ljava.lang.String; rather than slashes.
		Collection symbols = ivHelper.getSymbols(root("javacompute.jar"));
		assertTrue(symbols.toString(), symbols.contains("class://class/com.ibm.broker.javacompute.MbJavaComputeNode"));
		assertTrue(symbols.toString(), symbols.contains("class://method/com.ibm.broker.javacompute.MbJavaComputeNode"
				+ "?evaluate#(Lcom.ibm.broker.plugin.MbMessage;)V"));
		assertTrue(symbols.toString(), symbols.contains("class://method/com.ibm.broker.javacompute.MbJavaComputeNode"
				+ "?getOutputTerminal#(Ljava.lang.String;)Lcom.ibm.broker.plugin.MbOutputTerminal;"));
	}

	@Test
	public void anEsqlRoutineNamesTheSymbolOfItsJavaMethod() throws Exception {
		// The routine name splits at its last dot into class java.lang.System and method
		// getProperty. IN CHARACTER maps to java.lang.String, so the composed symbol must match
		// one that JDT reports for System.
		String symbol = ivHelper.composeJavaMethodSymbolFromEsql("java.lang.System.getProperty",
				new String[] { "IN CHARACTER" }, "CHARACTER");
		assertTrue(symbol, ivHelper.getSymbols(ivJavaProject.findType("java.lang.System")).contains(symbol));
		assertEquals("(Ljava.lang.String;)Ljava.lang.String;", ivHelper.getMethodSignatureFromURI(symbol));

		// OUT and INOUT parameters become arrays of the mapped type: INTEGER gives Long and
		// DECIMAL gives BigDecimal. A null return type gives V.
		assertEquals("class://method/com.acme.Util?log#([Ljava.lang.Long;[Ljava.math.BigDecimal;)V",
				ivHelper.composeJavaMethodSymbolFromEsql("com.acme.Util.log",
						new String[] { "OUT INTEGER", "INOUT DECIMAL" }, null));
		// Directions and type names are matched regardless of case.
		assertEquals("class://method/com.acme.Util?log#(Ljava.lang.Long;)Ljava.lang.String;",
				ivHelper.composeJavaMethodSymbolFromEsql("com.acme.Util.log", new String[] { "in Integer" }, "character"));
		// VOID as the return type also gives V, and no parameters give ().
		assertEquals("class://method/com.acme.Util?log#()V",
				ivHelper.composeJavaMethodSymbolFromEsql("com.acme.Util.log", new String[0], "VOID"));
		// The helper returns null for input it cannot map: an unknown type, a parameter with no
		// direction, or a routine name with no class part.
		assertNull(ivHelper.composeJavaMethodSymbolFromEsql("com.acme.Util.log", new String[] { "IN BLOBBY" }, null));
		assertNull(ivHelper.composeJavaMethodSymbolFromEsql("com.acme.Util.log", new String[] { "INTEGER" }, null));
		assertNull(ivHelper.composeJavaMethodSymbolFromEsql("log", new String[0], null));
	}
}
