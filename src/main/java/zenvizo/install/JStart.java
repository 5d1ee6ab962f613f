/*
 * Shows a small window whose Start and Stop buttons run bin/zenvizo.sh under zenvizoHome with
 * start or stop as argument, inside a background ProgressThread while a progress dialog is shown.
 * A Swing Timer ticking every 50 ms drives a ProgressContext that joins the thread, the dialog and
 * the timer. The thread polls a Ping over RMI until the server's liveness matches the requested
 * action. On success a start also opens a browser on the web URL, then a message box appears and
 * the process exits.
 */
package zenvizo.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import zenvizo.adt.ProgressBarFrame;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.ProgressThread;
import zenvizo.tools.Ping;
import zenvizo.ui.util.BrowserHelper;
import zenvizo.ui.util.UIFactory;

/**
 * Launcher window that starts or stops the server through bin/zenvizo.sh, then waits until the RMI
 * ping matches the requested state.
 */
public class JStart extends JFrame implements ActionListener {

  private Timer timer;
  Ping ping;
  /**
   * Shared across clicks: each click rewrites cmd[1] and hands the same array to a new
   * LaunchServerThread.
   */
  String[] cmd;
  /**
   * Fixed settings used to build the script path, the ping target and the browser URL.
   */
  String zenvizoHome = "/work/zenvizo/test2";
  String zenvizoUser = "admin";
  String zenvizoPass = "admin";
  String zenvizoRmiPort = "1099";
  String zenvizoName = "JTST2";
  String zenvizoDomain = "zenvizo";
  String hostName = "localhost";
  String jakartaHttpPort = "8080";
  String startJakarta = "true";

  public static final void main(String[] args) {
    new JStart();
  }
   
  public JStart() {
    super("Zenvizo Launcher");
    setSize(400,400);
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    JPanel pane = new JPanel();
    JButton btn = new JButton("Start");
    btn.setActionCommand("start");
    btn.addActionListener(this);
    pane.add(btn);
    btn = new JButton("Stop");
    btn.setActionCommand("stop");
    btn.addActionListener(this);
    pane.add(btn);
    getContentPane().add(pane);
    pack();
    setLocation(400,400);
    setVisible(true);
    // The script path comes from zenvizoHome; the argument starts as start and actionPerformed
    // overwrites it.
    cmd = new String[2];
    cmd[0] = zenvizoHome + "/bin/zenvizo.sh";
    cmd[1] = "start";
  }

  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    // Any other command leaves the previous argument in place.
    if ("start".equals(command)) cmd[1] = "start";
    else if ("stop".equals(command)) cmd[1] = "stop";
    // 15 is passed as the progress dialog's initial maximum.
    LaunchServerProgressBarFrame pb = new LaunchServerProgressBarFrame(UIFactory.GetJFrame(this), 15);
    LaunchServerThread lst = new LaunchServerThread(cmd);
    try {
      // The ping is rebuilt on each click and read by the thread through JStart.this.ping.
      ping = new Ping();
      ping.setUser(zenvizoUser);
      ping.setPassword(zenvizoPass);
      ping.setUrl("rmi://localhost:" + zenvizoRmiPort);
      ping.setDomain(zenvizoDomain);
      ping.setName(zenvizoName);
    }catch(Exception ee) {
      ee.printStackTrace();
    }
    // Created without a listener so the ProgressContext, which needs the timer, can be built first
    // and then attached.
    timer = new Timer(50, null);
    ProgressContext pc = new ProgressContext(lst, pb, timer, true);
    timer.addActionListener(pc);
    lst.start();
    pb.setVisible(true);
    timer.start();
  }

  void launchBrowser() {
    // Only the exact string true opens the browser.
    if (!"true".equals(startJakarta)) return;
    try {
      String url = "http://" + hostName + ":" + jakartaHttpPort + "/zenvizo/";
      System.err.println("Launching browser on URL " + url);
      BrowserHelper.displayURL(url, "_blank");
      // Blocks five seconds after asking the browser to open, before finalizeJob goes on to the
      // message box and exit.
      try { Thread.sleep(5000); }
      catch (InterruptedException ie) {}
    }
    catch (Throwable t) {
      t.printStackTrace();
    }
  }

  class LaunchServerThread extends ProgressThread {
    ServerLauncher serverLauncher;
    boolean starting;

    LaunchServerThread(String[] cmd) {
      serverLauncher = new ServerLauncher(cmd);
      // Any argument other than start counts as stopping.
      if ("start".equals(cmd[1])) starting = true;
      serverLauncher.setString("server.start");
    }

    /**
     * Runs the script, then checks liveness up to 60 times with 2 s sleeps, about two minutes at
     * most; success is alive for start and not alive for stop. An exception in a check skips that
     * round's sleep and moves to the next attempt.
     */
    public boolean runJob() {
      serverLauncher.start();
      for (int i = 0; i < 60; i++) {
        try {
          boolean ret = JStart.this.ping.isAlive(true);
          if ((starting && ret) || (!starting && !ret)) return true;
          Thread.sleep(2000);
        }
        catch (Exception ee) {
          ee.printStackTrace();
        }
      }
      return false;
    }

    public void finalizeJob() {
      // Only a successful job reaches the browser, the message and System.exit; on failure the
      // method returns and the window stays open.
      if (hasSucceeded()) {
        if(starting) JStart.this.launchBrowser();
        String ok = "Ok";
        String[] mess = new String[1];
        if (starting) mess[0] = "Zenvizo server started";
        else mess[0] = "Zenvizo server is down";
        UIFactory.MessageBox(JStart.this, ok, mess, 1);
        System.exit(0);
      }
    }
  }

  class LaunchServerProgressBarFrame extends ProgressBarFrame {
    int initialMaximum;
 
    LaunchServerProgressBarFrame(JFrame parent, int max) {
      super(parent);
      initialMaximum = max;
      initialize();
    }

    public String getLabelString() {
      // The label text comes from the install wizard's resources under server.start.1.
      return AbstractWizard.getResourceString("server.start.1");
    }

    public String getDialogTitle() {
      return "Launching Zenvizo Server";
    } 
  
    public int getInitialMax() {
      return initialMaximum;
    }
  }
}
