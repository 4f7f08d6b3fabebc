/*
 * Sets up the startup splash screen. Product properties, with fixed fallbacks, give the progress
 * bar area, the message area and the text colour. A paint listener then draws three right-aligned
 * lines naming the licensed user, the product ID and the application version.
 */
package com.hp.sd.eclipse.splashHandlers;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.util.SWTUtils;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.splash.BasicSplashHandler;

public class ServiceDeskSplashHandler extends BasicSplashHandler {

    @Override
    public void init(final Shell splash) {
        super.init(splash);

        // Get the loaded product
        IProduct product = Platform.getProduct();

        String progressRectString = null;
        String messageRectString = null;
        String foregroundColorString = null;
        if (product != null) {
            progressRectString = product.getProperty("startupProgressRect");
            messageRectString = product.getProperty("startupMessageRect");
            foregroundColorString = product.getProperty("startupForegroundColor");
        }
        // Product properties hold rectangles as comma-separated x, y, width and height; when the
        // property is absent or cannot be parsed, the fixed default is used.
        Rectangle progressRect = StringConverter.asRectangle(progressRectString, new Rectangle(10, 10, 300, 15));
        setProgressRect(progressRect);

        Rectangle messageRect = StringConverter.asRectangle(messageRectString, new Rectangle(10, 35, 300, 15));
        setMessageRect(messageRect);

        int foregroundColorInteger;
        try {
            // A missing property reaches this line as null, and parsing null throws, so a missing
            // colour and a malformed colour both fall back to the default.
            foregroundColorInteger = Integer.parseInt(foregroundColorString, 16);
        } catch (Exception e) {
            foregroundColorInteger = 0xD2D2FF;
        }

        // Splits the packed hex value into its red, green and blue bytes; for example, ff8000
        // gives 255, 128 and 0.
        setForeground(new RGB((foregroundColorInteger & 0xFF0000) >> 16, (foregroundColorInteger & 0xFF00) >> 8,
                foregroundColorInteger & 0xFF));

        AppApplAccount account = AppApplAccount.getDefaultApplAccount();
        String user = null;
        // When there is no default application account, the operating system's user name is shown
        // instead.
        if (account == null) {
            user = System.getProperty("user.name");
        } else {
            user = account.getApplAccountName();
        }
        AppSystem.getVersionInfo().getCopyright();

        String licensedTo = AppUIManager.getLabelText(4782948367L) + " " + user;

        String productID = "Product ID:" + AppSystem.getVersionInfo().getProductID();

        String versionString = "v" + AppVersionInfo.getApplicationVersion().toLongVersionStringHelpAbout();

        final String info[] = new String[] { licensedTo, productID, versionString };

        getContent().addPaintListener(new PaintListener() {
            @Override
            public void paintControl(PaintEvent e) {
                // Set text colour and print the info lines
                e.gc.setForeground(getForeground());
                int height = 27;
                for (int i = 0; i < info.length; i++) {
                    Point size = SWTUtils.getTextSize(splash, info[i]);
                    // Each line is right-aligned so that it ends at x = 270. Lines start at y =
                    // 27, and each following line sits 4 pixels below the height of the one
                    // before, so 15-pixel-high lines are drawn at 27, 46 and 65.
                    e.gc.drawText(info[i], (270 - size.x), height, true);
                    height = height + size.y + 4;
                }

            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
