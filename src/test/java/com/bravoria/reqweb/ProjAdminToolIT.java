/*
 * Drives ProjAdminTool_Ctl.jsp with queries naming a Type and an Action and checks each answer by
 * the substrings it contains: HTML rows and quoted key-value lists for users, groups, permissions,
 * external projects, document and requirement types, attributes and project properties.
 * loginBehindTheLicence puts into the pool an instance opened on a temporary copy of the project,
 * so the tests change only that copy. Within a test, each request depends on the objects that
 * earlier requests created, renamed or deleted.
 */
package com.bravoria.reqweb;

import static org.junit.Assert.*;

import com.bravoria.reqpro.rpx.RPXPoolManager;
import com.bravoria.reqpro.rpx.SampleRPX;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

/**
 * The Project Administration Tool driven as its client drives it, by a logged-in session, behind the
 * licence: the pool holds an instance with a copy of the sample project open.
 */
public class ProjAdminToolIT
{
	/**
	 * Start of every error answer; tests check for it, then for text naming the object that
	 * failed.
	 */
	private static final String ERROR = "ReqWeb Error: \n";

	@Rule
	public ReqWebServer m_oServer = new ReqWebServer();

	private void loginBehindTheLicence() throws Exception
	{
		// Copies Sample.rqs and Parts.rqs into a new temporary directory, so the requests change
		// the copies and not projects/Sample.
		File f_oDir = Files.createTempDirectory("admin").toFile();
		for (String f_sName : new String[] { "Sample.rqs", "Parts.rqs" })
			Files.copy(new File("projects/Sample", f_sName).toPath(), new File(f_oDir, f_sName).toPath());

		m_oServer.post("Login_Ctl.jsp", "txtUserName=admin&txtPassword=admin&txtProject=Sample");
		// The login creates the session; releasing an instance opened on the copy into the pool
		// keyed by SampleRPX.RQS lets the session's next request borrow it with the project
		// already open.
		RPXPoolManager f_oPoolMgr = (RPXPoolManager) m_oServer.context().getAttribute("s_bnRPXPoolMgr");
		f_oPoolMgr.getRPXPool(SampleRPX.RQS).releaseRPX(SampleRPX.open(new File(f_oDir, "Sample.rqs").getPath(), "admin", "admin"), "");
	}

	/**
	 * Sends the request and checks that the answer contains each of the texts; returns the answer.
	 */
	private String ask(String p_sQuery, String... p_asExpected) throws Exception
	{
		String f_sAnswer = m_oServer.get("ProjAdminTool_Ctl.jsp?" + p_sQuery).body();
		for (String f_sExpected : p_asExpected)
			assertTrue(p_sQuery + " answered " + f_sAnswer, f_sAnswer.contains(f_sExpected));
		return f_sAnswer;
	}

	@Test
	public void withoutLoginTheSessionHasExpiredAndTheLicenceRefusesTheOpen() throws Exception
	{
		// With no login the tool reports an expired session and exits; after a login it returns an
		// error that mentions the licence, because no instance is open behind it.
		ask("Type=rwGroups&Action=Get", "Session Expired<script>rwExitTool(true)</script>");

		m_oServer.post("Login_Ctl.jsp", "txtUserName=admin&txtPassword=admin&txtProject=Sample");
		String f_sAnswer = ask("Type=rwGroups&Action=Get", ERROR);
		assertTrue(f_sAnswer, f_sAnswer.startsWith(ERROR) && f_sAnswer.contains("licen"));
	}

