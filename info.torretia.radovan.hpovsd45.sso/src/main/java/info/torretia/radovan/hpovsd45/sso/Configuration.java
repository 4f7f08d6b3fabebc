/*
 * Loads the single sign-on settings from an XML file under the application root folder and exposes
 * them to the package through static getters. init parses the file with a SAX driver whose nested
 * handler writes each recognised attribute straight into the static fields. It then loads one
 * Advanced Find Query for each configured sign-on type (NT domain, LDAP, web API) and keeps only
 * those that pass the entity check. All state is static and shared, so callers need init to have
 * succeeded first; demoExpired also depends on the time init records. Helpers for a checksummed
 * serial number and for string encryption sit alongside.
 */
package info.torretia.radovan.hpovsd45.sso;

import HTTPClient.ParseException;
import HTTPClient.URI;

import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.util.AppBase64;
import com.hp.ifc.util.AppCryptor;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.jclark.xml.sax.Driver;

import java.io.File;
import java.io.FileReader;
import java.util.Date;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Configuration
{	
	/**
	 * Parsing must finish before the AFQ paths are read, since the handler fills them in. Each
	 * type is loaded on its own: a blank path skips it, and a failure only logs and leaves that
	 * wrapper null. Calling init again re-parses the file but resets no fields, so attributes
	 * missing from the new file keep their earlier values.
	 */
	protected static void init() throws Exception
	{		
		String settingsFile = AppSettings.getRootFolder() + File.separator + configFileName;
		
		Driver parser = new Driver();
		parser.setDocumentHandler(new XMLParser(parser));
		// The reader is closed in finally, so a parse error still releases the file; that error
		// then leaves init before initialized is set.
		FileReader reader = new FileReader(settingsFile);
		try {
			parser.parse(new InputSource(reader));
		} finally {
			reader.close();
		}
		
		AppFilterInfoWrapper.initialize();
		
		// 555155484 is the entity id of a Person query
		if( clientAFQPath != null && !clientAFQPath.trim().equals("") )
			try {
    			clientFilterInfo = AppFilterInfoWrapper.loadAppFilterInfoWrapper(clientAFQPath, SSO_TYPE_NT_DOMAIN, clientDebug);
    			// Any other entity is rejected and the wrapper set back to null, the same state as
    			// a failed load.
    			if( clientFilterInfo.getAppFilterInfo().getEntityID().longValue() != 555155484L )
    			{
    				AppLog.log("SSO", "Provided " + SSO_TYPE_NT_DOMAIN + " file is not a Person Advanced Find Query!");
        			clientFilterInfo = null;
    			}
			} catch( Exception e ) {
				AppLog.log("SSO", "Failed to load " + SSO_TYPE_NT_DOMAIN + " AFQ:");
				AppLog.log(e);
				clientFilterInfo = null;
			}
			
		if( ldapAFQPath != null && !ldapAFQPath.trim().equals("") )
			try {
				ldapFilterInfo = AppFilterInfoWrapper.loadAppFilterInfoWrapper(ldapAFQPath, SSO_TYPE_LDAP, ldapDebug);
    			if( ldapFilterInfo.getAppFilterInfo().getEntityID().longValue() != 555155484L )
    			{
    				AppLog.log("SSO", "Provided " + SSO_TYPE_LDAP + " file is not a Person Advanced Find Query!");
        			ldapFilterInfo = null;
    			}
			} catch( Exception e ) {
				AppLog.log("SSO", "Failed to load " + SSO_TYPE_LDAP + " AFQ:");
				AppLog.log(e);
				ldapFilterInfo = null;
			}
		
		if( webApiAFQPath != null && !webApiAFQPath.trim().equals("") )
			try {
				webApiFilterInfo = AppFilterInfoWrapper.loadAppFilterInfoWrapper(webApiAFQPath, SSO_TYPE_WEB_API, webApiDebug);
    			if( webApiFilterInfo.getAppFilterInfo().getEntityID().longValue() != 555155484L )
    			{
    				AppLog.log("SSO", "Provided " + SSO_TYPE_WEB_API + " file is not a Person Advanced Find Query!");
        			webApiFilterInfo = null;
    			}
			} catch( Exception e ) {
				AppLog.log("SSO", "Failed to load " + SSO_TYPE_WEB_API + " AFQ:");
				AppLog.log(e);
				webApiFilterInfo = null;
			}
		
		// At least one type must survive; for example, a file with only a valid LDAP tag still
		// passes.
		if( clientFilterInfo == null && webApiFilterInfo == null && ldapFilterInfo == null )
			throw new SSOException(SSO_TYPE_NT_DOMAIN + ", " + SSO_TYPE_LDAP + ", " + SSO_TYPE_WEB_API + " all failed to load or not configured!");
		
		// initTime is stamped only after a successful load, and the demo window counts from here.
		initialized = true;
		initTime = ( new Date() ).getTime();
	}
	
	/**
	 * Null when NT-DOMAIN is not configured, failed to load or is not a Person query; the LDAP and
	 * web API getters below follow the same rule.
	 */
	protected static AppFilterInfoWrapper getClientAppFilterInfoWrapper()
	{
		return clientFilterInfo;
	}

	protected static AppFilterInfoWrapper getLDAPAppFilterInfoWrapper()
	{		
		return ldapFilterInfo;
	}
	
	protected static AppFilterInfoWrapper getWebApiAppFilterInfoWrapper()
	{
		return webApiFilterInfo;
	}

	protected static String getWebApiSecretKey()
	{
		return webApiSecretKey;
	}

	protected static boolean isInitialized()
	{
		return initialized;
	}

	protected static boolean getClientDebug()
	{
		return clientDebug;
	}

	protected static String getLDAPURL()
	{
		return ldapURL;
	}

	
	/**
	 * Set only when the URL attribute has the ldap scheme; otherwise it stays null while
	 * getLDAPURL still returns the raw text.
	 */
	protected static String getLDAPHost()
	{
		return ldapHost;
	}
	
	/**
	 * Port given in the URL, or the scheme's default when the URL has none; 0 if no usable ldap
	 * URL was parsed.
	 */
	protected static int getLDAPPort()
	{
		return ldapPort;
	}
	
	protected static String getLDAPBaseDN()
	{
		return ldapBaseDN;
	}
	
	protected static String getLDAPUIDAttribute()
	{
		return ldapUIDAttribute;
	}
	
	protected static boolean getLDAPSSL()
	{
		return ldapSSL;
	}
	
	protected static boolean getLDAPSearchFirst()
	{
		return ldapSearchFirst;
	}
	
	protected static String getLDAPSearchPrincipal()
	{
		return ldapSearchPrincipal;
	}
	
	protected static String getLDAPSearchCredentials()
	{
		return ldapSearchCredentials;
	}
	
	/**
	 * Defaults to true, unlike the other flags, which start false.
	 */
	protected static boolean getLDAPSearchReferralHandling()
	{
		return ldapSearchReferralHandling;
	}

	protected static boolean getLDAPDebug()
	{
		return ldapDebug;
	}
	
	protected static boolean getWebApiDebug()
	{
		return webApiDebug;
	}
	
	/**
	 * Decoded serial; null when the attribute is absent or its decoding or checksum failed.
	 */
	protected static String getSerialNumber()
	{
		return serialNumber;
	}
	
	// decode serial number using (REALLY SIMPLE) XOR encoding;
	// the first byte holds a checksum of the decoded rest
	private static String decodeSerial(String serial)
	{
		// After Base64 decoding, every byte after the first is XORed with MAGIC and added into a
		// byte-sized sum that wraps on overflow. The result is accepted only if that sum equals
		// the first byte: if the XORed bytes are 1 and 2, b[0] must be 3. Empty input makes b[0]
		// throw, which the catch turns into null.
		try {
			
			byte[] b = AppBase64.decode(serial);
		
			byte crc = 0;        
			
			for( int i=1; i<b.length; i++ )
			{
			    b[i] = (byte)( b[i] ^ MAGIC ); // This is way too easy to break
			    crc += b[i];
			}
			
			if( crc != b[0] )
			    return null;
			else
			    return new String(b, 1, b.length-1, "US-ASCII");
		} catch( Exception e ) {
		    AppLog.log("SSO", "Failed to decode serial number");
			return null;
		}
	}
	
	// demo expired if no serial specified and the demo time limit has passed
	protected static boolean demoExpired()
	{
		// Any successfully decoded serial disables expiry. If init never succeeded, initTime is 0,
		// so this returns true at once.
		if( getSerialNumber() != null )
			return false;
		
		Date now = new Date();
		return now.getTime() >= initTime + DEMO_LIMIT;
	}
	
	private static boolean clientDebug = false;
	private static String clientAFQPath;
    private static AppFilterInfoWrapper clientFilterInfo;
    
	private static boolean ldapDebug = false;
	private static String ldapAFQPath;
    private static AppFilterInfoWrapper ldapFilterInfo;
    private static String ldapURL;
    private static String ldapHost;
    private static int ldapPort;
    private static String ldapBaseDN;
    private static String ldapUIDAttribute;
    private static boolean ldapSearchFirst;
    private static String ldapSearchPrincipal;
    private static String ldapSearchCredentials;
    private static boolean ldapSearchReferralHandling = true;
    private static boolean ldapSSL;
    
    private static boolean webApiDebug = false;
    private static String webApiAFQPath;
    private static AppFilterInfoWrapper webApiFilterInfo;
    private static String webApiSecretKey;
    
    private static String serialNumber;
	private static byte MAGIC = (byte)58;
    
	private static long initTime;
    /**
     * 1*60*60*1000 = 3,600,000 milliseconds.
     */
    private static int DEMO_LIMIT = 1*60*60*1000; // 1 hour
    
    private static Driver parser;
    private static String configFileName = "sso_settings.xml";
    private static boolean initialized = false;

    public static String ssoHash = "<SSO_HASH>";
    /**
     * Computed once when the class loads, by passing ssoHash and a fixed Base64 key to decrypt; a
     * later change to ssoHash does not update it.
     */
    protected static String protector = decrypt(ssoHash, "oB67Q/sELsQ+0EyD6oEzFhSn+qr8+jTIJdTcxPub");
    protected static String LDAP_USERNAME = "$LDAP_USERNAME$";
    protected static String LDAP_PRINCIPAL = "$LDAP_PRINCIPAL$";
    
    /**
     * These type names double as the XML tag names, matched ignoring case by the handler, and
     * appear in log messages.
     */
    protected static String SSO_TYPE_NT_DOMAIN = "NT-DOMAIN";
    protected static String SSO_TYPE_LDAP = "LDAP";
    protected static String SSO_TYPE_WEB_API = "WEB-API";
    
    public static String VERSION_INFO = "Single Sign On support for HP OpenView ServiceDesk 4.5 by Jan Novak, jan.novak@mail.example, 1.80 [30/09/2013]";
    
	/**
	 * SAX handler that maps tags onto Configuration's static fields. Unknown tags or attributes
	 * are logged with the parser position and otherwise ignored, so a typo never stops init. It
	 * keeps the Driver only to ask for line and column.
	 */
	static class XMLParser extends HandlerBase
	{
		private Driver parser;
		
	    public XMLParser(Driver parser)
	    {
	    	this.parser = parser;
	    }
	    
	    public void endDocument() throws SAXException
	    {
	    }

	    public void startElement(String name, AttributeList atts) 
	    {
	    	// Position is read once per element, so every log line for its attributes points at
	    	// the tag's start.
	    	int line = parser.getLineNumber();
	    	int column = parser.getColumnNumber();
	    	
	    	// Only attributes are read, never nested text. Any element not listed here, including
	    	// a surrounding root element, is logged as an unknown tag.
	    	if( name.equalsIgnoreCase("SETTINGS") )
	    	{
		    	for( int i=0; i<atts.getLength(); i++ )
		    	{
		    		String key = atts.getName(i);
		    		String val = atts.getValue(i);
		    		
		    		// A bad serial becomes null, which is the same as having none, so the demo
		    		// limit applies.
		    		if( key.equalsIgnoreCase("serialNumber") )
		    			serialNumber = decodeSerial(val);
		    		else
		    			AppLog.log("SSO", "Configuration error: Unknown attribute " + key + " in tag " + name + " (starting at line " + line + ", character " + column + ")!");

		    	}	    		
	    	}
	    	else if( name.equalsIgnoreCase(SSO_TYPE_NT_DOMAIN) )
	    	{
		    	for( int i=0; i<atts.getLength(); i++ )
		    	{
		    		String key = atts.getName(i);
		    		String val = atts.getValue(i);
		    		
		    		// Flags use Boolean.valueOf, so only "true" in any case sets them; "yes" or
		    		// "1" gives false.
		    		if( key.equalsIgnoreCase("afqFile") )
		    			clientAFQPath = val;
		    		else if( key.equalsIgnoreCase("debug") )
		    			clientDebug = Boolean.valueOf(val).booleanValue();
		    		else
		    			AppLog.log("SSO", "Configuration error: Unknown attribute " + key + " in tag " + name + " (starting at line " + line + ", character " + column + ")!");

		    	}		    	
	    	}
	    	else if( name.equalsIgnoreCase(SSO_TYPE_LDAP) )
	    	{
		    	for( int i=0; i<atts.getLength(); i++ )
		    	{
		    		String key = atts.getName(i);
		    		String val = atts.getValue(i);
		    		
		    		if( key.equalsIgnoreCase("afqFile") )
		    			ldapAFQPath = val;
		    		else if( key.equalsIgnoreCase("debug") )
		    			ldapDebug = Boolean.valueOf(val).booleanValue();
		    		else if( key.equalsIgnoreCase("SSL") )
		    			ldapSSL = Boolean.valueOf(val).booleanValue();
		    		else if( key.equalsIgnoreCase("searchFirst") )
		    			ldapSearchFirst = Boolean.valueOf(val).booleanValue();
		    		else if( key.equalsIgnoreCase("searchPrincipal") )
		    			ldapSearchPrincipal = val;
		    		else if( key.equalsIgnoreCase("searchCredentials") )
		    			ldapSearchCredentials = val;
		    		else if( key.equalsIgnoreCase("searchReferralHandling") )
		    			ldapSearchReferralHandling = Boolean.valueOf(val).booleanValue();
		    		else if( key.equalsIgnoreCase("URL") )
		    		{
		    			// The raw URL is kept even when parsing below fails.
		    			ldapURL = val;
		    			try {
		    				URI url = new URI(val);
		    				if( url != null && url.getScheme().toLowerCase().equalsIgnoreCase("ldap") )
		    				{
		    					ldapHost = url.getHost();
		    					ldapPort = url.getPort() == -1 ? URI.defaultPort(url.getScheme()) : url.getPort();
		    				}
		    				else
		    					AppLog.log("SSO", "Unrecognized protocol or failed to parse LDAP URL: " + val);		    					
		    			} catch( ParseException e ) {
		    				// Host and port keep whatever values they held before.
		    				AppLog.log("SSO", "Failed to parse LDAP URL: " + e.getMessage());
		    			}
		    		}
		    		else if( key.equalsIgnoreCase("baseDN") )
		    			ldapBaseDN = val;
		    		else if( key.equalsIgnoreCase("UIDAttribute") )
		    			ldapUIDAttribute = val;
		    		else
		    			AppLog.log("SSO", "Configuration error: Unknown attribute " + key + " in tag " + name + " (starting at line " + line + ", character " + column + ")!");
		    	}		    	
	    	}
	    	else if( name.equalsIgnoreCase(SSO_TYPE_WEB_API) )
	    	{
		    	for( int i=0; i<atts.getLength(); i++ )
		    	{
		    		String key = atts.getName(i);
		    		String val = atts.getValue(i);
		    		
		    		if( key.equalsIgnoreCase("afqFile") )
		    			webApiAFQPath = val;
		    		else if( key.equalsIgnoreCase("debug") )
		    			webApiDebug = Boolean.valueOf(val).booleanValue();
		    		else if( key.equalsIgnoreCase("secretKey") )
		    			webApiSecretKey = val;
		    		else
		    			AppLog.log("SSO", "Configuration error: Unknown attribute " + key + " in tag " + name + " (starting at line " + line + ", character " + column + ")!");

		    	}		    	
	    	}
	    	else
				AppLog.log("SSO", "Configuration error: Unknown tag " + name + " (starting at line " + line + ", character " + column + ")!");
	    }
	}

	/*
	 *	Decrypts the given <code>text</code> string, using the key provided
     *  by the <code>key</code> String.
     * 
     * @return A decrypted password.
     * */
    public static String decrypt(String text, String key)
    {        
    	// The key is expected in Base64, whereas encrypt takes the key text itself.
    	return AppUtilities.toString( AppCryptor.transform( text, AppBase64.decode(key) ) );
    }
    
    
    /*
     *	Encrypts the given <code>text</code> string, using the key provided
     *  by the <code>key</code> String.
     *
     * @return An encrypted string.
     * */
    public static String encrypt( String text, String key )
    { 
    	// A null key gives an empty string without calling the cryptor; otherwise the transformed
    	// bytes are returned Base64-encoded.
    	return key != null ?
    			( AppBase64.encode( AppCryptor.transform( text, AppUtilities.toByteArray(key) ) ) )
    			: "";
    }    
}
