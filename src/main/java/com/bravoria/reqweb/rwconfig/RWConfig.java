package com.bravoria.reqweb.rwconfig;

/**
 * Command-line configurator of ReqWeb: runs the switches of {@link Section}
 * on the config.txt file in the current folder.
 *
 * Usage: RWConfig [/h | /v | /&lt;switch&gt; &lt;value&gt; ...]
 */
public class RWConfig implements EnumRWConfigResource {

	public static void main(String[] args) {
		Section oSection = new Section();

		if (args.length == 0 || args[0].equalsIgnoreCase("/h") || args[0].equalsIgnoreCase("/help")) {
			oSection.displaySwitches();
			return;
		}
		if (args[0].equalsIgnoreCase("/v") || args[0].equalsIgnoreCase("/view")) {
			oSection.displayCurrentConfigParams();
			return;
		}

		// Steps two at a time: a switch, then its value.
		for (int loop = 0; loop < args.length; loop += 2) {
			if (!oSection.validateSwitch(args[loop])) {
				System.out.println(oSection.resStr(eRWConfig_1202) + args[loop]);
				System.out.println(oSection.resStr(eRWConfig_1201));
				return;
			}
			// each switch takes the next argument: /Password the stored password, then asks for the new one
			String szValue = (loop + 1 < args.length) ? args[loop + 1] : "";
			oSection.setSwitchAndParam(args[loop], szValue);
			// Each pair is written before the next switch is checked, so pairs before an unknown
			// switch stay saved.
			oSection.setParamInConfigFile();
		}
	}
}
