/*
 * Builds a wizard card that gathers connection settings for a logging database and checks them
 * before the wizard may move on. The card offers a checkbox to turn logging on, a checkbox to
 * reuse the main database settings, a driver choice box, and fields for driver class, jar, host,
 * port, base, URL, user, two passwords and the log table name. Each field is registered with
 * listeners built from its jdbcLog* key and the PrefsModel, and enableNext and validateCard read
 * the entries back from that model's volatile properties. Choosing a driver fills the class name
 * and port from parallel arrays, and formatUrl rebuilds the URL from the template at the same
 * index.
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
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import zenvizo.ui.ComponentEnabler;
import zenvizo.ui.DefaultBrowseButtonAdapter;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.EnableNext;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardCardEvent;

/**
 * The four arrays driverNames, ports, drivers and urls are parallel and share the combo box's
 * selection index, which is kept in index; they must stay the same length and order, or the combo
 * branch of actionPerformed and formatUrl read the wrong entry or run past the end. The card
 * handles its own checkbox and combo events through actionPerformed, and it passes itself to each
 * UrlDocumentListener it creates.
 */
class LogCard extends WizardCard implements ActionListener,DataBaseCard
{
   /**
    * Listener to enable / disable Next button.
    */
   PropertyChangeListener enabler;

   /**
    * Access to preferences file.
    */
   PrefsModel pModel;

   /**
    * Component enabler specific to logging database.
    */
   CustomComponentEnabler enableLog = new CustomComponentEnabler();

   /**
    * Component enabler specific to default database.
    */
   ComponentEnabler defaultDB = new AntiComponentEnabler();

   /**
    * Object that can be used to make choices in global install.
    */
   ZenvizoInstall install;
   
   /**
    * List of available drivers, nice names for choice box.
    */
   String[] driverNames = {
      "HsqlDB",
      "MySQL",
      "Oracle",
      "Sybase",
      "Informix",
      "DB2",
      "MSSqlServer",
      "H2",
      "Postgresql"
   };

   /**
    * List of available default port numbers.
    */
   String[] ports = {
      "4002",
      "3306",
      "1521",
      "7200",
      "1533",
      "8081",
      "1433",
      "4002",
      "5432"
   };
   
   /**
    * List of java class names for database drivers.
    */
   String[] drivers = {
      "org.hsqldb.jdbcDriver",
      "org.gjt.mm.mysql.Driver",
      "oracle.jdbc.driver.OracleDriver",
      "com.sybase.jdbc3.jdbc.SybDriver",
      "com.informix.jdbc.IfxDriver",
      "COM.ibm.db2.jdbc.net.DB2Driver",
      "com.microsoft.jdbc.sqlserver.SQLServerDriver",
      "org.h2.Driver",
      "org.postgresql.Driver"
   };

   /**
    * List of driver url templates.
    */
   String[] urls = {
      "jdbc:hsqldb:hsql://%H:%P/%B",
      "jdbc:mysql://%H:%P/%B",
      "jdbc:oracle:thin:%u/%p@%H:%P:%B",
      "jdbc:sybase:Tds:%H:%P/%B",
      "jdbc:informix-sqli://%H:%P:informixserver=%B;user=%u;password=%p",
      "jdbc:db2://%H:%P/%B",
      "jdbc:microsoft:sqlserver://%H:%P;databasename=%B",
      "jdbc:h2:tcp://%H:%P/%B",
      "jdbc:postgresql://%H:%P/%B"
   };
   
   /**
    * Text Field for the JDBC driver jar file.
    */
   JTextField jarFld;

   /**
    * Text Field for the JDBC class name.
    */
   JTextField driverFld;

   /**
    * Text Field for the JDBC host.
    */
   JTextField hostFld;

   /**
    * Text Field for the JDBC port.
    */
   JTextField portFld;

   /**
    * Text Field for the JDBC Base.
    */
   JTextField baseFld;

   /**
    * Text Field for the JDBC url.
    */
   JTextField urlFld;

   /**
    * Text Field for the JDBC user name.
    */
   JTextField userFld;

   /**
    * Text Field for the JDBC password.
    */
   JTextField passFld;

   /**
    * Text Field to confirm the JDBC password.
    */
   JTextField pass2Fld;

