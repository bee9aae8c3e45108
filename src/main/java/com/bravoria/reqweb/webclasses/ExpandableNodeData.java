/*
 * Builds a flat, ordered list of NodeData entries for one level of an expandable tree. The list
 * comes either from a Requirement's child relationships or from SAX-parsing an XML string whose
 * Package, Document, View and Requirement elements become nodes typed 1, 2, 4 and 8. On the XML
 * path, a ParentPackage element supplies this level's own name, key and item count. That count
 * drives paging: getNodeIterator(int) returns only the first entries when the count exceeds the
 * page position, and it sets the flag read by getHasMoreItems, so it must run before that flag is
 * read. Failures are rethrown, wrapped with resource strings and HTML line breaks on the
 * requirement and paging paths.
 */
package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.Relationship;
import com.bravoria.reqpro.rpx.Relationships;
import com.bravoria.reqpro.rpx.Requirement;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The object is its own SAX1 DocumentHandler, so parser callbacks add to m_aoArrayList directly
 * while getNodes runs.
 */
public class ExpandableNodeData extends BeanTrace implements DocumentHandler
{
  private int                 m_iNodeID;
  private String              m_sNodeName;
  /**
   * Raw list of NodeData and NodeDataWord entries, kept in the order they were loaded or parsed.
   */
  private ArrayList           m_aoArrayList;
  /**
   * Set only from the ParentPackage Count attribute. It stays 0 on the requirement paths, so paged
   * reads there return the whole list.
   */
  private int                 m_iCount;
  private int                 m_iElementType;
  private boolean             m_bMoreItems = false ; // this flag shows if more items available for display or not
  /**
   * Attribute and element names read from the view XML. Element names are compared ignoring case,
   * and attributes are looked up by these exact names.
   */
  private String              mc_sElementName = "Name";
  private String              mc_sElementKey = "Key";
  private String              mc_sItemsCount = "Count";
  private String              mc_sViewType = "Type";
  private String              mc_sViewVisibility = "Visibility";
  private String              mc_sReqTag = "Tag";
  private String              mc_sReqHasChildren = "HasChildren";
  private String              mc_sParentPackageNode = "ParentPackage";
  private String              mc_sPackageNode = "Package";
  private String              mc_sDocumentNode = "Document";
  private String              mc_sViewNode = "View";
  private String              mc_sRequirementNode = "Requirement";
  private String              mc_sIsDocOffline = "isOffline";
  private String              mc_sIsDocEdit ="isDocEdit";
  private BeanResource        m_bnResource = null;
  private BeanHTMLUtils       m_bnHTMLUtils = null;

  
  /**
   * The node list is built from whatever object is passed in; see initialize for which types are
   * recognised.
   */
  public ExpandableNodeData(Object oRqpObject,BeanResource bnResource, BeanHTMLUtils bnHTMLUtils) throws Exception
  {
    this.m_bnResource =  bnResource;
    this.m_bnHTMLUtils = bnHTMLUtils;
    m_aoArrayList = new ArrayList();
    initialize(oRqpObject);
  }
  
  /**
   * Parses the XML at once. Any parse error propagates out of the constructor, so no half-filled
   * object is returned.
   */
  public ExpandableNodeData(String sXmlResults,BeanResource bnResource, BeanHTMLUtils bnHTMLUtils) throws Exception
  {
    this.m_bnResource =  bnResource;
    this.m_bnHTMLUtils = bnHTMLUtils;
    m_aoArrayList = new ArrayList();
    getNodes(sXmlResults);
  }
  
  public ExpandableNodeData(Requirement oReq,BeanResource bnResource, BeanHTMLUtils bnHTMLUtils ) throws Exception
  {
    this.m_bnResource =  bnResource;
    this.m_bnHTMLUtils = bnHTMLUtils;
    m_aoArrayList = new ArrayList();
    loadChildReqs(oReq);
    m_iElementType = 8;
  }


  public void initialize(Object oRqpObject) throws Exception
  { 
    // Dispatches on the runtime class name. Any class whose name ends in ".Requirement" is cast
    // and loaded; any other object leaves the list empty with type 0. A null argument fails here.
    String sRqpObjectName = oRqpObject.getClass().getName();
    
    
    m_iElementType = 0;
       
    if (sRqpObjectName.endsWith(".Requirement"))
    {
      loadChildReqs((Requirement)oRqpObject);
      m_iElementType = 8;
    } 
    
  }

