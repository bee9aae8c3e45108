/*
 * Checks that the return-to-view cell renders nothing until the session holds a view, and then
 * links the top frame back to that view by its key.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import com.bravoria.reqpro.rpx.SampleRPX;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class BeanReturnToViewTest
{
	@Test
	public void linkReturnsToTheSessionViewAndIsEmptyWithoutOne() throws Exception
	{
		Map<String, Object> f_mAttrs = new HashMap<String, Object>();
		PageContext f_oPage = ServTraceMatrixTest.page(SampleRPX.RQS, f_mAttrs);
		ServView f_svView = (ServView) f_mAttrs.get("s_svView");
		BeanReturnToView f_bnReturn = new BeanReturnToView();
		f_bnReturn.initialize(f_svView, (BeanResource) f_mAttrs.get("g_bnResource"));
		assertEquals("", f_bnReturn.getHTMLReturnToViewCell());

		// The bean was initialized before the view was set, yet its output changes here, so it
		// reads the session view when it renders rather than when it is initialized.
		f_svView.setSessionView(f_oPage, 2);
		String f_sHTML = f_bnReturn.getHTMLReturnToViewCell();
		assertTrue(f_sHTML, f_sHTML.contains("<a href=\"ReqsViewOpen_Ctl.jsp?ViewKey=2\" target=\"_top\">"));
		assertTrue(f_sHTML.contains("Return to View</a>"));
	}
}