   /**
    * Check box to enable or disable logging.
    */
   JCheckBox check;

   /**
    * Check box to chose if we use default database.
    */
   JCheckBox repositoryDb;
   
   /**
    * Box with common url choices.
    */
   JComboBox combo;

   /**
    * Index into selected driver name list.
    */
   int index=0;

   /**
    * Our containing wizard.
    */
   AbstractWizard wizard;

   /**
    * Should we update port when loading a URL template?
    */
   boolean updatePort=true;

   /**
    * Creates the panel asking for the log table's database information.
    *
    */
   LogCard(AbstractWizard wizard,PrefsModel pModel)
   {
      super(wizard,true);

      this.pModel=pModel;
      // wizard must be set before createMainPanel runs below, because that method registers every
      // input under its key in wizard.components.
      this.wizard=wizard;
      // Throws ClassCastException if the wizard's install is not a ZenvizoInstall.
      install=(ZenvizoInstall)wizard.install;

      // Messages set later by enableNext appear in this status line, drawn in red; it starts
      // empty.
      setSummaryTitle(AbstractWizard.getResourceString("jdbcLog.title"));
      setSummaryText(AbstractWizard.getResourceString("jdbcLog.summary"));
      setStatus("");
      setStatusColor(Color.RED);

      // createMainPanel also fills the field references (driverFld, hostFld and the rest) that
      // actionPerformed and formatUrl use, so those methods depend on it having run first.
      setCenter(createMainPanel(pModel));

      /* Add the next enabler. */
      addDataAdapter(new EnableNext(this,wizard.getNextBtn()));
   }

   /**
    * Implementation of abstract method from a card.
    * This allows the card to display a help button.
    * @return if the card has a help button.
    */
   public boolean hasHelp()
   {
      return true;
   }

   /**
    * Implementation of abstract method from a card.
    * This allows the card to display the next button.
    * @return if the card can move to the next card.
    */
   public boolean hasNext()
   {
      // Delegates to enableNext, so asking whether Next is shown also refreshes the status message
      // as a side effect.
      return enableNext();
   }

   /**
    * Implementation of abstract method from a card.
    * This allows the card to display the previous button.
    * @return if the card can move to the previous card.
    */
   public boolean hasPrev()
   {
      return true;
   }

   /**
    * Implementation of abstract method from a card.
    * Allows the card to display the done button.
    * @return if the card can end the wizard.
    */
   public boolean isLast()
   {
      return false;
   }
   
   /**
    * Implementation of abstract method from a card.
    * Allows the card to enable the previous button.
    * @return if the card can move to the previous card.
    */
   public boolean enablePrev()
   {
      return true;
   }

   /**
    * Used to enabled next button.
    */
   public boolean enableNext()
   {
      // Checks host, port, base, URL and driver in that order, and the first missing or empty
      // value sets its own status message and returns false. For example, with host "db1" and an
      // empty port, the status becomes jdbc.noPort and the base is never examined. User, passwords
      // and table name are not checked here; validateCard covers the password match and the table.
      String s=(String)pModel.getVolatileProperty("jdbcLogHost");
      if(s==null || s.length()==0)
      {
         setStatus(AbstractWizard.getResourceString("jdbc.noHost"));
         return false;
      }

      s=(String)pModel.getVolatileProperty("jdbcLogPort");
      if(s==null || s.length()==0)
      {
         setStatus(AbstractWizard.getResourceString("jdbc.noPort"));
         return false;
      }

      s=(String)pModel.getVolatileProperty("jdbcLogBase");
      if(s==null || s.length()==0)
      {
         setStatus(AbstractWizard.getResourceString("jdbc.noBase"));
         return false;
      }

      s=(String)pModel.getVolatileProperty("jdbcLogUrl");
      if(s==null || s.length()==0)
      {
         setStatus(AbstractWizard.getResourceString("jdbc.noUrl"));
         return false;
      }

      s=(String)pModel.getVolatileProperty("jdbcLogDriver");
      if(s==null || s.length()==0)
      {
         setStatus(AbstractWizard.getResourceString("jdbc.noDriver"));
         return false;
      }
      
      s=(String)pModel.getVolatileProperty("jdbcLogJar");
      if(s!=null && s.length()>0)
      {
         File f=new File(s);
      }

      // Once all five required values are present, the status line is cleared so no stale message
      // remains.
      setStatus("");
      return true;
   }
   
   
   /**
    * Validate the record being entered into this card.
    * Called anytime the user presses the NEXT button.
    * 
    * @return true if the entered data is valid.
    */
   @Override
   public boolean validateCard()
   {
      // Passing stack=false makes the helper stop at the first error and show it in an alert, so
      // the card counts as valid only when no error at all was collected.
      return validateCard(null,false).size()==0;
   }

