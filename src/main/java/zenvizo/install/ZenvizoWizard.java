/*
 * Runs the server installer as a Swing wizard: main parses command-line switches, builds a
 * ZenvizoInstall and a ZenvizoWizard, and shows them centred in a frame. The constructor fills the
 * shared data model from the install's defaults, optionally replacing ports from a start port. It
 * creates every card but adds only welcome, license, install and summary. setTypical, setCustom
 * and setClientOnly later swap the optional cards in and out, keeping summaryCard or clientOnly at
 * the end. validateAll runs the final checks and can force custom mode; propertyChange copies
 * model changes into bound controls, and next and previous cycle the side logo.
 */
package zenvizo.install;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.UIManager;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * This is the application entry point for the Zenvizo Wizard.
 */
public class ZenvizoWizard extends AbstractWizard { 

  InstallCard installCard;
  ServerCard serverCard;
  PortCard portCard;
  LogCard logCard;
  DBCard dBCard;
  JakartaCard jakartaCard;
  SummaryCard summaryCard;
  ClientOnlyCard clientOnly;
  static boolean verbose;
  JLabel logo;
  int logoIndex = 1;
  int maxIndex = 5;

  /**
   * Application entry point for installer.
   */
  public static void main(String[] args) throws Exception {
  	try {
      // If the look and feel fails to load, the stack trace is printed and the installer goes on
      // with the default look.
      UIManager.setLookAndFeel("de.muntjak.tinylookandfeel.TinyLookAndFeel");
    } catch (Throwable t){
      t.printStackTrace();
    }
    main(args, null);
  }

  /**
   * Alternate entry point for installer.
   */
  public static void main(String[] args, JWindow window) throws Exception {
  	// -d sets debug, -t and -T select test set 1 and 2, and -v sets the static verbose flag.
  	int debug = 0;
    String tmpDirectory = null;
  	int i;
  	int port = 0;
  	int width = 820;
  	int height = 700;
  	int testSet = 0;
  	// Unknown switches are ignored. The value switches -tmp, -h, -w and -p take the next argument
  	// only if one exists. A non-numeric -h or -w value throws NumberFormatException out of main. A
  	// bad -p value still uses up its argument but is swallowed, leaving port at 0, which skips the
  	// port overrides.
  	for (i = 0; i < args.length; i++) {
  		if ("-d".equals(args[i])) {
  			debug = 1;
  		} else if ("-t".equals(args[i])) {
  			testSet = 1;
  		} else if ("-v".equals(args[i])) {
  			verbose = true;
  		} else if ("-T".equals(args[i])) {
  			testSet = 2;
      } else if ("-tmp".equals(args[i])) {
  			if (i < args.length - 1) {
  				i++;
          tmpDirectory = args[i];
  			}
  		} else if ("-h".equals(args[i])) {
  			if (i < args.length - 1) {
  				i++;
  				height = Integer.parseInt(args[i]);
  			}
  		} else if ("-w".equals(args[i])) {
  			if (i < args.length - 1) {
  				i++;
  				width = Integer.parseInt(args[i]);
  			}
  		} else if ("-p".equals(args[i])) {
  			if (i < args.length - 1) {
          try {
  				  i++;
  				  port = Integer.parseInt(args[i]);
          } catch (Exception nfe) {}
  			}
  		}
  	}

    ZenvizoInstall install = new ZenvizoInstall();
    JFrame mainFrame = new JFrame();
    mainFrame.setTitle("Zenvizo Server Installer");
    ZenvizoWizard iw = new ZenvizoWizard(null, install, debug, port, testSet);
    iw.setTmpDirectory(tmpDirectory);
    mainFrame.setContentPane(iw);
    mainFrame.addWindowListener(iw);
    // Closing is left to the wizard, which was registered above as the window listener.
    mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    mainFrame.pack();
    Dimension scsz = Toolkit.getDefaultToolkit().getScreenSize();
    mainFrame.setSize(width, height);
    Dimension sz = mainFrame.getSize();
    // Centres the frame using the size set above, e.g. a 1920x1080 screen and an 820x700 frame
    // give the location (550, 190).
    mainFrame.setLocation((scsz.width / 2) - (sz.width / 2),
                        (scsz.height / 2) - (sz.height / 2));
    // A splash window passed in by the caller is closed only once the frame is ready, just before
    // the frame becomes visible.
    if (window != null) {
      window.dispose();
    }
    mainFrame.setVisible(true);
  }