	@Test
	public void usersAndGroups() throws Exception
	{
		loginBehindTheLicence();
		// A user in group 2; requests change it by replacing parts of this query and append the
		// Action and the confirmation password.
		String f_sUser = "Type=rwUser&rwUserGroupKey=2&rwUsername=bsmith&rwUserFullName=Bob+Smith&rwUserEmail=b@x.org"
				+ "&rwUserLDAPAuthenticated=false&rwUserLDAPLogin=&rwUserPassword=pw";
		ask("Type=rwGroups&Action=Get", "<tr RWType=\"AdminRow\" id=\"2\" rwObjectType=\"rwGroup\"", "'Name':'Authors'", "'Name':'jdoe'", "'Name':'admin'");
		// a posted form has no query string
		assertTrue(m_oServer.post("ProjAdminTool_Ctl.jsp", "Type=rwGroups&Action=Get").body().contains("'Name':'Authors'"));
		// In order: a confirmation that does not match, a missing group, a create that succeeds
		// with key 3, and a second create of the same user, which fails as a duplicate.
		ask(f_sUser + "&Action=Create&rwUserConfPassword=px", "<Create>The password and its confirmation do not match.");
		ask(f_sUser.replace("GroupKey=2", "GroupKey=") + "&Action=Create&rwUserConfPassword=pw", "Select the group of the user.");
		ask(f_sUser + "&Action=Create&rwUserConfPassword=pw", "rwObjectType=\"rwUser\"", "'Key':'3'", "<td>Bob Smith</td><td>b@x.org</td>");
		ask(f_sUser + "&Action=Create&rwUserConfPassword=pw", ERROR, "already exists");
		ask(f_sUser.replace("Bob+Smith", "Robert+Smith").replace("=false&rwUserLDAPLogin=", "=true&rwUserLDAPLogin=rsmith") + "&Action=Modify&Key=3&rwUserConfPassword=pw",
				"'FullName':'Robert Smith'", "'LDAPAuthenticated':'true','LDAPLogin':'rsmith'");
		ask(f_sUser.replace("Bob+Smith", "Rob") + "&Action=Modify&Key=3&rwUserConfPassword=px", "do not match");
		// an unknown group: the page answers the error and reverts the name already changed
		ask(f_sUser.replace("GroupKey=2", "GroupKey=9").replace("bsmith", "rob") + "&Action=Modify&Key=3&rwUserConfPassword=pw", ERROR, "Group 9");
		// The group shows the name bsmith, not rob, and the full name set by the last successful
		// modify.
		ask("Type=rwGroup&Action=GetHtmlData&Key=2", "GroupTabContainer", "'Name':'bsmith'", "<td>Robert Smith</td><td>b@x.org</td>",
				"href=\"ProjAdminTool_Ctl.jsp?Type=rwGroup&Action=GetGroupPermissions&Key=2\"");
		// Delete is checked only through its effect: group 2 still lists jdoe but no longer
		// bsmith, and deleting key 3 again is an error naming User 3.
		ask("Type=rwUser&Action=Delete&Key=3");
		assertFalse(ask("Type=rwGroup&Action=GetHtmlData&Key=2", "'Name':'jdoe'").contains("bsmith"));
		ask("Type=rwUser&Action=Delete&Key=3", ERROR, "User 3");

		String f_sGroup = "Type=rwGroup&rwGroupName=Reviewers&rwGroupDesc=Read+only&rwGroupManageProjSecurity=false";
		// The new group gets key 3, and each of its two management flags comes back as its own
		// quoted value.
		ask(f_sGroup + "&Action=Create&rwGroupManageProjStructure=true", "<Create><tr RWType=\"AdminRow\" id=\"3\" rwObjectType=\"rwGroup\"",
				"'ManageProjStructure':'true','ManageProjSecurity':'false'");
		ask(f_sGroup.replace("Reviewers", "Readers") + "&Action=Modify&Key=3&rwGroupManageProjStructure=false",
				"<td>Readers</td><td>Read only</td>", "'ManageProjStructure':'false'");
		assertTrue(ask("Type=rwGroups&Action=Get").contains("'Name':'Readers'"));
		ask("Type=rwGroup&Action=Delete&Key=3");
		assertFalse(ask("Type=rwGroups&Action=Get").contains("Readers"));
		// Group 2 cannot be deleted while it still has users such as jdoe, and modifying group key
		// 7 gives an error naming it.
		ask("Type=rwGroup&Action=Delete&Key=2", ERROR, "still has users");
		ask(f_sGroup + "&Action=Modify&Key=7&rwGroupManageProjStructure=false", ERROR, "Group 7");
	}

