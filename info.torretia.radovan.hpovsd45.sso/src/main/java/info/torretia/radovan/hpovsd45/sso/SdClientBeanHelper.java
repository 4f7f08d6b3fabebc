package info.torretia.radovan.hpovsd45.sso;

import com.hp.itsm.ssp.beans.SdClientBean;

import java.util.Hashtable;

/**
 * Web portal single sign-on (HttpFilter): the client bean signed in with the account of the
 * person that the WEB-API query finds with the given values.
 */
public class SdClientBeanHelper
{
	/**
	 * @param values placeholder to value, e.g. $NT_DOMAIN$ and $NT_NAME$
	 */
	public static SdClientBean getSdClientBean(String server, String secretKey, Hashtable values, boolean debug) throws Exception
	{
		String[] credentials = ApiSDSessionHelper.retrieveCredentials(server, secretKey, values, debug);
		SdClientBean bean = new SdClientBean();
		bean.logon(server, credentials[0], credentials[1]);
		return bean;
	}
}
