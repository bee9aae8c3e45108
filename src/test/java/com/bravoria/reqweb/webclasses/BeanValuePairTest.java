/*
 * Checks the text form of name/value pairs and their equality. After name=/ each value carries a
 * type marker: b for the boolean, i for the integer, y for the string, and c( ... ) for the
 * vector, where the element 12 is written as /i12 and ab as /yab.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class BeanValuePairTest
{
	@Test
	public void pairsAreWrittenAsViewProperties()
	{
		Vector f_vec = new Vector();
		f_vec.add("12");
		f_vec.add("ab");

		assertEquals("Show=/b1", new BeanValuePair("Show", true).toString());
		assertEquals("Size=/i5", new BeanValuePair("Size", 5).toString());
		assertEquals("Name=/yPR", new BeanValuePair("Name", "PR").toString());
		assertEquals("Keys=/c(/i12,/yab)", new BeanValuePair("Keys", f_vec).toString());
		assertEquals("", new BeanValuePair().toString());
		assertEquals(new BeanValuePair("Size", 5), new BeanValuePair("Size", 5));
	}

	@Test
	public void equalsAnswersForAPairWithoutValueAndForAnotherObject()
	{
		BeanValuePair f_bnPair = new BeanValuePair("Size", 5);
		// Changing only the type makes two otherwise equal pairs unequal.
		f_bnPair.setType(0);

		assertEquals(new BeanValuePair(), new BeanValuePair());
		assertFalse(f_bnPair.equals(new BeanValuePair("Size", 5)));
		assertFalse(new BeanValuePair("Size", 5).equals("Size=/i5"));
	}
}
