/*
 * Runs an installer wizard to its end: a help window filled from bundled HTML pages, cancel
 * handling, validation, the install itself with timers polling its progress, and a final readme
 * window that can launch the server and wait for it to answer. finish() is the entry point. For a
 * server install, run() calls validateAll() on its own thread while a 50 ms timer watches the
 * volatile validated and validationPending flags, and only a passing validation reaches
 * processInstall(). processInstall() starts the install object and a second timer that feeds its
 * count and note into a ProgressMonitor, then calls postInstall() and finalWindows() once it has
 * finished. Each System.exit(0) in the code first removes tmpDirectory when it is set.
 */
package zenvizo.install;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JWindow;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

import zenvizo.adt.ProgressBarFrame;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.ProgressThread;
import zenvizo.superviser.Superviser;
import zenvizo.tools.Ping;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.ScrollBarSetter;
import zenvizo.ui.util.BrowserHelper;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.EnableNext;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardPanel;

/**
 * Subclasses provide validateAll() and postInstall(). The wizard listens to its own window and to
 * the Finish button, and finish() hands it to a Thread as the validation job.
 */
public abstract class AbstractWizard extends WizardPanel implements WindowListener,
                                                                   ActionListener,
                                                                   PropertyChangeListener,
                                                                   Runnable
{
    private JProgressBar pb;
    public ProgressMonitor progressMonitor;
    private Timer timer;
    /**
     * Engine that processInstall() fills from ht and starts. Both timers poll it, and the Finish
     * handler asks it for the launch command.
     */
    public AbstractInstall install;
    /**
     * Values gathered by the wizard cards. finish() unboxes the "instServer" entry as a Boolean,
     * so a missing entry makes it throw a NullPointerException.
     */
    public Hashtable ht = new Hashtable();
    public JWindow mainWindow;
    public JFrame helpFrame;
    public JFrame lastFrame;
    public String readmeRes;
    public ServerLauncher serverLauncher;
    // Help panel //
    public JTextPane helpTextPane;
    public String currentHelp;
    public JScrollPane jsp;
    public boolean debug;
    public HashMap components = new HashMap();
    public String tmpDirectory;
    public int startPort = 0;
    /**
     * Built in actionPerformed before the launch thread starts; LaunchServerThread.runJob polls it
     * to see whether the server is up.
     */
    public Ping ping;
    /**
     * While true, cancel() returns at once. It is set during validation and during the install.
     */
    public boolean installInProgress;
    /**
     * Written by the validation thread and read by the timer on the event thread, hence volatile.
     */
    public volatile boolean validated;
    /**
     * Raised by finish() before the validation thread starts and cleared by run() after validated
     * has been written.
     */
    public volatile boolean validationPending;
    /**
     * Lines shown in a warning box when validation fails and errorValidationDialog is null.
     */
    public String[] validationError;
    /**
     * When validation fails and this is set, the validation timer shows it modally once and then
     * clears it.
     */
    public JDialog errorValidationDialog;
    public static int compteurValidation = 0;
    /**
     * Text put into waitLabel on every validation timer tick while validation is pending.
     */
    public static String validationString = "validating install - please wait";
    public JBPrefs waitDialog;
    public JLabel waitLabel;
    public JButton saveBt;
    public JButton printBt;

    /**
     * The readme key is replaced whenever the SP4MWARS system property exists, whatever its value;
     * finalWindows() may replace it again for client-only installs.
     */
    public AbstractWizard(ImageIcon icon, String readme)
    {
        super(null, icon, false);
        readmeRes = readme;
        if(System.getProperty("SP4MWARS") != null)
        {
            readmeRes = "readme-sp4mwars";
        }
    }

    public void setTmpDirectory(String t)
    {
        tmpDirectory = t;
    }

    /**
     * Looks up "Installer." + nm in the install bundle and falls back to the UI bundle when that
     * gives null or an empty string; for example nm "help" becomes the key "Installer.help" in
     * both bundles.
     */
    public static String getResourceString(String nm)
    {
        String s = UIConstant.InstallResLoader.getResourceString("Installer." + nm);
        if((s != null) && (s.length() > 0))
        {
            return s;
        }
        return UIConstant.UIResLoader.getResourceString("Installer." + nm);
    }

    /**
     * Builds the hidden help frame. This must run before showHelp() or setHelp(), which use
     * helpFrame, helpTextPane and jsp.
     */
    protected void initialize()
    {
        enableBtn();
        int y = 0;

        // Help frame /////////////////////////////////////////////////////////

        helpFrame = new JFrame();
        helpFrame.setTitle(getResourceString("help"));

        // buttonPane
        JPanel btnPane = new JPanel(new BorderLayout());
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel p2 = new JPanel(new GridLayout(1, 0, 5, 5));

        // Close button
        JButton help = UIFactory.CreateButton(getResourceString("close"));
        help.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                hideHelp();
            }
        });
        p2.add(help);
        p1.add(p2);
        btnPane.add(p1, BorderLayout.WEST);

        JPanel jp = new JPanel(new BorderLayout());
        jp.setBorder(UIConstant.emptyBorder5);

        // HTML
        helpTextPane = new JTextPane();
        // The content type is set first so the empty body is parsed as HTML.
        helpTextPane.setContentType("text/html");
        helpTextPane.setText("<html><body></body></html>");
        jsp = new JScrollPane(helpTextPane,
                              JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                              JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jp.add(jsp, BorderLayout.CENTER);
        jp.add(btnPane, BorderLayout.SOUTH);

        helpFrame.setContentPane(jp);
        helpFrame.pack();

        // The 480-pixel-wide frame is placed 10 px from the right edge of the screen and 30 px
        // from the top; on a 1920-pixel screen x = 1920 - 480 - 10 = 1430.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int w = 480;
        helpFrame.setSize(w, 700);
        helpFrame.setLocation((screenSize.width - w) - 10, 30);
        // Hiding instead of disposing on close keeps the frame for the next showHelp().
        helpFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    }

    /**
     * Returns true only for index 0, the "abort" button. "continue" (1) and closing the dialog
     * (JOptionPane.CLOSED_OPTION, -1) both return false, and "continue" is the default button, so
     * a dismissed dialog keeps the install going.
     */
    protected boolean confirmClosing(Component comp, String label)
    {
        Object[] message = new Object[1];
        message[0] = UIFactory.CreateLabel(label);
        String[] buttons = {getResourceString("abort"),
                            getResourceString("continue")};
        int ret = JOptionPane.showOptionDialog(comp, message,
                                               getResourceString("abortTitle"),
                                               JOptionPane.DEFAULT_OPTION,
                                               JOptionPane.WARNING_MESSAGE,
                                               null, buttons, buttons[1]);
        if(ret == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Loads the page before showing the frame. Any Throwable from the ScrollBarSetter is printed
     * and not propagated.
     */
    public void showHelp(String helpContext)
    {
        setHelp(helpContext);
        helpFrame.setVisible(true);
        ScrollBarSetter sbs = new ScrollBarSetter(jsp);
        try
        {
            sbs.start();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * Disposing frees the frame's native resources; a later showHelp() shows it again through
     * setVisible(true).
     */
    public void hideHelp()
    {
        helpFrame.dispose();
    }

    public void cancel()
    {
        cancel(true);
    }

    /**
     * Does nothing while installInProgress is set. Otherwise it asks for confirmation when
     * requested, then tears down and ends the JVM; it does not return after a confirmed or
     * unconfirmed cancel.
     */
    public void cancel(boolean askConfirm)
    {
        if(installInProgress)
        {
            return;
        }

        if(askConfirm)
        {
            String label = "abortQuestion";
            // The SP4MWARS property picks an alternative question key.
            if(System.getProperty("SP4MWARS") != null)
            {
                label = "abortQuestionSW";
            }
            String warning = getResourceString(label);
            if(!confirmClosing(this, warning))
            {
                // continue install...
                return;
            }
        }

        if(System.getProperty("SP4MWARS") != null)
        {
            System.err.print("SpamWars");
        }
        else
        {
            System.err.print("Zenvizo");
        }

        System.err.println(" installation canceled...");
        super.cancel();
        if(tmpDirectory != null)
        {
            removeDirectory(new File(tmpDirectory));
        }
        System.exit(0);
    }

    public void cancelOLD(boolean askConfirm)
    {
        if(installInProgress)
        {
            return;
        }

        if(askConfirm)
        {
            String label = "abortQuestion";
            if(System.getProperty("SP4MWARS") != null)
            {
                label = "abortQuestionSW";
            }
            String warning = getResourceString(label);
            if(confirmClosing(this, warning))
            {
                if(System.getProperty("SP4MWARS") != null)
                {
                    System.err.print("SpamWars");
                }
                else
                {
                    System.err.print("Zenvizo");
                }
                System.err.println(" installation canceled...");
                super.cancel();
                if(tmpDirectory != null)
                {
                    removeDirectory(new File(tmpDirectory));
                }
                System.exit(0);
            }
        }
    }

    public PropertyChangeListener getNewEnableNext(WizardCard card, AbstractButton btn)
    {
        return new EnableNext(card, btn);
    }

    // WindowListener methods //
    public void windowActivated(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    /**
     * Closing the wizard window goes through the confirming cancel(), which is ignored during
     * validation and install.
     */
    public void windowClosing(WindowEvent e)
    {
        cancel();
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowOpened(WindowEvent e)
    {
    }

    /**
     * Called from run() on the validation thread, not on the event thread. It may set
     * validationError or errorValidationDialog for the failure report.
     */
    public abstract boolean validateAll();

    /**
     * Called on the event thread by the progress timer once the install has finished with no
     * error, before finalWindows().
     */
    protected abstract void postInstall();

    /**
     * validated is written before validationPending is cleared, so a timer tick that sees pending
     * false also sees the final result.
     */
    public void run()
    {
        validated = validateAll();
        validationPending = false;
    }

    /**
     * Save and print are disabled first. If the current card fails validateCard(), it returns
     * without touching install, so the user can correct the card.
     */
    public void finish()
    {
        System.err.println("FINISH...");

        if(saveBt != null)
        {
            saveBt.setEnabled(false);
        }
        if(printBt != null)
        {
            printBt.setEnabled(false);
        }

        Component comp = getCurrentComp();
        if(comp instanceof WizardCard)
        {
            if(!((WizardCard) comp).validateCard())
            {
                System.err.println("card " + comp + " not valid...");
                return;
            }
        }

        // install.instServer
        install.instServer = ((Boolean) ht.get("instServer")).booleanValue();

        // validations ////////////////////////////////////////////////////////
        if(install.instServer)
        {
            System.err.println("install server...");
            
            // Non-modal wait dialog with an indeterminate bar, so the event thread stays free for
            // the timer below.
            JBGridLayoutPanel pane = new JBGridLayoutPanel();
            pane.setBorder(UIConstant.emptyBorder5);
            waitLabel = UIFactory.CreateLabel("Checking resources");
            pane.add(waitLabel, true);
            pane.changeLine();
            JLabel lab = UIFactory.CreateLabel(Superviser.getResourceString("pleaseWait"));
            pane.add(lab, true);
            pane.changeLine();
            JProgressBar progressBar = new JProgressBar();
            progressBar.setIndeterminate(true);
            pane.add(progressBar, true);
            pane.changeLine();
            pane.terminate();
            waitDialog = JBPrefs.CreateJBPrefs(this, "Checking resources", pane, 200, 100, 0);
            waitDialog.setModal(false);
            waitDialog.setVisible(true);
    
            // The flags are set before the thread starts: the first timer tick must see validation
            // as pending, and cancel() is ignored until the validation ends.
            validationPending = true;
            installInProgress = true;
            Thread th = new Thread(this);
            th.start();

            // Each tick while pending refreshes the label. The first tick after validation ends
            // closes the dialog and stops the timer, and it sets installInProgress to the result
            // so a failed validation lets cancel() work again.
            timer = new Timer(50, new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    if(validationPending)
                    {
                        waitLabel.setText(validationString);
                    }
                    else
                    {
                        waitDialog.dispose();
                        timer.stop();
                        installInProgress = validated;

                        if(validated)
                        {
                            processInstall();
                        }
                        else if(errorValidationDialog != null)
                        {
                            // Shown once and then cleared, so a later failure without a new dialog
                            // falls through to validationError.
                            errorValidationDialog.setModal(true);
                            errorValidationDialog.setVisible(true);
                            errorValidationDialog = null;
                        }
                        else if(validationError != null)
                        {
                            UIFactory.WarningBox(AbstractWizard.this, getResourceString("error"), validationError);
                        }
                    }
                }
            });
            timer.start();
            return;
        }

        // Client-only installs skip background validation.
        processInstall();
    }

    /**
     * Fires wizard card event 4 on the current card, copies ht into install and disables buttons
     * 4, 2, 5 and 1. The ProgressMonitor runs from 0 to install.getInitialSize() and decides after
     * 100 ms whether to pop up.
     */
    public void processInstall()
    {
        Component comp = getCurrentComp();
        fireWizardCardEvent(4, comp, comp);

        setValidated(true);
        install.setValues(ht);
        // disable tous les boutons
        getButton(4).setEnabled(false);
        getButton(2).setEnabled(false);
        getButton(5).setEnabled(false);
        getButton(1).setEnabled(false);

        progressMonitor = new ProgressMonitor(this, getResourceString("progress"), "", 0, install.getInitialSize());
        progressMonitor.setProgress(0);
        progressMonitor.setMillisToDecideToPopup(100);

        // start install and timer
        install.start();
        // Set after install.start(). During the install, cancel() is ignored and only the
        // monitor's Cancel button aborts.
        installInProgress = true;
        timer = new Timer(50, new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // A cancelled monitor sets install.stopInstallation and calls abortWindows(),
                // which ends the JVM, so the checks below are not reached on that tick.
                if(progressMonitor.isCanceled())
                {
                    progressMonitor.close();
                    install.stopInstallation = true;
                    timer.stop();
                    abortWindows();
                }

                // Until the install reports finished, each 50 ms tick copies its count and status
                // text into the monitor.
                if(install.hasFinished() == false)
                {
                    progressMonitor.setProgress(install.getCount());
                    progressMonitor.setNote(install.getString());
                }
                else
                {
                    // set final screen !!
                    if(install.getError() == null)
                    {
                        postInstall();

                        progressMonitor.close();
                        timer.stop();
                        finalWindows();
                    }
                    else
                    {
                        progressMonitor.close();
                        timer.stop();

                        String title = getResourceString("type.title");
                        String[] mess = new String[3];
                        mess[0] = getResourceString("notInstalled");
                        mess[1] = getResourceString("reason");
                        mess[2] = "'" + install.getError() + "'";
                        UIFactory.MessageBox(AbstractWizard.this, title, mess, JOptionPane.ERROR_MESSAGE);

                        if(tmpDirectory != null)
                        {
                            removeDirectory(new File(tmpDirectory));
                        }
                        System.exit(0);
                    }
                }
            }
        });
        timer.start();
    }

    /**
     * Shows the abort alert, removes the temp directory and ends the JVM.
     */
    protected void abortWindows()
    {
        System.err.println("AbstractWizard.abortWindows");

        String error = getResourceString("error");
        String[] mess = new String[1];
        mess[0] = getResourceString("abort");
        UIFactory.AlertBox(this, error, mess);

        if(tmpDirectory != null)
        {
            removeDirectory(new File(tmpDirectory));
        }
        System.exit(0);
    }

    /**
     * Builds a one-column GridBag layout: readme text, a spacer, the launch checkbox, a spacer,
     * the Finish button and a last spacer. y moves down one row after each component.
     */
    protected void finalWindows()
    {
        JPanel jp = new JPanel();
        jp.setBorder(UIConstant.emptyBorder5);
        GridBagLayout gb = new GridBagLayout();
        jp.setLayout(gb);
        GridBagConstraints cons = new GridBagConstraints();
        int y = 0;

        ////////////////////////////////////////////////////////////////////////////
        // if no server installation,  the finish card uses a different readme /////
        ////////////////////////////////////////////////////////////////////////////
        if(!install.instServer)
        {
            readmeRes = "readme_client";
        }

        // display readme //
        String readMe = getResourceString(readmeRes);
        StringBuffer sb = new StringBuffer();

        try
        {
            BufferedReader fin =
                    new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("zenvizo/install/resources/" + readMe)));
            String l;

            while ((l = fin.readLine()) != null)
            {
                sb.append(l).append("\n");
            }
            fin.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String str = sb.toString();
        
        // The install object receives the raw readme and returns the text actually displayed.
        str = install.finish(str);

        // afficher le readme
        JTextArea txt = new JTextArea(str, 20, 10);
        txt.setFont(new Font("Monospaced", Font.PLAIN, 12));
        txt.setEditable(false);
        txt.setMargin(new Insets(10, 10, 10, 10));

        JScrollPane jsp = new JScrollPane(txt);
        cons.anchor = GridBagConstraints.NORTH;
        cons.fill = GridBagConstraints.BOTH;
        cons.gridwidth = 1;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(jsp, cons);
        jp.add(jsp);
        y++;

        // espace
        Component box = Box.createVerticalStrut(15);
        cons.gridwidth = 1;
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(box, cons);
        jp.add(box);
        y++;

        // le lancer //////////////////////////////////////////////
        boolean b = ((Boolean) dataModel.getVolatileProperty("launchServer")).booleanValue();
        if(!install.instServer)
        {
            b = false;
        }
        JCheckBox check = UIFactory.CreateCheckBox(getResourceString("launch"), b);
        if(!install.instServer)
        {
            check.setEnabled(false);
        }
        // Checkbox changes go through a ModelAdapter for "launchServer", the property that
        // actionPerformed reads back.
        check.addActionListener(new ModelAdapter("launchServer", dataModel));
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 2;
        cons.weightx = 1.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(check, cons);
        jp.add(check);
        y++;

        // espace
        box = Box.createVerticalStrut(15);
        cons.gridwidth = 1;
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(box, cons);
        jp.add(box);
        y++;

        // finish
        JButton btn = new JButton(getResourceString("finish"));
        btn.setName("finish");
        // Finish is routed to this class's actionPerformed, which either exits or launches the
        // server.
        btn.addActionListener(this);
        cons.fill = GridBagConstraints.CENTER;
        cons.gridwidth = 1;
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(btn, cons);
        jp.add(btn);
        y++;

        // espace
        box = Box.createVerticalStrut(15);
        cons.gridwidth = 1;
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(box, cons);
        jp.add(box);
        y++;

        // display frame ////////////////////////////////////////////////////////
        lastFrame = UIFactory.GetJFrame(this);
        lastFrame.setTitle(getResourceString("done"));
        lastFrame.setContentPane(jp);
        lastFrame.pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        lastFrame.setSize(700, 600);
        lastFrame.setLocation(30, 30);
        lastFrame.setVisible(true);

        // The progress timer normally closes the monitor already; this covers calls to
        // finalWindows() from elsewhere.
        if(progressMonitor != null)
        {
            progressMonitor.close();
        }
    }

    // ActionListener methods //
    public void actionPerformed(ActionEvent e)
    {
        // The clicked button is disabled so a second click cannot start another launch.
        if(e.getSource() instanceof JButton)
        {
            ((JButton) e.getSource()).setEnabled(false);
        }
        // The JVM exits without launching when "launchServer" is false, when there is no command,
        // or when reading the property throws, for example because it is missing or not a Boolean.
        String[] cmd = install.getCommand();

        try
        {
            boolean b = ((Boolean) dataModel.getVolatileProperty("launchServer")).booleanValue();
            if(b == false || cmd == null)
            {
                if(tmpDirectory != null)
                {
                    removeDirectory(new File(tmpDirectory));
                }
                System.exit(0);
            }
        }
        catch (Throwable t)
        {
            if(tmpDirectory != null)
            {
                removeDirectory(new File(tmpDirectory));
            }
            System.exit(0);
        }

        // A client-only install has nothing to launch, so it exits here.
        if(!install.instServer)
        {
            if(tmpDirectory != null)
            {
                removeDirectory(new File(tmpDirectory));
            }
            System.exit(0);
        }

        // bar de progression: lancer le server
        LaunchServerProgressBarFrame pb =
                new LaunchServerProgressBarFrame(lastFrame, 15);
        LaunchServerThread lst = new LaunchServerThread(cmd);
        lst.setFrame(lastFrame);
        // Only a ZenvizoInstall supplies a second command to the launcher.
        if(install instanceof ZenvizoInstall)
        {
            lst.setSecondCommand(((ZenvizoInstall) install).getSecondCommand());
        }
        try
        {
            // A Ping failure here is printed and the launch still goes ahead.
            ping = new Ping();
            ping.setUser((String) dataModel.getVolatileProperty("zenvizoUser"));
            ping.setPassword((String) dataModel.getVolatileProperty("zenvizoPass1"));
            // The connector's server answers on its licence server RMI port.
            ping.setUrl("rmi://localhost:" + dataModel.getVolatileProperty((install instanceof ConnectorInstall) ? "licensePort" : "zenvizoRmiPort"));
            ping.setDomain("zenvizo");
            ping.setName((String) dataModel.getVolatileProperty("zenvizoName"));
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }

        // The timer is created without a listener because the ProgressContext that listens to it
        // needs the timer itself. The job starts before the frame is shown and the timer started.
        timer = new Timer(50, null);
        ProgressContext pc = new ProgressContext(lst, pb, timer, true);

        timer.addActionListener(pc);
        lst.start();
        pb.setVisible(true);

        timer.start();
    }

    protected void launchBrowser()
    {
        if(!install.instServer)
        {
            return;
        }

        // jakarta?
        if((install instanceof ZenvizoInstall) &&
           ("true".equals(((ZenvizoInstall) install).startJakarta)))
        {
            try
            {
                String url = "http://localhost:" +
                             ((ZenvizoInstall) install).jakartaHttpPort + "/zenvizo/";
                BrowserHelper.displayURL(url, "_blank");
                try
                {
                    // Pauses 5 s after opening the page, before finalizeJob shows its message and
                    // exits.
                    Thread.sleep(5000);
                }
                catch (InterruptedException ie)
                {
                }
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	class LaunchServerProgressBarFrame extends ProgressBarFrame
    {
        /**
         * Value returned by getInitialMax(); it is set before initialize() runs.
         */
        int initialMaximum;

        LaunchServerProgressBarFrame(JFrame parent, int max)
        {
            super(parent);
            initialMaximum = max;
            initialize();
        }

        /**
         * Uses the wizard's "start" text, or the Sp4mwarsWizard "starting" text when the SP4MWARS
         * property exists.
         */
        public String getLabelString()
        {
            String str = getResourceString("start");
            if(System.getProperty("SP4MWARS") != null)
            {
                str = Sp4mwarsWizard.getResourceString("starting");
            }
            return str;
        }

        public String getDialogTitle()
        {
            String str = getResourceString("start");
            if(System.getProperty("SP4MWARS") != null)
            {
                str = Sp4mwarsWizard.getResourceString("start");
            }
            return str;
        }

        public int getInitialMax()
        {
            return initialMaximum;
        }
    }

    /**
     * Progress job that starts the server, then polls ping until the server answers or the tries
     * run out; finalizeJob reports the result and ends the JVM.
     */
    class LaunchServerThread extends ProgressThread
    {
        ServerLauncher serverLauncher;
        JFrame frame;

        LaunchServerThread(String[] cmd)
        {
            serverLauncher = new ServerLauncher(cmd);
            serverLauncher.setString(getResourceString("server.start"));
        }

        void setFrame(JFrame f)
        {
            frame = f;
        }

        public void setSecondCommand(String[] cmd)
        {
            serverLauncher.setSecondCommand(cmd);
        }

        /**
         * Polls ping.isAlive up to 120 times with 1 s sleeps, about two minutes. An iteration that
         * throws is printed and skips its sleep.
         */
        public boolean runJob()
        {
            serverLauncher.start();

            // wait up to 120 seconds for the server to answer
            for(int i = 0; i < 120; i++)
            {
                try
                {
                    if(ping.isAlive(false))
                    {
                        return true;
                    }
                    Thread.sleep(1000);
                }
                catch (Exception ee)
                {
                    ee.printStackTrace();
                }
            }
            return false;
        }

        /**
         * On success it opens the browser, which can sleep 5 s, before showing the info box.
         * Otherwise it shows a three-line error box. In both cases the temp directory is removed
         * and the JVM exits.
         */
        public void finalizeJob()
        {
            String[] mess = null;
            String title = getResourceString("type.title");
            if(System.getProperty("SP4MWARS") != null)
            {
                title = Sp4mwarsWizard.getResourceString("installer");
            }
            int type = 0;

            if(hasSucceeded() == true)
            {
                launchBrowser();

                // zenvizo instance /////////////////////////////////
                mess = new String[1];
                if(System.getProperty("SP4MWARS") != null)
                {
                    mess[0] = Sp4mwarsWizard.getResourceString("started");
                }
                else
                {
                    mess[0] = getResourceString("started");
                }

                type = JOptionPane.INFORMATION_MESSAGE;
            }
            else
            {
                // Zenvizo instance has failed
                mess = new String[3];
                if(System.getProperty("SP4MWARS") != null)
                {
                    mess[0] = Sp4mwarsWizard.getResourceString("notStarted");
                    mess[1] = Sp4mwarsWizard.getResourceString("checkLog1");
                    mess[2] = Sp4mwarsWizard.getResourceString("checkLog2");
                }
                else
                {
                    mess[0] = getResourceString("notStarted");
                    mess[1] = getResourceString("checkLog1");
                    mess[2] = getResourceString("checkLog2");
                }
                type = JOptionPane.ERROR_MESSAGE;
            }

            UIFactory.MessageBox(frame, title, mess, type);

            if(tmpDirectory != null)
            {
                removeDirectory(new File(tmpDirectory));
            }
            System.exit(0);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    protected void setHelp(String res)
    {
        currentHelp = res;
        StringBuffer sb = new StringBuffer("");
        String page = getResourceString(res);

        if(debug)
        {
            System.err.println("help: res=[" + res + "] page=[" + page + "]");
        }

        try
        {
            BufferedReader fin =
                    new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("zenvizo/install/resources/" + page)));
            String l;

            while ((l = fin.readLine()) != null)
            {
                sb.append(l).append("\n");
            }
            fin.close();
        }
        catch (Exception e)
        {
            System.err.println("zenvizo/install/resources/" + page + " (" + res + ") not found...");
        }

        helpTextPane.setText(sb.toString());
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory. A null or missing
     * path returns at once, a plain file is deleted directly, a null listFiles() result skips the
     * children, and failed deletes are ignored.
     */
    public static void removeDirectory(File dir)
    {
        if(dir == null)
        {
            return;
        }

        if(!dir.exists())
        {
            return;
        }

        if(dir.isDirectory())
        {
            File[] list = dir.listFiles();
            for(int i = 0; list != null && i < list.length; i++)
            {
                if(list[i].isDirectory())
                {
                    removeDirectory(list[i]);
                }
                else
                {
                    list[i].delete();
                }
            }
        }

        dir.delete();
    }
}
