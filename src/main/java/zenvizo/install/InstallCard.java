/*
 * Builds the wizard card where the user picks a client and/or server install, typical or custom
 * server setup, the JDK and install directories, and the server name and mail settings. Each input
 * is bound to a PrefsModel volatile property through ModelAdapter, so enableNext and validateCard
 * read the model rather than the widgets. The server checkbox also feeds a ComponentEnabler
 * holding the server-only labels and fields. Checkbox and radio changes reach actionPerformed,
 * which moves the wizard onto the client-only, typical or custom path. validateCard chains the JDK
 * check, the existing-repository prompt, the one-time admin-password dialog and the SMTP port
 * check in that order, stopping at the first one that fails.
 */
package zenvizo.install;

import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import zenvizo.ui.ComponentEnabler;
import zenvizo.ui.DefaultBrowseButtonAdapter;
import zenvizo.ui.PasswordDlog;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.EnableNext;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardCardEvent;

class InstallCard extends WizardCard implements ActionListener {
  PrefsModel pModel;
  /**
   * Holds the server-only labels, radios and fields; the server checkbox is registered as one of
   * its action sources below.
   */
  ComponentEnabler enabler;
  ZenvizoInstall install;
  JCheckBox client, server;
  JRadioButton typical, custom;
  /**
   * While true, validateCard skips the prompt about an existing repository.
   */
  boolean hasConfirmInstall = false;
  ZenvizoWizard wizard;
  /**
   * Set once the password dialog has run, so coming back to this card does not ask again.
   */
  boolean passDialog = false;
  boolean renameRepositoryConfirmed;
  /**
   * Set by validateCard when an earlier install exists: srv ends as the repository directory and
   * oldInst as the first unused repository.N sibling, both left on this card, which is handed to
   * UpdateDialog.
   */
  File srv, oldInst;

  InstallCard(AbstractWizard wizard, PrefsModel pModel) {
    super(wizard,true);
    enabler = new ComponentEnabler();
    // The wizard and its install must be the Zenvizo subclasses; any other type fails here with
    // ClassCastException.
    this.wizard = (ZenvizoWizard)wizard;
    this.pModel = pModel;
    install = (ZenvizoInstall)wizard.install;
    setSummaryTitle(AbstractWizard.getResourceString("type.title"));
    setSummaryText(AbstractWizard.getResourceString("type.summary"));
    setStatus("");
    setStatusColor(Color.red);
    // Must follow the assignments above, because createMainPanel reads pModel and writes into
    // wizard.components.
    setCenter(createMainPanel(pModel));
    // Added after the panel exists, since enableNext reads the server checkbox that
    // createMainPanel creates.
    addDataAdapter(new EnableNext(this, wizard.getNextBtn()));
  }

  public boolean hasHelp() { return true; }

  public boolean hasPrev() { return true; }

  public boolean hasNext() { return true; }

  public boolean isLast() { return false; }

  public boolean enablePrev() {
    return true;
  }

  /**
   * Next is always allowed for a client-only install. A server install needs a zenvizoName that is
   * not blank after trimming, and the reason it is missing goes into the status line.
   */
  public boolean enableNext() {
    if (server.isSelected()) {
      String s = (String)pModel.getVolatileProperty("zenvizoName");
      if (s != null) s = s.trim();
      if (s == null || s.length() == 0) {
        setStatus(AbstractWizard.getResourceString("srv.noName"));
        return false;
      }
    }
    // Clearing the status stops a message from an earlier failed check from staying on screen.
    setStatus("");
    return true;
  }

