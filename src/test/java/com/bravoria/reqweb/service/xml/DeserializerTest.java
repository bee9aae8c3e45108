/*
 * Parses a small two-Req XML document with the JDK DOM parser, collects the Req nodes under a path
 * from the root element, and checks findElement's lookup by attribute value: a matching Key gives
 * back that very node from the array (assertSame), and a missing one gives null.
 */
package com.bravoria.reqweb.service.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.junit.Test;

public class DeserializerTest
{
	@Test
	public void findElementAnswersTheNodeWithTheValueOrNull() throws Exception
	{
		String f_sXML = "<Root><Reqs><Req Key=\"1\"/><Req Key=\"2\"/></Reqs></Root>";
		Node[] f_aoReqs = Deserializer.findNodes("/Root/Reqs/Req", DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(f_sXML.getBytes())).getDocumentElement());

		assertEquals(2, f_aoReqs.length);
		assertSame(f_aoReqs[0], Deserializer.findElement(f_aoReqs, "Key", "1"));
		assertNull(Deserializer.findElement(f_aoReqs, "Key", "3"));
	}
}
