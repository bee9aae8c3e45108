/*
 * Runs RWConfig the way a user would: as a child JVM on this test's class path, working in a
 * temporary folder that holds a copy of the shipped config.txt. The test feeds it standard input
 * and collects its combined output. The folder's config.txt is then read back to check what the
 * switches wrote. One test drives Section directly on a given path, and the password test decrypts
 * the stored value through Section.
 */
package com.bravoria.reqweb.rwconfig;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs RWConfig as a user does: in its own process, in a folder holding config.txt.
 */
public class RWConfigTest
{
	private File m_oDir;

	@Before
	public void copyConfig() throws Exception
	{
		m_oDir = Files.createTempDirectory("rwconfig").toFile();
		Files.copy(Paths.get("src/main/resources/config.txt"), new File(m_oDir, "config.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Builds "java -cp <this class path> RWConfig" followed by the switches, which is why four
	 * fixed slots precede the copied arguments.
	 */
	private String run(String p_sInput, String... p_asArgs) throws Exception
	{
		String[] f_asCmd = new String[p_asArgs.length + 4];
		f_asCmd[0] = System.getProperty("java.home") + "/bin/java";
		f_asCmd[1] = "-cp";
		f_asCmd[2] = System.getProperty("java.class.path");
		f_asCmd[3] = RWConfig.class.getName();
		System.arraycopy(p_asArgs, 0, f_asCmd, 4, p_asArgs.length);
		// The working directory is the temporary folder so RWConfig finds config.txt there; stderr
		// is merged so messages on either stream reach the returned text.
		Process f_oProc = new ProcessBuilder(f_asCmd).directory(m_oDir).redirectErrorStream(true).start();
		f_oProc.getOutputStream().write(p_sInput.getBytes());
		// Closing stdin gives the child end of input after the supplied lines.
		f_oProc.getOutputStream().close();
		// All output is read before waitFor, so a full output pipe cannot stall the child while
		// the test waits.
		String f_sOut = new String(f_oProc.getInputStream().readAllBytes());
		f_oProc.waitFor();
		return f_sOut;
	}

	private String config() throws Exception
	{
		return new String(Files.readAllBytes(new File(m_oDir, "config.txt").toPath()));
	}

	@Test
	public void switchesSetValuesInConfigTxt() throws Exception
	{
		// /h prints the usage, which lists the switches; /v prints the current values.
		assertTrue(run("", "/h").contains("/RPXhost"));
		assertTrue(run("", "/v").contains("Install Type=1"));

		// /RPXhost sets Server Name and /InstallType sets Install Type.
		run("", "/RPXhost", "rpxserver", "/InstallType", "2");
		assertTrue(config().contains("Server Name=rpxserver"));
		assertTrue(config().contains("Install Type=2"));

		// An unknown switch is named in the output, and the earlier value stays in the file.
		String f_sOut = run("", "/nosuch", "x");
		assertTrue(f_sOut, f_sOut.contains("/nosuch"));
		assertTrue(config().contains("Server Name=rpxserver"));
	}

	@Test
	public void sectionWorksOnTheConfigTxtItIsGiven() throws Exception
	{
		Section f_oSection = new Section(new File(m_oDir, "config.txt").getPath());
		f_oSection.validateSwitch("/RPXhost");
		f_oSection.setSwitchAndParam("/RPXhost", "pathhost");
		f_oSection.setParamInConfigFile();
		assertTrue(config().contains("Server Name=pathhost"));
	}

	@Test
	public void localeSwitchesSetTheConfigTxtThatRWConfigCreates() throws Exception
	{
		// Deleting the file makes RWConfig create config.txt itself before the locale switches are
		// written.
		new File(m_oDir, "config.txt").delete();
		run("", "/Language", "fr", "/Country", "FR");
		assertTrue(config(), config().contains("Language=fr"));
		assertTrue(config(), config().contains("Country=FR"));
	}

	private String storedPassword() throws Exception
	{
		// The regex keeps only the value of a Password line that has lines both before and after
		// it.
		return new Section().decrypt(config().replaceAll("(?s).*\nPassword=([^\n]*)\n.*", "$1"));
	}

	@Test
	public void passwordIsAskedTwiceAndStoredEncrypted() throws Exception
	{
		// The new password is typed twice to confirm it, then stored in a form other than plain
		// text.
		run("secret\nsecret\n", "/Password");
		assertFalse(config().contains("Password=secret"));
		assertEquals("secret", storedPassword());

		// the stored password must be given, here on the second try, to change it
		run("wrong\nsecret\nnew\nnew\n", "/Password", "bad");
		assertEquals("new", storedPassword());

		// and on the third, the last one asked for
		run("wrong\nwrong\nnew\nnewer\nnewer\n", "/Password", "bad");
		assertEquals("newer", storedPassword());
	}
}