  /**
   * Adds one node per child relationship, with the display text "TAG: name" and type 8. Any
   * failure is rethrown as a single Exception whose message joins resource string 90300, the
   * cause's message and the cause's text with HTML breaks.
   */
  public void loadChildReqs(Requirement oReq ) throws Exception
  {
    try
    {
      Relationships oRels = null;
      int iRelCount = 0 ;
      Relationship oRel = null;
      NodeData oNode = null;
      Requirement oChildReq = null;

      
      oRels =  new Relationships(oReq.getChildren());
      iRelCount = oRels.getCount();
      // The relationship collection is indexed from 1 to the count inclusive. A count of 0 adds
      // nothing.
      for ( int iRelIndex =1; iRelIndex <=iRelCount ; iRelIndex++ )
      {
        oRel = null;
        
        oRel = new Relationship(oRels.getItem(new Integer(iRelIndex),2));
        oChildReq = null;
        oChildReq = new Requirement(oRel.getRelatedRequirement(oReq,0));
       
        if ( oRel != null  )
        {
          int iOpenInLabels [] = new int[1];
          
          String sDisp = "";
          String sTag = oChildReq.getTag(2);
          
          sDisp = oChildReq.getName();
          
          // The name is used if it has any non-blank character. Otherwise the requirement text is
          // shown instead.
          if ( sDisp == null || sDisp.trim().length() <=0 )
          {
            sDisp = oChildReq.getText();
          }
          
          sDisp = sTag +": "+ sDisp;
          // Truncation happens after the tag prefix, so the result is never longer than 64
          // characters. For example, an 80-character string becomes its first 62 characters plus
          // "..", 64 in all.
          if ( sDisp.length() > 64 )
          {
            sDisp = sDisp.substring(0,62) + "..";
          }
          // isHasChildren is given a new one-element int array each time.
          oNode = new NodeData(oChildReq.getKey(),sDisp,8,oChildReq.isHasChildren(iOpenInLabels));
        }

        // The node is added and then cleared, so the next iteration starts with no leftover node.
        m_aoArrayList.add(oNode);
        oNode = null;
      }
    }
    
    catch (Exception oExp)
    {
      throw new Exception (m_bnResource.resStr(90300)+"<br>"+oExp.getMessage()+"<br><br><br>"+oExp.toString());
    } 
  }
  
  
  public int getNodeID()
  {
    return m_iNodeID;    
  }

  public String getNodeName()
  {
    return m_sNodeName;    
  }

  public int getNodeType()
  {
    return m_iElementType;    
  }

  /**
   * Returns null rather than an empty iterator when there are no nodes, so callers must test for
   * null.
   */
  public Iterator getNodeIterator ()
  {
    Iterator oArrIterator = null;
    if ( !m_aoArrayList.isEmpty() )
    {
      oArrIterator = m_aoArrayList.iterator();
    }
    return oArrIterator;
  }
  
  /**
   * Pages by comparing the parsed item count with iCurrentPos. For example, a count of 120 with
   * position 50 yields the first 50 entries and sets the flag to true, while a count of 30 yields
   * all entries and sets it to false. subList throws if the list holds fewer than iCurrentPos
   * entries; that is reported under resource string 90302.
   */
  public Iterator getNodeIterator (int iCurrentPos) throws Exception 
  {
    Iterator oArrIterator = null;
    try
    {
	    // An empty list returns null here without touching m_bMoreItems, so the flag keeps its
	    // previous value.
	    if ( m_aoArrayList.isEmpty() )
      {
        return null;
      }
      if (m_iCount > iCurrentPos )
      {
        m_bMoreItems = true;
        oArrIterator = m_aoArrayList.subList(0,iCurrentPos).iterator();
      }
      else
      {
        m_bMoreItems = false ;
        oArrIterator = m_aoArrayList.iterator();
      }
    }
    catch (Exception oExp)
    {
      throw new Exception (m_bnResource.resStr(90302)+"<br>"+oExp.getMessage()+"<br><br><br>"+oExp.toString());
    }
    return oArrIterator;
  }
  
  public boolean getHasMoreItems()
  {
    return m_bMoreItems ;
  }

