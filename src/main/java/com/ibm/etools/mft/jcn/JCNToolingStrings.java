/*
 * Holds the plug-in's user-facing texts as public static String fields. NLS.initializeMessages
 * fills them from the properties bundle named by BUNDLE_NAME, matching each key to the field with
 * the same name. getField looks a text up by its key at run time. The fields are grouped by use:
 * the type selection dialog, the three class templates, and the project and class wizards.
 */
package com.ibm.etools.mft.jcn;

import org.eclipse.osgi.util.NLS;

/**
 * The plug-in's user-facing texts, loaded from JCNToolingStrings.properties.
 */
public class JCNToolingStrings extends NLS {

	/**
	 * Resolves to JCNToolingStrings.properties in this package. Changing it detaches every field
	 * below from its texts.
	 */
	private static final String BUNDLE_NAME = "com.ibm.etools.mft.jcn.JCNToolingStrings"; //$NON-NLS-1$

	public static String JcnTypeSelectionDialog_title;
	public static String JcnTypeSelectionDialog_message;
	public static String JcnTypeSelectionDialog_no_type_title;
	public static String JcnTypeSelectionDialog_no_type_message;
	public static String JcnTypeSelectionDialog_error_title;
	public static String JcnTypeSelectionDialog_error_message;
	public static String JcnTypeSelectionDialog_error_find_message;
	public static String JcnType_invalid_extender;

	public static String JcnTemplate_filter_name;
	public static String JcnTemplate_filter_description;
	public static String JcnTemplate_updatemsg_name;
	public static String JcnTemplate_updatemsg_description;
	public static String JcnTemplate_newmsg_name;
	public static String JcnTemplate_newmsg_description;

	public static String NewJavaComputeNodeProjectWizard_title;
	public static String NewJavaComputeNodeClassWizard_title;
	public static String NewJCNProjectWizardPage_title;
	public static String NewJCNProjectWizardPage_description;
	public static String NewJCNClassWizardPage_title;
	public static String NewJCNClassWizardPage_description;
	public static String NewJCNTemplateWizardPage_title;
	public static String NewJCNTemplateWizardPage_description;
	public static String NewJCNTemplateWizardPage_label;
	public static String NewJCNElementWizard_op_error;
	public static String NewJCNProjectSettingsWizardPage_operation_initialize;
	public static String NewJCNProjectSettingsWizardPage_operation_create;
	public static String NewJCNProjectSettingsWizardPage_operation_remove;
	public static String NewJCNProjectSettingsWizardPage_error_create;
	public static String NewJCNProjectSettingsWizardPage_error_remove;

	static {
		// Runs when the class is first used, so any read of a field, including the reads in
		// IJCNConstants, sees the loaded text. Without this call every field stays null.
		NLS.initializeMessages(BUNDLE_NAME, JCNToolingStrings.class);
	}

	/**
	 * Private, so the class only holds statics and is never instantiated.
	 */
	private JCNToolingStrings() {
	}

	/**
	 * Returns the text of the field named key, or null when there is no such field.
	 */
	public static String getField(String key) {
		try {
			// Reads the static field by reflection, passing null because there is no instance. A
			// key that names no public field throws NoSuchFieldException, and a null key throws
			// NullPointerException.
			return (String) JCNToolingStrings.class.getField(key).get(null);
		} catch (Exception e) {
			// Any reflective failure gives null rather than an exception, so callers must check
			// the result.
			return null;
		}
	}
}
