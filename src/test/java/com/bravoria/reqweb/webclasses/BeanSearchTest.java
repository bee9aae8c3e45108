/*
 * Exercises paging over a comma-separated key list cached by the search bean, and over KeyCache
 * directly. Each test caches keys with a page size, moves with the navigation words the bean takes
 * (Beginning, Forward, Back, End, No Action), and checks the keys of the resulting page and its
 * 1-based start and finish positions.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import com.bravoria.reqweb.keycache.KeyCache;

import org.junit.Test;

public class BeanSearchTest
{
	@Test
	public void pagesThroughTheCachedKeys() throws Exception
	{
		BeanSearch f_bnSearch = new BeanSearch();
		f_bnSearch.cacheNewKeys("5,6,7,8,9", 2, "q");

		assertFalse(f_bnSearch.isCacheEmpty());
		assertEquals(5, f_bnSearch.getCount());
		assertEquals("5,6", f_bnSearch.getReqsList("Beginning"));
		assertEquals("7,8", f_bnSearch.getReqsList("Forward"));
		// With five keys on pages of two, page 2 covers positions 3 to 4, and the last page holds
		// only position 5.
		assertEquals(3, f_bnSearch.getStart());
		assertEquals(4, f_bnSearch.getFinish());
		assertEquals("9", f_bnSearch.getReqsList("End"));
		assertEquals(5, f_bnSearch.getStart());
		assertEquals(5, f_bnSearch.getFinish());
		f_bnSearch.release();
		assertTrue(f_bnSearch.isCacheEmpty());
	}

	@Test
	public void movesStopAtTheEndsAndAShrunkPageCountClampsTheCurrentPage() throws Exception
	{
		BeanSearch f_bnSearch = new BeanSearch();
		f_bnSearch.cacheNewKeys("5,6,7,8,9", 2, "q");

		// Back on page one and Forward on the last page both leave the current page unchanged.
		assertEquals("5,6", f_bnSearch.getReqsList("Back"));
		f_bnSearch.getReqsList("End");
		assertEquals("9", f_bnSearch.getReqsList("Forward"));

		// 5 keys on pages of 4: page 3 no longer exists
		f_bnSearch.setPageSize(4);
		assertEquals("9", f_bnSearch.getReqsList("No Action"));
		// Five keys on pages of four make two pages, so the current page drops from 3 to 2, which
		// holds only key 9.
		assertEquals(2, f_bnSearch.getCurrentPage());
	}

	@Test
	public void anEmptySearchCachesNoKeysAndStaysOnPageOne() throws Exception
	{
		BeanSearch f_bnSearch = new BeanSearch();
		// An empty key string caches zero keys, and the current page stays 1 rather than 0.
		f_bnSearch.cacheNewKeys("", 2, "q");

		assertEquals(0, f_bnSearch.getCount());
		assertEquals("", f_bnSearch.getReqsList("Beginning"));
		assertEquals("", f_bnSearch.getReqsList("End"));
		assertEquals(1, f_bnSearch.getCurrentPage());
	}

	@Test
	public void previousPageOfPageOneStaysOnPageOne()
	{
		KeyCache f_oKeys = new KeyCache();
		f_oKeys.setKeys(new int[] { 5, 6, 7 }, 2);
		f_oKeys.movePreviousPage();
		assertArrayEquals(new int[] { 5, 6 }, f_oKeys.getPageKeys());
	}
}