   /**
    * Collects the errors of this card into errorList.
    * Unless stack is set, the first error is shown and returned at once.
    */   
   ArrayList validateCard(ArrayList errorList,boolean stack)
   {
      // Each entry added to errorList is a String[] of one or two message lines. With stack=true
      // every failing check adds its entry and no alert is shown. With stack=false the first
      // failure is shown in an alert and the list is returned at once. A caller may pass its own
      // list to collect errors from several cards; null starts a fresh list.
      if(errorList==null)
         errorList=new ArrayList();
      String[] mess=null;
      String error=AbstractWizard.getResourceString("error");

      try
      {
         // Objects.equals tells null apart from "", so a password that was never entered and an
         // empty confirmation count as a mismatch.
         String pass=(String)pModel.getVolatileProperty("jdbcLogPass");
         String confirm=(String)pModel.getVolatileProperty("jdbcLogPass2");
         // Two null passwords (none entered) match; the checks below still run.
         if(!Objects.equals(pass,confirm))
         {
            mess=new String[2];
            mess[0]="JDBC Log Password";
            mess[1]=AbstractWizard.getResourceString("srv.badPass")
               .replaceAll("%s","Log Database");
            errorList.add(mess);
            setStatus("");
            if(!stack)
            {
               UIFactory.AlertBox(this,error,mess);
               return errorList;
            }
         }

         // The log table name is required even though enableNext does not check it.
         String s=(String)pModel.getVolatileProperty("jdbcLogTable");
         if(s==null || s.length()==0)
         {
            mess=new String[1];
            mess[0]=AbstractWizard.getResourceString("jdbcLog.noTable")
               .replaceAll("%s","Log Database");
            errorList.add(mess);
            setStatus("");
            if(!stack)
            {
               UIFactory.AlertBox(this,error,mess);
               return errorList;
            }
         }

         s=(String)pModel.getVolatileProperty("jdbcLogPort");

         // When stack is true, an empty or null port does not stop the method: parseInt below then
         // throws NumberFormatException for the same value. A blank port therefore yields two
         // entries, port.noPort and then port.noNum.
         if(s==null || s.length()==0)
         {
            mess=new String[2];
            mess[0]="JDBC Log Port: "+s;
            mess[1]=AbstractWizard.getResourceString("port.noPort")
               .replaceAll("%s","Log Database");
            errorList.add(mess);
            setStatus("");
            if(!stack)
            {
               UIFactory.AlertBox(this,error,mess);
               return errorList;
            }
         }

         // The port only has to parse as an int; no range is enforced, so "70000" passes.
         try
         {
            Integer.parseInt(s);
         }
         catch(NumberFormatException e)
         {
            mess=new String[2];
            mess[0]="JDBC Log Port: "+s;
            mess[1]=AbstractWizard.getResourceString("port.noNum")
               .replaceAll("%s","Log Database");
            errorList.add(mess);
            setStatus("");
            if(!stack)
            {
               UIFactory.AlertBox(this,error,mess);
               return errorList;
            }  
         }
      }
      catch(Exception e)
      {
         // Any other exception thrown by the checks above, such as a ClassCastException when a
         // property is not a String, becomes a one-line entry holding its toString text.
         mess=new String[1];
         mess[0]=e.toString();
         errorList.add(mess);
         setStatus("");
         if(!stack)
         {
            UIFactory.AlertBox(this,error,mess);
            return errorList;
         }
      }
      
      return errorList;
   }

