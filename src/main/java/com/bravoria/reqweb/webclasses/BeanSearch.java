package com.bravoria.reqweb.webclasses;

import com.bravoria.reqweb.keycache.KeyCache;


/**
 * Keeps the keys of the last search in a KeyCache, plus its query. Every method that reads
 * cachedKeys needs cacheNewKeys first, or it throws NullPointerException.
 */
public class BeanSearch
  {
  private KeyCache  cachedKeys;
  /*					For caching the keys to the requirements that satisfy
					the query.
  */
private String  queryString;
private boolean CacheEmpty = true;


/*
  <method name="BeanSearch">
    Constructor...sets queryString to EMPTY.
  </method>
*/
public BeanSearch()
{
  queryString = "EMPTY";
}
/* </method> */






/*
  <method name="getReqsList">
    Moves the cache to the page requested by the action ("Beginning",
    "Forward", "Back", "End" or "No Action") and returns the keys of
    the requirements on that page.
  </method>
*/  
public String getReqsList(String action)
 throws Exception
{
  // "No Action" shows the current page again, moving to the last page if the page count shrank.
  // Page 1 is handled by the block below. Unknown actions leave the page as it is.
  if (action.equals("No Action") && cachedKeys.getCurrentPage() != 1)
  {
    if( cachedKeys.getCurrentPage() > cachedKeys.getPageCount() )
		 cachedKeys.moveLastPage();
    else
		 cachedKeys.setCurrentPage(cachedKeys.getCurrentPage());
  }

  if (action.equals("Beginning") || (action.equals("No Action") && cachedKeys.getCurrentPage() == 1))
  {
    cachedKeys.moveFirstPage();
  }

  if (action.equals("Forward"))
  {
    // Forward at or past the last page stays on the last page. Back at or before page 1 stays on
    // the first.
    if(cachedKeys.getCurrentPage()>=cachedKeys.getPageCount())
		 cachedKeys.moveLastPage();
    else cachedKeys.moveNextPage();
  }

  if (action.equals("Back"))
  {
    if(cachedKeys.getCurrentPage() <= 1)
			cachedKeys.moveFirstPage();
    else cachedKeys.movePreviousPage();
  }

  if (action.equals("End"))
  {
    cachedKeys.moveLastPage();
  }
  return(getReqsFromCache());
}
/* </method> */




  /*
	<method name="getCount()">
	  Returns the number of items in the cache.
        </method>
	*/
public int getCount()
 throws Exception
{
  return cachedKeys.getCacheKeyCount();
}
/* </method> */




/*
	<method name="getReqsFromCache">
	  Gets the keys of the current page from the cache and returns them
	  as a string separated by commas.
	</method>
	*/
private String getReqsFromCache()
 throws Exception
{
  String  keys  = "";

  // Page keys {7, 12, 30} give "7,12,30". An empty page gives "".
  int[] pageKeys = cachedKeys.getPageKeys();
  for( int i=0; i < pageKeys.length; i++ )
  {
    if (i == pageKeys.length-1)
      keys = keys + pageKeys[i] + "";

    else
      keys = keys + pageKeys[i] + ",";
  }
  return(keys);
}
/* </method> */



/*
 * <method name="cacheNewKeys">
 *   This routine caches any new kys found as a result of a search
 * </method>
 *
 */
public void cacheNewKeys( String keys, int pageSize, String query )
 throws Exception
{
  cachedKeys = new KeyCache();
  int count = 0;

  for (int i=0;i<keys.length();i++)
    if (keys.charAt(i)==',')
      count++;
  // "5,9,13" has 2 commas, so 3 slots. An empty string gives a zero-length array. A trailing,
  // leading or doubled comma, or a space, makes Integer.parseInt throw. cachedKeys is then already
  // a fresh empty cache, while CacheEmpty and queryString keep their old values.
  int[] keyArray = new int[(keys.length() == 0) ? 0 : count+1];
  String temp = "";
  int j=0;

  for (int i=0;i<keys.length();i++)
  {
    if (keys.charAt(i)==',')
    {
      keyArray[j] = Integer.parseInt(temp);
      j++;
      temp="";
    }
    else
    {
      temp = temp + keys.charAt(i) + "";
    }
    // Means that we're at the last number
    if (i==keys.length()-1)
    {
      keyArray[j] = Integer.parseInt(temp);
    }
  }
    cachedKeys.setKeys(keyArray, pageSize);
    queryString = query;
    CacheEmpty = false;
  }



  public boolean isCacheEmpty()
  {
    return(CacheEmpty);
  }

  public void setCurrentPage(int num)
    throws Exception
  {
    // Zero or a negative number becomes 1. No upper bound is applied here.
    if (num <= 0)
      num = 1;
    cachedKeys.setCurrentPage(num);
  }

  public int getCurrentPage()
    throws Exception
  {
    return(cachedKeys.getCurrentPage());
  }

  public int getStart()
   throws Exception
  {
    // With page size 10 on page 3, this gives 21.
    return((cachedKeys.getPageSize() * (cachedKeys.getCurrentPage() -1)) +1);
  }

  public int getFinish()
   throws Exception
  {
    // With page size 10, page 3 and 4 keys on the page, this gives 30 - (10 - 4) = 24.
    return((cachedKeys.getPageSize() * (cachedKeys.getCurrentPage()))-
       ((cachedKeys.getPageSize() - cachedKeys.getPageKeyCount())));
  }

  public String getQueryString()
  {
    return(queryString);
  }

  public void setPageSize(int pageSize)
  throws Exception
  {
    cachedKeys.setPageSize(pageSize);
  }



  public void release()
  throws Exception
  {
    // Does nothing unless cacheNewKeys has filled the cache.
    if(!CacheEmpty)
    {
      cachedKeys.clear();
      cachedKeys = null;
      CacheEmpty = true;
    }
  }
}
