/* Stand-in for the vendor framework's com.hp.ifc.sys.AppFeatureUpdater: looks for newer features on an update site with the platform's update manager and installs them. Only the members the client calls. */
package com.hp.ifc.sys;

import com.hp.ifc.util.AppLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.update.configuration.IConfiguredSite;
import org.eclipse.update.configuration.IInstallConfiguration;
import org.eclipse.update.configuration.ILocalSite;
import org.eclipse.update.core.IFeature;
import org.eclipse.update.core.IFeatureReference;
import org.eclipse.update.core.ISite;
import org.eclipse.update.core.SiteManager;
import org.eclipse.update.core.VersionedIdentifier;

public class AppFeatureUpdater {

	private final List<String> searchFeatures = new ArrayList<String>();
	private String upgradeUrl;
	private boolean installFeature = true;
	private boolean useSystemOutput;
	private boolean useLogfileOutput;

	/**
	 * The update runs without dialogs, so the shell is not used.
	 */
	public AppFeatureUpdater(Shell shell) {
	}

	/**
	 * Looks for this one feature only.
	 */
	public void setSearchFeature(String featureID) {
		searchFeatures.clear();
		searchFeatures.add(featureID);
	}

	/**
	 * Looks for these features; an empty list means every feature of the site.
	 */
	public void setSearchFeature(Vector<String> featureIDs) {
		searchFeatures.clear();
		searchFeatures.addAll(featureIDs);
	}

	public void setUpgradeUrl(String upgradeUrl) {
		this.upgradeUrl = upgradeUrl;
	}

	/**
	 * Whether newer features found are installed (the default) or only reported.
	 */
	public void setInstallFeature(boolean installFeature) {
		this.installFeature = installFeature;
	}

	public void setUseSystemOutput(boolean useSystemOutput) {
		this.useSystemOutput = useSystemOutput;
	}

	public void setUseLogfileOutput(boolean useLogfileOutput) {
		this.useLogfileOutput = useLogfileOutput;
	}

	/**
	 * Reports each feature of the site that is searched for and newer than the installed one, and
	 * installs it when asked to. True when something was installed, so a restart is due.
	 */
	public boolean run() throws Exception {
		if (upgradeUrl == null || upgradeUrl.trim().length() == 0) {
			report("No update site given.");
			return false;
		}
		ISite site = SiteManager.getSite(new URL(upgradeUrl.trim()), null);
		ILocalSite localSite = SiteManager.getLocalSite();
		IInstallConfiguration config = localSite.getCurrentConfiguration();
		boolean installed = false;
		boolean found = false;
		IFeatureReference[] refs = site.getFeatureReferences();
		for (int i = 0; i < refs.length; i++) {
			VersionedIdentifier vid = refs[i].getVersionedIdentifier();
			if ((!searchFeatures.isEmpty() && !searchFeatures.contains(vid.getIdentifier())) || isInstalled(config, vid)) {
				continue;
			}
			found = true;
			report("Newer feature found: " + vid);
			if (installFeature) {
				IFeature feature = refs[i].getFeature(null);
				IConfiguredSite target = config.getConfiguredSites()[0];
				target.install(feature, null, null);
				report("Installed: " + vid);
				installed = true;
			}
		}
		if (!found) {
			report("No newer feature found at " + upgradeUrl.trim());
		}
		if (installed) {
			localSite.save();
		}
		return installed;
	}

	/**
	 * Whether a feature with that id and the same or a later version is installed.
	 */
	private static boolean isInstalled(IInstallConfiguration config, VersionedIdentifier vid) throws Exception {
		IConfiguredSite[] sites = config.getConfiguredSites();
		for (int i = 0; i < sites.length; i++) {
			IFeatureReference[] refs = sites[i].getConfiguredFeatures();
			for (int j = 0; j < refs.length; j++) {
				VersionedIdentifier installed = refs[j].getVersionedIdentifier();
				if (installed.getIdentifier().equals(vid.getIdentifier())
						&& installed.getVersion().isGreaterOrEqualTo(vid.getVersion())) {
					return true;
				}
			}
		}
		return false;
	}

	private void report(String message) {
		if (useSystemOutput) {
			System.out.println(message);
		}
		if (useLogfileOutput) {
			AppLog.log("Update", message);
		}
	}
}