  /**
   * Returns false to keep the wizard on this card; each failing check reports through an alert, a
   * dialog or the status line before returning.
   */
  public boolean validateCard() {
    try {
      String jdk = (String)pModel.getVolatileProperty("javaHome");
      // An empty JDK path shows an alert made of the path value and the srv.noJdk text.
      if (jdk.length() == 0) {
        String[] mess = new String[2];
        mess[0] = (String)pModel.getVolatileProperty("javaHome");
        mess[1] = AbstractWizard.getResourceString("srv.noJdk");
        UIFactory.AlertBox(this, AbstractWizard.getResourceString("error"), mess);
        return false;
      }
      // A non-empty path that SearchJDK does not accept as a JDK gets the same alert as an empty
      // one.
      if (!SearchJDK.isJDKPath(jdk)) {
        String[] mess = new String[2];
        mess[0] = (String)pModel.getVolatileProperty("javaHome");
        mess[1] = AbstractWizard.getResourceString("srv.noJdk");
        UIFactory.AlertBox(this, AbstractWizard.getResourceString("error"), mess);
        return false;
      }
      String jbHome = (String)pModel.getVolatileProperty("zenvizoHome");
      // An existing repository/conf/server.xml under the install home marks an earlier install.
      String cfg = jbHome + "/repository/conf/server.xml";
      srv = new File(cfg.replace('/',File.separatorChar));
      if (srv.exists() && !hasConfirmInstall) {
        cfg = jbHome + "/repository";
        srv = new File(cfg.replace('/',File.separatorChar));
        // Searches for the first free backup name: with repository.1 and repository.2 present,
        // version ends at 3 and oldInst points to repository.3.
        int version = 1;
        cfg = jbHome + "/repository." + version;
        oldInst = new File(cfg.replace('/',File.separatorChar));
        while(oldInst.exists()) {
          version++;
          cfg = jbHome + "/repository." + version;
          oldInst = new File(cfg.replace('/',File.separatorChar));
        }
        UpdateDialog upd = new UpdateDialog(this);
        // Declining the update dialog keeps the user on this card.
        if(!upd.show()) return false; 
      }
 
      // Only a fresh, typical server install asks for the admin user and password here, and only
      // once because passDialog is then set.
      if (server.isSelected() && typical.isSelected() && !passDialog && !install.isUpdate) {
        if(!wizard.debug) {
          PasswordDlog pass = new PasswordDlog(this, AbstractWizard.getResourceString("chooseAdminPassword"), "admin", true);
          pass.show();
          if (pass.isValidated()) {
            pModel.setVolatileProperty("zenvizoUser", pass.getUserName());
            pModel.setVolatileProperty("zenvizoPass1", pass.getNewPassword());
            pModel.setVolatileProperty("zenvizoPass1", pass.getNewPassword());
            // The server card's two password fields get the same value, so that card agrees with
            // the model.
            wizard.serverCard.pass1.setText(pass.getNewPassword());
            wizard.serverCard.pass2.setText(pass.getNewPassword());
          }
          else {
            pModel.setVolatileProperty("zenvizoUser", "admin");
            pModel.setVolatileProperty("zenvizoPass1", "admin");
            pModel.setVolatileProperty("zenvizoPass1", "admin");
            UIFactory.WarningBox(this, AbstractWizard.getResourceString("warning"), AbstractWizard.getResourceString("srv.passDefault"));
            wizard.serverCard.pass1.setText("admin");
            wizard.serverCard.pass2.setText("admin");
          }
          passDialog = true;
        }
        else {
          pModel.setVolatileProperty("zenvizoUser", "admin");
          pModel.setVolatileProperty("zenvizoPass1", "admin");
          pModel.setVolatileProperty("zenvizoPass1", "admin");
          wizard.serverCard.pass1.setText("admin");
          wizard.serverCard.pass2.setText("admin");
        }
      }

      // A client-only install is done here; the SMTP port matters only for a server.
      if (!server.isSelected()) return true;
      String s = (String)pModel.getVolatileProperty("smtpPort");
      // An empty port passes; a non-empty one must parse as an int, so "25" passes while "25a"
      // fails and the status text gets SMTP in place of %s.
      if (s != null && s.length() > 0) {
        try {
          Integer.parseInt(s);
          return true;
        }
        catch (NumberFormatException e) {
          setStatus(AbstractWizard.getResourceString("port.noNum").replaceAll("%s", "SMTP"));
        }
        return false;
      }
      return true;
    }
    catch (Exception e) {
      e.printStackTrace();
      UIFactory.AlertBox( this, 
                          AbstractWizard.getResourceString("error"), 
                          e.toString() );
      return false;
    }
  }

