/*
 * Finds DOM elements two levels below a given node by matching child and grandchild element names
 * taken from a slash path. It also picks the first node in an array whose attribute equals a
 * value.
 */
package com.bravoria.reqweb.service.xml;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility class which allows Node search through a path of type
 * /[Root]/[Tag]/[Tag]
 */
public class Deserializer {

	public static Element findElement(Node[] nodes, String attribute, String value) {
		Element search = null;
		for (int i = 0; i < nodes.length; i++) {
			// Every node is cast to Element; the first match is returned, and null means none
			// matched.
			search = (Element) nodes[i];
			String searchAtt = search.getAttribute(attribute);
			if (searchAtt != null && searchAtt.equals(value)) {
				return search;
			}
		}
		return null;
	}

	public static Node[] findNodes(String path, Object node) {
		ArrayList result = new ArrayList();
		// For "/Root/A/B" the split yields an empty first token, so A and B sit at indexes 2 and 3
		// and Root is never compared; a shorter path throws.
		String[] tokenized = path.split("/");
		// path has to be /[Root]/[Tag]/[Tag]
		String node1 = tokenized[2];
		String node2 = tokenized[3];
		NodeList l = ((Node) node).getChildNodes();
		for (int i = 0; i < l.getLength(); i++) {
			Node testNode = l.item(i);
			if (testNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if (testNode.getNodeName().equalsIgnoreCase(node1)) {
				NodeList l1 = testNode.getChildNodes();
				for (int j = 0; j < l1.getLength(); j++) {
					testNode = l1.item(j);
					if (testNode.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					if (testNode.getNodeName().equalsIgnoreCase(node2)) {
						result.add(testNode);
					}
				}

			}
		}
		return (Node[]) result.toArray(new Node[0]);
	}

}