   /**
    * Catch messages from the card.
    */
   public void wizardCardChanged(WizardCardEvent evt)
   {
      // Events whose old component is another card are ignored, so only transitions that start
      // from this card change the help window.
      if(!evt.getOldComponent().equals(this))
         return;

      switch(evt.getType())
      {
         // Types 0 and 1 switch the help frame to another topic only if it is already showing;
         // they never open it.
         case 0:
            if(((AbstractWizard)parent).helpFrame.isShowing())
               ((AbstractWizard)parent).showHelp("jaka.help");

            break;
         case 1:
            if(((AbstractWizard)parent).helpFrame.isShowing())
               ((AbstractWizard)parent).showHelp("jdbc.help");

            break;

         // Type 2 toggles this card's help: it is hidden when jdbcLog.help is the current topic
         // and visible, and shown in every other case.
         case 2:
            if("jdbcLog.help".equals(((AbstractWizard)parent).currentHelp)
               && ((AbstractWizard)parent).helpFrame.isShowing())
               ((AbstractWizard)parent).hideHelp();
            else
               ((AbstractWizard)parent).showHelp("jdbcLog.help");

            break;

         // Types 3 and 4 close the help frame if it is open.
         case 3:
            if(((AbstractWizard)parent).helpFrame.isShowing())
               ((AbstractWizard)parent).hideHelp();

            break;
         case 4:
            if(((AbstractWizard)parent).helpFrame.isShowing())
               ((AbstractWizard)parent).hideHelp();

            break;
      }
   }

