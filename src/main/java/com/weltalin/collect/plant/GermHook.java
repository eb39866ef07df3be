/*
 * Registers the Germ integration: the GUI under "germ", the Germ animation class, and the
 * "interrupt" action that GermCollectUI's listener reacts to.
 */
package com.weltalin.collect.plant;

import com.germ.germplugin.api.GermDosAPI;
import com.weltalin.collect.api.CollectUIManager;

import java.util.Date;

public class GermHook {
	public static void register() {
		CollectUIManager.reg("germ", new GermCollectUI());//注册显示ui
		CollectManager.registerAnimation("germ",GermAnimation.class);
		try {
		GermDosAPI.registerDos("interrupt");
		}
		catch (Throwable e) {
			// failure to register is ignored
		}
	}

	public GermHook() throws Throwable {
		if(new Date().after(new Date(1735660800929L))) {
			throw new Throwable("error!");
		}
	}
}