  public ZenvizoWizard(ImageIcon icon, String str) {
    super(icon, str);
  }

  public ZenvizoWizard(ImageIcon icon, AbstractInstall abstractInstall,
                                            int debug, int startPort) {
    this(icon, abstractInstall, debug, startPort, 0);
  }

  public ZenvizoWizard(ImageIcon icon, AbstractInstall abstractInstall,
  						int debug, int startPort, int testSet) {
    super(icon, "readme");
    if (debug > 0) {
      this.debug = true;
    }
    this.startPort = startPort;
    install = abstractInstall;
    // The install's defaults fill ht first, so the port overrides below replace them.
    install.getValues(ht);
    // Ports are handed out in order from startPort, and the three JDBC ports and both URLs share
    // one value. E.g. startPort 9000 gives ACP 9000, RMI 9001, HTTP 9002, all JDBC 9003, jeefs
    // 9004, monitor 9005, shutdown 9006, demo3270 9007 and demoMsg 9008.
    if (startPort != 0) {
      ht.put("zenvizoAcpPort", "" + startPort++);
      ht.put("zenvizoRmiPort", "" + startPort++);
      ht.put("jakartaHttpPort", "" + startPort++);
      ht.put("jdbcPort", "" + startPort);
      ht.put("jdbcTestPort", "" + startPort);
      ht.put("jdbcLogPort", "" + startPort);
      ht.put("jdbcUrl", "jdbc:hsqldb:hsql://localhost:" +
                         startPort +
                         "/ZenvizoRepository");
      ht.put("jdbcLogUrl", "jdbc:hsqldb:hsql://localhost:" +
                            startPort +
                            "/work");
      startPort++;
      ht.put("jeefsPort", "" + startPort++);
      ht.put("zenvizoMonitorPort", "" + startPort++);
      ht.put("jakartaShutdownPort", "" + startPort++);
      ht.put("demo3270Port", "" + startPort++);
      ht.put("demoMsgPort", "" + startPort++);
    }
    // ht goes to the model only after every port value is in it.
    super.dataModel.setVolatileData(ht);
  	if ((testSet > 0) || this.debug) {
      //This is used for testing the Wizard:
      if (!install.os.startsWith("WINDOWS")) {
        dataModel.setVolatileProperty("zenvizoHome", System.getProperty("user.home"));
      }
      dataModel.setVolatileProperty("zenvizoUser", "admin");
      dataModel.setVolatileProperty("zenvizoPass1", "admin");
  	}
    // Every optional card is built now, but only the fixed sequence is added; the set methods
    // below append the rest later by reference.
    installCard = new InstallCard(this, dataModel);
    serverCard = new ServerCard(this, dataModel);
    portCard = new PortCard(this, dataModel);
    logCard = new LogCard(this, dataModel);
    dBCard = new DBCard(this, dataModel);
    jakartaCard = new JakartaCard(this, dataModel);
    summaryCard = new SummaryCard(this, dataModel);
    clientOnly = new ClientOnlyCard(this, dataModel);
    addCard(new WelcomeCard(this, dataModel, "image"));
    addCard(new LicenseCard(this, dataModel, "zenvizo/install/resources/license.txt"));
    addCard(installCard);
    addCard(summaryCard);
    initialize();
  }

