package com.bravoria.reqweb.keycache;

import java.util.Arrays;

/**
 * Keeps the keys of a search result and pages through them.
 * Pages are numbered from 1.
 */
public class KeyCache
{
	private int[]	m_aiKeys = new int[0];
	private int		m_iPageSize = 1;
	private int		m_iCurrentPage = 1;


	/**
	 * Caches the keys and moves to the first page.
	 *
	 * @param p_aiKeys     the keys to cache
	 * @param p_iPageSize  the number of keys on a page
	 */
	public void setKeys( int[] p_aiKeys, int p_iPageSize )
	{
		m_aiKeys = p_aiKeys;
		m_iPageSize = p_iPageSize;
		m_iCurrentPage = 1;
	}

	/**
	 * Empties the cache.
	 */
	public void clear()
	{
		m_aiKeys = new int[0];
		m_iCurrentPage = 1;
	}

	public int getCacheKeyCount()
	{
		return m_aiKeys.length;
	}

	public int getPageSize()
	{
		return m_iPageSize;
	}

	/**
	 * Sets the page size; the current page number is kept.
	 */
	public void setPageSize( int p_iPageSize )
	{
		m_iPageSize = p_iPageSize;
	}

	public int getPageCount()
	{
		// Rounds up, so 10 keys at page size 4 give 3 pages and no keys give 0. A page size of 0
		// throws ArithmeticException.
		return (m_aiKeys.length + m_iPageSize - 1) / m_iPageSize;
	}

	public int getCurrentPage()
	{
		return m_iCurrentPage;
	}

	public void setCurrentPage( int p_iPage )
	{
		m_iCurrentPage = p_iPage;
	}

	public void moveFirstPage()
	{
		m_iCurrentPage = 1;
	}

	public void moveLastPage()
	{
		// An empty cache still lands on page 1, never page 0.
		m_iCurrentPage = Math.max( getPageCount(), 1 );
	}

	public void moveNextPage()
	{
		// There is no upper bound here; getPageKeys gives an empty array for a page past the last
		// one.
		m_iCurrentPage++;
	}

	public void movePreviousPage()
	{
		if( m_iCurrentPage > 1 )
			m_iCurrentPage--;
	}

	/**
	 * Gets the keys of the current page (none when the page is past the last one).
	 */
	public int[] getPageKeys()
	{
		// Both ends are clamped to the key count. At page size 4, page 3 of 10 keys is keys 8 to
		// 9.
		int f_iStart = Math.min( (m_iCurrentPage - 1) * m_iPageSize, m_aiKeys.length );
		int f_iEnd = Math.min( f_iStart + m_iPageSize, m_aiKeys.length );

		return Arrays.copyOfRange( m_aiKeys, f_iStart, f_iEnd );
	}

	public int getPageKeyCount()
	{
		return getPageKeys().length;
	}
}
