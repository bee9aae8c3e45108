/*
 * Exercises the RPX pools. Instances are borrowed with getRPX and given back with releaseRPX,
 * which the pool counts as active or idle. An idle instance whose SOPI proxy was released is
 * replaced on the next borrow, one marked to die is released when it is given back, and idle ones
 * are released by age. Also checks the pool's fips key and the manager's maxNumberOfRqProxies
 * limit.
 */
package com.bravoria.reqpro.rpx;

import static org.junit.Assert.*;

import org.junit.Test;

public class RPXPoolTest
{
	@Test
	public void instanceIsBorrowedReturnedAndReused() throws Exception
	{
		RPXPool f_oPool = new RPXPoolManager().getRPXPool(SampleRPX.RQS);
		RPXInstance f_oRPX = SampleRPX.open(SampleRPX.RQS, "admin", "admin");
		// An instance the pool did not hand out still joins the idle ones when released, so the
		// next getRPX returns that same object with its project open.
		f_oPool.releaseRPX(f_oRPX, "");
		assertEquals(1, f_oPool.getIdleRPXObjects());

		RPXInstance f_oBorrowed = f_oPool.getRPX("");
		assertSame(f_oRPX, f_oBorrowed);
		assertEquals("Sample", f_oBorrowed.getProject().getName());
		assertEquals(1, f_oPool.getActiveRPXObjects());
		assertEquals(0, f_oPool.getIdleRPXObjects());
	}

	@Test
	public void instanceWhoseProxyEndedIsReplaced() throws Exception
	{
		RPXPool f_oPool = new RPXPool();
		RPXInstance f_oRPX = f_oPool.getRPX("");
		f_oPool.releaseRPX(f_oRPX, "");
		// Releasing the proxy while the instance is idle makes it invalid; the next borrow must
		// drop it, leaving its BeanRPX null, and make a new one.
		f_oRPX.getBeanRPX().getSOPI().release();

		RPXInstance f_oNew = f_oPool.getRPX("");
		assertNotSame(f_oRPX, f_oNew);
		assertNull(f_oRPX.getBeanRPX());
		assertEquals(1, f_oPool.getActiveRPXObjects());
		assertEquals(0, f_oPool.getIdleRPXObjects());
	}

	@Test(timeout = 10000)
	public void borrowFailsWhenANewInstanceIsNotValid() throws Exception
	{
		RPXObjectPool f_oPool = new RPXObjectPool();
		// Every instance this factory makes already has its proxy released, so validation always
		// fails; the timeout ends the test if borrowing kept retrying.
		f_oPool.setRPXFactory(new RPXFactory()
		{
			public Object makeObject() throws Exception
			{
				RPXInstance f_oRPX = (RPXInstance) super.makeObject();
				f_oRPX.getBeanRPX().getSOPI().release();
				return f_oRPX;
			}
		});

		try
		{
			f_oPool.borrowRPXInstance();
			fail("an instance that is not valid was handed out");
		}
		catch (Exception f_e)
		{
			assertTrue(f_e.getMessage().contains("could not be validated"));
		}
		assertEquals(0, f_oPool.getActiveRPXInstancesCount());
	}

	@Test
	public void instanceMarkedToDieOrIdleTooLongIsReleased() throws Exception
	{
		RPXPool f_oPool = new RPXPool();
		RPXInstance f_oDying = f_oPool.getRPX("");
		RPXInstance f_oIdle = f_oPool.getRPX("");
		f_oDying.setHasToDie(true);
		f_oPool.releaseRPX(f_oDying, "");
		f_oPool.releaseRPX(f_oIdle, "");
		assertNull(f_oDying.getBeanRPX());
		assertEquals(1, f_oPool.getIdleRPXObjects());

		// A limit of 60000 ms keeps an instance idle for only a few milliseconds; after the 5 ms
		// sleep, a 1 ms limit releases it.
		f_oPool.releaseOldestIdleRPXInstances(60000);
		assertEquals(1, f_oPool.getIdleRPXObjects());
		Thread.sleep(5);
		f_oPool.releaseOldestIdleRPXInstances(1);
		assertEquals(0, f_oPool.getIdleRPXObjects());
		assertNull(f_oIdle.getBeanRPX());
	}

	@Test
	public void poolTakesTheKeyOfItsFirstInstanceAndGivesItsKeyToEachInstance() throws Exception
	{
		RPXPool f_oPool = new RPXPool();
		RPXInstance f_oFirst = f_oPool.getRPX("");
		assertEquals(f_oFirst.getFipsKeyFromRPX(), f_oPool.getFipsKey());

		f_oPool.setFipsKey("0123456789abcdef");
		assertEquals("0123456789abcdef", f_oPool.getRPX("").getFipsKeyFromRPX());
	}

	@Test
	public void getRPXRefusesPastMaxNumberOfRqProxies() throws Exception
	{
		RPXPoolManager f_oManager = new RPXPoolManager();
		f_oManager.setmaxNumberOfRqProxies(1);
		RPXPool f_oPool = f_oManager.getRPXPool("REST-admin");
		f_oPool.getRPX("");

		try
		{
			f_oManager.getRPXPool("REST-admin").getRPX("");
			fail("a second RQProxy was started");
		}
		catch (Exception f_e)
		{
			assertTrue(f_e.getMessage().contains("maximum limit"));
		}
	}
}
