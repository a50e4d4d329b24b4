/*
 * Defines a closed set of three code templates, each built from an id that supplies its display
 * name and description through tooling-string keys. A template's methods source is read lazily
 * from a ".template" file in the plug-in bundle on first request and then cached on the instance.
 */
package com.ibm.etools.mft.jcn.model;

import com.ibm.etools.mft.jcn.IJCNConstants;
import com.ibm.etools.mft.jcn.JCNToolingPlugin;
import com.ibm.etools.mft.jcn.JCNToolingStrings;
import com.ibm.etools.mft.jcn.util.JCNUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public class JCNTemplate implements IJCNConstants {

	public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	/**
	 * One image is shared by every template and loaded once, when the class is initialised.
	 */
	private static final Image IMAGE = JCNToolingPlugin.getInstance().
			getImage("full/obj16/template_obj.gif");

	private String ivID = null;

	private String ivName = "";

	private String ivDescription = "";

	private String ivMethodsCode = null;

	public static final JCNTemplate filter = new JCNTemplate("filter");

	public static final JCNTemplate updatemsg = new
			JCNTemplate("updatemsg");

	public static final JCNTemplate newmsg = new JCNTemplate("newmsg");

	/**
	 * Holds the three predefined templates in the order filter, updatemsg, newmsg. The private
	 * constructor means no other instances can exist.
	 */
	public static final ArrayList allTemplates = new ArrayList();

	static {
		allTemplates.add(filter);
		allTemplates.add(updatemsg);
		allTemplates.add(newmsg);
	}

	private JCNTemplate(String id) {
		this.ivID = id;
		// For id "filter" the keys are "JcnTemplate_filter_name" and
		// "JcnTemplate_filter_description".
		this.ivName = JCNToolingStrings.getField("JcnTemplate_" + id +
				"_name");
		this.ivDescription = JCNToolingStrings.getField("JcnTemplate_" + id +
				"_description");
	}
	
	public String getDescription() {
		return ivDescription;
	}

	public String getID() {
		return ivID;
	}

	public String getName() {
		return ivName;
	}

	public Image getImage() {
		return IMAGE;
	}

	public String getMethodsCode() throws IOException {
		// An absent template file yields "", which is non-null, so it is not looked up again. If
		// an IOException is thrown, the field stays null and the next call retries.
		if (ivMethodsCode == null) {
			ivMethodsCode = JCNUtil.getTemplateMethodsCode(getID());
		}
		return ivMethodsCode;
	}
}
