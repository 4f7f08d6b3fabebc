package info.torretia.radovan.hpovsd45.sso;

import com.hp.ifc.filter.AppFilterInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntitySet;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A saved person query (Advanced Find query file) of one single sign-on method, with the method's
 * type and debug flag. The values of its conditions may hold placeholders such as $NT_NAME$,
 * which find replaces with the caller's values.
 */
public class AppFilterInfoWrapper
{
	private static final Pattern PLACEHOLDER = Pattern.compile("\\$[A-Za-z0-9_]+\\$");

	/** Relative query paths are read from this folder; set by initialize. */
	private static File queryFolder;

	private AppFilterInfo filterInfo;
	private String type;
	private boolean debug;
	private File file;

	private AppFilterInfoWrapper(AppFilterInfo filterInfo, String type, boolean debug, File file)
	{
		this.filterInfo = filterInfo;
		this.type = type;
		this.debug = debug;
		this.file = file;
	}

	/**
	 * Takes the root folder, against which relative query paths are resolved like the settings
	 * file itself.
	 */
	protected static void initialize()
	{
		queryFolder = new File(AppSettings.getRootFolder());
	}

	protected static AppFilterInfoWrapper loadAppFilterInfoWrapper(String path, String type, boolean debug) throws SSOException
	{
		if( queryFolder == null )
			throw new SSOException("Query files cannot be loaded before AppFilterInfoWrapper.initialize");
		if( !Configuration.SSO_TYPE_NT_DOMAIN.equals(type) && !Configuration.SSO_TYPE_LDAP.equals(type) && !Configuration.SSO_TYPE_WEB_API.equals(type) )
			throw new SSOException("Unknown single sign-on query type " + type);
		
		File file = new File(path.trim());
		if( !file.isAbsolute() )
			file = new File(queryFolder, path.trim());
		try {
			AppFilterInfo info = AppFilterInfo.load(file);
			if( debug )
				AppLog.log("SSO", type + " query loaded from " + file + ": entity " + info.getEntityID() + ", conditions " + info.getConditions());
			return new AppFilterInfoWrapper(info, type, debug, file);
		} catch( IOException e ) {
			throw new SSOException("Cannot read the " + type + " query file " + file + ": " + e.getMessage(), e);
		}
	}

	public AppFilterInfo getAppFilterInfo()
	{
		return filterInfo;
	}

	public String getType()
	{
		return type;
	}

	public boolean isDebug()
	{
		return debug;
	}

	/**
	 * Runs the query with each placeholder replaced by its value in values (placeholder to
	 * value). A placeholder without a value, or with a blank one, is refused rather than searched
	 * for as empty text. Gives the records found, or null.
	 */
	protected AppRecordset find(Map values) throws SSOException
	{
		AppEntityInfo entity = AppObjectModel.getEntityInfo(filterInfo.getEntityID().longValue());
		if( entity == null )
			throw new SSOException("The server knows no entity " + filterInfo.getEntityID() + " (" + type + " query " + file + ")");
		
		AppWhere where = new AppWhere();
		Map conditions = filterInfo.getConditions();
		for( Iterator i = conditions.keySet().iterator(); i.hasNext(); )
		{
			String attribute = (String) i.next();
			String value = substitute((String) conditions.get(attribute), values);
			where.addCondition(attribute, value);
			if( debug )
				AppLog.log("SSO", type + " query condition: " + attribute + " = " + value);
		}
		
		try {
			IAppEntitySet found = new AppEntityHome(entity).find(null, where);
			return found == null ? null : found.getRecordset();
		} catch( IllegalArgumentException e ) {
			throw new SSOException("The " + type + " query " + file + " cannot run: " + e.getMessage(), e);
		}
	}

	private String substitute(String template, Map values) throws SSOException
	{
		StringBuffer result = new StringBuffer();
		Matcher m = PLACEHOLDER.matcher(template);
		while( m.find() )
		{
			Object value = values.get(m.group());
			if( value == null || value.toString().trim().equals("") )
				throw new SSOException("No value for " + m.group() + " in the " + type + " query");
			m.appendReplacement(result, Matcher.quoteReplacement(value.toString().trim()));
		}
		m.appendTail(result);
		return result.toString();
	}
}
