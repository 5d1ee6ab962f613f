/*
 * Runs a Swing uninstaller: main reads the flags and builds the window, and the Uninstall button
 * opens a progress dialog while run does the work on a separate thread. That thread stops the
 * server, and on Windows it also removes the service and the shortcuts. It then deletes the
 * matching install's preferences node, clears the product's registry entries on Windows, and
 * finally calls afterUninstall. The worker and a Swing timer share two fields: text carries the
 * current step name, and uninstallInProgress turning false tells the timer to close the wait
 * dialog and show the closing message. The panel must already be inside the frame before
 * createButtonPanel runs.
 */
package zenvizo.install;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import zenvizo.ui.JBEtchedBorder;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.SudoDlog;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class Uninstall extends JPanel implements Runnable {
	/**
	 * Loaded for the default locale in the constructor and read only through getResourceString,
	 * which falls back to the key itself.
	 */
	private ResourceBundle resources;
	JFrame frame;
	JButton ok;
	JButton cancel;
	/**
	 * Created by OKPressed and changed afterwards only by the timer, which copies text into it.
	 */
	JLabel waitLabel;
	JDialog waitDialog;
	
	private Timer timer;
	/**
	 * Set true by OKPressed before the worker starts and false as the last step of run; volatile
	 * so the timer on the event thread sees the worker's final write.
	 */
	volatile boolean uninstallInProgress;
	
	/**
	 * Name of the current uninstall step, written by run and shown by the timer every 50 ms.
	 */
	String text="";
	
	/**
	 * Install root, taken from -h or else the zenvizo.home property; it is the base of every
	 * script, executable and preferences match below.
	 */
	String zenvizoHome;
	String wrapperConf;
	/**
	 * With -d, the output of launched tools and the exceptions caught in run are printed to
	 * stderr.
	 */
	boolean debug;
	/**
	 * Set by -f or -F: the stop, service and shortcut commands become sleeps, the boot-file
	 * commands are not executed and the preference node is kept, while id -u, the Windows registry
	 * cleanup and afterUninstall still run.
	 */
	boolean fake;
	boolean sysprop;
	
	/**
	 * Passed to the shortcut tool after -p; a -p argument replaces this default.
	 */
	String product="zenvizo";

	public static void main(String[] args) {
		// If the look and feel fails to load, the error is only printed and the default look and
		// feel stays.
		try { UIManager.setLookAndFeel("de.muntjak.tinylookandfeel.TinyLookAndFeel");
        } catch (Throwable t) {t.printStackTrace(); }		
		
		Uninstall uninstall = new Uninstall();
		// -h and -p take the next argument and are ignored when they come last; unknown arguments
		// are skipped.
		for (int i =0;i<args.length;i++) {
			if ("-d".equals(args[i])) uninstall.debug=true;
			else if ("-f".equals(args[i])) {
				uninstall.fake=true;
				uninstall.sysprop=true;
			} else if ("-F".equals(args[i])) uninstall.fake=true;
			else if ("-h".equals(args[i])&&i<args.length-1) {
				uninstall.zenvizoHome=args[++i];
			} else if ("-p".equals(args[i])&&i<args.length-1) {
				uninstall.product=args[++i];
			}
		}
		
		JFrame frame = new JFrame();
		// Must follow argument parsing, because initialize derives wrapperConf from zenvizoHome.
		uninstall.initialize(frame);
		JPanel jp = new JPanel();
		jp.setLayout(new BorderLayout());
		frame.setContentPane(jp);
		if (System.getProperty("zenvizo.name") != null) {
			frame.setTitle(System.getProperty("zenvizo.name")+" uninstall");
		} else {
			frame.setTitle("Zenvizo uninstall");
		}
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		jp.add(uninstall, BorderLayout.CENTER);
		// createButtonPanel calls getRootPane, so the panel must be added to the frame first, or
		// there is no root pane to take the default button.
		jp.add(uninstall.createButtonPanel(), BorderLayout.SOUTH);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		frame.pack();
		// The fixed size set after pack replaces the packed size, and the window's corner is
		// placed at one third of the screen width and height.
		frame.setSize(555, 330);
		frame.setLocation(screenSize.width / 3, screenSize.height / 3);
		frame.setVisible(true);
	}

	public Uninstall() {
		resources = ResourceBundle.getBundle("zenvizo.install.Resources",
				Locale.getDefault());
		setLayout(new BorderLayout());
		setBorder(null);
	}

	void initialize(JFrame jf) {
		frame = jf;
		
		// A -h argument takes precedence over the zenvizo.home property.
		if (zenvizoHome == null) zenvizoHome = System.getProperty("zenvizo.home");
		// Service wrapper configuration path, passed with -r to the wrapper executable on Windows.
		this.wrapperConf = zenvizoHome + "/repository/conf/wrapper.conf";
		
		JPanel westPanel = new JPanel();
		westPanel.setBorder(null);

		ImageIcon image;
		JLabel lab;
		String title = getResourceString("uninstallTitle");
		// Only the exact value true selects the alternative image, the dark background and the
		// other title parameter.
		if ("true".equals(System.getProperty("SP4MWARS"))) {
			image = new ImageIcon(ZenvizoWizard.class.getResource("install.jpg"));
			westPanel.setBackground(new Color(12, 14, 63));
			title = UIFactory.ParamString(title, "SpamWars");
		} else {
			image = UIConstant.IconResLoader.getImageIcon("installer-logo1");
			title = UIFactory.ParamString(title, "Zenvizo");
		}
		lab = new JLabel(image);
		westPanel.add(lab);
		add(westPanel, BorderLayout.WEST);

		// Keeps the layout's preferred width but fixes the title strip at 60 pixels high.
		JPanel northPanel = new JPanel(new BorderLayout()) {
			public Dimension getPreferredSize() {
				return new Dimension(super.getPreferredSize().width, 60);
			}
		};
		lab = UIFactory.CreateLabel(title);
		UIFactory.changeFontStyle(lab, Font.BOLD);
		northPanel.setBackground(Color.white);
		northPanel.setBorder(UIConstant.emptyBorder10);
		northPanel.add(lab, BorderLayout.NORTH);

		JPanel topPanel = new JPanel(new BorderLayout());
		Border b1 = new JBEtchedBorder(1, 2);
		Border b2 = new JBEtchedBorder(0, 2);
		topPanel.setBorder(new CompoundBorder(b1, b2));
		topPanel.add(northPanel, BorderLayout.CENTER);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(topPanel, BorderLayout.NORTH);

		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		lab = UIFactory.CreateLabel(getResourceString("uninstall1"));
		lab.setAlignmentX(Component.CENTER_ALIGNMENT);
		lab.setHorizontalAlignment(SwingConstants.CENTER);
		UIFactory.changeFontStyle(lab, Font.BOLD);
		pane.add(lab, true);
		pane.changeLine();

		String s = getResourceString("zenvizoServerName");
		if (System.getProperty("zenvizo.name") != null) {
			// The %s placeholder in the resource text becomes zenvizo.name, or the default name
			// when that property is unset.
			s = s.replaceAll("%s", System.getProperty("zenvizo.name"));
		} else {
			s = s.replaceAll("%s", "Zenvizo");
		}
		lab = UIFactory.CreateLabel(s);
		lab.setAlignmentX(Component.CENTER_ALIGNMENT);
		lab.setHorizontalAlignment(SwingConstants.CENTER);
		UIFactory.changeFontStyle(lab, Font.BOLD);
		pane.add(lab, true);
		pane.changeLine();
		pane.addVerticalStrut(10);
		pane.changeLine();

		lab = UIFactory.CreateLabel(getResourceString("clickUninstall"));
		lab.setAlignmentX(Component.CENTER_ALIGNMENT);
		lab.setHorizontalAlignment(SwingConstants.CENTER);
		pane.add(lab, true);
		pane.changeLine();
		lab = new JLabel(getResourceString("orCancel"));
		lab.setAlignmentX(Component.CENTER_ALIGNMENT);
		lab.setHorizontalAlignment(SwingConstants.CENTER);
		pane.add(lab, true);
		pane.changeLine();
		centerPanel.add(pane, BorderLayout.CENTER);

		add(centerPanel, BorderLayout.CENTER);
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// A one-row GridLayout with any number of columns gives both buttons the same width, and
		// the outer FlowLayout keeps them on the right.
		JPanel p2 = new JPanel(new GridLayout(1, 0, 5, 5));

		ok = new JButton(getResourceString("uninstall"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OKPressed();
			}
		});
		p2.add(ok);
		// Makes Enter trigger Uninstall.
		getRootPane().setDefaultButton(ok);

		cancel = new JButton(getResourceString("abort"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelPressed();
			}
		});
		p2.add(cancel);
		p1.add(p2);
		buttonPanel.add(p1, BorderLayout.CENTER);
		buttonPanel.setBorder(UIConstant.topLoweredEtchedBorder);
		return buttonPanel;
	}

	public void OKPressed() {
		GridBagLayout gb = new GridBagLayout();
		JPanel pane = new JPanel(gb);
		pane.setBorder(new EmptyBorder(5, 5, 5, 5));

		waitLabel = new JLabel(getResourceString("prepareUninstall"));
		GridBagConstraints cons = new GridBagConstraints();
		int y = 0;
		waitLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		waitLabel.setHorizontalAlignment(SwingConstants.CENTER);
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.gridwidth = 1;
		cons.weightx = 0;
		cons.gridx = 0;
		cons.gridy = y;		
		gb.setConstraints(waitLabel, cons);
		pane.add(waitLabel);
		y++;
		
		
		JLabel lab = new JLabel(getResourceString("pleaseWait"));
		lab.setAlignmentX(Component.CENTER_ALIGNMENT);
		lab.setHorizontalAlignment(SwingConstants.CENTER);
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.gridwidth = 1;
		cons.weightx = 0;
		cons.gridx = 0;
		cons.gridy = y;		
		gb.setConstraints(lab, cons);
		pane.add(lab);
		y++;

		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.gridwidth = 1;
		cons.weightx = 0;
		cons.gridx = 0;
		cons.gridy = y;		
		gb.setConstraints(progressBar, cons);
		pane.add(progressBar);
		y++;


		// Non-modal, so the event thread keeps running and the timer below can refresh the label
		// and later close the dialog.
		waitDialog = new JDialog(frame, getResourceString("prepareUninstall"),
				false);
		waitDialog.setSize(500, 100);
		waitDialog.setContentPane(pane);
		// getLocationOnScreen needs the frame to be showing, which holds once the button has been
		// pressed; the dialog is placed 50 pixels right of and below the frame's corner.
		Point p = frame.getLocationOnScreen();
		p.setLocation(p.getX() + 50, p.getY() + 50);
		waitDialog.setLocation(p);

		waitDialog.setVisible(true);

		// Set before the thread starts, so the first timer tick cannot take a worker that has not
		// started yet for one that has finished.
		uninstallInProgress = true;

		Thread th = new Thread(this);
		th.start();

		// Every 50 ms, while the worker runs, this copies the step name into the label; on the
		// first tick after the flag clears it closes the dialog, stops itself and shows the final
		// message.
		timer = new Timer(50, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (uninstallInProgress) {
					waitLabel.setText(text);
				} else {
					waitDialog.dispose();
					timer.stop();
					
					String[] mess = new String[1];
					mess[0] = getResourceString("uninstalled");
					if (System.getProperty("zenvizo.name") != null) {
						mess[0] = mess[0].replaceAll("%s", System.getProperty("zenvizo.name"));
					} else {
						mess[0] = mess[0].replaceAll("%s", "Zenvizo");
					}
					// The message holds a 15-pixel strut, the text lines and another strut, so one
					// line gives three entries.
					Object[] message = new Object[mess.length + 2];
					message[0] = Box.createVerticalStrut(15);
					for (int i = 0; i < mess.length; i++) {
						message[i + 1] = mess[i];
					}
					message[mess.length + 1] = Box.createVerticalStrut(15);
					
					JOptionPane.showMessageDialog(frame, message, "Done",
							JOptionPane.WARNING_MESSAGE);

					// showMessageDialog is modal, so the main window is disposed only after the
					// message is closed.
					frame.dispose();
				}
			}
		});
		timer.start();

	}

	public void CancelPressed() {
		frame.dispose();
	}

	/**
	 * Called first in run with an empty body, so the steps start directly with stopping the server
	 * unless a subclass overrides it.
	 */
	public void beforeUninstall() {
		
	}
	/**
	 * Only acts when the SP4MWARS property is set. It writes a post-uninstall script into
	 * zenvizoHome and does not run it.
	 */
	public void afterUninstall() {
		if (System.getProperty("SP4MWARS")==null) return;
		
		String[] swdir = {"3rd","bin","classes","client","common","DATA","doc","jre1.6.0_03","jre1.6.0_05","lib","MAIL","repository","tmp"};
		String os = System.getProperty("os.name").toUpperCase();		
		try {
			// The script is zenvizoHome plus post-uninstall, ending in .bat on Windows and .sh
			// elsewhere, and an existing file of that name is overwritten.
			StringBuilder sb = new StringBuilder(zenvizoHome).append(File.separatorChar).append("post-uninstall");
			if (os.startsWith("WINDOWS")) sb.append(".bat");
			else sb.append(".sh");
			File postCommand = new File(sb.toString());
			PrintWriter out = new PrintWriter(new FileOutputStream( postCommand ));
			
			File homeDir = new File(zenvizoHome);
			// Only top-level directories named in swdir get a remove command. Plain files and
			// names starting with "." are left alone. If zenvizoHome is not a directory, listFiles
			// returns null, and the exception is caught below.
			File[] dir = homeDir.listFiles();
			for (int i=0;i<dir.length;i++) {
				if (dir[i].getName().startsWith(".")) continue;
				if (dir[i].isDirectory()) {
					boolean found=false;
					for (int j=0;j<swdir.length;j++) {
						if (swdir[j].equals(dir[i].getName())) {
							found=true; break;
						}
					}
					if (found) {
						// Example: zenvizoHome /opt/z with a bin directory gives rm -r
						// "/opt/z/bin"; the Windows rd line uses /Q /S with a backslash path.
						if (os.startsWith("WINDOWS"))
							out.println("rd \""+zenvizoHome+"\\"+dir[i].getName()+"\" /Q /S");
						else 
							out.println("rm -r \""+zenvizoHome+"/"+dir[i].getName()+"\"");
					}					
				}
			}
			out.flush();
			out.close();
			
			if (os.startsWith("WINDOWS")) {
				// nothing
			} else {
				// chmod 755 makes the script executable; waitFor blocks until chmod ends, and any
				// failure is only printed.
				try {
					String[] argv = new String[3];
					argv[0] = "chmod";
					argv[1] = "755";
					argv[2] = postCommand.getAbsolutePath();			
					Process p = Runtime.getRuntime().exec( argv );
					p.waitFor();
				} catch (Throwable t) { t.printStackTrace(); }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		// Upper-cased so the WINDOWS prefix test matches whatever case os.name uses.
		String os = System.getProperty("os.name").toUpperCase();
		
		beforeUninstall();
		
		if (os.startsWith("WINDOWS")) {

			text = "Stopping server";
			String[] argv = new String[2];
			argv[0] = zenvizoHome.replace('/', File.separatorChar) + "\\bin\\zenvizo.bat";
			argv[1] = "stop";
			try {
				if (!fake) {
					// Stderr is merged into stdout and read to the end of the stream, so this step
					// waits until the tool closes its output before the next one starts, and the
					// tool cannot stall on a full pipe.
					Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
					BufferedReader in = new BufferedReader(new InputStreamReader( p.getInputStream() ) );
					String line;
					while( (line=in.readLine() ) != null) {
						if (debug) System.err.println(line);
					}
					in.close();
				} else {
					Thread.currentThread().sleep(5000);
				}
			} catch (Throwable t) {
				if (debug) t.printStackTrace();
			}

			// Each step has its own try block, so a failure in one is swallowed and the next step
			// still runs.
			try {
				text = "Uninstalling NT Service";
				argv = new String[3];
				argv[0] = zenvizoHome.replace('/', File.separatorChar)
						+ "\\3rd\\JavaServiceWrapper\\bin\\wrapper.exe";
				argv[1] = "-r";
				argv[2] = wrapperConf.replace('/', File.separatorChar);
				if (!fake) {
					Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
					BufferedReader in = new BufferedReader(new InputStreamReader( p.getInputStream() ) );
					String line;
					while( (line=in.readLine() ) != null) {
						if (debug) System.err.println(line);
					}
					in.close();
				} else {
					Thread.currentThread().sleep(2000);
				}
			} catch (Throwable t) {
				if (debug) t.printStackTrace();
			}

			try {
				text = "Deleting shortcuts";
				argv = new String[6];
				argv[0] = zenvizoHome.replace('/', File.separatorChar)
						+ "\\bin\\ZenvizoShortcutMaker.exe";
				argv[1] = "-h";
				argv[2] = zenvizoHome;
				argv[3] = "-p";
				argv[4] = product;
				argv[5] = "-d";
				if (!fake) {
					Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
					BufferedReader in = new BufferedReader(new InputStreamReader( p.getInputStream() ) );
					String line;
					while( (line=in.readLine() ) != null) {
						if (debug) System.err.println(line);
					}					
					in.close();
				} else {
					Thread.currentThread().sleep(2000);
				}
			} catch (Throwable t) {
				if (debug) t.printStackTrace();
			}
		} else { // non-Windows
			try {
				text = "Stopping server";
				String exe = zenvizoHome.replace('/', File.separatorChar)
						+ "/bin/zenvizo.sh";
				String[] argv = new String[2];
				argv[0] = exe;
				argv[1] = "stop";
				if (!fake) {
					Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
					BufferedReader in = new BufferedReader(new InputStreamReader( p.getInputStream() ) );
					String line;
					while( (line=in.readLine() ) != null) {
						if (debug) System.err.println(line);
					}					
					in.close();
				} else {
					Thread.currentThread().sleep(5000);
				}
			} catch (Throwable t) {
				if (debug) t.printStackTrace();
			}
		}
		
		try {
			text = "Removing registry";
			// Stays 0 on Windows, which always selects the system preferences root there.
			String userId="0";
			if (!os.startsWith("WINDOWS")) {
				StringBuffer sb = new StringBuffer();
				try {
					// id -u prints the numeric user id, and all output lines are joined; root
					// gives exactly 0, while any other id, or empty output after a failure,
					// selects the user root.
					String[] argv = new String[2];
					argv[0] = "id";
					argv[1] = "-u";
					Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
					BufferedReader in = new BufferedReader(new InputStreamReader( p.getInputStream() ) );
					String line;
					while( (line=in.readLine() ) != null) {
						sb.append(line);
					}
					in.close();
				} catch (Throwable t) { t.printStackTrace(); }
				userId = sb.toString();
			}
			System.err.println("userId="+userId);
			
			Preferences pref;
			if ("0".equals(userId)) {
				pref = Preferences.systemRoot().node("zenvizo");
			} else {
				pref = Preferences.userRoot().node("zenvizo");
			}
			String[] children = pref.childrenNames();
			System.err.println("children="+children);
			// Only the first child node whose zenvizoHome equals this install is handled.
			for (int i=0;children!=null && i<children.length;i++) {
				Preferences p = pref.node(children[i]);
				System.err.println("Preferences="+p);
				// Compared as exact text with zenvizoHome, so a trailing slash or a different case
				// means no match.
				String location = p.get("zenvizoHome", null);
				System.err.println("location="+location+" <-> "+zenvizoHome);
				if (zenvizoHome.equals(location)) {
					String bootFile = p.get("bootFile", null);
					System.err.println("bootFile="+bootFile);
					if (bootFile != null) {
						String[] args = null;
						String bootLink = p.get("bootLink", null);
						System.err.println("bootLink="+bootLink);
						// With a bootLink, both the link and the boot file get an rm command, link
						// first; otherwise only the boot file does.
						if (bootLink != null) {
							args = new String[2];
							args[0]="rm "+bootLink;
							args[1]="rm "+bootFile;
						} else {
							args = new String[1];
							args[0]="rm "+bootFile;
						}
						
						if (args != null) {
							// The wait dialog is hidden while the password dialog is up and shown
							// again afterwards.
							waitDialog.setVisible(false);
							System.err.println("SudoDlog...");
							SudoDlog cmd = new SudoDlog(this, getResourceString("removeFromBoot"), args);
							cmd.setVisible(true);
							cmd.setDebug(true);
							// Repeats while cmd.isValidated() is true: the loop ends in fake mode
							// or when exec returns true, otherwise the dialog is shown again for
							// another try.
							while (cmd.isValidated()) {
								boolean ret = fake || cmd.exec();
								if (ret) break;
								cmd.setVisible(true);
							}								
							waitDialog.setVisible(true);
						} else {
							System.err.println("SudoDlog : nothing to do...");
						}
					}

					// In fake mode the boot file and the preference node are kept.
					if (!fake) {
						p.removeNode();
						try { p.flush(); } catch (Exception ex) { }
						// Flushing the parent writes the removal of the child node to the
						// preferences backing store.
						pref.flush();
					}
					break;
				}
			}
			if (fake)
				Thread.currentThread().sleep(2000);
		} catch (Throwable t) {
			if (debug) t.printStackTrace();
		}
		if (os.startsWith("WINDOWS")) {
			RegEdit re = new RegEdit();
			// Uses zenvizo.name when it is set, otherwise the default product name.
			if (System.getProperty("zenvizo.name") != null) {
				re.unInstallProduct(System.getProperty("zenvizo.name"));
			} else {
				re.unInstallProduct("Zenvizo");
			}
			// With SP4MWARS set, the agent process is ended with taskkill before its autorun entry
			// and the run-as-admin entries for the two executables are passed to RegEdit.
			if (System.getProperty("SP4MWARS")!=null) {
				try {
					String[] argv = new String[3];
					argv[0] = "taskkill";
					argv[1] = "/IM";
					argv[2] = "SpamWarsAgent.exe";
					Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
					BufferedReader in = new BufferedReader(new InputStreamReader( p.getInputStream() ) );
					String line;
					while( (line=in.readLine() ) != null) {
						System.err.println(line);
					}					
					in.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
				
				re.uninstallAutoRun("SpamWars");
				// The executable paths are passed wrapped in double quotes.
				re.uninstallRunAsAdmin("\""+zenvizoHome+"\\bin\\spamwars.exe\"");
				re.uninstallRunAsAdmin("\""+zenvizoHome+"\\bin\\SpamWarsAgent.exe\"");
			}
		}

		afterUninstall();
		// Cleared last, so the timer reports completion only after every step, afterUninstall
		// included, has returned.
		uninstallInProgress = false;
	}

	/**
	 * Looks up Installer.sp4mwars.<key>, then Installer.<key>, and finally returns the key itself;
	 * for example, a missing uninstall entry makes the button read uninstall.
	 */
	private String getResourceString(String s) {
		try {
			return resources.getString("Installer.sp4mwars." + s);
		} catch (Exception e) {
			try {
				return resources.getString("Installer." + s);
			} catch (Exception e2) {
				return s;
			}
		}
	}

}
