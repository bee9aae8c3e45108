/*
 * Holds one tree node: its key, display text, integer type code, child flag and view type. The
 * constructor goes through initialize, which also resets the view type to 0, so calling initialize
 * again clears a view type set earlier through setViewType.
 */
package com.bravoria.reqweb.webclasses;

public class NodeData 
{
	private int m_iNodeId;
	private String m_sNodeName;
	private int m_iNodeType;
	private boolean m_bHasChildren;
	/**
	 * Stays 0 unless setViewType is called; the expandable node parser sets it only on View nodes.
	 */
	private int m_iViewType;

  public NodeData (int iNodeId, String sNodeName, int iNodeType, boolean bHasChildren)
  {
    initialize(iNodeId,sNodeName,iNodeType,bHasChildren);
  }

  public void initialize(int iNodeId, String sNodeName, int iNodeType, boolean bHasChildren)
  {
    m_iNodeId = iNodeId;
    m_sNodeName = sNodeName;
    m_iNodeType = iNodeType;
    m_bHasChildren = bHasChildren;
    m_iViewType = 0;
  }
  
  public void setNodeId(int iNodeId) 
  {
    m_iNodeId = iNodeId;
  }
  
  public void setNodeName(String sNodeName) 
  {
    m_sNodeName = sNodeName;
  }
  
  public void setNodeType(int iNodeType) 
  {
    m_iNodeType = iNodeType;
  }
  
  public void setHasChildren(boolean bHasChildren) 
  {
    m_bHasChildren = bHasChildren;
  }
  
  public void setViewType(int iViewType) 
  {
    m_iViewType = iViewType;
  }
  
  public int getViewType() 
  {
    return m_iViewType;
  }
  
  public int getNodeID()
  {
    return m_iNodeId;   
  }

  public String getNodeName()
  {
    return m_sNodeName;   
  }

  public int getNodeType()
  {
      return m_iNodeType;   
  }
  
  public boolean getHasChildren()
  {
    return m_bHasChildren;
  }
  
}
