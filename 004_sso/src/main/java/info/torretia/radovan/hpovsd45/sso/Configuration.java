package info.torretia.radovan.hpovsd45.sso;

import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.util.AppBase64;
import com.hp.ifc.util.AppCryptor;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.jclark.xml.sax.Driver;

import java.io.File;
import java.io.FileReader;
import java.util.Date;

import org.xml.sax.InputSource;

public class Configuration {

	private static byte MAGIC = ':';
	
	// NT Domain
	private static boolean clientDebug = false;
	private static String clientAFQPath = null;
	private static AppFilterInfoWrapper clientFilterInfo;

	// LDAP
	private static boolean ldapDebug = false;
	private static String ldapAFQPath = null;
	private static AppFilterInfoWrapper ldapFilterInfo;
	private static String ldapURL = null;
	private static String ldapHost;
	private static int ldapPort;
	private static String ldapBaseDN;
	private static String ldapUIDAttribute;
	private static boolean ldapSearchFirst = false;
	private static String ldapSearchPrincipal = null;
	private static String ldapSearchCredentials = null;
	private static boolean ldapSearchReferralHandling = true;
	private static boolean ldapSSL = false;
	
	// Web API
	private static boolean webApiDebug = false;
	private static String webApiAFQPath = null;
	private static AppFilterInfoWrapper webApiFilterInfo;
	private static String webApiSecretKey = null;
	
	private static String serialNumber = null;

	private static long initTime;
	private static int DEMO_LIMIT = 3600 * 1000; // one hour
	
	private static Driver parser = null;
	private static String configFileName = "sso_settings.xml";
	private static boolean initialized = false;

	public static String ssoHash = "!Hp0V_sD#45sS0";
	/**
	 * Static initializers run in textual order, so ssoHash must stay declared above this line or
	 * it would still be null here.
	 */
	protected static String protector = decrypt(ssoHash, "oB67Q/sELsQ+0EyD6oEzFhSn+qr8+jTIJdTcxPub");

	protected static String LDAP_USERNAME = "$LDAP_USERNAME$";
	protected static String LDAP_PRINCIPAL = "$LDAP_PRINCIPAL$";
	
	protected static String SSO_TYPE_NT_DOMAIN = "NT-DOMAIN";
	protected static String SSO_TYPE_LDAP = "LDAP";
	protected static String SSO_TYPE_WEB_API = "WEB-API";

	public static String VERSION_INFO = "Single Sign On support for HP OpenView ServiceDesk 4.5 by Example Author, author@mail.example, 1.80 [30/09/2013]";
	
	/**
	 * Reads the settings file from the application root, then loads each configured AFQ. A bad AFQ
	 * only disables its own SSO type. This throws only when none of the three is usable.
	 */
	protected static void init() throws Exception {
		String configPath = AppSettings.getRootFolder() + File.separator + configFileName;
		Driver parser = new Driver();
		parser.setDocumentHandler(new XMLParser(parser));
		parser.parse(new InputSource(new FileReader(configPath)));
		// The AFQ paths below are checked only after the settings file has been parsed.
		AppFilterInfoWrapper.initialize();

		// 555155484 is the entity ID of Person
		if (clientAFQPath != null && !clientAFQPath.trim().equals("")) {
			try {
				clientFilterInfo = AppFilterInfoWrapper.loadAppFilterInfoWrapper(clientAFQPath, SSO_TYPE_NT_DOMAIN, clientDebug);
				if (clientFilterInfo.getAppFilterInfo().getEntityID().longValue() != 555155484L) {
					AppLog.log("SSO", "Provided " + SSO_TYPE_NT_DOMAIN + " file is not a Person Advanced Find Query!");
					// A non-Person query is treated like a load failure, so callers see null for
					// this type.
					clientFilterInfo = null;
				}
			} catch (Exception e) {
				AppLog.log("SSO", "Failed to load " + SSO_TYPE_NT_DOMAIN + " AFQ:");
				AppLog.log(e);
				clientFilterInfo = null;
			}
		}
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
		if (clientFilterInfo == null && webApiFilterInfo == null && ldapFilterInfo == null) {
			throw new SSOException(SSO_TYPE_NT_DOMAIN + ", " + SSO_TYPE_LDAP + ", " + SSO_TYPE_WEB_API + " all failed to load or not configured!");
		}
		// These are set only when at least one type loaded, so a failed init leaves
		// isInitialized() false and does not start the demo clock.
		initialized = true;
		initTime = new Date().getTime();
	}

	protected static AppFilterInfoWrapper getClientAppFilterInfoWrapper() { return clientFilterInfo; }
	protected static AppFilterInfoWrapper getLDAPAppFilterInfoWrapper() { return ldapFilterInfo; }
	protected static AppFilterInfoWrapper getWebApiAppFilterInfoWrapper() { return webApiFilterInfo; }
	protected static String getWebApiSecretKey() { return webApiSecretKey; }
	
	protected static boolean isInitialized() { return initialized; }
	protected static boolean getClientDebug() { return clientDebug; }
	protected static String getLDAPURL() { return ldapURL; }
	protected static String getLDAPHost() { return ldapHost; }
	protected static int getLDAPPort() { return ldapPort; }
	protected static String getLDAPBaseDN() { return ldapBaseDN; }
	protected static String getLDAPUIDAttribute() { return ldapUIDAttribute; }
	protected static boolean getLDAPSSL() { return ldapSSL; }
	protected static boolean getLDAPSearchFirst() { return ldapSearchFirst; }
	protected static String getLDAPSearchPrincipal() { return ldapSearchPrincipal; }
	protected static String getLDAPSearchCredentials() { return ldapSearchCredentials; }
	protected static boolean getLDAPSearchReferralHandling() { return ldapSearchReferralHandling; }
	protected static boolean getLDAPDebug() { return ldapDebug; }
	protected static boolean getWebApiDebug() { return webApiDebug; }
	protected static String getSerialNumber() { return serialNumber; }
	// first byte is a checksum of the remaining bytes after XOR with MAGIC
	private static String decodeSerial(String serial) {
		// Returns null on any decode or checksum failure, never an exception.
		try {
			byte sum = 0;
			byte[] bytes = AppBase64.decode(serial);
			for (int i = 1; i < bytes.length; i++) {
				bytes[i] = (byte)(bytes[i] ^ MAGIC);
				sum += bytes[i];
			}
			// The sum is a byte and wraps modulo 256. For example, decoded bytes summing to 300
			// must be matched by a first byte of 44. The first byte itself is not XORed.
			if (sum != bytes[0]) return null;
			return new String(bytes, 1, (bytes.length - 1), "US-ASCII");
		} catch (Exception e) {
			AppLog.log("SSO","Failed to decode serial number");
		}
		return null;
	}
	protected static boolean demoExpired() {
		if (getSerialNumber() != null) return false;
		// The demo window is 3,600,000 ms from the last successful init(). Before init() has
		// succeeded, initTime is 0, so this reports expired unless a serial number is set.
		return (new Date().getTime() >= (initTime + DEMO_LIMIT));
	}

	public static String decrypt(String key, String encoded) {
		return AppUtilities.toString(AppCryptor.transform(key, AppBase64.decode(encoded)));
	}
	
	public static String encrypt(String key, String plain) {
		// A null input gives an empty string instead of an encoding. Surrounding whitespace is
		// dropped before encrypting.
		return (plain != null) ? AppBase64.encode(AppCryptor.transform(key, AppUtilities.toByteArray(plain.trim()))) : "";
	}

}
