/* Stand-in for the vendor framework's server-side com.hp.ifc.da.AppQueryManager, which the client reaches only through IAppSrvDispatch.invokeStatic: runs a query on the stand-in server's data. The one query it knows is the one the client sends, a look-up of general settings by id: SELECT <columns> FROM REP_GENERAL_SETTINGS WHERE SET_OID = <id> [OR SET_OID = <id>]... */
package com.hp.ifc.da;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppQueryManager {

	private static final Pattern QUERY = Pattern.compile("\\s*SELECT\\s+(.+?)\\s+FROM\\s+(\\w+)\\s+WHERE\\s+(.+?)\\s*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*=\\s*(\\d+)\\s*");

	private static final String TABLE = "REP_GENERAL_SETTINGS";

	private static final String OID = "SET_OID";

	private static final String VALUE = "SET_VALUE";

	private AppQueryManager() {
	}

	/**
	 * One row per setting id named in the where clause, in that order, with the columns asked for;
	 * a setting without a value has NULL. The second argument picks the database, of which the
	 * stand-in server has one.
	 */
	public static AppRecordset executeQuery(String sql, int database) throws AppException {
		Matcher query = QUERY.matcher(sql);
		if (!query.matches() || !query.group(2).equalsIgnoreCase(TABLE))
			throw new AppException("Query not supported by this server: " + sql);
		String[] columns = query.group(1).split(",");
		for (int i = 0; i < columns.length; i++) {
			columns[i] = columns[i].trim().toUpperCase();
			if (!columns[i].equals(OID) && !columns[i].equals(VALUE))
				throw new AppException("Unknown column " + columns[i] + " of " + TABLE + ".");
		}
		List<Long> oids = new ArrayList<Long>();
		String[] terms = query.group(3).split("(?i)\\s+OR\\s+");
		for (int i = 0; i < terms.length; i++) {
			Matcher term = TERM.matcher(terms[i]);
			if (!term.matches() || !term.group(1).equalsIgnoreCase(OID))
				throw new AppException("Condition not supported by this server: " + terms[i].trim());
			Long oid = Long.valueOf(term.group(2));
			if (!oids.contains(oid))
				oids.add(oid);
		}
		Object[][] rows = new Object[oids.size()][columns.length];
		for (int r = 0; r < rows.length; r++) {
			long oid = oids.get(r).longValue();
			String value = AppGeneralSettings.getValueAsString(oid);
			for (int c = 0; c < columns.length; c++)
				rows[r][c] = columns[c].equals(OID) ? (Object) Long.valueOf(oid) : (value == null || value.length() == 0 ? null : value);
		}
		return new AppRecordset(columns, rows);
	}
}
