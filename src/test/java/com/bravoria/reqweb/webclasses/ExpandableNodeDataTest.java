/*
 * Checks the child nodes that an expandable requirement node lists: each child is labelled with
 * its tag and name, and a long label is cut short and ends with two dots.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.Requirement;
import com.bravoria.reqpro.rpx.SampleRPX;

import java.util.Iterator;

import org.junit.Test;

public class ExpandableNodeDataTest
{
	@Test
	public void requirementNodeListsItsChildrenByTagAndNameOrCutText() throws Exception
	{
		Project f_oProj = SampleRPX.open(SampleRPX.RQS, "admin", "admin").getProject();

		// Requirement 2 has a single child, the requirement with key 3.
		Iterator f_oNodes = new ExpandableNodeData(new Requirement(f_oProj.GetRequirement(new Integer(2), 1, 30, 1)), null, null).getNodeIterator();
		NodeData f_oNode = (NodeData) f_oNodes.next();
		assertEquals(3, f_oNode.getNodeID());
		assertEquals("FEAT2.1: Remember the user name", f_oNode.getNodeName());
		assertFalse(f_oNodes.hasNext());

		f_oNode = (NodeData) new ExpandableNodeData((Object) new Requirement(f_oProj.GetRequirement(new Integer(4), 1, 30, 1)), null, null).getNodeIterator().next();
		assertEquals("FEAT3.1: After three failed logins the account stays locked un..", f_oNode.getNodeName());
		assertEquals(8, f_oNode.getNodeType());
	}
}
