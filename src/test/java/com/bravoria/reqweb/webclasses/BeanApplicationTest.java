/*
 * Checks that BeanApplication and BeanConfig read config.txt: the shipped file through a mocked
 * servlet context, then small temporary files that test section scoping, password decryption,
 * fallbacks for missing or bad values, and a section that starts late in the file.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.ServletContext;

import org.junit.Test;

public class BeanApplicationTest
{
	@Test
	public void initializeReadsTheShippedConfig() throws Exception
	{
		ServletContext f_oContext = mock(ServletContext.class);
		// Only the help folder's real path is stubbed; every other call on the mock returns
		// Mockito's default.
		when(f_oContext.getRealPath("/help")).thenReturn(new File("target/help").getAbsolutePath());

		BeanApplication f_bnApp = new BeanApplication();
		f_bnApp.setServletContext(f_oContext);
		f_bnApp.initialize("src/main/resources/config.txt");

		assertTrue(f_bnApp.getInitialized());
		assertEquals("1", f_bnApp.getRPXInstallType());
		assertEquals("localhost", f_bnApp.getRPXServerName());
		assertEquals("Error_Page.jsp", f_bnApp.getLoginErrorPage());
		assertEquals(100, f_bnApp.getTraceTreeThresholdValue());
		assertTrue(f_bnApp.getEnableSuspectTrace());
		assertEquals("projects/catalog.txt", f_bnApp.getBeanConfig().getRPXCatalogPath(f_oContext));
	}

	@Test
	public void configValuesStayInTheirSectionAndPasswordIsDecrypted() throws Exception
	{
		File f_oFile = File.createTempFile("config", ".txt");
		f_oFile.deleteOnExit();
		// "a" is byte 97, which Section encrypts as "Pn"
		Files.write(f_oFile.toPath(), "[RPX Server]\nPassword=Pn \nSSL=true\n[Web Server]\nSSL=false\nProxyServerPort=x\n".getBytes());

		// SSL appears in both sections with opposite values, so getRPXSSLEnabled being true shows
		// the value is read from [RPX Server] alone.
		BeanConfig f_bnConfig = new BeanConfig(f_oFile.getPath());
		assertEquals("a", f_bnConfig.getRPXPassword());
		assertTrue(f_bnConfig.getRPXSSLEnabled());
		// A key missing from its section comes back as an empty string.
		assertEquals("", f_bnConfig.getConfigValue("Login", "errorpage"));
		// A port that is not a number comes back as -1.
		assertEquals(-1, f_bnConfig.getProxyPort());
	}

	@Test
	public void aValueIsFoundInALateSectionPastAShortIndentedLine() throws Exception
	{
		File f_oFile = File.createTempFile("config", ".txt");
		f_oFile.deleteOnExit();
		// A hundred lines of a single quote come before the section, and then an indented line
		// with an empty value; the lookup must read past both to reach Server Name.
		Files.write(f_oFile.toPath(), ("'\n".repeat(100) + "[RPX Server]\n            Domain=\nServer Name=host\n").getBytes());

		assertEquals("host", new BeanConfig(f_oFile.getPath()).getRPXServerName());
	}
}