	@Test
	public void permissionsOfAGroup() throws Exception
	{
		loginBehindTheLicence();
		// Each permission is listed with its type, group, requirement type, attribute and value,
		// for example list value High of attribute 2 of requirement type 1 at 15.
		ask("Type=rwGroup&Action=GetGroupPermissions&Key=2", "Requirement Permissions", "Document Permissions", "Traceability Permissions",
				"'PermType':'rwReqPermission','GroupKey':'2','ReqTypeKey':'0','ReqAttrKey':'0','PermVal':'1'",
				"'Name':'High','PermType':'rwReqListAttrPermission','GroupKey':'2','ReqTypeKey':'1','ReqAttrKey':'2','PermVal':'15'");
		// Each row holds the permission type, the keys that type needs, and the text naming the
		// changed object that the answer must contain.
		String[][] f_asChanges = {
			{ "rwReqPermission", "&Key=1", "'Key':'1','Name':'Feature','PermType':'rwReqPermission'" },
			{ "rwReqAttrPermission", "&rwPermReqTypeKey=1&Key=2", "'Key':'2','Name':'Priority','PermType':'rwReqAttrPermission'" },
			{ "rwReqListAttrPermission", "&rwPermReqTypeKey=1&rwPermReqAttrKey=2&Key=3", "'Key':'3','Name':'Low','PermType':'rwReqListAttrPermission'" },
			{ "rwDocPermission", "&Key=2", "'Key':'2','Name':'Use Case Specification','PermType':'rwDocPermission'" },
			{ "rwReqTracePerm", "&Key=2", "'Key':'2','Name':'Use Case','PermType':'rwReqTracePerm'" } };
		for (String[] f_asChange : f_asChanges)
		{
			String f_sQuery = "Type=rwPermission&Action=Modify&rwUserGroupKey=2&rwPermissionsValue=3&rwPermType=" + f_asChange[0] + f_asChange[1];
			// Setting the value to 3 shows PermVal 3 and an enabled cell whose iPermVal is 2; the
			// group's page then lists the changed object followed by the group key.
			ask(f_sQuery, f_asChange[2], "'PermVal':'3'", "<td align=\"center\" iPermVal=\"2\"><img src=\"images/permission_en.gif\"");
			assertTrue(ask("Type=rwGroup&Action=GetGroupPermissions&Key=2").contains(f_asChange[2] + ",'GroupKey':'2'"));
			// The anchored regex replaces only the final single-digit key, so
			// ...&rwPermReqTypeKey=1&Key=2 becomes ...&rwPermReqTypeKey=1&Key=9, and the answer
			// must be an error containing 9.
			ask(f_sQuery.replaceAll("Key=(\\d)$", "Key=9"), ERROR, "9");
		}
		assertTrue(ask("Type=rwGroup&Action=GetGroupPermissions&Key=2").contains("'Name':'Low','PermType':'rwReqListAttrPermission','GroupKey':'2','ReqTypeKey':'1','ReqAttrKey':'2','PermVal':'3'"));
		// An unknown group key 8 gives an error naming Group 8.
		ask("Type=rwPermission&Action=Modify&rwUserGroupKey=8&rwPermissionsValue=3&rwPermType=rwReqPermission&Key=1", ERROR, "Group 8");
	}

	@Test
	public void externalProjects() throws Exception
	{
		loginBehindTheLicence();
		// The absolute path of a second project; once added, it is reported with its own name
		// Sample2 and prefix SM2, and adding the same path again is refused.
		String f_sSample2 = "&rwExtProjFullPath=" + new File("projects/Sample2/Sample2.rqs").getAbsolutePath();
		ask("Type=rwExtProjs&Action=Get", "'Name':'Parts','Prefix':'PRT'", "'AutoConnect':'true','Open':'true'");
		ask("Type=rwExtProj&Action=Create&rwExtProjAutoConnect=false&rwExtProjOpen=true" + f_sSample2, "'Key':'2','Name':'Sample2','Prefix':'SM2'",
				"Sample2.rqs", "'AutoConnect':'false','Open':'true'");
		ask("Type=rwExtProj&Action=Create&rwExtProjAutoConnect=false&rwExtProjOpen=true" + f_sSample2, ERROR, "already");
		ask("Type=rwExtProjs&Action=Get", "'Name':'Parts'", "'Name':'Sample2'");
		// An empty rwExtProjFullPath in a modify keeps the project Parts while both of its flags
		// change to false.
		ask("Type=rwExtProj&Action=Modify&Key=1&rwExtProjAutoConnect=false&rwExtProjOpen=false&rwExtProjFullPath=", "'Name':'Parts'",
				"'AutoConnect':'false','Open':'false'");
		ask("Type=rwExtProj&Action=GetHtmlData&Key=1", "'Name':'Parts'", "'AutoConnect':'false','Open':'false'");
		ask("Type=rwExtProj&Action=Delete&Key=2");
		assertFalse(ask("Type=rwExtProjs&Action=Get", "'Name':'Parts'").contains("Sample2"));
		ask("Type=rwExtProj&Action=GetHtmlData&Key=2", ERROR, "no external project with key 2");
		ask("Type=rwExtProj&Action=Modify&Key=2&rwExtProjAutoConnect=false&rwExtProjOpen=false&rwExtProjFullPath=", ERROR, "key 2");
	}

