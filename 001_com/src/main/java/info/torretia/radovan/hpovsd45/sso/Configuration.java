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

/**
 * Holds SSO configuration info. Initializes itself from the configuration
 * file (sso_settings.xml).
 *
 */


public class Configuration {

	static class XMLParser 
	extends HandlerBase {

		// parser used to report line and column positions
		private Driver parser;

		// save our parser object
		public XMLParser(Driver parser) {
			//
			this.parser = parser;
		}

		public void endDocument() 
		throws SAXException {
		}

		// update our status as we handle each element
		public void startElement(String tag, AttributeList attributes) {
			//
			int lineNumber = parser.getLineNumber();
			int columnNumber = parser.getColumnNumber();
			if (tag.equalsIgnoreCase("SETTINGS")) {
				for (int i = 0; i < attributes.getLength(); i++) {
					String name = attributes.getName(i);
					String value = attributes.getValue(i);
					if (name.equalsIgnoreCase("serialNumber")) {
						serialNumber = decodeSerial(value);
					} else {
						AppLog.log("SSO", "Configuration error: Unknown attribute " + name + " in tag " + tag + " (starting at line " + lineNumber + ", character " + columnNumber + ")!");
					}
				}
			} else if (tag.equalsIgnoreCase(SSO_TYPE_NT_DOMAIN)) {
				for (int i = 0; i < attributes.getLength(); i++) {
					String name = attributes.getName(i);
					String value = attributes.getValue(i);
					if (name.equalsIgnoreCase("afqFile")) {
						clientAFQPath = value;
					} else if (name.equalsIgnoreCase("debug")) {
						// Boolean.valueOf gives true only for "true" in any case; any other text,
						// or a missing value, gives false.
						clientDebug = Boolean.valueOf(value).booleanValue();						
					} else {
						AppLog.log("SSO", "Configuration error: Unknown attribute " + name + " in tag " + tag + " (starting at line " + lineNumber + ", character " + columnNumber + ")!");
					}
				}
			} else if (tag.equalsIgnoreCase(SSO_TYPE_LDAP)) {
				for (int i = 0; i < attributes.getLength(); i++) {
					String name = attributes.getName(i);
					String value = attributes.getValue(i);
					if (name.equalsIgnoreCase("afqFile")) {
						ldapAFQPath = value;
					} else if (name.equalsIgnoreCase("debug")) {
						ldapDebug = Boolean.valueOf(value).booleanValue();
					} else if (name.equalsIgnoreCase("SSL")) {
						ldapSSL = Boolean.valueOf(value).booleanValue();
					} else if (name.equalsIgnoreCase("searchFirst")) {
						ldapSearchFirst = Boolean.valueOf(value).booleanValue();
					} else if (name.equalsIgnoreCase("searchPrincipal")) {
						ldapSearchPrincipal = value;
					} else if (name.equalsIgnoreCase("searchCredentials")) {
						ldapSearchCredentials = value;
					} else if (name.equalsIgnoreCase("searchReferralHandling")) {
						ldapSearchReferralHandling = Boolean.valueOf(value).booleanValue();
					} else if (name.equalsIgnoreCase("URL")) {
						ldapURL = value;
						URI uri;
						try {
							uri = new URI(value);
							// Only the scheme "ldap" is accepted; any other scheme is logged and
							// leaves the host and port unset.
							if (uri != null && uri.getScheme().toLowerCase().equalsIgnoreCase("ldap")) {
								ldapHost = uri.getHost();
								// A URL with no port falls back to the scheme's default port.
								ldapPort = (uri.getPort() == -1) ? URI.defaultPort(uri.getScheme()) : uri.getPort();
							} else {
								AppLog.log("SSO", "Unrecognized protocol or failed to parse LDAP URL: " + value);								
							}
						} catch (ParseException pe) {
							AppLog.log("SSO", "Failed to parse LDAP URL: " + pe.getMessage());
						}
					} else if (name.equalsIgnoreCase("baseDN")) {
						ldapBaseDN = value;
					} else if (name.equalsIgnoreCase("UIDAttribute")) {
						ldapUIDAttribute = value;
					} else {
						AppLog.log("SSO", "Configuration error: Unknown attribute " + name + " in tag " + tag + " (starting at line " + lineNumber + ", character " + columnNumber + ")!");
					}
				}
			} else if (tag.equalsIgnoreCase(SSO_TYPE_WEB_API)) {
				for (int i = 0; i < attributes.getLength(); i++) {
					String name = attributes.getName(i);
					String value = attributes.getValue(i);
					if (name.equalsIgnoreCase("afqFile")) {
						webApiAFQPath = value;
					} else if (name.equalsIgnoreCase("debug")) {
						webApiDebug = Boolean.valueOf(value).booleanValue();
					} else if (name.equalsIgnoreCase("secretKey")) {
						webApiSecretKey = value;
					} else {
						AppLog.log("SSO", "Configuration error: Unknown attribute " + name + " in tag " + tag + " (starting at line " + lineNumber + ", character " + columnNumber + ")!");
					}
				}
			} else{
				AppLog.log("SSO", "Configuration error: Unknown tag " + tag + " (starting at line " + lineNumber + ", character " + columnNumber + ")!");				
			}

		}

	} 