  public void wizardCardChanged(WizardCardEvent evt) {
    // Only events whose old component is this card are handled.
    if(!evt.getOldComponent().equals(this)) return;
    switch (evt.getType()) {
    // Type 0 switches to the server help only when a help window is already showing; type 2
    // toggles this card's help; types 3 and 4 close any showing help.
    case 0:
      if((((AbstractWizard)parent).helpFrame.isShowing())){
        ((AbstractWizard)parent).showHelp("srv.help");
      }
      break;
    case 2:
      if( ("install.help".equals(((AbstractWizard)parent).currentHelp)) &&
          (((AbstractWizard)parent).helpFrame.isShowing()) ){
          ((AbstractWizard)parent).hideHelp();
      } else {
        ((AbstractWizard)parent).showHelp("install.help");
      }
      break;
    case 3:
      if( (((AbstractWizard)parent).helpFrame.isShowing()) ){
          ((AbstractWizard)parent).hideHelp();
      }
      break;
    case 4:
      if( (((AbstractWizard)parent).helpFrame.isShowing()) ){
          ((AbstractWizard)parent).hideHelp();
      }
      break;
    default:
      break;
    }
  }

  /**
   * Lays out a three-column grid: labels in column 0, inputs in column 1 (spanning two columns
   * when no button follows), browse buttons in column 2, with y counting rows. One
   * GridBagConstraints is reused and setConstraints copies it, so each component's fields must be
   * set fully before its call or values left from the previous component apply.
   */
  JPanel createMainPanel(PrefsModel pModel) {
    JPanel jp = new JPanel();
    jp.setBorder(UIConstant.emptyBorder5);

    GridBagLayout gb = new GridBagLayout();
    jp.setLayout(gb);

    GridBagConstraints cons = new GridBagConstraints();
    cons.insets = new Insets(0,4,2,0);
    cons.anchor = GridBagConstraints.NORTHWEST;
    cons.weighty = 0.0;

    // build client install
    JLabel lab;
    int y = 0;
    lab = UIFactory.CreateLabel(AbstractWizard.getResourceString("instClient"));
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridwidth = 1;
    cons.weightx = 0.0;
    cons.gridx = 0;
    cons.gridy = y;
    gb.setConstraints(lab, cons);
    jp.add(lab);

    // Starts from the model's instClient value; ModelAdapter writes changes back and this card's
    // actionPerformed updates the wizard path.
    client = UIFactory.CreateCheckBox("", (Boolean)pModel.getVolatileProperty("instClient"));
    client.addActionListener( new ModelAdapter("instClient", pModel));
    client.setName("client");
    client.addActionListener(this);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridwidth = 2;
    cons.weightx = 1.0;
    cons.gridx = 1;
    cons.gridy = y;
    gb.setConstraints(client, cons);
    jp.add(client);
    y++;

    // build server install
    Component box = Box.createVerticalStrut(15);
    cons.weightx = 1.0;
    cons.weighty = 0.0;
    cons.gridwidth = 3;
    cons.gridx = 0;
    cons.gridy = y;
    gb.setConstraints(box, cons);
    jp.add(box);
    y++;
    lab = UIFactory.CreateLabel(AbstractWizard.getResourceString("instServer"));
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridwidth = 1;
    cons.weightx = 0.0;
    cons.gridx = 0;
    cons.gridy = y;
    gb.setConstraints(lab, cons);
    jp.add(lab);

    server = UIFactory.CreateCheckBox("", (Boolean)pModel.getVolatileProperty("instServer"));
    server.addActionListener( new ModelAdapter("instServer", pModel));
    server.setName("server");
    server.addActionListener(this);
    // Only the server checkbox feeds the enabler, so the components added to it below follow the
    // server choice.
    server.addActionListener(enabler);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridwidth = 2;
    cons.weightx = 1.0;
    cons.gridx = 1;
    cons.gridy = y;
    gb.setConstraints(server, cons);
    jp.add(server);
    y++;
    lab = UIFactory.CreateLabel(AbstractWizard.getResourceString("chooseInstall"));
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    lab.setHorizontalAlignment(SwingConstants.LEFT);
    // Server-only components start in the state matching the server checkbox, since the enabler is
    // only reached through action events.
    lab.setEnabled(server.isSelected());
    enabler.add(lab);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridwidth = 2;
    cons.weightx = 1.0;
    cons.gridx = 1;
    cons.gridy = y;
    gb.setConstraints(lab, cons);
    jp.add(lab);

    y++;
    // Typical and custom share a group so only one is selected; the model's typicalInstall flag
    // decides which starts selected.
    ButtonGroup grp = new ButtonGroup();
    boolean b = ((Boolean)pModel.getVolatileProperty("typicalInstall")).booleanValue();
    typical = UIFactory.CreateRadioButton(AbstractWizard.getResourceString("typical"), b);
    typical.setName("typical");
    typical.setActionCommand("typical");
    typical.addActionListener(this);
    typical.setEnabled(server.isSelected());
    enabler.add(typical);
    grp.add(typical);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridwidth = 2;
    cons.weightx = 1.0;
    cons.gridx = 1;
    cons.gridy = y;
    gb.setConstraints(typical, cons);
    jp.add(typical);
    y++;
    custom = UIFactory.CreateRadioButton(AbstractWizard.getResourceString("custom"), !b);
    custom.setName("custom");
    custom.setActionCommand("custom");
    custom.addActionListener(this);
    custom.setEnabled(server.isSelected());
    enabler.add(custom);
    grp.add(custom);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridwidth = 2;
    cons.weightx = 1.0;
    cons.gridx = 1;
    cons.gridy = y;
    gb.setConstraints(custom, cons);
    jp.add(custom);
    y++;

    box = Box.createVerticalStrut(15);
    cons.weightx = 1.0;
    cons.weighty = 0.0;
    cons.gridwidth = 3;
    cons.gridx = 0;
    cons.gridy = y;
    gb.setConstraints(box, cons);
    jp.add(box);
    y++;

    // The two directory fields with browse buttons, then the server settings.
    
    int i = 0;
    // keys and labelKeys run in parallel: index i picks both the model property and its label, and
    // i advances in the same order as the rows below.
    String[] keys = { 
                      "javaHome", "zenvizoHome", "zenvizoName",
                      "smtpHost", "smtpPort", "emailSender"
                    };
    String[] labelKeys = { 
                      AbstractWizard.getResourceString("javaHome"),
                      AbstractWizard.getResourceString("zenvizoHome"),
                      AbstractWizard.getResourceString("zenvizoName"),
                      AbstractWizard.getResourceString("smtpHost"),
                      AbstractWizard.getResourceString("smtpPort"),
                      AbstractWizard.getResourceString("emailSender")
                    };
        JTextField fld;
        // The first two keys, javaHome and zenvizoHome, get a browse button and are not registered
        // with the enabler, so they stay usable for client installs.
        for(int x = 0; x < 2 ; x++) {
          lab = UIFactory.CreateLabel(labelKeys[i]);
          lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
          lab.setHorizontalAlignment(SwingConstants.RIGHT);
          cons.fill = GridBagConstraints.HORIZONTAL;
          cons.gridwidth = 1;
          cons.weightx = 0.0;
          cons.gridx = 0;
          cons.gridy = y;
          gb.setConstraints(lab, cons);
          jp.add(lab);

          fld = UIFactory.CreateTextZone( (String)pModel.getVolatileProperty(keys[i]) );
          fld.getDocument().addDocumentListener( new ModelAdapter(keys[i], pModel) );
          fld.setBorder( new LineBorder(Color.darkGray) );
          cons.fill = GridBagConstraints.HORIZONTAL;
          cons.gridwidth = 1;
          cons.weightx = 1.0;
          cons.gridx = 1;
          cons.gridy = y;
          gb.setConstraints(fld, cons);
          jp.add(fld);

          JButton btn = UIFactory.CreateButton(AbstractWizard.getResourceString("choose"));
          // The chooser is limited to directories and is tied to this row's text field.
          DefaultBrowseButtonAdapter act = new DefaultBrowseButtonAdapter(fld, null, "Choose", FileDialog.LOAD, JFileChooser.DIRECTORIES_ONLY, false);
          btn.addActionListener( act );

          box = Box.createVerticalStrut(10);
          cons.weightx = 1.0;
          cons.weighty = 0.0;
          cons.gridwidth = 3;
          cons.gridx = 0;
          cons.gridy = y;
          gb.setConstraints(box, cons);
          jp.add(box);

          cons.fill = GridBagConstraints.HORIZONTAL;
          cons.gridwidth = 1;
          cons.weightx = 0.0;
          cons.gridx = 2;
          cons.gridy = y;
          gb.setConstraints(btn, cons);
          jp.add(btn);
          y++;
          i++;
        }

        box = Box.createHorizontalStrut(15);
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.gridwidth = 3;
        cons.gridx = 0;
        cons.gridy = y++;
        gb.setConstraints(box, cons);
        jp.add(box);
 
        lab = UIFactory.CreateLabel(labelKeys[i]);
        lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        lab.setEnabled(server.isSelected());
        enabler.add(lab);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;
        cons.weightx = 0.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(lab, cons);
        jp.add(lab);

        fld = UIFactory.CreateTextField( (String)pModel.getVolatileProperty(keys[i]), 20);
        // Stored under its property key in wizard.components so other parts of the wizard can
        // reach the field.
        wizard.components.put(keys[i], fld);
        fld.getDocument().addDocumentListener( new ModelAdapter(keys[i], pModel) );
        fld.setEnabled(server.isSelected());
        enabler.add(fld);
        // NONE keeps the field at its column count (20 here) instead of stretching it across the
        // card.
        cons.fill = GridBagConstraints.NONE;
        cons.gridwidth = 2;
        cons.weightx = 1.0;
        cons.gridx = 1;
        cons.gridy = y;
        gb.setConstraints(fld, cons);
        jp.add(fld);
        y++;
        i++;

        box = Box.createVerticalStrut(15);
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.gridwidth = 3;
        cons.gridx = 0;
        cons.gridy = y++;
        gb.setConstraints(box, cons);
        jp.add(box);
 
        lab = UIFactory.CreateLabel(labelKeys[i]);
        lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        lab.setEnabled(server.isSelected());
        enabler.add(lab);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;
        cons.weightx = 0.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(lab, cons);
        jp.add(lab);

        fld = UIFactory.CreateTextField( (String)pModel.getVolatileProperty(keys[i]), 20);
        wizard.components.put(keys[i], fld);
        fld.getDocument().addDocumentListener( new ModelAdapter(keys[i], pModel) );
        fld.setEnabled(server.isSelected());
        enabler.add(fld);
        cons.fill = GridBagConstraints.NONE;
        cons.gridwidth = 2;
        cons.weightx = 1.0;
        cons.gridx = 1;
        cons.gridy = y;
        gb.setConstraints(fld, cons);
        jp.add(fld);
        i++;
        y++;

        lab = UIFactory.CreateLabel(labelKeys[i]);
        lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        lab.setEnabled(server.isSelected());
        enabler.add(lab);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;
        cons.weightx = 0.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(lab, cons);
        jp.add(lab);

        // The port field is 5 columns wide, enough for any port number up to 65535.
        fld = UIFactory.CreateTextField( (String)pModel.getVolatileProperty(keys[i]), 5);
        wizard.components.put(keys[i], fld);
        fld.getDocument().addDocumentListener( new ModelAdapter(keys[i], pModel) );
        fld.setEnabled(server.isSelected());
        enabler.add(fld);
        cons.fill = GridBagConstraints.NONE;
        cons.gridwidth = 2;
        cons.weightx = 1.0;
        cons.gridx = 1;
        cons.gridy = y;
        gb.setConstraints(fld, cons);
        jp.add(fld);
        i++;
        y++;

        lab = UIFactory.CreateLabel(labelKeys[i]);
        lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        lab.setEnabled(server.isSelected());
        enabler.add(lab);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;
        cons.weightx = 0.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(lab, cons);
        jp.add(lab);

        fld = UIFactory.CreateTextField( (String)pModel.getVolatileProperty(keys[i]), 25);
        wizard.components.put(keys[i], fld);
        fld.getDocument().addDocumentListener( new ModelAdapter(keys[i], pModel) );
        fld.setEnabled(server.isSelected());
        enabler.add(fld);
        cons.fill = GridBagConstraints.NONE;
        cons.gridwidth = 2;
        cons.weightx = 1.0;
        cons.gridx = 1;
        cons.gridy = y;
        gb.setConstraints(fld, cons);
        jp.add(fld);
        i++;
        y++;


        // This last strut takes weighty 1.0, so spare vertical space collects below the form and
        // the rows stay at the top.
        box = Box.createHorizontalStrut(50);
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.gridwidth = 3;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(box, cons);
        jp.add(box);

    return jp;
  }

  /**
   * The path is recomputed from current state on every change: with server unchecked the wizard
   * goes client only, otherwise the selected radio picks typical or custom; the client checkbox
   * alone does not change the path.
   */
  public void actionPerformed(ActionEvent e) {
    if (!server.isSelected()) wizard.setClientOnly();
    else {
      if (typical.isSelected()) wizard.setTypical();
      else wizard.setCustom();
    }
  }
}
