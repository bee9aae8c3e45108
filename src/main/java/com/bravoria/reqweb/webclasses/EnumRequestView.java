/*
 * Shared constants for the view pages: request and form parameter names, XML element and attribute
 * names, and integer codes for contexts, view types and trace modes. Interface fields are
 * implicitly public, static and final, so code can read each one as EnumRequestView.name or by
 * implementing the interface. Most string values are used as keys when reading and writing
 * requests or XML, so changing a value changes the wire name, while renaming a constant does not.
 */
package com.bravoria.reqweb.webclasses;

// View page enumerations

public interface EnumRequestView
{
  /**
   * Each key is matched by its exact string value, so two constants with the same value can be
   * used interchangeably.
   */
  public final String mc_sViewKey = "ViewKey";
  public final String mc_sViewPosRow = "ViewPosRow";
  public final String mc_sViewPosCol = "ViewPosCol";
  public final String mc_sReqKey = "ReqKey";
  public final String mc_sRequirementKeys = "RequirementKeys";
  public final String mc_sRequirementTags = "RequirementTags";
  public final String mc_sDeleteAllIgnoreChildrenReqs  = "DeleteAllIgnoreChildrenReqs";
  public final String mc_sPkgKey = "PkgKey";
  public final String mc_sRequirementAllLabelsInfoTags = "RequirementAllLabelsInfoTags";
  /**
   * Small integer codes, 2 and 1. They are kept apart from the context, view type and trace codes
   * further down.
   */
  public final int mc_iReqIsDocPosition = 2;
  public final int mc_iReqInfo = 1;

  
  // Context strings
  public final String mc_sReqsContext = "Context";
  /**
   * Parameter names that carry context data, such as the error tag and the requirement type key,
   * alongside mc_sReqsContext.
   */
  public final String mc_sErrTag = "ErrTag";
  public final String mc_sReqTypeKey = "ReqTypeKey";
  public final String mc_sTxtReqTag = "TxtReqTag";

  // Contexts for which win views can be displayed
  public final int mc_iMinContext        = 1;
  public final int mc_iContextReqsTag    = 1;
  public final int mc_iContextViewCreate = 2;
  public final int mc_iContextViewOpen   = 3;
  public final int mc_iContextViewDelete = 4;
  public final int mc_iContextReqsCreate = 5;
  public final int mc_iContextViewExportXML = 6;
  public final int mc_iContextViewExportCSV = 7;
  public final int mc_iContextViewModify = 8;
  public final int mc_iMaxContext        = 8;
    
  // View Page fields
  public final String mc_sEditView = "EditView";
  public final String mc_sParentKey = "ParentKey";
  public final String mc_sLstReqTypes = "lstReqTypes";
  
  //View types
  public final int mc_iReqModify = 6;
  public final int mc_iReqDelete = 9;
  public static final int mc_iCreateView = 2;

  // delete type radio options
  public final String mc_sRadioDeleteChoice = "DeleteChoice";
  public final String mc_sDelValueAll = "All";
  public final String mc_sDelValueRoot = "Root";
  public final String mc_sDelValueReparent = "Reparent";
  
  /**
   * Parameter name for a new parent tag, kept next to the delete choices, one of which is
   * Reparent.
   */
  public final String mc_sNewParentTag = "NewParentTag";

  
  // Traced From and Traced To Fields
  public final String mc_sCheckBoxTf  = "Tf_";
  public final String mc_sCheckBoxTfs = "Tfs_";
  public final String mc_sCheckBoxTt  = "Tt_";
  public final String mc_sCheckBoxTts = "Tts_";
  public final String mc_sTextTraceFrom = "Add_Trace_From";
  public final String mc_sTextTraceTo = "Add_Trace_To";
  /**
   * Trace codes 7 and 4 use different values from mc_iReqModify (6) and mc_iReqDelete (9).
   */
  public final int mc_iReqTraMod   = 7;
  public final int mc_iReqTra      = 4;

