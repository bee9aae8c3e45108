/*
 * Wraps an ExpandableNodeData with a paging cursor and a display flag, and delegates the node
 * getters to it. The cursor starts at 50 and grows by each increment passed to
 * moveCurrentPosToNextPage. getNodeIteratorWithPaging passes the cursor on, so the first
 * cursor-many entries are returned and the more-items flag is refreshed before getHasMoreItems
 * reads it.
 */
package com.bravoria.reqweb.webclasses;

import java.util.Iterator;

// This class is used to fetch a set of nodes that are to be displayed in an expandabble node view
public class ExpandableNodeView
{
  private ExpandableNodeData  m_oExpNodeData;
  private int                 m_iCurrentPos;
  private boolean             m_bDisplayStatus ;
  
  public ExpandableNodeView(ExpandableNodeData oExpNodeData) 
  {
    m_oExpNodeData = oExpNodeData;
    m_bDisplayStatus = true;
    m_iCurrentPos = 50;
  }
    
  public int getCurrentPos() 
  {
    return ( m_iCurrentPos ) ;
  }
  
  public void moveCurrentPosToNextPage(int iIncrementPos) 
  {
    // There is no bound check here. A negative increment moves the cursor back, and a cursor past
    // the item count just returns every entry.
    m_iCurrentPos  += iIncrementPos ;
  }
  
  public boolean getDisplayStatus() 
  {
    return ( m_bDisplayStatus );
  }
  
  public void setDisplayStatus(boolean bDisplayStatus) 
  {
    m_bDisplayStatus = bDisplayStatus  ;
  }
  
  public int getNodeID()
  {
    return m_oExpNodeData.getNodeID();    
  }

  public String getNodeName()
  {
    return m_oExpNodeData.getNodeName();    
  }

  public int getNodeType()
  {
    return m_oExpNodeData.getNodeType();    
  }

  public Iterator getNodeIterator() 
  {
    return m_oExpNodeData.getNodeIterator();        
  }
  
  public Iterator getNodeIteratorWithPaging() throws Exception
  {
    return m_oExpNodeData.getNodeIterator(m_iCurrentPos);        
  }

  public boolean getHasMoreItems()
  {
    return m_oExpNodeData.getHasMoreItems() ;        
  }
}
