/*
 * Servlet filter that makes sure each HTTP session holds an SdClientBean before the request
 * continues. On a session's first request it splits the container's remote user into domain and
 * name, passes them as placeholder values to SdClientBeanHelper with the server, secret key and
 * debug flag read in init, and stores the returned bean. Later requests find the bean and pass
 * straight through. Settings live in static fields, so every filter instance shares them and the
 * last init wins.
 */
package info.torretia.radovan.hpovsd45.sso;

import com.hp.itsm.ssp.beans.SdClientBean;

import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequestWrapper;

public class HttpFilter implements Filter
{
	protected static String SINGLE_SIGN_ON = "sd-client-bean";
	
	protected static String serviceDeskServer = null;
	protected static String webApiSecretKey = null;
	protected static boolean debug = false;
	
	/**
	 * The server comes from a context-wide parameter, the key and debug flag from this filter's
	 * own parameters; a missing debug value reads as false.
	 */
	public void init(FilterConfig filterConfig) throws ServletException
	{
		serviceDeskServer = filterConfig.getServletContext().getInitParameter("sd_application_server");
		webApiSecretKey = filterConfig.getInitParameter("webApiSecretKey");
		debug = Boolean.valueOf(filterConfig.getInitParameter("debug")).booleanValue();
    }
	
	public void destroy(){}
	
	public void doFilter(ServletRequest  req,
			             ServletResponse res,
			             FilterChain     chain) 
	throws IOException, ServletException
	{
	    try
	    {
	        // The request must be an HttpServletRequestWrapper; anything else fails the cast and
	        // is rethrown as a ServletException.
	        HttpServletRequestWrapper request = (HttpServletRequestWrapper)req;

	        SdClientBean sdClientBean = (SdClientBean)request.getSession()
	                                                            .getAttribute(SINGLE_SIGN_ON);

	        // A null result from the helper is not stored, so the next request in the session
	        // tries again.
	        if( sdClientBean == null )
	        {
	        	String remoteUser = request.getRemoteUser();
	            
	            if( remoteUser == null || remoteUser.trim().equals("") )
	                throw new SSOException("Failed to retrieve remote user identification");
	            
	            String ntDomain = null;
	            String ntName = null;
	            
	            // remote user is expected as DOMAIN\name; missing parts stay null
	            try {
		            // "CORP\jsmith" gives domain CORP and name jsmith; a bare "jsmith" gives
		            // ntDomain "jsmith" and ntName null.
		            StringTokenizer stringTokenizer = new StringTokenizer(remoteUser, "\\");
		            ntDomain = stringTokenizer.nextToken();
		            ntName = stringTokenizer.nextToken();	                
	            }catch( NoSuchElementException e ) {
	            }
	
	            // A missing part is left out: Hashtable takes no null, and the query then says
	            // which value it lacks.
	            Hashtable map = new Hashtable();
	            if( ntDomain != null )
	            	map.put("$NT_DOMAIN$", ntDomain);
	            if( ntName != null )
	            	map.put("$NT_NAME$", ntName);
	            
	            sdClientBean = SdClientBeanHelper.getSdClientBean(serviceDeskServer, webApiSecretKey, map, debug);
	            
	            if( sdClientBean != null )
	            	request.getSession().setAttribute(SINGLE_SIGN_ON, sdClientBean);
	        }
	    } catch(Exception e)
	    {
	        // Any failure, including a missing remote user, stops the request here, before the
	        // chain runs.
	        throw new ServletException(e);
	    }
	        
	    chain.doFilter(req, res);
	}
	
    /**
     * Errors from init are printed rather than thrown.
     */
    public void setFilterConfig(FilterConfig filterConfig)
    {
    	try {
    		init(filterConfig);
    	} catch( Exception e ) {
    		e.printStackTrace();
    	}
    }
    
    public FilterConfig getFilterConfig()
    {
    	return null;
    }
}
