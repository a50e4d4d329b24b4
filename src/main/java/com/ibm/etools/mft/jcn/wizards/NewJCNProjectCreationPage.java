/*
 * Project-name page that treats any failed validation as valid when the named project already
 * exists, clearing the error and message so that project can be reused.
 */
package com.ibm.etools.mft.jcn.wizards;

import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

public class NewJCNProjectCreationPage extends WizardNewProjectCreationPage {

	public NewJCNProjectCreationPage(String pageName) {
		super(pageName);
	}
	
	protected boolean validatePage() {
		boolean result = super.validatePage();
		if (!result && getProjectHandle().exists()) {
			setErrorMessage(null);
			setMessage(null);
			return true;
		}
		return result;
	}

}
