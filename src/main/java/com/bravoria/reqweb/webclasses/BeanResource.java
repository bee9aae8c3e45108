/*
 * Loads the localized string bundle for the jsp pages and looks strings up by numeric ID.
 * initialize builds a locale from the JVM's user.language and user.country properties and loads
 * the bundle; resStr then reads a string by ID and recodes it, falling back to an error text on
 * any failure. getInitialized reports whether the bundle is loaded.
 */
package com.bravoria.reqweb.webclasses;

import java.util.Locale;
import java.util.ResourceBundle;

public class BeanResource extends BeanTrace implements EnumJspStr
{
    // Private Data
    private ResourceBundle  m_oReqWebResource;
    private boolean         m_bInitialized = false;
    Locale                  m_oCurrentLocale;


    // Public Functions

    // ************************************************************************
    // initialize
    // ************************************************************************
    public void initialize( Locale p_oLocale ) throws Exception
    {
        String language = System.getProperty( "user.language" );
        String country  = System.getProperty( "user.country" );

        // When the JVM reports no country, one is filled in only for en, ja and fr (en becomes US,
        // ja JP, fr FR); any other language keeps an empty country.
        if( country == null || country.trim().length() == 0 )
        {
            if( language.equalsIgnoreCase( "en" ) )
                country = "US";
            if( language.equalsIgnoreCase( "ja" ) )
                country = "JP";
            if( language.equalsIgnoreCase( "fr" ) )
                country = "FR";
        }
        m_oCurrentLocale = new Locale( language, country );

        try
        {
            // The bundle uses the server's locale, not the passed-in one.
            m_oReqWebResource = ResourceBundle.getBundle( "com.bravoria.reqweb.webclasses.RqWebJspStrRes", m_oCurrentLocale );
        }
        catch( Exception f_e )
        {
            trace( "Exception Occured while getting the Resource bUndle" );
            m_oReqWebResource = null;
            // The exception is rethrown with m_bInitialized unchanged, so a failed first load
            // leaves the bean uninitialized.
            throw f_e;
        }

        m_bInitialized = true;
    }




    // ************************************************************************
    // getInitialized
    // ************************************************************************
    public boolean getInitialized()
    {
        //  Verify if our Resource string has been loaded.
        if( m_oReqWebResource == null )
        {
            // The flag is also cleared when the bundle is missing, so a true result always means a
            // loaded bundle.
            m_bInitialized = false;
        }

        return( m_bInitialized );
    }

    // ************************************************************************
    // This function is used to retrieve a string resource given the ID of
    // the resource
    // ************************************************************************
    public String resStr( int p_iID )
    {
        String  f_s = "";

        try
        {
            // Keys are the ID in decimal, so 36099 is looked up as "36099".
            f_s = Integer.toString( p_iID );
            f_s = m_oReqWebResource.getString( f_s ) ;

            // Reinterpret the ISO-8859-1 characters of the resource as UTF-8 bytes.
            f_s =  new String(f_s.getBytes( "ISO8859_1" ), "UTF8");
        }
        catch( Exception f_e )
        {
            trace( "Exception occured while getting the Resource string " + f_e.getMessage() );
            // Any failure, including a missing key or a bundle that was never loaded, yields this
            // text instead of an exception, so callers always get a non-null string.
            f_s = "Could not find the Resource String for ID: " + String.valueOf( p_iID );
        }

        return( f_s );
    }


    public Locale getLocale()
    {
        // Null until initialize runs.
        return( m_oCurrentLocale );
    }

}