	/**
	 * The file is parsed before any query is loaded, because the query paths and debug flags come
	 * from it. A missing or malformed file throws here, before anything is marked as initialized.
	 */
	protected static void init() throws Exception {
		String configPath = AppSettings.getRootFolder() + File.separator + configFileName;
		Driver driver = new Driver();
		driver.setDocumentHandler(new XMLParser(driver));
		driver.parse(new InputSource(new FileReader(configPath)));
		AppFilterInfoWrapper.initialize();
		// 1: Load NT Domain AFQ:
		if (clientAFQPath != null && !clientAFQPath.trim().equals("")) {
			try {
				clientFilterInfo = AppFilterInfoWrapper.loadAppFilterInfoWrapper(clientAFQPath, SSO_TYPE_NT_DOMAIN, clientDebug);
				// A loaded file whose entity ID is not 555155484 is logged and dropped, the same
				// as a file that fails to load.
				if (clientFilterInfo.getAppFilterInfo().getEntityID().longValue() != 555155484L) {
					AppLog.log("SSO", "Provided " + SSO_TYPE_NT_DOMAIN + " file is not a Person Advanced Find Query!");
					clientFilterInfo = null;
				} 		
			} catch (Exception e) {
				AppLog.log("SSO", "Failed to load " + SSO_TYPE_NT_DOMAIN + " AFQ:");
				AppLog.log(e);
				clientFilterInfo = null;
			}
		}
		// 2: Load LDAP AFQ
		if (ldapAFQPath != null && !ldapAFQPath.trim().equals("")) {
			try {
				ldapFilterInfo = AppFilterInfoWrapper.loadAppFilterInfoWrapper(ldapAFQPath, SSO_TYPE_LDAP, ldapDebug);
				if (ldapFilterInfo.getAppFilterInfo().getEntityID().longValue() != 555155484L) {
					AppLog.log("SSO", "Provided " + SSO_TYPE_LDAP + " file is not a Person Advanced Find Query!");
					ldapFilterInfo = null;
				} 		
			} catch (Exception e) {
				AppLog.log("SSO", "Failed to load " + SSO_TYPE_LDAP + " AFQ:");
				AppLog.log(e);
				ldapFilterInfo = null;
			}
		}
		// 3: Load WEB-API AFQ
		if (webApiAFQPath != null && !webApiAFQPath.trim().equals("")) {
			try {
				webApiFilterInfo = AppFilterInfoWrapper.loadAppFilterInfoWrapper(webApiAFQPath, SSO_TYPE_WEB_API, webApiDebug);
				if (webApiFilterInfo.getAppFilterInfo().getEntityID().longValue() != 555155484L) {
					AppLog.log("SSO", "Provided " + SSO_TYPE_WEB_API + " file is not a Person Advanced Find Query!");
					webApiFilterInfo = null;
				} 		
			} catch (Exception e) {
				AppLog.log("SSO", "Failed to load " + SSO_TYPE_WEB_API + " AFQ:");
				AppLog.log(e);
				webApiFilterInfo = null;
			}
		}
		// 4: As a final step, check that at least one was properly configured and loaded or throw Exception
		if(clientFilterInfo == null && webApiFilterInfo == null && ldapFilterInfo == null) {
			throw new SSOException(SSO_TYPE_NT_DOMAIN + ", " + SSO_TYPE_LDAP + ", " + SSO_TYPE_WEB_API + " all failed to load or not configured!");
		}
		// 5: Mark init DONE and SET initTime:
		initialized = true;
		initTime = new Date().getTime();
	}

	protected static AppFilterInfoWrapper getClientAppFilterInfoWrapper(){
		return clientFilterInfo;
	}

	protected static AppFilterInfoWrapper getLDAPAppFilterInfoWrapper(){
		return ldapFilterInfo;
	}

	protected static AppFilterInfoWrapper getWebApiAppFilterInfoWrapper(){
		return webApiFilterInfo;
	}

	protected static String getWebApiSecretKey(){
		return webApiSecretKey;
	}