	@Test
	public void documentTypesRequirementTypesAndAttributes() throws Exception
	{
		loginBehindTheLicence();
		// rwDocTypeReqType is appended to each request; an empty value reads back as ReqTypeKey 0,
		// and an unknown key 7 gives an error.
		String f_sDocType = "Type=rwDocType&rwDocTypeName=Glossary&rwDocTypeDesc=Terms&rwDocTypeFileExt=glo&rwDocTypeOutlineFileName=glo.dot"
				+ "&rwDocTypeOutlineName=Glossary&rwDocTypeOutlineDesc=Outline";
		ask("Type=rwDocTypes&Action=Get", "<td>Vision</td>", "<td>Use Case Specification</td><td>The flows of one use case</td><td>uc</td>");
		ask(f_sDocType + "&Action=Create&rwDocTypeReqType=2", "'Key':'3','Name':'Glossary'", "'OutlineFileName':'glo.dot'", "'ReqTypeKey':'2'");
		ask(f_sDocType.replace("=Terms", "=Words") + "&Action=Modify&Key=3&rwDocTypeReqType=", "<td>Glossary</td><td>Words</td><td>glo</td>", "'ReqTypeKey':'0'");
		ask("Type=rwDocType&Action=GetHtmlData&Key=3", "'Description':'Words'");
		ask(f_sDocType + "&Action=Modify&Key=3&rwDocTypeReqType=7", ERROR, "ReqType 7");
		ask("Type=rwDocType&Action=Delete&Key=3");
		ask("Type=rwDocType&Action=GetHtmlData&Key=3", ERROR, "DocType 3");

		// rwReqTypeInitNumber is appended to each request: empty on create, it reads back as 1;
		// set to 10 on modify, it reads back as 10.
		String f_sReqType = "Type=rwReqType&rwReqTypePrefix=RISK&rwReqTypeName=Risk&rwReqTypeDesc=Risks&rwReqTypeMustContain=may"
				+ "&rwReqTypeExtTraceable=true&rwReqTypeStyle=2&rwReqTypeColor=255";
		ask("Type=rwReqTypes&Action=Get", "ReqTypesTabContainer", "'Prefix':'FEAT','Name':'Feature'", "'Prefix':'UC','Name':'Use Case'",
				"href=\"ProjAdminTool_Ctl.jsp?Type=rwReqTypes&Action=GetReqAttrs\"");
		ask(f_sReqType + "&Action=Create&rwReqTypeInitNumber=", "'Key':'3','Prefix':'RISK'", "'ExtTraceable':'true','Color':'255','Style':'2','InitNumber':'1'");
		ask(f_sReqType.replace("=Risks", "=Threats").replace("=true", "=false") + "&Action=Modify&Key=3&rwReqTypeInitNumber=10",
				"<td>RISK</td><td>Risk</td><td>Threats</td>", "'ExtTraceable':'false'", "'InitNumber':'10'");
		ask("Type=rwReqType&Action=GetHtmlData&Key=3", "'MustContain':'may'", "'InitNumber':'10'");

		// The list values of an attribute of requirement type 3 are sent as numbered fields; the
		// modify replaces the two values with three.
		String f_sAttr = "Type=rwAttr&rwAttrReqTypeKey=3&rwAttrType=List&rwAttrDefValue=Low&rwAttrHidden=false&rwAttrAffectsSuspect=true&rwAttrRank=1";
		ask(f_sAttr + "&Action=Create&rwAttrLabel=Impact&rwAttrListValues0=High&rwAttrListValues1=Low", "rwObjectType=\"rwAttr\"",
				"'Label':'Impact'", "'ListValue0':'High','ListValue1':'Low'");
		ask(f_sAttr + "&Action=Modify&Key=3&rwAttrLabel=Effect&rwAttrListValues0=Low&rwAttrListValues1=Medium&rwAttrListValues2=High",
				"<td>Risk</td><td>Effect</td><td>List</td><td>Low</td>", "'ListValue0':'Low','ListValue1':'Medium','ListValue2':'High'");
		ask("Type=rwReqTypes&Action=GetReqAttrs", "'Label':'Priority'", "'Label':'Effect'", "'AffectsSuspect':'true','Hidden':'false','Rank':'1'");
		// The replace also changes rwAttrReqTypeKey=3 to 1, so attribute 3 is looked up under
		// requirement type 1 and is reported as missing.
		ask(f_sAttr.replace("Key=3", "Key=1") + "&Action=Modify&Key=3&rwAttrLabel=Effect", ERROR, "no attribute 3");
		ask("Type=rwAttr&Action=Delete&rwAttrReqTypeKey=3&Key=3&rwAttrHidden=false&rwAttrAffectsSuspect=false");
		assertFalse(ask("Type=rwReqTypes&Action=GetReqAttrs", "'Label':'Priority'").contains("Effect"));
		ask("Type=rwReqType&Action=Delete&Key=3");
		ask("Type=rwReqType&Action=GetHtmlData&Key=3", ERROR, "ReqType 3");
	}

