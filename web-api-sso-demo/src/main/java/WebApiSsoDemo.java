/*
 * Opens an API session from a server, secret key and NT domain name and login, then prints the
 * account and its first linked person. Exits 0 on success, 1 on a wrong argument count and 2 on
 * any exception.
 */
import com.hp.itsm.api.interfaces.IAccount;
import com.hp.itsm.api.interfaces.IPerson;

import info.torretia.radovan.hpovsd45.sso.ApiSDSessionHelper;

import java.util.Hashtable;

public class WebApiSsoDemo {

    public static void main(String args[]) {
        if (args.length != 4) {
            System.err.println("Usage: WebApiSsoDemo <server> <secret_key> <NT_Domain_Name> <NT_Domain_Login>");
            System.exit(1);
        }

        try {
            // These placeholder keys are handed to openSession with the server and key.
            Hashtable values = new Hashtable();
            values.put("$NT_DOMAIN$", args[2]);
            values.put("$NT_NAME$", args[3]);

            IAccount currentAccount = ApiSDSessionHelper.openSession(args[0], args[1], values, true).getCurrentAccount();
            System.out.println("Account: Display name='" + currentAccount.getDisplayName() + "' Login name='" + currentAccount.getLoginName() + "'");

            IPerson[] persons = currentAccount.getPerson_Account();
            // A null or empty array prints nothing and still exits 0.
            if (persons != null && persons.length > 0)
                System.out.println("Person: Name='" + persons[0].getName() + "' Searchcode='" + persons[0].getSearchcode() + "'");

            System.exit(0);

        } catch (Exception e) {
            // Any failure, from opening the session or from an API call, ends here.
            System.err.println("Oopppss - something unexpected happened: " + e);
            System.exit(2);
        }
    }

}
