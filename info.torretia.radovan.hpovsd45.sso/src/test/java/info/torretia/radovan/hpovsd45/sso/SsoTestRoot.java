package info.torretia.radovan.hpovsd45.sso;

import com.hp.ifc.rep.AppSettings;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

/**
 * Test set-up: a root folder with the shipped query files and the given sso_settings.xml, made the
 * root folder of AppSettings; the shipped LDAP directory in memory.
 */
class SsoTestRoot
{
	static final File SETTINGS = new File("settings");

	static File create(String settingsXml) throws Exception
	{
		File root = Files.createTempDirectory("sso-root").toFile();
		String[] names = new File(SETTINGS.getPath()).list();
		for( int i = 0; i < names.length; i++ )
			if( names[i].endsWith(".afq") )
				Files.copy(new File(SETTINGS, names[i]).toPath(), new File(root, names[i]).toPath());
		write(new File(root, "sso_settings.xml"), settingsXml);
		File client = new File(root, "client.properties");
		write(client, "RootFolder=" + root.getPath() + "\n");
		AppSettings.initializeUser(new String[] { "/SETTINGS=" + client.getPath() });
		return root;
	}

	/** The shipped sso_settings.xml, with the LDAP server at the given port. */
	static String shippedSettings(int ldapPort) throws Exception
	{
		return new String(Files.readAllBytes(new File(SETTINGS, "sso_settings.xml").toPath()), StandardCharsets.ISO_8859_1)
			.replace("ldap://localhost:10389", "ldap://localhost:" + ldapPort);
	}

	static void write(File file, String text) throws Exception
	{
		Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
	}

	static InMemoryDirectoryServer startLdap() throws Exception
	{
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(new InMemoryDirectoryServerConfig("dc=example,dc=com"));
		server.importFromLDIF(true, new File(SETTINGS, "sso_users.ldif"));
		server.startListening();
		return server;
	}

	/** The plain text of an encrypted credential the server returned. */
	static String plain(Hashtable credentials, long key)
	{
		return Configuration.decrypt(Configuration.ssoHash, (String) credentials.get(Long.valueOf(key)));
	}
}