  // trace dialog strings 
  public final String mc_sViewType = "ViewType";
  public final String mc_sRowReqType = "RowReqType";
  public final String mc_sColReqType = "ColReqType";
  public final String mc_sSubmitCreateView = "CreateView";
  /**
   * Same value as mc_sWhenTracedFilter, "FilterView", so a request holding that name matches both
   * constants.
   */
  public final String mc_sSubmitFilterView = "FilterView";
  public final String mc_sPropViewName = "ViewName";
  public final String mc_sPropViewVis = "ViewVis";
  /**
   * OptSaveView takes one of the three values that follow: ModifyOnly, Save or SaveAs.
   * mc_sPropViewSaveAsName holds the separate name field.
   */
  public final String mc_sPropViewSave = "OptSaveView";
  public final String mc_sPropViewSave_Modify = "ModifyOnly";
  public final String mc_sPropViewSave_Normal = "Save";
  public final String mc_sPropViewSave_As = "SaveAs";
  public final String mc_sPropViewSaveAsName = "ViewNameSaveAs";
  public final String mc_sPropPageSize = "PageSize";
  public final String mc_sPropDispText = "DispReqText";
  public final String mc_sPropDispName = "DispReqname";
  public final String mc_sPropDispHier = "DispHier";
  public final String mc_sPropDispDisc = "DispDisc";
  public final String mc_sTraceIncludeName = "DispIncludeName";
  public final String mc_NotHtmlCharsReplace  = "NotHtmlCharsReplace";

  /**
   * The names here are lower-camel-case, unlike the capitalised names above. Keys are
   * case-sensitive, so they must be written exactly as given.
   */
  public final String mc_sPropColPageSize = "colPageSize";
  public final String mc_sPropShowIndirect = "showIndirect";
  public final String mc_sPropDisplayType = "displayType";
  /**
   * The three displayType values are to, from and both.
   */
  public final String mc_sPropDisplayTypeTo = "to";
  public final String mc_sPropDisplayTypeFrom = "from";
  public final String mc_sPropDisplayTypeBoth = "both";

  /**
   * Short, lower-case parameter name, "cmd".
   */
  public final String mc_sCommand = "cmd";

  // button names
  public final String mc_sBtnEditRowQuery = "EditRowQuery";
  public final String mc_sBtnEditColQuery = "EditColQuery";
  
  // trace view xml strings
  public final String mc_sRow = "Row";
  public final String mc_sRowDataType = "RowDataType";
  public final String mc_sRowSortKey = "RowSortKey";
  public final String mc_sRowCount = "RowCount";
  public final String mc_sPageCompleteIndicator = "PageCompleteIndicator";
  public final String mc_sShow = "Show";
  public final String mc_sDispOrder = "DisplayOrder";
  public final String mc_sOperator = "Operator";
  public final String mc_sValue = "Value";
  public final String mc_sSortOrder = "SortOrder";
  public final String mc_sSortPrec = "SortPrec";
  public final String mc_sSortDocPos = "DocPosn";
  public final String mc_sStatus = "Status";
  public final String mc_sDirectOnly = "DirectOnly";
  public final String mc_sTraceReqTypes = "TraceReqTypes";  
  
  
  // trace view parameters
  public final String mc_sWhenTracedFrom = "SubmitTracedFrom";
  public final String mc_sWhenTracedTo = "SubmitTracedTo";
  public final String mc_sWhenTracedDir = "TraceDir";
  public final String mc_sWhenTracedView = "DisplayView";
  public final String mc_sWhenTracedFilter = "FilterView";
  /**
   * CompKey_ and PSKey_ end in an underscore, marking them as name prefixes rather than whole
   * names.
   */
  public final String mc_sWhenTracedCompKey = "CompKey_";
  public final String mc_sWhenTracedPSPrefix = "PSKey_";
  /**
   * ReqType_Count follows the same underscore style but is a whole name.
   */
  public final String mc_sWhenTracedReqTypeCount = "ReqType_Count";
  public final String mc_sWhenTraced = "WhenTraced";
  /**
   * The two WhenTraced values, any and all, are lower case.
   */
  public final String mc_sWhenTracedAny = "any";
  public final String mc_sWhenTracedAll = "all";

  // export xml stuff
  public final int mc_iHeaderObj = -1;
  public final String mc_sXMLRequirements = "requirements";
  public final String mc_sXMLProjPrefix = "projprefix";
  public final String mc_sXMLProjGUID = "projGUID";
  public final String mc_sXMLtglvl = "tglvl";
  public final String mc_sXMLName = "name";
  public final String mc_sXMLText = "text";
  public final String mc_sXMLhasdiscs = "hasdiscs";
  public final String mc_sXMLSuspect = "suspect";
  public final String mc_sXMLAvail = "avail";
  public final String mc_sXMLType = "type";
  public final String mc_sXMLDepth = "depth";
  public final String mc_sXMLrtl = "rtl";
  public final String mc_sXMLHasMoreTraces = "hasMoreTraces";
  public final String mc_sXMLhasRichText = "hasRichText";
  /**
   * Unlike the other strings, this one ends in a colon, "Error:".
   */
  public final String mc_sError = "Error:";

}
