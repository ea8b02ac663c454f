// The app's start on its host: runs the launcher in Robolectric with the API stand-in, lets the splash
// finish, then does the steps given in -Dsteps ("tap ID|TEXT; type ID TEXT; row N; back; wait MS;
// restart; pull down|up; fix LAT LNG CITY ADDRESS (a location fix); allow|deny (a permission request);
// scan QRTEXT; shot FILE; install PKG SCHEME (the phone gets an app taking links of SCHEME);
// open CLASS (start an activity of the manifest, e.g. order.CodeScanResultActivity,
// as Android does)"), printing the screen after each, and saves a picture of the last screen.
package apphost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		Host host = new Host();
		System.out.println("API stand-in at " + host.api.getBaseUrl());
		System.out.print(host.launch().describe());
		System.out.print(host.waitMs(1600).describe());
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] w = step.trim().split(" ", 3);
			if (w[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + step.trim());
			switch (w[0]) {
				case "tap": host.tap(step.trim().substring(4)); break;
				case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
				case "row": host.row(Integer.parseInt(w[1])); break;
				case "back": host.back(); break;
				case "wait": host.waitMs(Long.parseLong(w[1])); break;
				case "restart": host.restart(); break;
				case "pull": host.pull("up".equals(w[1])); break;
				case "fix": String[] f = step.trim().split(" ", 5); host.fix(Double.parseDouble(f[1]), Double.parseDouble(f[2]), f[3], f[4]); break;
				case "allow": host.answerPermission(true); break;
				case "deny": host.answerPermission(false); break;
				case "scan": host.scan(step.trim().substring(5)); break;
				case "shot": host.shot(w[1]); break;
				case "install": host.install(w[1], android.content.Intent.ACTION_VIEW, w[2]); break;
				case "open": host.launch(new android.content.Intent(host.app, Class.forName("com.dalvirex.mypaotuiworker." + w[1]))); break;
				default: throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.print(host.describe());
		}
		String shot = System.getProperty("shot", "target/screen.png");
		if (host.top() != null) {
			host.shot(shot);
		}
		System.out.println("Reached " + host.screen() + (host.top() != null ? "; picture saved to " + shot : ""));
		host.close();
	}
}
