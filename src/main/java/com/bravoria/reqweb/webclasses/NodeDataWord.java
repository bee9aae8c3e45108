/*
 * Adds offline and edit flags for document nodes to NodeData. Both are set at construction and can
 * be changed with the setters; the inherited initialize leaves them untouched.
 */
package com.bravoria.reqweb.webclasses;

public class NodeDataWord extends NodeData 
{
  private boolean m_bIsDocOffline;
  private boolean m_bIsDocEdit;
  
  public NodeDataWord(int iNodeId, String sNodeName, int iNodeType, boolean bHasChildren, boolean bIsDocOffline, boolean bIsDocEdit)
  {
    super(iNodeId,sNodeName,iNodeType,bHasChildren);
    m_bIsDocOffline = bIsDocOffline;
    m_bIsDocEdit = bIsDocEdit;
  }
    
  public void setIsDocOffline(boolean bIsDocOffline) 
  {
    m_bIsDocOffline = bIsDocOffline;
  }
  
  public boolean getIsDocOffline() 
  {
    return m_bIsDocOffline;
  }

  public void setIsDocEdit(boolean bIsDocEdit) 
  {
    m_bIsDocEdit = bIsDocEdit;
  }
  
  public boolean getIsDocEdit() 
  {
    return m_bIsDocEdit;
  }

  
}
