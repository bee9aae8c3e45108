/*
 * Drives the running webapp over HTTP as a logged-in admin, checking the text converter servlet
 * and the resource upload and download servlet. The rule gives each test a fresh server, and the
 * session cookie from the login in the @Before step rides along on every later request. The upload
 * test first sees the licence refuse the project open. It then calls openSampleProject to place an
 * opened RPX instance in the session project's pool, after which the same upload is stored and
 * served back.
 */
package com.bravoria.reqweb;

import static org.junit.Assert.*;

import com.bravoria.reqpro.rpx.RPXPoolManager;

import java.net.http.HttpResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * Text conversion and resources, for a logged-in user.
 */
public class ResourceIT
{
	@Rule
	public ReqWebServer m_oServer = new ReqWebServer();

	@Before
	public void login() throws Exception
	{
		// Only the session cookie this post leaves in the jar matters to the tests; the login
		// response itself is not examined.
		m_oServer.post("Login_Ctl.jsp", "txtUserName=admin&txtPassword=admin&txtProject=Sample");
	}

	@Test
	public void textIsConvertedBothWays() throws Exception
	{
		// The form is URL-encoded: %3C is '<', %26 is '&', %0A is a newline and '+' is a space, so
		// the text is "a<b & c" and "next" on two lines; the rich form escapes '<' and '&' and
		// turns the newline into <br>.
		String f_sRich = m_oServer.post("Servlet/ReqTextConverter", "ReqConvertTextProc=ReqConvertTextToRichText&ReqConvertTextText=a%3Cb+%26+c%0Anext").body();
		assertTrue(f_sRich, f_sRich.contains("a&lt;b &amp; c<br>next"));

		// more times than config.txt's MaxNumberOfRqProxies=10: each conversion gives its RPX instance back
		RPXPoolManager f_oPoolMgr = (RPXPoolManager) m_oServer.context().getAttribute("s_bnRPXPoolMgr");
		// Each plain-text conversion of "<p>one &amp; two</p>" must drop the tags and unescape the
		// entity.
		for (int i = 0; i < 12; i++)
			assertEquals("one & two", m_oServer.post("Servlet/ReqTextConverter", "ReqConvertTextProc=ReqConvertTextToPlainText&ReqConvertTextText=%3Cp%3Eone+%26amp%3B+two%3C%2Fp%3E").body().trim());
		// Had any of the twelve conversions kept its instance, usage would have reached the
		// maximum; staying below it shows each one was returned.
		assertTrue(f_oPoolMgr.countAllRPXPoolsUsage() < f_oPoolMgr.getmaxNumberOfRqProxies());

		// With no ReqConvertTextProc field, the servlet answers an empty body.
		assertEquals("", m_oServer.post("Servlet/ReqTextConverter", "ReqConvertTextText=x").body());
		// An unknown proc still HTML-escapes the text, so "<b>x" comes back as "&lt;b&gt;x".
		assertEquals("&lt;b&gt;x", m_oServer.post("Servlet/ReqTextConverter", "ReqConvertTextProc=Other&ReqConvertTextText=%3Cb%3Ex").body());
	}

	@Test
	public void anUploadedFileIsStoredAndServedBack() throws Exception
	{
		// A resource path with no project and id query parameters is answered with this message
		// rather than a file.
		assertEquals("Invalid resource id or project id", m_oServer.get("Servlet/ResourceHandler/Resource/x.txt").body());

		String f_sBoundary = "----reqweb";
		// the upload form sends its fields before the file
		String f_sBody = "--" + f_sBoundary + "\r\nContent-Disposition: form-data; name=\"project\"\r\n\r\nSample\r\n"
				+ "--" + f_sBoundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"note.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nhello resource\r\n\r\n--" + f_sBoundary + "--\r\n";
		// the licence refuses the open: the upload answers the error
		HttpResponse<String> f_oFailed = m_oServer.postMultipart("Servlet/ResourceHandler", f_sBoundary, f_sBody);
		assertEquals(500, f_oFailed.statusCode());
		assertTrue(f_oFailed.body(), f_oFailed.body().contains("licence"));

		// From here the pool holds an opened instance, so the same upload body now succeeds.
		m_oServer.openSampleProject();

		String f_sAnswer = m_oServer.postMultipart("Servlet/ResourceHandler", f_sBoundary, f_sBody).body();
		// The answer wraps the stored file's link in a textarea: context path, file name, project
		// and a brace-enclosed id; (?s) lets .+ cross lines, and trailing whitespace is allowed.
		assertTrue(f_sAnswer, f_sAnswer.matches("(?s)<textarea>/ReqWeb/Servlet/ResourceHandler/Resource/note.txt\\?project=Sample&id=\\{.+\\}</textarea>\\s*"));

		// The link is cut from "Servlet/" because get() adds "/ReqWeb/" itself, and the braces are
		// percent-encoded because URI.create rejects them raw.
		String f_sLink = f_sAnswer.substring(f_sAnswer.indexOf("Servlet/"), f_sAnswer.indexOf("</textarea>")).replace("{", "%7B").replace("}", "%7D");
		HttpResponse<String> f_oResp = m_oServer.get(f_sLink);
		// The part's content ends before the CRLF that precedes the closing boundary, so of "hello
		// resource\r\n\r\n--" exactly "hello resource\r\n" is stored.
		assertEquals("hello resource\r\n", f_oResp.body());
		assertTrue(f_oResp.headers().firstValue("Content-Type").get().startsWith("text/plain"));

		// The unknown id is repeated in the message with its '<' and '>' (sent as %3C and %3E)
		// HTML-escaped.
		assertEquals("Resource {no&lt;b&gt;such} not found", m_oServer.get("Servlet/ResourceHandler/Resource/note.txt?project=Sample&id=%7Bno%3Cb%3Esuch%7D").body());

		// A file name holding markup appears HTML-escaped in the returned link.
		f_sAnswer = m_oServer.postMultipart("Servlet/ResourceHandler", f_sBoundary, f_sBody.replace("note.txt", "<b>.txt")).body();
		assertTrue(f_sAnswer, f_sAnswer.startsWith("<textarea>/ReqWeb/Servlet/ResourceHandler/Resource/&lt;b&gt;.txt?project=Sample&id={"));

		// a form may also send the file first
		f_sBody = "--" + f_sBoundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"first.txt\"\r\n\r\nfirst\r\n"
				+ "--" + f_sBoundary + "\r\nContent-Disposition: form-data; name=\"project\"\r\n\r\nSample\r\n--" + f_sBoundary + "--\r\n";
		// Here the project field arrives after the file, and the upload is still stored under
		// project Sample.
		f_sAnswer = m_oServer.postMultipart("Servlet/ResourceHandler", f_sBoundary, f_sBody).body();
		assertTrue(f_sAnswer, f_sAnswer.contains("/Resource/first.txt?project=Sample&id="));
	}
}
