package com.bravoria.reqpro.rpx;

/**
 * Test support: opens the sample project behind the licence. BeanRPX.initialize hands the project's
 * GUID, .rqs path and login to SOPI.startRPX, which opens it in the stand-in ReqPro's RPX Application;
 * the RPXInstance answers that project from getProject(), as one opened through the licence would.
 */
public class SampleRPX
{
	/**
	 * Relative path: the tests must run from the directory that holds projects/.
	 */
	public static final String RQS = "projects/Sample/Sample.rqs";
	public static final String GUID = "{0EA7CFAB-6158-449B-AC99-2FB7C55EAA09}";
	public static final String PARTS_GUID = "{1E979F0F-C070-4271-AF00-73725A443C0C}";

	/**
	 * Returns an RPXInstance whose RPX has the project of the .rqs (the sample or a copy) open for the user.
	 */
	public static RPXInstance open(String p_sRQS, String p_sUser, String p_sPassword) throws Exception
	{
		// getProject looks the project up by GUID in the RPX, because no licensed open has set it
		// here.
		RPXInstance f_oRPX = new RPXInstance()
		{
			@Override
			public Project getProject()
			{
				try
				{
					return getProjectByGUID(GUID);
				}
				catch (Exception f_e)
				{
					// A failed lookup answers null, as for an instance with no project open.
					return null;
				}
			}
		};
		f_oRPX.getBeanRPX().initialize(false, GUID, p_sRQS, p_sUser, p_sPassword, "", "");
		return f_oRPX;
	}
}
