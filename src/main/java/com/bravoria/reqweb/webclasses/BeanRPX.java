/*
 * Owns the SOPI connection for a session: initialize creates it and starts RPX with the project
 * GUID, login and database name, after which getWebSvcs, getRPXApplication and getSOPI hand out
 * objects from it, and release tears it down. Every public method is synchronized on the bean, so
 * setup, use and teardown cannot overlap. Failures are traced, the buffered traces are written
 * with outputTraces, and the exception is passed on, except in release, which swallows it.
 */
package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.enums.rpxEnums;
import com.bravoria.reqweb.sopi.SOPI;
import com.bravoria.reqweb.webservices.Application;

public class BeanRPX extends BeanTrace implements rpxEnums
{
    // Private Member Data
    private boolean  m_bInitialized = false;
    SOPI		m_oSOPI = null;


    // Public Functions


    // ************************************************************************
    /**
     * Initializes the RPX Bean.
     */
    public synchronized void initialize( boolean p_bVisible, 
                                         String p_sRPProjectGuid, 
                                         String p_sDatabaseName, 
                                         String p_sRPLogin, 
                                         String p_sRPPassword, 
                                         String p_sSopiGUID, 
                                         String p_sSOPIPassword ) 
    		throws Exception
    {
        try
        {
            // m_oSOPI is assigned before startRPX runs, so if starting fails it still refers to
            // the new SOPI while m_bInitialized stays unchanged.
            m_oSOPI = new SOPI( p_sSopiGUID, p_sSOPIPassword );
            trace( "Done creating the SOPI" );

            m_oSOPI.startRPX( p_bVisible, p_sRPProjectGuid, p_sRPLogin, p_sRPPassword, p_sDatabaseName );

            trace( "Started RPX" );

            trace( "Done creating web services" );

            m_oSOPI.setIPOSEventLogEnabled( true );
        }
        catch( Exception e )
        {
            trace( "BeanRPX.initialize: Exception creating Sopi: " + e );
            outputTraces();
            throw e;
        }

        trace( "BeanRPX.initialize: finished" );
        outputTraces();
        // Set only after every step above succeeded.
        m_bInitialized = true;
    }



    // ************************************************************************
    /**
     * Returns whether the bean has been initialized
     */
    public synchronized boolean getInitialized()
    {
        return( m_bInitialized );
    }



    public synchronized Application getWebSvcs() throws Exception
    {
        Application     f_oReturn = null;

        try
        {
            // Before initialize m_oSOPI is null; the resulting NullPointerException is caught,
            // traced and rethrown like any other failure.
            f_oReturn = m_oSOPI.getWebServices();
        }
        catch( Exception f_e )
        {
            trace( "BeanRPX.getWebSvcs: exception getting web services: " + f_e );
            outputTraces();
            throw f_e;
        }

        return( f_oReturn );
    }


    // ************************************************************************
    /**
     * Return the RPX Application Object
     */
    public synchronized com.bravoria.reqpro.rpx.Application getRPXApplication()
    {
        // Needs a successful initialize first, since m_oSOPI is dereferenced without a check.
        return( m_oSOPI.getRPX() );
    }

    // ************************************************************************
    /**
     * Return the SOPI Object
     */
    public synchronized SOPI getSOPI()
    {
        return( m_oSOPI );
    }

    // ************************************************************************
    /**
    * Clean up the RPX Bean
    */
    public synchronized void release()
    {
        trace( "BeanRPX.release: releasing SOPI" );

        outputTraces();

        try
        {
            if( m_oSOPI != null )
            {
                m_oSOPI.release();
                // Cleared only when release succeeds; on an exception m_oSOPI keeps its old value,
                // yet m_bInitialized is still reset below.
                m_oSOPI = null;
            }
        }
        catch( Exception e )
        {
            trace( "BeanRPX.release: Exception releasing sopi: " + e );
            outputTraces();
        }

        m_bInitialized = false;
    }
}