	@Test
	public void projectPropertiesRevisionsAndExclusiveAccess() throws Exception
	{
		loginBehindTheLicence();
		ask("Type=rwProject&Action=Get", "<form id=\"rwProjectForm\"", "name=\"rwProjName\" type=\"text\" value=\"Sample\"",
				"name=\"rwProjEnableSecurity\" type=\"checkbox\" value=\"true\" checked>", "<td>1.0001</td>");
		ask("Type=rwProject&Action=GetRevisions", "<table id=\"rwProjRevisions\">", "<td>1.0001</td>", "<td>Authors group and its user added</td>");
		// A modify with a revision label and reason raises the version from 1.0001 to 1.0002, and
		// the revision list then shows it with the user admin.
		ask("Type=rwProject&Action=Modify&rwProjName=Sample+One&rwProjPrefix=S1&rwProjDesc=D&rwProjRevLabel=Renamed&rwProjRevReason=New+name"
				+ "&rwDocOutlinesPath=outlines&rwProjSelectedTab=2&rwProjDocsSaveFormat=true&rwProjDocsExtEdit=false&rwProjEnableSecurity=false"
				+ "&rwProjBookmarkWebServerName=web1", "{'Name':'Sample One','Prefix':'S1','Description':'D','Version':'1.0002','SelectedTab':'2'}");
		ask("Type=rwProject&Action=GetRevisions", "<td>1.0002</td><td>", "<td>admin</td><td>Renamed</td><td>New name</td>");
		ask("Type=rwProject&Action=Get", "value=\"Sample One\"", "name=\"rwProjDocsSaveFormat\" type=\"checkbox\" value=\"true\" checked>",
				"name=\"rwProjEnableSecurity\" type=\"checkbox\" value=\"true\">", "value=\"outlines\"", "value=\"web1\"");

		// Each call toggles exclusive access: the first gains it, which shows as a checked box,
		// the second gives it up, and the third gains it again.
		ask("Type=rwProject&Action=SwitchExclusiveAccess", "<SwitchExclusiveAccess>You now have exclusive access to the project.");
		ask("Type=rwProject&Action=Get", "name=\"rwProjExclusiveAccess\" type=\"checkbox\" value=\"true\" checked>");
		ask("Type=rwProject&Action=SwitchExclusiveAccess", "You do not have exclusive access");
		ask("Type=rwProject&Action=SwitchExclusiveAccess", "You now have exclusive access");
		// closing the tool gives up exclusive access and the RPX instance; a second close finds the tool closed
		ask("Type=rwProject&Action=SwitchExclusiveAccess&CloseTool=true", "You do not have exclusive access");
		assertEquals("", ask("Type=rwProject&Action=SwitchExclusiveAccess&CloseTool=true").trim());
		// An unknown Type gets a not-supported message under the tag of its Action instead of an
		// error.
		ask("Type=rwNothing&Action=Get", "<Get>This administration request type is not supported.");
	}
}