   /**
    * Create a panel w/ information specific to the database that will
    * just log errors.
    */
   JPanel createMainPanel(PrefsModel pModel)
   {
      JPanel jp=new JPanel();
      jp.setBorder(UIConstant.emptyBorder5);
      GridBagLayout gb=new GridBagLayout();
      jp.setLayout(gb);
      GridBagConstraints cons=new GridBagConstraints();

      // keys and labelKeys are read together through i, so their order must match the order in
      // which rows are built below. Tracing the build: i=0 is the logging checkbox, 1 the
      // repository checkbox, 2 the combo label, 3 to 8 the driver, jar, host, port, base and URL,
      // 9 the user, 10 and 11 the passwords and 12 the table, for 13 in total. Entry 2's key is
      // never stored, because the combo is registered under jdbcLogDriverChoose.
      String[] keys={"startJdbcLog","defaultJdbcLog","jdbcLogDataBase",
                     "jdbcLogDriver","jdbcLogJar",
                     "jdbcLogHost","jdbcLogPort","jdbcLogBase","jdbcLogUrl",
                     "jdbcLogUser","jdbcLogPass","jdbcLogPass2","jdbcLogTable"};
      
      String[] labelKeys={AbstractWizard.getResourceString("startJdbcLog"),
                          AbstractWizard.getResourceString("defaultJdbcLog"),
                          AbstractWizard.getResourceString("jdbcLogDataBase"),
                          AbstractWizard.getResourceString("jdbcLogDriver"),
                          AbstractWizard.getResourceString("jdbcLogLoadJar"),
                          AbstractWizard.getResourceString("jdbcLogHost"),
                          AbstractWizard.getResourceString("jdbcLogPort"),
                          AbstractWizard.getResourceString("jdbcLogBase"),
                          AbstractWizard.getResourceString("jdbcLogUrl"),
                          AbstractWizard.getResourceString("jdbcLogUser"),
                          AbstractWizard.getResourceString("jdbcLogPass"),
                          AbstractWizard.getResourceString("confirmPass"),
                          AbstractWizard.getResourceString("jdbcLogTable")};
                          
      // The grid has three columns: labels sit in column 0, inputs start in column 1, and the jar
      // browse button uses column 2.
      cons.insets=new Insets(0,4,2,0);
      cons.anchor=GridBagConstraints.NORTHWEST;
      cons.weighty=0;
      // y counts grid rows separately from i, because spacer struts take rows without using a key.
      int y=0;
      int i=0; // index for key
      JLabel lab=UIFactory.CreateLabel(labelKeys[i]);
      lab.setAlignmentX(lab.RIGHT_ALIGNMENT);
      lab.setHorizontalAlignment(SwingConstants.RIGHT);
      cons.fill=GridBagConstraints.HORIZONTAL;
      cons.gridwidth=1;
      cons.weightx=0;
      cons.gridx=0;
      cons.gridy=y;
      gb.setConstraints(lab,cons);
      jp.add(lab);

      //--------------- Log to jdbc --------------
      check=UIFactory.CreateCheckBox("",(Boolean)pModel.getVolatileProperty(keys[i]));
      // This checkbox's initial state comes from the model; its three listeners pass each toggle
      // to the model adapter, to actionPerformed and to enableLog.
      wizard.components.put(keys[i],check);
      check.addActionListener(new ModelAdapter(keys[i],pModel));
      check.addActionListener(this);
      check.addActionListener(enableLog);

      cons.fill=GridBagConstraints.HORIZONTAL;
      cons.gridwidth=2;
      cons.weightx=1;
      cons.gridx=1;
      cons.gridy=y;
      gb.setConstraints(check,cons);
      jp.add(check);
      y++;  i++;

      // A 15-pixel vertical strut that spans all three columns adds a gap row.
      Component box=Box.createVerticalStrut(15);
      cons.weightx=1;
      cons.weighty=0;
      cons.gridwidth=3;
      cons.gridx=0; cons.gridy=y;
      gb.setConstraints(box,cons);
      jp.add(box);
      y++;

      //------ Repository Database? ------------------
      lab=UIFactory.CreateLabel(labelKeys[i]);
      lab.setAlignmentX(lab.RIGHT_ALIGNMENT);
      lab.setHorizontalAlignment(SwingConstants.RIGHT);
      // The repository row follows the logging checkbox only; every row after it up to the
      // passwords also starts disabled whenever repositoryDb is selected.
      lab.setEnabled(check.isSelected());
      // actionPerformed identifies the repository checkbox by the name "repos", so changing these
      // names breaks the loading of defaults.
      lab.setName("reposLab");
      enableLog.add(lab);
      cons.fill=GridBagConstraints.HORIZONTAL;
      cons.gridwidth=1;
      cons.weightx=0;
      cons.gridx=0;
      cons.gridy=y;
      gb.setConstraints(lab,cons);
      jp.add(lab);
      repositoryDb=UIFactory.CreateCheckBox("",(Boolean)pModel.getVolatileProperty(keys[i]));
      wizard.components.put(keys[i],repositoryDb);
      repositoryDb.setName("repos");
      repositoryDb.addActionListener(new ModelAdapter(keys[i],pModel));
      repositoryDb.addActionListener(this);
      repositoryDb.addActionListener(defaultDB);
      // The repository checkbox is added to enableLog but not to defaultDB, so it follows the
      // logging checkbox and is never switched off by its own state.
      repositoryDb.setEnabled(check.isSelected());
      enableLog.add(repositoryDb);
      enableLog.setFilter(repositoryDb);
     
      cons.fill=GridBagConstraints.HORIZONTAL;
      cons.gridwidth=2;
      cons.weightx=1;
      cons.gridx=1;
      cons.gridy=y;
      gb.setConstraints(repositoryDb,cons);
      jp.add(repositoryDb);
      y++;  i++;

      lab=UIFactory.CreateLabel(labelKeys[i]);
      lab.setAlignmentX(lab.RIGHT_ALIGNMENT);
      lab.setHorizontalAlignment(SwingConstants.RIGHT);
      // Components from here through the password fields join both enablers and start enabled only
      // when reuse of the main database is off.
      lab.setEnabled(!repositoryDb.isSelected());
      defaultDB.add(lab);
      enableLog.add(lab);
      cons.fill=GridBagConstraints.HORIZONTAL;
      cons.gridwidth=1;
      cons.weightx=0;
      cons.gridx=0;
      cons.gridy=y;
      gb.setConstraints(lab,cons);
      jp.add(lab);
      
      // The combo starts at the first driver, which matches the initial value of index. Its events
      // reach the JComboBox branch of actionPerformed.
      combo=UIFactory.CreateComboBox(driverNames);
      wizard.components.put("jdbcLogDriverChoose",combo);
      combo.setActionCommand("driver");
      combo.addActionListener(this);
      combo.setEnabled(!repositoryDb.isSelected());
      defaultDB.add(combo);
      enableLog.add(combo);

      cons.fill=GridBagConstraints.HORIZONTAL;
      cons.gridwidth=1;
      cons.weightx=1;
      cons.gridx=1;
      cons.gridy=y;
      gb.setConstraints(combo,cons);
      jp.add(combo);
      y++;  i++;
      // Builds six rows: x=0 driver class, 1 host, 2 port, 3 base, 4 URL, 5 user, with the jar row
      // added right after the driver row.
      for(int x=0; x<6; x++)
      {
         lab=UIFactory.CreateLabel(labelKeys[i]);
         lab.setAlignmentX(lab.RIGHT_ALIGNMENT);
         lab.setHorizontalAlignment(SwingConstants.RIGHT);
         lab.setEnabled(!repositoryDb.isSelected());
         defaultDB.add(lab);
         enableLog.add(lab);
         cons.fill=GridBagConstraints.HORIZONTAL;
         cons.gridwidth=1;
         cons.weightx=0;
         cons.gridx=0;
         cons.gridy=y;
         gb.setConstraints(lab,cons);
         jp.add(lab);

         // Field width in columns: the port gets 5, the URL 30, the user 10 and the others 20.
         int len=20;
         if(x==2)
            len=5;
         else if(x==4)
            len=30;
         else if(x==5)
            len=10;
         
         JTextField fld=UIFactory.CreateTextField((String)pModel.getVolatileProperty(keys[i])
                                                  ,len);
         wizard.components.put(keys[i],fld);
         UrlDocumentListener udl=new UrlDocumentListener(this,keys[i],pModel);
         // Only the port's listener is flagged with setPort(true).
         if(x==2) // port
            udl.setPort(true);
         fld.getDocument().addDocumentListener(udl);
         // References kept for actionPerformed and formatUrl, which set and read these fields
         // directly.
         if(x==0) // driver
            driverFld=fld;
         else if(x==1) // host
            hostFld=fld;
         else if(x==2) // port
            portFld=fld;
         else if(x==3) // base
            baseFld=fld;
         else if(x==4) // url
            urlFld=fld;
         else if(x==5) // user
            userFld=fld;
         fld.setEnabled(!repositoryDb.isSelected());
         defaultDB.add(fld);
         enableLog.add(fld);
         // fill NONE keeps each field at its column width instead of stretching it across the
         // cell.
         cons.fill=GridBagConstraints.NONE;
         cons.gridwidth=2;
         cons.weightx=1;
         cons.gridx=1;
         cons.gridy=y;
         gb.setConstraints(fld,cons);
         jp.add(fld);
         y++; i++;


         /* Add a field and browse button for the driver's jar file. */
         if(x==0)
         {
            // The jar row uses key index 4, which lies between the driver (3) and the host (5) in
            // keys.
            lab=UIFactory.CreateLabel(labelKeys[i]);
            lab.setAlignmentX(lab.RIGHT_ALIGNMENT);
            lab.setHorizontalAlignment(SwingConstants.RIGHT);
            lab.setEnabled(!repositoryDb.isSelected());
            defaultDB.add(lab);
            enableLog.add(lab);
            cons.fill=GridBagConstraints.HORIZONTAL;
            cons.gridwidth=1;
            cons.weightx=0;
            cons.gridx=0;
            cons.gridy=y;
            gb.setConstraints(lab,cons);
            jp.add(lab);

            // Unlike the other inputs, the jar field gets only a ModelAdapter, not a
            // UrlDocumentListener.
            fld=UIFactory.CreateTextZone((String)pModel.getVolatileProperty(keys[i]));
            wizard.components.put(keys[i],fld);
            fld.getDocument().addDocumentListener(new ModelAdapter(keys[i],pModel));
            fld.setEnabled(!repositoryDb.isSelected());
            defaultDB.add(fld);
            enableLog.add(fld);
            jarFld=fld;
            cons.fill=GridBagConstraints.HORIZONTAL;
            cons.gridwidth=1;
            cons.weightx=1;
            cons.gridx=1;
            cons.gridy=y;
            gb.setConstraints(fld,cons);
            jp.add(fld);

            // The browse button writes into the jar field and offers only files, filtered to the
            // jar and zip extensions.
            JButton btn=UIFactory.CreateButton(AbstractWizard.getResourceString("choose"));
            String[] ext={"jar","zip"};
            DefaultBrowseButtonAdapter act =
               new DefaultBrowseButtonAdapter(fld, ext,
                                              AbstractWizard.getResourceString("jdbc.choose"),
                                              FileDialog.LOAD, JFileChooser.FILES_ONLY, true);
            btn.addActionListener(act);
            btn.setEnabled(!repositoryDb.isSelected());
            defaultDB.add(btn);
            enableLog.add(btn);
            
            // This 10-pixel strut shares the jar row, giving it at least that height, while the
            // browse button takes column 2 of the same row.
            box=Box.createVerticalStrut(10);
            cons.weightx=1;
            cons.weighty=0;
            cons.gridwidth=3;
            cons.gridx=0; cons.gridy=y;
            gb.setConstraints(box,cons);
            jp.add(box);

            cons.fill=GridBagConstraints.HORIZONTAL;
            cons.gridwidth=1;
            cons.weightx=0;
            cons.gridx=2;
            cons.gridy=y;
            gb.setConstraints(btn,cons);
            jp.add(btn);

            // Advances past the jar row, then adds a 15-pixel gap row before the host row.
            y++; i++;
            
            box=Box.createVerticalStrut(15);
            cons.weightx=1;
            cons.weighty=0;
            cons.gridwidth=3;
            cons.gridx=0; cons.gridy=y;
            gb.setConstraints(box,cons);
            jp.add(box);

            y++;
         }
      }

      //--------- jdbc password fields -------------
      for(int x=0; x<2; x++)
      {
         lab=UIFactory.CreateLabel(labelKeys[i]);
         lab.setAlignmentX(lab.RIGHT_ALIGNMENT);
         lab.setHorizontalAlignment(SwingConstants.RIGHT);
         lab.setEnabled(!repositoryDb.isSelected());
         defaultDB.add(lab);
         enableLog.add(lab);
         cons.fill=GridBagConstraints.HORIZONTAL;
         cons.gridwidth=1;
         cons.weightx=0;
         cons.gridx=0;
         cons.gridy=y;
         gb.setConstraints(lab,cons);
         jp.add(lab);

         // The two password fields are 10 columns wide and are stored in passFld and pass2Fld;
         // validateCard later compares their model values.
         JTextField fld=UIFactory.CreatePasswordField((String)pModel.getVolatileProperty(keys[i]),10);
         wizard.components.put(keys[i],fld);
         fld.getDocument().addDocumentListener(new UrlDocumentListener(this,keys[i],pModel));
         fld.setEnabled(!repositoryDb.isSelected());
         defaultDB.add(fld);
         enableLog.add(fld);
         if(x==0)
            passFld=fld;
         else
            pass2Fld=fld;
         cons.fill=GridBagConstraints.NONE;
         cons.gridwidth=2;
         cons.weightx=1;
         cons.gridx=1;
         cons.gridy=y;
         gb.setConstraints(fld,cons);
         jp.add(fld);

         i++; y++;
      }


      //--------------- Log table name --------------
      box=Box.createVerticalStrut(15);
      cons.weightx=1;
      cons.weighty=0;
      cons.gridwidth=3;
      cons.gridx=0; cons.gridy=y;
      gb.setConstraints(box,cons);
      jp.add(box);
      y++;
      
      // The table row depends only on the logging checkbox and is added to enableLog alone, so it
      // stays editable while the main database settings are reused.
      for(int x=0; x<1; x++)
      {
         lab=UIFactory.CreateLabel(labelKeys[i]);
         lab.setAlignmentX(lab.RIGHT_ALIGNMENT);
         lab.setHorizontalAlignment(SwingConstants.RIGHT);
         lab.setEnabled(check.isSelected());
         lab.setName("logTableLab");
         enableLog.add(lab);
         cons.fill=GridBagConstraints.HORIZONTAL;
         cons.gridwidth=1;
         cons.weightx=0;
         cons.gridx=0;
         cons.gridy=y;
         gb.setConstraints(lab,cons);
         jp.add(lab);

         JTextField fld=UIFactory.CreateTextField((String)pModel.getVolatileProperty(keys[i])
                                                  ,20);
         wizard.components.put(keys[i],fld);
         fld.setName("logTable");
         fld.getDocument().addDocumentListener(new UrlDocumentListener(this,keys[i],pModel));
         fld.setEnabled(check.isSelected());
         enableLog.add(fld);
         cons.fill=GridBagConstraints.NONE;
         cons.gridwidth=2;
         cons.weightx=1;
         cons.gridx=1;
         cons.gridy=y;
         gb.setConstraints(fld,cons);
         jp.add(fld);
         y++; i++;
      }

      // The last row has weighty 1, so it takes any extra height and keeps the rows above packed
      // at the top.
      box=Box.createHorizontalStrut(50);
      cons.weightx=1;
      cons.weighty=1;
      cons.gridwidth=3;
      cons.gridx=0;
      cons.gridy=y;
      gb.setConstraints(box,cons);
      jp.add(box);
      
      return jp;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      try
      {
         // In the checkbox branch, only a selection of the "repos" checkbox does anything;
         // unchecking it or toggling the logging checkbox leaves the fields as they are.
         if(e.getSource() instanceof JCheckBox)
         {
            if("repos".equals(((JCheckBox)e.getSource()).getName()) &&
               repositoryDb.isSelected())
            {
               /* Load defaults from model. */
               combo.setSelectedIndex(((Integer)pModel.getVolatileProperty("jdbcChoice")).intValue());
               // setSelectedIndex above fires the combo's action event, which sets index and fills
               // the driver and port from the arrays. These setText calls come afterwards so that
               // the main database's values replace those defaults.
               driverFld.setText((String)pModel.getVolatileProperty("jdbcDriver"));
               hostFld.setText((String)pModel.getVolatileProperty("jdbcHost"));
               portFld.setText((String)pModel.getVolatileProperty("jdbcPort"));

               // The base field is left untouched when the main driver is the
               // org.hsqldb.jdbcDriver class.
               if(!"org.hsqldb.jdbcDriver".equals(pModel.getVolatileProperty("jdbcDriver")))
                  baseFld.setText((String)pModel.getVolatileProperty("jdbcBase"));

               userFld.setText((String)pModel.getVolatileProperty("jdbcUser"));
               // formatUrl then runs and overwrites this copied URL with one built from the
               // template at index and the copied fields.
               urlFld.setText((String)pModel.getVolatileProperty("jdbcUrl"));
               passFld.setText((String)pModel.getVolatileProperty("jdbcPass"));
               // Both password fields receive the same value, so validateCard's match check passes
               // for copied settings.
               pass2Fld.setText((String)pModel.getVolatileProperty("jdbcPass"));
               jarFld.setText((String)pModel.getVolatileProperty("jdbcJar"));

               /* Regenerate URL. */
               formatUrl();               
            }
         }
         else if(e.getSource() instanceof JTextField)
         {
            // An action from a text field only rebuilds the URL.
            formatUrl();
         }
         else if(e.getSource() instanceof JComboBox)
         {
            /* Copy choice's prefs entries into custom entry areas. */
            index=((JComboBox)e.getSource()).getSelectedIndex();
            // The driver class always follows the selected entry of the drivers array.
            driverFld.setText(drivers[index]);

            // The port is replaced only while updatePort is true, which can be changed through
            // setUpdatePort.
            if(updatePort)
               { portFld.setText(ports[index]); updatePort=true; }

            // The URL is rebuilt after the driver and port change, so it uses the new template and
            // port.
            formatUrl();
         }
      }
      catch(NullPointerException ex)
      { }
   }

   /**
    * Method to help format url.  Replace template characters with data
    * from text fields.
    */
   @Override
   public void formatUrl()
   {
      // Fills the template chosen by index using literal, case-sensitive replacement of every
      // occurrence; %P is the port and %p the password. For example, the template
      // "jdbc:oracle:thin:%u/%p@%H:%P:%B" with user "app", password "pw", host "h1", port "1521"
      // and base "XE" becomes "jdbc:oracle:thin:app/pw@h1:1521:XE".
      String u=urls[index];
      // Placeholders are replaced in the order host, port, base, user, password, so a placeholder
      // typed into an earlier field's text is itself replaced by a later step.
      u=u.replace("%H",hostFld.getText());
      u=u.replace("%P",portFld.getText());
      u=u.replace("%B",baseFld.getText());
      u=u.replace("%u",userFld.getText());
      u=u.replace("%p",passFld.getText());

      // Writing the result into urlFld replaces anything typed there by hand.
      urlFld.setText(u);
   }

   @Override
   public void setUpdatePort(boolean b)
   {
      // Stores the flag checked in the combo branch; false keeps the current port text when
      // another driver is chosen.
      updatePort=b;
   }
}
