package example;

import com.hp.itsm.ssp.beans.SdClientBean;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web host example: shows the account of the client bean that the single sign-on filter keeps in
 * the session.
 */
public class SignedInUserServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		SdClientBean bean = (SdClientBean) request.getSession().getAttribute("sd-client-bean");
		response.setContentType("text/plain");
		PrintWriter out = response.getWriter();
		out.println("Remote user: " + request.getRemoteUser());
		if( bean == null )
			out.println("No client bean in the session");
		else
			out.println("Account: Display name='" + bean.getDisplayName() + "' Login name='" + bean.getLoginName() + "'");
	}
}