	protected static boolean isInitialized(){
		return initialized;
	}
	
	protected static boolean getClientDebug(){
		return clientDebug;
	}

	protected static String getLDAPURL(){
		return ldapURL;
	}

	protected static String getLDAPHost(){
		return ldapHost;
	}

	protected static int getLDAPPort(){
		return ldapPort;
	}

	protected static String getLDAPBaseDN(){
		return ldapBaseDN;
	}

	protected static String getLDAPUIDAttribute(){
		return ldapUIDAttribute;
	}

	protected static boolean getLDAPSSL(){
		return ldapSSL;
	}

	protected static boolean getLDAPSearchFirst(){
		return ldapSearchFirst;
	}

	protected static String getLDAPSearchPrincipal(){
		return ldapSearchPrincipal;
	}

	protected static String getLDAPSearchCredentials(){
		return ldapSearchCredentials;
	}

	protected static boolean getLDAPSearchReferralHandling(){
		return ldapSearchReferralHandling;
	}

	protected static boolean getLDAPDebug(){
		return ldapDebug;
	}

	protected static boolean getWebApiDebug(){
		return webApiDebug;
	}

	protected static String getSerialNumber(){
		return serialNumber;
	}

	// first byte is a checksum of the remaining XOR-ed bytes
	private static String decodeSerial(String encoded) {
		// Any decoding failure, and any checksum mismatch, gives null, which demoExpired treats as
		// having no serial.
		try {
			byte sum=0;
			byte[] bytes=AppBase64.decode(encoded);
			for(int i=1; i < bytes.length; i++) {
				bytes[i]=(byte)(bytes[i] ^ MAGIC);
				// Byte arithmetic wraps, so the checksum is the sum modulo 256 held as a signed
				// byte; for example, 100 + 100 becomes -56.
				sum+=bytes[i];
			}	
			if(sum!=bytes[0]) return null;
			// Byte 0 holds only the checksum and is left out of the result.
			return new String(bytes, 1, bytes.length-1, "US-ASCII");
		} catch (Exception e) {
			AppLog.log("SSO", "Failed to decode serial number");
		}
		return null;
	}
	
    /**
     * A valid serial number means the demo never expires. Otherwise the demo expires DEMO_LIMIT
     * milliseconds after init; 3600000 ms is 60 minutes.
     */
    protected static boolean demoExpired() {
    	if(Configuration.getSerialNumber() != null) return false;
    	return new Date().getTime()>= initTime+DEMO_LIMIT;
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
	/**
	 * Referral handling is the only LDAP flag that is on when the attribute is absent.
	 */
	private static boolean ldapSearchReferralHandling = true;
	private static boolean ldapSSL;

	private static boolean webApiDebug = false;
	private static String webApiAFQPath;
	private static AppFilterInfoWrapper webApiFilterInfo;
	private static String webApiSecretKey;
	private static String serialNumber;
	private static long initTime;
	private static int DEMO_LIMIT=3600000;
	private static Driver parser;
	private static String configFileName = "sso_settings.xml";
	
	private static boolean initialized = false;
	private static byte MAGIC=':';

	public static String ssoHash = "SSO_HASH_PLACEHOLDER";	
	/**
	 * Static fields are initialized in the order they are written, so ssoHash must be declared
	 * above this line or decrypt receives null.
	 */
	protected static String protector = decrypt(ssoHash, "oB67Q/sELsQ+0EyD6oEzFhSn+qr8+jTIJdTcxPub");
	protected static String LDAP_USERNAME = "$LDAP_USERNAME$";
	protected static String LDAP_PRINCIPAL = "$LDAP_PRINCIPAL$";
	protected static String SSO_TYPE_NT_DOMAIN = "NT-DOMAIN";
	protected static String SSO_TYPE_LDAP = "LDAP";
	protected static String SSO_TYPE_WEB_API = "WEB-API";
	public static String VERSION_INFO = "Single Sign On support for HP OpenView ServiceDesk 4.5 by Jan Novak, jan.novak@mail.example, 1.80 [30/09/2013]";

	/**
	 * decrypt takes a Base64-encoded key, while encrypt takes the raw key text and trims it first,
	 * so the two calls are not given the same form of key.
	 */
	public static String decrypt(String text, String key) {
		return AppUtilities.toString(AppCryptor.transform(text, AppBase64.decode(key)));
	}

	public static String encrypt(String text, String key) {
		// A null key gives an empty string instead of an exception.
		return (key != null)?AppBase64.encode(AppCryptor.transform(text, AppUtilities.toByteArray(key.trim()))):"";
	}

}
