package example;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Web host example: hands the request on in an HttpServletRequestWrapper, the type the single
 * sign-on filter casts the request to.
 */
public class WrapRequestFilter implements Filter
{
	public void init(FilterConfig filterConfig)
	{
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException
	{
		chain.doFilter(new HttpServletRequestWrapper((HttpServletRequest) req), res);
	}

	public void destroy()
	{
	}
}
