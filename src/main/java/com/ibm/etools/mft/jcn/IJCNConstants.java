/*
 * Re-exposes, as interface constants, the JCNToolingStrings texts of the JCN type selection dialog
 * and the invalid-extender error. Reading any one of them first runs JCNToolingStrings' static
 * initializer, so the constants hold loaded texts.
 */
package com.ibm.etools.mft.jcn;

/**
 * User-facing texts shared by the classes that implement this interface.
 */
public interface IJCNConstants {

	String JCN_TYPE_SELECTION_DIALOG_TITLE = JCNToolingStrings.JcnTypeSelectionDialog_title;

	String JCN_TYPE_SELECTION_DIALOG_MESSAGE = JCNToolingStrings.JcnTypeSelectionDialog_message;

	String JCN_TYPE_SELECTION_DIALOG_NO_TYPE_TITLE = JCNToolingStrings.JcnTypeSelectionDialog_no_type_title;

	String JCN_TYPE_SELECTION_DIALOG_NO_TYPE_MESSAGE = JCNToolingStrings.JcnTypeSelectionDialog_no_type_message;

	String JCN_TYPE_SELECTION_DIALOG_ERROR_TITLE = JCNToolingStrings.JcnTypeSelectionDialog_error_title;

	String JCN_TYPE_SELECTION_DIALOG_ERROR_MESSAGE = JCNToolingStrings.JcnTypeSelectionDialog_error_message;

	String JCN_TYPE_INVALID_EXTENDER = JCNToolingStrings.JcnType_invalid_extender;
}
