/*
 * Checks that JCNTemplate.allTemplates lists filter, updatemsg and newmsg in that order. It also
 * checks each template's name exactly and its description by prefix, against the English texts
 * loaded from the bundle.
 */
package com.ibm.etools.mft.jcn.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class JCNTemplateTest {

	@Test
	public void allTemplatesHoldTheThreeTemplatesWithTheirTexts() throws Exception {
		assertEquals(Arrays.asList(JCNTemplate.filter, JCNTemplate.updatemsg, JCNTemplate.newmsg),
				JCNTemplate.allTemplates);
		assertEquals("Filter message class", JCNTemplate.filter.getName());
		assertTrue(JCNTemplate.filter.getDescription().startsWith("Passes the incoming message on unchanged"));
		assertEquals("Modifying message class", JCNTemplate.updatemsg.getName());
		assertTrue(JCNTemplate.updatemsg.getDescription().startsWith("Copies the incoming message"));
		assertEquals("Create message class", JCNTemplate.newmsg.getName());
		assertTrue(JCNTemplate.newmsg.getDescription().startsWith("Builds a new message"));
	}
}
