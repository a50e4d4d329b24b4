package com.ibm.etools.mft.jcn.java.protocol;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.util.URI;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.util.IClassFileReader;
import org.eclipse.jdt.core.util.IMethodInfo;

public class ClassProtocolHelper {

	public static final String copyright = "Licensed Material - Property of Acme 5724-E11, 5724-E26 " //$NON-NLS-1$
			+ "(c)Copyright Acme Ltd. 2002, 2008 - All Rights Reserved." //$NON-NLS-1$
			+ " US Government Users Restricted Rights - Use," //$NON-NLS-1$
			+ "duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
			+ " Contract with Acme Ltd."; //$NON-NLS-1$

	public static final String SCHEME_PROTOCOL = "class";
	public static final String PROTOCOL_SEP = "://";
	public static final String CLASS_AUTHORITY = "class";
	public static final String MEMBER_AUTHORITY = "member";
	public static final String METHOD_AUTHORITY = "method";
	public static final String SLASH = "/";
	public static final char SLASH_CHAR = '/';
	public static final String DOLLAR = "$";
	public static final char DOLLAR_CHAR = '$';
	public static final String QUESTION_MARK = "?";
	public static final char QUESTION_MARK_CHAR = '?';
	public static final String SHARP = "#";
	public static final char SHARP_CHAR = '#';
	public static final String DOT = ".";
	public static final char DOT_CHAR = '.';
	public static final String CLASS_SPACE_PREFIX = SCHEME_PROTOCOL + PROTOCOL_SEP
			+ CLASS_AUTHORITY + SLASH;
	public static final String MEMBER_SPACE_PREFIX = SCHEME_PROTOCOL + PROTOCOL_SEP
			+ MEMBER_AUTHORITY + SLASH;
	public static final String METHOD_SPACE_PREFIX = SCHEME_PROTOCOL + PROTOCOL_SEP
			+ METHOD_AUTHORITY + SLASH;

	public static ClassProtocolHelper singleton = null;

	private ClassProtocolHelper() {
	}

	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static ClassProtocolHelper getInstance() {
		if (singleton == null)
			singleton = new ClassProtocolHelper();
		return singleton;
	}

	/**
	 * Dispatches on element kind, and each case below recurses back into this method with its
	 * children. Results are concatenated in child order, so a package root yields the symbols of
	 * all its types.
	 */
	public Collection getSymbols(IJavaElement element) throws JavaModelException {
		switch (element.getElementType()) {
		case IJavaElement.PACKAGE_FRAGMENT_ROOT:
			return getSymbolsForRoot((IPackageFragmentRoot) element);
		case IJavaElement.PACKAGE_FRAGMENT:
			return getSymbolsForFragment((IPackageFragment) element);
		case IJavaElement.COMPILATION_UNIT:
			return getSymbolsForCompilationUnit((ICompilationUnit) element);
		case IJavaElement.CLASS_FILE:
			return getSymbolsForClassFile((IClassFile) element);
		case IJavaElement.TYPE:
			return getSymbolsForType((IType) element);
		}
		// Any other element kind, such as a method or field, yields an empty list; this also means
		// recursion never goes below types.
		return new ArrayList();
	}

	private Collection getSymbolsForRoot(IPackageFragmentRoot element)
			throws JavaModelException {
		ArrayList result = new ArrayList();
		// A root's children are its package fragments, each handled by the fragment case.
		IJavaElement[] children = element.getChildren();
		for (int i = 0; i < children.length; i++)
			result.addAll(getSymbols(children[i]));
		return result;
	}

	private Collection getSymbolsForFragment(IPackageFragment element)
			throws JavaModelException {
		ArrayList result = new ArrayList();
		// Source units are added first, then class files; a fragment holding both contributes both
		// sets.
		ICompilationUnit[] cu = element.getCompilationUnits();
		for (int i = 0; i < cu.length; i++)
			result.addAll(getSymbols(cu[i]));
		IClassFile[] classFiles = element.getClassFiles();
		for (int i = 0; i < classFiles.length; i++)
			result.addAll(getSymbols(classFiles[i]));
		return result;
	}

	private Collection getSymbolsForCompilationUnit(ICompilationUnit element)
			throws JavaModelException {
		ArrayList result = new ArrayList();
		// getAllTypes includes nested types, so each inner class gets its own class symbol and
		// method symbols, not only the top-level type.
		IType[] allTypes = element.getAllTypes();
		for (int i = 0; i < allTypes.length; i++)
			result.addAll(getSymbols(allTypes[i]));
		return result;
	}

	private Collection getSymbolsForClassFile(IClassFile element)
			throws JavaModelException {
		ArrayList result = new ArrayList();
		result.addAll(getSymbols(element.getType()));
		return result;
	}

