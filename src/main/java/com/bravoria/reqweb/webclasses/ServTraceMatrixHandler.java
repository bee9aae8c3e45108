package com.bravoria.reqweb.webclasses;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 * SAX handler of the trace matrix XML: hands each callback to the
 * ServTraceMatrix that builds the matrix.
 */
public class ServTraceMatrixHandler extends HandlerBase
{
	/**
	 * Must not be null: every callback calls it directly.
	 */
	private ServTraceMatrix m_svTraceMatrix;

	public ServTraceMatrixHandler(ServTraceMatrix p_svTraceMatrix)
	{
		m_svTraceMatrix = p_svTraceMatrix;
	}

	/**
	 * Only these four callbacks are passed on. Character data and the other SAX 1 callbacks keep
	 * HandlerBase's behaviour, which is to do nothing.
	 */
	public void startDocument() throws SAXException
	{
		m_svTraceMatrix.startDocument();
	}

	public void endDocument() throws SAXException
	{
		m_svTraceMatrix.endDocument();
	}

	public void startElement(String p_sName, AttributeList p_oAttrs) throws SAXException
	{
		m_svTraceMatrix.startElement(p_sName, p_oAttrs);
	}

	public void endElement(String p_sName) throws SAXException
	{
		m_svTraceMatrix.endElement(p_sName);
	}
}