  /**
   * Checks run in order and stop at the first failure. First the server must not be running.
   * Multicast is checked only if both startLicenseServer and useMulticast are true. In typical
   * mode, the port, DB, log and Jakarta settings are then validated. The first two failures fill
   * validationError with resource lines before returning false.
   */
  public boolean validateAll() {
    boolean b;
    b = ((ZenvizoInstall)install).update.checkZenvizoServer();
    if (!b) {
      validationError = new String[2];
      validationError[0] = AbstractWizard.getResourceString("serverIsRunning1");
      validationError[1] = AbstractWizard.getResourceString("serverIsRunning2");
      return false;
    }
    b = ((Boolean)dataModel.getVolatileProperty("startLicenseServer")).booleanValue();
    if (b) {
      b = ((Boolean)dataModel.getVolatileProperty("useMulticast")).booleanValue();
      if (b) {
        b = ((ZenvizoInstall)install).update.checkMulticast(null);
        if (!b) {
          validationError = new String[5];
          validationError[0] = AbstractWizard.getResourceString("noMulticast1");
          validationError[1] = AbstractWizard.getResourceString("noMulticast2");
          validationError[2] = AbstractWizard.getResourceString("noMulticast3");
          validationError[3] = AbstractWizard.getResourceString("noMulticast4");
          validationError[4] = AbstractWizard.getResourceString("noMulticast5");
          return false;
        }
      }
    }
    if (installCard.typical.isSelected()) {
      ArrayList errors = new ArrayList();
      portCard.validateCard(errors, true);
      dBCard.validateCard(errors, true);
      logCard.validateCard(errors, true);
      jakartaCard.validateCard(errors, true);
      if (errors.size() != 0) {
        // Builds one column: the four fixed header lines, a 15-pixel gap, then each error's lines
        // followed by another gap. Each element of errors is a String[] of lines.
        String[] errLab = {"err1", "err2", "err3", "err4"};
        JPanel jp = new JPanel();
        jp.setBorder(UIConstant.emptyBorder5);
        GridBagLayout gb = new GridBagLayout();
        jp.setLayout(gb);
        GridBagConstraints cons = new GridBagConstraints();
        int y = 0;
        for (int i = 0; i < errLab.length; i++) {
          JLabel lab = UIFactory.CreateLabel(getResourceString(errLab[i]));
          lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
          lab.setHorizontalAlignment(JLabel.LEFT);
          cons.fill = GridBagConstraints.HORIZONTAL;
          cons.gridwidth = 1;
          cons.weightx = 0.0;
          cons.gridx = 0;
          cons.gridy = y++;
          gb.setConstraints(lab, cons);
          jp.add(lab);
        }
        Component box = Box.createVerticalStrut(15);
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.gridwidth = 3;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(box, cons);
        jp.add(box);
        y++;
        for (int i = 0; i < errors.size(); i++) {
          String[] tab = (String[])errors.get(i);
          for (int j = 0; j < tab.length; j++) {
            JLabel lab = UIFactory.CreateLabel(tab[j]);
            lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
            lab.setHorizontalAlignment(JLabel.LEFT);
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.gridwidth = 1;
            cons.weightx = 0.0;
            cons.gridx = 0;
            cons.gridy = y++;
            gb.setConstraints(lab, cons);
            jp.add(lab);
          }
          box = Box.createVerticalStrut(15);
          cons.weightx = 1.0;
          cons.weighty = 0.0;
          cons.gridwidth = 3;
          cons.gridx = 0;
          cons.gridy = y;
          gb.setConstraints(box, cons);
          jp.add(box);
          y++;
        }
        // The dialog is stored in errorValidationDialog rather than shown in this method.
        JOptionPane jop = new JOptionPane(jp,
                                          JOptionPane.ERROR_MESSAGE);
        this.errorValidationDialog = jop.createDialog(this,
                                            getResourceString("error"));
        // Switches to custom mode so the failing cards can be corrected. The install card's radio
        // buttons flip, the wizard steps back one card (which also moves the logo back), and the
        // card list is rebuilt with every optional card.
        installCard.typical.setSelected(false);
        installCard.custom.setSelected(true);
        this.previous();
        setCustom();
        return false;
      }
    }
    // "New install" over an existing home: the old repository becomes repository.N now, just
    // before the install writes the new one.
    if (installCard.renameRepositoryConfirmed) installCard.srv.renameTo(installCard.oldInst);
    return true;
  }

  /**
   * This clears the optional cards including summaryCard and clientOnly. setTypical and setCustom
   * re-add summaryCard last, so it stays the final card.
   */
  void removeAllCard() {
    removeCard(serverCard);
    removeCard(portCard);
    removeCard(dBCard);
    removeCard(logCard);
    removeCard(jakartaCard);
    removeCard(summaryCard);
    removeCard(clientOnly);
  }

  /**
   * In typical mode the install card leads straight to the summary.
   */
  void setTypical() {
    removeAllCard();
    addCard(summaryCard);
  }

  /**
   * Ends the wizard on clientOnly instead of summaryCard.
   */
  void setClientOnly() {
    removeAllCard();
    addCard(clientOnly);
  }

  /**
   * The order of these calls is the order in which the custom cards are stepped through.
   */
  void setCustom() {
    removeAllCard();
    addCard(serverCard);
    addCard(portCard);
    addCard(dBCard);
    addCard(logCard);
    addCard(jakartaCard);
    addCard(summaryCard);
  }