	private Collection getSymbolsForType(IType element) throws JavaModelException {
		ArrayList result = new ArrayList();
		// The '$' separator gives inner classes names such as a.b.Outer$Inner, matching their
		// binary names.
		String className = element.getFullyQualifiedName(DOLLAR_CHAR);
		result.add(composeJavaClassSymbol(className));
		if (element.exists()) {
			// usually elements in the workspace
			IMethod[] methods = element.getMethods();
			for (int i = 0; i < methods.length; i++)
				result.add(composeJavaMethodSymbol(className, methods[i]));
		} else {
			// usually external java archive elements
			IClassFile classFile = element.getClassFile();
			if (classFile != null) {
				// Reads the method table straight from the class file bytes. Constructors
				// therefore appear under the class-file name "<init>".
				IClassFileReader classFileReader = ToolFactory
						.createDefaultClassFileReader(classFile, IClassFileReader.METHOD_INFOS);
				IMethodInfo[] methods = classFileReader.getMethodInfos();
				for (int i = 0; i < methods.length; i++)
					result.add(composeJavaMethodSymbol(className, methods[i]));
			}
		}
		return result;
	}

	public String getSymbolSpaceFromURI(URI uri) {
		return uri.authority();
	}

	public String getSymbolSpaceFromURI(String uri) {
		return getSymbolSpaceFromURI(URI.createURI(uri));
	}

	public String getClassNameFromURI(URI uri) {
		String path = uri.path();
		if (path != null && path.startsWith(SLASH)) {
			return path.substring(1);
		}
		return null;
	}

	public String getClassNameFromURI(String uri) {
		return getClassNameFromURI(URI.createURI(uri));
	}

	/**
	 * The signature is everything after '#', e.g. "(I)V"; the method name sits in the query
	 * between '?' and '#'.
	 */
	public String getMethodSignatureFromURI(URI uri) {
		return uri.fragment();
	}

	public String getMethodSignatureFromURI(String uri) {
		return getMethodSignatureFromURI(URI.createURI(uri));
	}

	public String composeJavaClassSymbol(String className) {
		return CLASS_SPACE_PREFIX + className;
	}

	/**
	 * Uses the Java model signature with slashes turned into dots. For a binary method the
	 * signature is resolved, e.g. "(Ljava.lang.String;I)V". For a source method it can be
	 * unresolved, e.g. "(QString;I)V", and is kept as given.
	 */
	public String composeJavaMethodSymbol(String className, IMethod method)
			throws JavaModelException {
		StringBuffer result = new StringBuffer();
		result.append(METHOD_SPACE_PREFIX);
		result.append(className);
		result.append(QUESTION_MARK_CHAR);
		result.append(method.getElementName());
		result.append(SHARP_CHAR);
		result.append(getDotSeparated(method.getSignature()));
		return result.toString();
	}

	public String composeJavaMethodSymbol(String className, IMethodInfo method) {
		StringBuffer result = new StringBuffer();
		result.append(METHOD_SPACE_PREFIX);
		result.append(className);
		result.append(QUESTION_MARK_CHAR);
		result.append(method.getName());
		result.append(SHARP_CHAR);
		char[] methodSignatureDotSeparated = getDotSeparated(method.getDescriptor());
		result.append(Signature.createMethodSignature(Signature
				.getParameterTypes(methodSignatureDotSeparated), Signature
				.getReturnType(methodSignatureDotSeparated)));
		return result.toString();
	}

	private char[] getDotSeparated(String text) {
		if (text == null)
			return null;
		return getDotSeparated(text.toCharArray());
	}

	/**
	 * Copies the array and replaces every '/' with '.'; the result has the same length and null
	 * input returns null.
	 */
	public char[] getDotSeparated(char[] chars) {
		if (chars == null)
			return null;
		char[] result = new char[chars.length];
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			result[i] = c != SLASH_CHAR ? c : DOT_CHAR;
		}
		return result;
	}

	public String composeJavaMethodSymbolFromEsql(String methodName, String[] parameters,
			String returnType) {
		StringBuffer result = new StringBuffer();
		result.append(METHOD_SPACE_PREFIX);
		// The last dot separates the class name from the method name. A name with no dot returns
		// null.
		int lastDotIndex = methodName.lastIndexOf(DOT_CHAR);
		if (lastDotIndex != -1) {
			try {
				result.append(methodName.substring(0, lastDotIndex));
				result.append(QUESTION_MARK_CHAR);
				result.append(methodName.substring(lastDotIndex + 1));
			} catch (IndexOutOfBoundsException e) {
				return null;
			}
			String methodSignature = ESQLToJavaTypeUtil.createMethodSignature(parameters,
					returnType);
			// A null signature means some parameter or the return type had no mapping, and the
			// whole symbol is then null.
			if (methodSignature != null) {
				result.append(SHARP_CHAR);
				result.append(methodSignature);
				return result.toString();
			}
		}
		return null;
	}

}
