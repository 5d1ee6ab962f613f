// Stand-in for zenvizo.spamwars.install.Sp4mwarsWizard, the SpamWars edition's installer hooks and
// wizard entry point (another product, not available): the default hooks of
// zenvizo.install.Sp4mwarsWizard with no sending limit, the personal edition chosen by
// SPAMWARS_PERSONAL, and a main that starts the install wizard with these hooks.
package zenvizo.spamwars.install;

import javax.swing.JFrame;
import javax.swing.JWindow;

import zenvizo.install.ZenvizoInstall;
import zenvizo.install.ZenvizoWizard;

public class Sp4mwarsWizard extends zenvizo.install.Sp4mwarsWizard {

	public Sp4mwarsWizard(ZenvizoInstall install) {
	}

	public boolean isPersonalEdition() {
		return "true".equals(System.getProperty("SPAMWARS_PERSONAL"));
	}

	/** No sending limit: what ZenvizoInstall answers without hooks, "0" mails (0) in "" (1). */
	public String getSmtpLimit(int oper) {
		return oper == 0 ? "0" : "";
	}

	/**
	 * Builds the install wizard on an install that holds these hooks; "-tmp dir" names the
	 * launcher's temporary folder, other arguments are ignored.
	 */
	public static void main(String[] args, JWindow window) throws Exception {
		String tmpDirectory = null;
		for (int i = 0; i < args.length - 1; i++) {
			if ("-tmp".equals(args[i])) {
				tmpDirectory = args[i + 1];
			}
		}
		ZenvizoInstall install = new ZenvizoInstall();
		install.setSp4mwarsWizard(new Sp4mwarsWizard(install));
		JFrame mainFrame = new JFrame();
		mainFrame.setTitle("SpamWars Installer");
		ZenvizoWizard iw = new ZenvizoWizard(null, install, 0, 0);
		iw.setTmpDirectory(tmpDirectory);
		mainFrame.setContentPane(iw);
		mainFrame.addWindowListener(iw);
		mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		mainFrame.setSize(820, 700);
		mainFrame.setLocationRelativeTo(null);
		if (window != null) {
			window.dispose();
		}
		mainFrame.setVisible(true);
	}
}