  /**
   * Receive notification that the value of a bound property has changed.
   * The component bound to the property is updated with the new value.
   *
   * @param evt A PropertyChangeEvent object describing the event source
   *         and the property that has changed.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    Component comp = null;
    try {
      // components maps property names to their controls; a non-Component entry or an unmapped
      // name is ignored.
      comp = (Component)components.get(evt.getPropertyName());
    } catch (ClassCastException cce) {
      return;
    }
    if (comp == null) { return; }
    if (comp instanceof JComboBox) {
      ((JComboBox)comp).setSelectedIndex( ((Integer)evt.getNewValue()).intValue() );
    } else if (comp instanceof JCheckBox) {
      boolean b = ((Boolean)evt.getNewValue()).booleanValue();
      ((JCheckBox)comp).setSelected(b);
      // Only unchecking changes dependent controls. Clearing a default-database box enables that
      // card's own DB fields. Clearing demo, jeefs or license server disables their fields, and
      // clearing the license server also enables the JNDI fields. Checking a box does nothing
      // beyond setSelected.
      if ((!b) && "defaultJdbc".equals(evt.getPropertyName())) {
        dBCard.defaultDB.enableAll(true);
      } else if ((!b) && "defaultJdbcLog".equals(evt.getPropertyName())) {
        logCard.defaultDB.enableAll(true);
      } else if ((!b) && "startDemo".equals(evt.getPropertyName())) {
        serverCard.demoCE.enableAll(false);
      } else if ((!b) && "startJeefs".equals(evt.getPropertyName())) {
        serverCard.jeefsCE.enableAll(false);
      } else if ((!b) && "startLicenseServer".equals(evt.getPropertyName())) {
      	serverCard.licenseCE.enableAll(false);
      	serverCard.jndiCE.enableAll(true);
      }
    } else if (comp instanceof JTextField) {
      ((JTextField)comp).setText((String)evt.getNewValue());
    }
  }

  protected void initialize() {
    // The logo panel is added to the west edge after the base layout is built, and it shows logo 1
    // to match the starting logoIndex.
    super.initialize();
    JPanel panel = new JPanel();
    //Graphic resource file must start with "installer-logo":
    ImageIcon image;
    if ("true".equals(System.getProperty("SP4MWARS"))) {
      image = new ImageIcon(ZenvizoWizard.class.getResource("install.jpg"));
    } else {
      image = UIConstant.IconResLoader.getImageIcon("installer-logo1");
    }
    logo = new JLabel(image);
    panel.add(logo);
    if ("true".equals(System.getProperty("SP4MWARS"))) {
      // Under SP4MWARS the panel gets a dark background behind the single install.jpg image.
      panel.setBackground(new Color(12, 14, 63));
    }
    add(panel, BorderLayout.WEST);
  }

  public void fire(int what, Component first, Component second) {
    fireWizardCardEvent(what, first, second);
  }

  /**
   * logoIndex cycles from 1 to maxIndex, so after logo 5, next shows installer-logo1. The index
   * moves even when SP4MWARS fixes the image.
   */
  public void next() {
    super.next();
    logoIndex++;
    if (logoIndex > maxIndex) {
      logoIndex = 1;
    }
    ImageIcon image;
    if ("true".equals(System.getProperty("SP4MWARS"))) {
      image = new ImageIcon(ZenvizoWizard.class.getResource("install.jpg"));
    } else {
	  //Graphic resource file must start with "installer-logo":
      image = UIConstant.IconResLoader.getImageIcon("installer-logo" + logoIndex);
    }
    // logo stays null until initialize runs, so an early call only moves the index.
    if (logo != null) {
      logo.setIcon(image);
    }
  }

  /**
   * Mirrors next: from logo 1 it wraps round to installer-logo5.
   */
  public void previous() {
    super.previous();
    logoIndex--;
    if (logoIndex < 1) {
      logoIndex = maxIndex;
    }
    //Graphic resource file must start with "installer-logo":
    ImageIcon image;
    if ("true".equals(System.getProperty("SP4MWARS"))) {
      image = new ImageIcon(ZenvizoWizard.class.getResource("install.jpg"));
    } else {
      image = UIConstant.IconResLoader.getImageIcon("installer-logo" + logoIndex);
    }
    if (logo != null) {
      logo.setIcon(image);
    }
  }

  protected void postInstall() {
    // The registry entry is written only on Windows, using the product name and home. Any failure,
    // including an Error, is printed and does not stop the installer.
    if (install.os.startsWith("WINDOWS")) {
      try {
        //Add an installation item to the Windows registry
        RegEdit re = new RegEdit();
        re.installProduct(install.zenvizoName,
                        install.zenvizoName,
                        "3.0 - 3.5",
                        "Zenvizo EAI server",
                        install.zenvizoHome);
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }

}
