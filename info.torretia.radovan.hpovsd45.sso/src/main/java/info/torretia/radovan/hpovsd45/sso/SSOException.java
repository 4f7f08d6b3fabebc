package info.torretia.radovan.hpovsd45.sso;

/**
 * A refusal or failure of the single sign-on, with a message meant for the user or the log.
 */
public class SSOException extends Exception
{
	private static final long serialVersionUID = 1L;

	public SSOException(String message)
	{
		super(message);
	}

	public SSOException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