  /**
   * Parses with a non-validating SAX parser that has external entities switched off. getParser
   * returns the SAX1 Parser, so element callbacks reach startElement on this object. Parse and SAX
   * errors are traced and rethrown unchanged.
   */
  public void getNodes(String sXMLView) throws Exception
	{
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setValidating(false);
      // external entities are never resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser saxParser = factory.newSAXParser();
      Parser parser = saxParser.getParser();
      parser.setDocumentHandler(this);
      InputSource oInputSrc = null;
      oInputSrc = new InputSource(new StringReader(sXMLView));
      parser.parse(oInputSrc);
      oInputSrc = null;
      factory =null;
      saxParser =null;
      parser =null;
    }
    catch (SAXParseException oSpe)
    {
      // The InputSource is built from a StringReader without a system id, so only the line number
      // is of much use here.
      trace("Parsing error at, line "+ oSpe.getLineNumber()+", uri "+ oSpe.getSystemId() );
      throw oSpe;
    }
    catch (SAXException oSe)
    {
      trace("SAX Exception");
      throw oSe;
    }
    catch (Exception oExp)
    {
      trace("General Exception in Expandable Node Data");
      throw oExp;
    }
  }
  /**
   * The locator and the document start and end events carry nothing this class needs.
   */
  public void setDocumentLocator(Locator locator) 
  {
  }

  public void startDocument() throws SAXException
  {  
  }

  public void endDocument() throws SAXException
  {
  }

  /**
   * Each element is handled on its own, regardless of nesting, and element names not listed here
   * are ignored. Number or attribute errors are wrapped in SAXException, which stops the parse.
   */
  public void startElement(String name, AttributeList attributes) throws SAXException
  {    
    String sNodeName = "";
    int iHasChild = 0 ;
    int iViewTypeValue = 0;
    int iDocOffline = 0;
    int iIsDocEdit = 0; 
    NodeData oNode = null;
    try
    {
      if ( name.equalsIgnoreCase(mc_sParentPackageNode) )
      {
        m_sNodeName = attributes.getValue(mc_sElementName);
        // Integer.parseInt throws on a missing attribute (null) or a non-numeric one, and that
        // aborts the whole parse.
        m_iNodeID = Integer.parseInt(attributes.getValue(mc_sElementKey));
        m_iCount = Integer.parseInt(attributes.getValue(mc_sItemsCount));
        m_iElementType = 1;
      }
      if ( name.equalsIgnoreCase(mc_sPackageNode) )
      {
        sNodeName = attributes.getValue(mc_sElementName);
        int nodeKey = Integer.parseInt(attributes.getValue(mc_sElementKey));
        iHasChild = Integer.parseInt(attributes.getValue(mc_sItemsCount));
        // A Package counts as having children when its Count is above 0.
        boolean hasChild = iHasChild > 0 ? true : false;
        oNode = new NodeData(nodeKey, sNodeName,1,  hasChild);   
      }
      if ( name.equalsIgnoreCase(mc_sDocumentNode) )
      {
        boolean isDocOffline = false;
        boolean isDocEdit = false;
        // Document nodes are never marked as having children. Each flag is true only when its
        // attribute is exactly 1.
        boolean hasChild = false;
        sNodeName = attributes.getValue(mc_sElementName);
        int nodeKey = Integer.parseInt(attributes.getValue(mc_sElementKey));
        iDocOffline = Integer.parseInt(attributes.getValue(mc_sIsDocOffline));
        if(iDocOffline ==1)
        {
          isDocOffline = true;
        }
        iIsDocEdit = Integer.parseInt(attributes.getValue(mc_sIsDocEdit));
        if(iIsDocEdit ==1)
        {
          isDocEdit = true;
        }
        oNode = new NodeDataWord(nodeKey, sNodeName,2,  hasChild,isDocOffline,isDocEdit);
      }

      if ( name.equalsIgnoreCase(mc_sViewNode) )
      {
        int iViewVisibility = 0; 
        int iViewType = 0 ;
        sNodeName = attributes.getValue(mc_sElementName);
        int nodeKey = Integer.parseInt(attributes.getValue(mc_sElementKey));
        try 
        {
          // The view type and visibility digits are joined and read back as one number. For
          // example, type 3 with visibility 1 gives "31", which becomes 31. A missing Visibility
          // attribute counts as 1. If parsing fails, the view type becomes 0 but the node is still
          // added.
          iViewTypeValue = Integer.parseInt(attributes.getValue(mc_sViewType));
          if(attributes.getValue(mc_sViewVisibility) != null)
          {
            iViewVisibility = Integer.parseInt(attributes.getValue(mc_sViewVisibility));
          }
          else
          {
            iViewVisibility = 1;
          }
          // view type digits followed by the visibility digits
          iViewType = Integer.parseInt( Integer.toString(iViewTypeValue)+ Integer.toString(iViewVisibility));
        }
        catch (Exception oExp)
        {
          trace("Exception occured while getting view type" + oExp); 
          iViewType = 0;
        }
        oNode = new NodeData(nodeKey, sNodeName,4,  false);
        oNode.setViewType(iViewType);
      }
      if ( name.equalsIgnoreCase(mc_sRequirementNode))
      {
        sNodeName = attributes.getValue(mc_sElementName);
        String sReqTag = attributes.getValue(mc_sReqTag);
        int nodeKey = Integer.parseInt(attributes.getValue(mc_sElementKey));
        iHasChild = Integer.parseInt(attributes.getValue(mc_sReqHasChildren));
        // Here only the name is cut to 64 characters, before the tag is prepended, so the final
        // text can be longer than 64, unlike in loadChildReqs. A missing Name attribute fails
        // here.
        if (sNodeName.length()>64)
        {
          sNodeName = sNodeName.substring(0,62) + "..";
        }
      
        boolean hasChild = iHasChild > 0 ? true : false;

        oNode = new NodeData(nodeKey, sReqTag+": "+sNodeName,8,  hasChild); 
      }
      // ParentPackage and unrecognised elements leave oNode null, so they add no entry.
      if ( oNode != null )
      {    
        m_aoArrayList.add(oNode);
      }
    }
    catch(Exception oExp)
    {
      throw new SAXException(oExp);
    }    
  }

  /**
   * Item count from the ParentPackage element, or 0 when there was none.
   */
  public int getCount()
  {
    return m_iCount;
  }

  /**
   * Element ends, text and processing instructions are ignored. All node data comes from
   * attributes.
   */
  public void endElement(String name) throws SAXException
  {
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {}
  
  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
  {}
  
  public void processingInstruction(String target, String data) throws SAXException
  {}


}
