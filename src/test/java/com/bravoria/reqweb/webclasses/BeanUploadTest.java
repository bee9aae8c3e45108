/*
 * Tests the multipart reader, which first walks the form fields up to the file part and then
 * copies the file bytes to a stream and reads any fields after it. Each body is built as
 * ISO-8859-1 text with boundary xx and served one byte at a time, so a test controls exactly where
 * the body ends.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class BeanUploadTest
{
	/**
	 * Opening of each part, up to the field name; callers append the name, its closing quote and
	 * the rest of the headers.
	 */
	private static final String mc_sField = "--xx\r\nContent-Disposition: form-data; name=\"";

	/**
	 * @return a request with the multipart body, read as the resource handler reads it
	 */
	private static HttpServletRequest request(String p_sBody) throws Exception
	{
		ByteArrayInputStream f_oIn = new ByteArrayInputStream(p_sBody.getBytes("8859_1"));
		HttpServletRequest f_oRequest = mock(HttpServletRequest.class);
		when(f_oRequest.getContentType()).thenReturn("multipart/form-data; boundary=xx");
		when(f_oRequest.getInputStream()).thenReturn(new ServletInputStream()
		{
			public int read() { return f_oIn.read(); }
			// The stream reports itself finished once the byte array is drained, which is also
			// when read returns -1.
			public boolean isFinished() { return f_oIn.available() == 0; }
			public boolean isReady() { return true; }
			public void setReadListener(ReadListener p_oListener) {}
		});
		return f_oRequest;
	}

	/**
	 * Reads the fields and the file of the body as the resource handler does, the file into p_oOut.
	 */
	private static BeanUpload upload(String p_sBody, ByteArrayOutputStream p_oOut) throws Exception
	{
		HttpServletRequest f_oRequest = request(p_sBody);
		BeanUpload f_bnUpload = new BeanUpload();
		// getToTheFileContent runs first, reading the fields and stopping at the file content;
		// upload then writes the file into p_oOut from that point.
		f_bnUpload.getToTheFileContent(f_oRequest);
		f_bnUpload.upload(f_oRequest, "", true, p_oOut);
		return f_bnUpload;
	}

	@Test
	public void fieldsBeforeTheFileAreAllKept() throws Exception
	{
		ByteArrayOutputStream f_oOut = new ByteArrayOutputStream();
		BeanUpload f_bnUpload = upload(mc_sField + "a\"\r\n\r\none\r\n" + mc_sField + "b\"\r\n\r\ntwo\r\n"
				+ mc_sField + "f\"; filename=\"n.txt\"\r\n\r\nhello\r\n--xx--\r\n", f_oOut);

		assertEquals("one", f_bnUpload.getFieldValue("a"));
		assertEquals("two", f_bnUpload.getFieldValue("b"));
		// The file part's filename parameter is also exposed as a field named filename.
		assertEquals("n.txt", f_bnUpload.getFieldValue("filename"));
		assertEquals("hello", f_oOut.toString("8859_1"));
	}

	@Test(timeout = 10000)
	public void aBodyCutShortInAFieldEndsTheRead() throws Exception
	{
		try
		{
			// A body that ends inside a field without ever reaching a file part ends in
			// FileNotFoundException; the timeout fails the test if the read never ends.
			new BeanUpload().getToTheFileContent(request(mc_sField + "a\"\r\n\r\non"));
			fail("no file in the body");
		}
		catch (FileNotFoundException f_e)
		{
		}

		ByteArrayOutputStream f_oOut = new ByteArrayOutputStream();
		// A field after the file that is cut short by the end of the body still yields its partial
		// value, tw.
		BeanUpload f_bnUpload = upload(mc_sField + "f\"; filename=\"n.txt\"\r\n\r\nhello\r\n" + mc_sField + "b\"\r\n\r\ntw", f_oOut);
		assertEquals("hello", f_oOut.toString("8859_1"));
		assertEquals("tw", f_bnUpload.getFieldValue("b"));
	}
}
