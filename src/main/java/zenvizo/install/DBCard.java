/*
 * Builds the installer wizard card that collects the repository database connection: driver class,
 * driver jar, host, port, database name, URL, user, password and a separate test port. Each text
 * field gets a document listener built from its property key and the shared PrefsModel, and the
 * checks in enableNext and validateCard read those model properties rather than the field text.
 * Picking an entry in the database combo fills the driver and port from parallel arrays and
 * rebuilds the URL from a template. The "default" checkbox resets everything to the HsqlDB values.
 * After each change the settings are mirrored into the log card when that card's repositoryDb
 * option is selected.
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

import zenvizo.ui.DefaultBrowseButtonAdapter;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.EnableNext;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardCardEvent;

/**
 * Listens to its own checkbox and combo, so actionPerformed distinguishes the two by the event
 * source's type.
 */
class DBCard extends WizardCard implements ActionListener, DataBaseCard {

    PropertyChangeListener enabler;
    PrefsModel pModel;
    /**
     * Collects every component whose enabled state starts as the inverse of the default checkbox
     * and is registered as a second action listener on that checkbox; the port field, the test
     * port label and the test port field are never added to it.
     */
    AntiComponentEnabler defaultDB = new AntiComponentEnabler();

    ZenvizoInstall install;

    /**
     * driverNames, ports, drivers and urls are parallel arrays indexed by the combo position, so
     * an entry must be added at the same position in all four. Index 0 (HsqlDB) is the default and
     * the only choice that needs no separate test port. HsqlDB and H2 share the default port 4002.
     */
    String[] driverNames = {
      "HsqlDB", "MySQL", "Oracle", "Sybase", 
      "Informix", "DB2", "MSSqlServer", "H2", "Postgresql"};

    /**
     * Default port per combo entry, written into the port field on a combo change only while
     * updatePort is true.
     */
    String[] ports = {
      "4002", "3306", "1521", "7200", "1533", "8081", "1433", "4002", "5432"};

    static String[] drivers = {
        "org.hsqldb.jdbcDriver", "com.mysql.jdbc.jdbc2.optional.MysqlDataSource", "oracle.jdbc.pool.OracleDataSource", "com.sybase.jdbc3.jdbc.SybDriver",
        "com.informix.jdbc.IfxDriver", "COM.ibm.db2.jdbc.net.DB2Driver", "com.microsoft.jdbc.sqlserver.SQLServerDriver", "org.h2.Driver", "org.postgresql.Driver"};

    static String[] urls = {
        "jdbc:hsqldb:hsql://%H:%P/%B",
        "jdbc:mysql://%H:%P/%B",
        "jdbc:oracle:thin:%u/%p@%H:%P:%B",
        "jdbc:sybase:Tds:%H:%P/%B",
        "jdbc:informix-sqli://%H:%P:informixserver=%B;user=%u;password=%p",
        "jdbc:db2://%H:%P/%B",
        "jdbc:microsoft:sqlserver://%H:%P;databasename=%B",
        "jdbc:h2:tcp://%H:%P/%B",
        "jdbc:postgresql://%H:%P/%B"};

    /**
     * These references are assigned in createMainPanel and read by actionPerformed, formatUrl and
     * updateLogCard, so they are null until the panel has been built.
     */
    JTextField jarFld;
    JTextField driverFld;
    JTextField hostFld;
    JTextField portFld;
    JTextField baseFld;
    JTextField urlFld;
    JTextField userFld;
    JTextField passFld;

    JLabel portTestLabel;
    JTextField portTestFld;

    JCheckBox check;
    JComboBox combo;

    /**
     * Current combo position, shared by formatUrl to pick the template and copied into the log
     * card by updateLogCard.
     */
    int index = 0;

    LogCard logCard;
    AbstractWizard wizard;
    
    /**
     * While true, a combo change overwrites the port field with the entry's default port;
     * setUpdatePort(false) keeps a typed port.
     */
    boolean updatePort = true;

    /**
     * The wizard must be a ZenvizoWizard whose logCard already exists and whose install is a
     * ZenvizoInstall; otherwise the casts throw here.
     */
    DBCard(AbstractWizard wizard, PrefsModel pModel) {
        super(wizard, true);
        this.pModel = pModel;
        this.wizard = wizard;
        logCard = ((ZenvizoWizard) wizard).logCard;
        this.install = (ZenvizoInstall) wizard.install;
        setSummaryTitle(AbstractWizard.getResourceString("jdbc.title"));
        setSummaryText(AbstractWizard.getResourceString("jdbc.summary"));

        setStatus("");
        setStatusColor(Color.RED);
        // createMainPanel registers components in this.wizard.components, so the wizard field has
        // to be assigned before this call.
        setCenter(createMainPanel(pModel));

        // Ties the wizard's Next button to this card's data through EnableNext.
        addDataAdapter(new EnableNext(this, wizard.getNextBtn()));
    }

    public boolean hasHelp() {
        return true;
    }

    /**
     * Delegates to enableNext, which also writes the reason into the status line as a side effect.
     */
    public boolean hasNext() {
        return enableNext();
    }

    public boolean hasPrev() {
        return true;
    }

    public boolean isLast() {
        return false;
    }

    public boolean enablePrev() {
        return true;
    }

    /**
     * Checks the model properties in a fixed order: host, port, test port when needed, database
     * name, URL, driver. It stops at the first null or empty value, shows that value's message in
     * the status line and returns false; when all are present it clears the status. The password
     * is not checked here.
     */
    public boolean enableNext() {
        String s = (String) pModel.getVolatileProperty("jdbcHost");
        if (s == null || s.length() == 0) {
            setStatus(AbstractWizard.getResourceString("jdbc.noHost"));
            return false;
        }

        s = (String) pModel.getVolatileProperty("jdbcPort");
        if (s == null || s.length() == 0) {
            setStatus(AbstractWizard.getResourceString("jdbc.noPort"));
            return false;
        }

        // A test port is required only when the default checkbox is off and the combo is not on
        // HsqlDB (index 0), matching the condition under which actionPerformed enables the test
        // port field.
        if (!check.isSelected() && combo.getSelectedIndex() != 0) {
            s = (String) pModel.getVolatileProperty("jdbcTestPort");
            if (s == null || s.length() == 0) {
                setStatus(AbstractWizard.getResourceString("jdbc.noPort"));
                return false;
            }
        }

        s = (String) pModel.getVolatileProperty("jdbcBase");
        if (s == null || s.length() == 0) {
            setStatus(AbstractWizard.getResourceString("jdbc.noBase"));
            return false;
        }

        s = (String) pModel.getVolatileProperty("jdbcUrl");
        if (s == null || s.length() == 0) {
            setStatus(AbstractWizard.getResourceString("jdbc.noUrl"));
            return false;
        }

        s = (String) pModel.getVolatileProperty("jdbcDriver");
        if (s == null || s.length() == 0) {
            setStatus(AbstractWizard.getResourceString("jdbc.noDriver"));
            return false;
        }

        s = (String) pModel.getVolatileProperty("jdbcJar");
        if (s != null && s.length() > 0) {
            File f = new File(s);
        }
        // Reached only when every required value is present, so any earlier message is cleared.
        setStatus("");
        return true;
    }

    /**
     * Runs the detailed checks in non-collecting mode, so the first problem raises an alert box
     * and returns at once; the card is valid only when no error was recorded.
     */
    public boolean validateCard() {

        return (validateCard(null, false).size() == 0);

    }

    /**
     * Appends errors to errorList, creating a new list when null. Each entry is a String array of
     * a label and a message. With stack false the first error is shown in an alert and the list is
     * returned immediately. With stack true every check runs with no alerts, so one bad value can
     * add several entries.
     */
    ArrayList validateCard(ArrayList errorList, boolean stack) {

        if (errorList == null) {
            errorList = new ArrayList();
        }

        String[] mess = null;
        String error = AbstractWizard.getResourceString("error");
        try {

            String pass1 = (String) pModel.getVolatileProperty("jdbcPass"),
              pass2 = (String) pModel.getVolatileProperty("jdbcPass2");
            // Two null passwords (none entered) match; the checks below still run.
            if (!Objects.equals(pass1, pass2)) {
                mess = new String[2];
                mess[0] = "JDBC Password";
                mess[1] = AbstractWizard.getResourceString("srv.badPass");
                errorList.add(mess);
                setStatus("");
                if (!stack) {
                    UIFactory.AlertBox(this, error, mess);
                    return errorList;
                }
            }

            // The port is read from the model, not from portFld. In collecting mode an empty or
            // null port falls through to parseInt, which throws NumberFormatException, so one
            // empty port yields both a noPort and a noNum entry.
            String s = (String) pModel.getVolatileProperty("jdbcPort");

            if (s == null || s.length() == 0) {
                mess = new String[2];
                mess[0] = "JDBC Port: " + s;
                mess[1] = AbstractWizard.getResourceString("port.noPort").replaceAll("%s", "Database");
                errorList.add(mess);
                setStatus("");
                if (!stack) {
                    UIFactory.AlertBox(this, error, mess);
                    return errorList;
                }
            }

            int x;
            try {
                x = Integer.parseInt(s);

                // Ports below 1024 are rejected only when the driver field holds the HsqlDB driver
                // class: port 80 fails with HsqlDB but passes with MySQL.
                if (x < 1024) {
                    if (driverFld.getText().equals("org.hsqldb.jdbcDriver")) {

                        mess = new String[2];
                        mess[0] = "HsqlDB Port: " + s;
                        mess[1] = AbstractWizard.getResourceString("port.up1024").replaceAll("%s", "Database");
                        errorList.add(mess);
                        setStatus("");
                        if (!stack) {
                            UIFactory.AlertBox(this, error, mess);
                            return errorList;
                        }
                    }
                }
            } catch (NumberFormatException fmt) {
                mess = new String[2];
                mess[0] = "JDBC Port: " + s;
                mess[1] = AbstractWizard.getResourceString("port.noNum").replaceAll("%s", "Database");
                errorList.add(mess);
                setStatus("");
                if (!stack) {
                    UIFactory.AlertBox(this, error, mess);
                    return errorList;
                }
            }

            // The same condition as in enableNext. Here a test port below 1024 is rejected
            // whatever driver is chosen.
            if (!check.isSelected() && combo.getSelectedIndex() != 0) {
                s = (String) pModel.getVolatileProperty("jdbcTestPort");

                if (s == null || s.length() == 0) {
                    mess = new String[2];
                    mess[0] = "JDBC HsqlDB Test Port: " + s;
                    mess[1] = AbstractWizard.getResourceString("port.noPort").replaceAll("%s", "Database");
                    errorList.add(mess);
                    setStatus("");
                    if (!stack) {
                        UIFactory.AlertBox(this, error, mess);
                        return errorList;
                    }
                }

                try {
                    x = Integer.parseInt(s);

                    if (x < 1024) {

                        mess = new String[2];
                        mess[0] = "HsqlDB Test Port: " + s;
                        mess[1] = AbstractWizard.getResourceString("port.up1024").replaceAll("%s", "Database");
                        errorList.add(mess);
                        setStatus("");
                        if (!stack) {
                            UIFactory.AlertBox(this, error, mess);
                            return errorList;
                        }
                    }
                } catch (NumberFormatException fmt) {
                    mess = new String[2];
                    mess[0] = "JDBC HqslDB Test Port: " + s;
                    mess[1] = AbstractWizard.getResourceString("port.noNum").replaceAll("%s", "Database");
                    errorList.add(mess);
                    setStatus("");
                    if (!stack) {
                        UIFactory.AlertBox(this, error, mess);
                        return errorList;
                    }
                }
			}
        } catch (Exception e) {
			// Unlike the two-element entries above, this entry has only one element, the
			// exception's text, so code reading the list must handle both lengths.
			mess = new String[1];
			mess[0] = e.toString();
            errorList.add(mess);
            setStatus("");
            if (!stack) {
                UIFactory.AlertBox(this, error, mess);
                return errorList;
            }
        }

		return errorList;
    }

    /**
     * Reacts only when this card is the event's old component. The type codes differ only in how
     * the help window is handled, and type 0 also refreshes the log card. Any other type is
     * ignored.
     */
    public void wizardCardChanged(WizardCardEvent evt) {
        if (!evt.getOldComponent().equals(this)) {
            return;
        }

        switch (evt.getType()) {
            case 0:
                // Switches the help topic only if the help window is already showing; it is never
                // opened here.
                if (((AbstractWizard) parent).helpFrame.isShowing()) {
                    ((AbstractWizard) parent).showHelp("jdbcLog.help");
                }

                updateLogCard();

                break;

            case 1:
                if (((AbstractWizard) parent).helpFrame.isShowing()) {
                    ((AbstractWizard) parent).showHelp("port.help");
                }
                break;

            case 2:
                // Toggles the jdbc.help topic: if it is the current topic and visible it is
                // hidden, otherwise it is shown, even when another topic was showing.
                if ("jdbc.help".equals(((AbstractWizard) parent).currentHelp) && ((AbstractWizard) parent).helpFrame.isShowing()) {
                    ((AbstractWizard) parent).hideHelp();
                } else {
                    ((AbstractWizard) parent).showHelp("jdbc.help");
                }

                break;

            // Types 3 and 4 behave the same: they close the help window if it is visible.
            case 3:
                if (((AbstractWizard) parent).helpFrame.isShowing()) {
                    ((AbstractWizard) parent).hideHelp();
                }

                break;

            case 4:
                if (((AbstractWizard) parent).helpFrame.isShowing()) {
                    ((AbstractWizard) parent).hideHelp();
                }

                break;
        }
    }

    /**
     * Lays out a three-column GridBag: labels in column 0, inputs in columns 1–2, and the jar
     * browse button in column 2. The cursor y is the grid row and i walks keys and labelKeys
     * together, so both arrays must stay in the same order as the rows are built.
     */
    JPanel createMainPanel(PrefsModel pModel) {
        JPanel jp = new JPanel();
        jp.setBorder(UIConstant.emptyBorder5);
        GridBagLayout gb = new GridBagLayout();
        jp.setLayout(gb);
        GridBagConstraints cons = new GridBagConstraints();

        // keys are model property names and are also the names used in wizard.components. The
        // combo is registered as "jdbcDriverChoose", while jdbcDataBase is used only to keep i
        // aligned with its label.
        String[] keys = {
          "defaultJdbc", "jdbcDataBase", "jdbcDriver", "jdbcJar", "jdbcHost", "jdbcPort", "jdbcBase", "jdbcUrl", "jdbcUser", "jdbcPass", "jdbcPass2", "jdbcTestPort"};

        String[] labelKeys = {
          AbstractWizard.getResourceString("defaultJdbc"), AbstractWizard.getResourceString("jdbcDataBase"),
          AbstractWizard.getResourceString("jdbcDriver"), AbstractWizard.getResourceString("jdbcLoadJar"),
          AbstractWizard.getResourceString("jdbcHost"), AbstractWizard.getResourceString("jdbcPort"),
          AbstractWizard.getResourceString("jdbcBase"), AbstractWizard.getResourceString("jdbcUrl"),
          AbstractWizard.getResourceString("jdbcUser"), AbstractWizard.getResourceString("jdbcPass"),
          AbstractWizard.getResourceString("confirmPass"), AbstractWizard.getResourceString("jdbcTestPort")};

        cons.insets = new Insets(0, 4, 2, 0);
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.weighty = 0;
        int x, y = 0, i = 0;

        // default
        JLabel lab = UIFactory.CreateLabel(labelKeys[i]);
        lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;
        cons.weightx = 0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(lab, cons);
        jp.add(lab);

        // The defaultJdbc property must already hold a Boolean; a null or another type makes this
        // line throw while the card is being built.
        check = UIFactory.CreateCheckBox("", ((Boolean) pModel.getVolatileProperty(keys[i])).booleanValue());
        wizard.components.put(keys[i], check);
        check.addActionListener(this);
        check.addActionListener(defaultDB);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 2;
        cons.weightx = 1.0;
        cons.gridx = 1;
        cons.gridy = y;
        gb.setConstraints(check, cons);
        jp.add(check);
        y++;
        i++;

        // dataBase
        lab = UIFactory.CreateLabel(labelKeys[i]);
        lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        lab.setEnabled(!check.isSelected());
        defaultDB.add(lab);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;
        cons.weightx = 0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(lab, cons);
        jp.add(lab);

        // combo
        combo = UIFactory.CreateComboBox(driverNames);
        // Sized so that all nine entries show without scrolling.
        combo.setMaximumRowCount(driverNames.length);
        wizard.components.put("jdbcDriverChoose", combo);
        combo.setActionCommand("driver");
        combo.addActionListener(this);
        combo.setEnabled(!check.isSelected());
        defaultDB.add(combo);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;
        cons.weightx = 1.0;
        cons.gridx = 1;
        cons.gridy = y;
        gb.setConstraints(combo, cons);
        jp.add(combo);
        y++;
        i++;

        // Driver, Host, Port, Database, Url, User
        for (x = 0; x < 6; x++) {

            // Create default label
            lab = UIFactory.CreateLabel(labelKeys[i]);
            // The six loop passes give Driver, Host, Port, Base, Url and User, but i also advances
            // past jdbcJar after pass 0. The keys used are therefore jdbcDriver, jdbcHost,
            // jdbcPort, jdbcBase, jdbcUrl and jdbcUser, with jdbcJar taken inside pass 0.
            lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
            lab.setHorizontalAlignment(SwingConstants.RIGHT);
            // The port row (x == 2) stays enabled and stays out of defaultDB, so the port can be
            // edited even while the default checkbox is on.
            if (x != 2) {
                lab.setEnabled(!check.isSelected());
                defaultDB.add(lab);
            }
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.gridwidth = 1;
            cons.weightx = 0;
            cons.gridx = 0;
            cons.gridy = y;
            gb.setConstraints(lab, cons);
            jp.add(lab);

            // Column widths: port 5, URL 30, user 10, driver, host and base 20.
            int len = 20;
            if (x == 2) {
                len = 5;
            } else if (x == 4) {
                len = 30;
            } else if (x == 5) {
                len = 10;
            }
            JTextField fld = UIFactory.CreateTextField(((String) pModel.getVolatileProperty(keys[i])), len);
            wizard.components.put(keys[i], fld);
            UrlDocumentListener udl = new UrlDocumentListener(this, keys[i], pModel);

            if (x == 2) {
                udl.setPort(true);
            }

            fld.getDocument().addDocumentListener(udl);

            // Stored so that actionPerformed and formatUrl can read and write the fields directly.
            if (x == 0) {
                driverFld = fld;
            } else if (x == 1) {
                hostFld = fld;
            } else if (x == 2) {
                portFld = fld;
            } else if (x == 3) {
                baseFld = fld;
            } else if (x == 4) {
                urlFld = fld;
            } else if (x == 5) {
                userFld = fld;
            }

            if (x != 2) {
                fld.setEnabled(!check.isSelected());
                defaultDB.add(fld);
            }
            cons.fill = GridBagConstraints.NONE;
            cons.gridwidth = 2;
            cons.weightx = 1.0;
            cons.gridx = 1;
            cons.gridy = y;
            gb.setConstraints(fld, cons);
            jp.add(fld);

            y++;
            i++;

            // jdbcJar
            if (x == 0) {
                // The jar row is placed right after the driver row. Its field uses a ModelAdapter
                // rather than a UrlDocumentListener and gets a browse button limited to jar and
                // zip that accepts files or directories.
                lab = UIFactory.CreateLabel(labelKeys[i]);
                lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
                lab.setHorizontalAlignment(SwingConstants.RIGHT);
                lab.setEnabled(!check.isSelected());
                defaultDB.add(lab);
                cons.fill = GridBagConstraints.HORIZONTAL;
                cons.gridwidth = 1;
                cons.weightx = 0;
                cons.gridx = 0;
                cons.gridy = y;
                gb.setConstraints(lab, cons);
                jp.add(lab);

                fld = UIFactory.CreateTextZone((String) pModel.getVolatileProperty(keys[i]));
                wizard.components.put(keys[i], fld);
                fld.getDocument().addDocumentListener(new ModelAdapter(keys[i], pModel));

                fld.setEnabled(!check.isSelected());
                defaultDB.add(fld);
                jarFld = fld;
                cons.fill = GridBagConstraints.HORIZONTAL;
                cons.gridwidth = 1;
                cons.weightx = 1.0;
                cons.gridx = 1;
                cons.gridy = y;
                gb.setConstraints(fld, cons);
                jp.add(fld);

                JButton btn = UIFactory.CreateButton(AbstractWizard.getResourceString("choose"));
                String[] ext = {"jar", "zip"};
                DefaultBrowseButtonAdapter act =
                  new DefaultBrowseButtonAdapter(fld, ext, AbstractWizard.getResourceString("jdbc.choose"), FileDialog.LOAD, JFileChooser.FILES_AND_DIRECTORIES, true);
                btn.addActionListener(act);

                btn.setEnabled(!check.isSelected());
                defaultDB.add(btn);

                // This 10-pixel strut shares the jar row across all three columns and sets that
                // row's minimum height. The 15-pixel strut after it takes a row of its own as a
                // gap.
                Component box = Box.createVerticalStrut(10);
                cons.weightx = 1.0;
                cons.weighty = 0.0;
                cons.gridwidth = 3;
                cons.gridx = 0;
                cons.gridy = y;
                gb.setConstraints(box, cons);
                jp.add(box);

                cons.fill = GridBagConstraints.HORIZONTAL;
                cons.gridwidth = 1;
                cons.weightx = 0;
                cons.gridx = 2;
                cons.gridy = y;
                gb.setConstraints(btn, cons);
                jp.add(btn);

                y++;
                i++;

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
        }

        // password, confirm password
        for (x = 0; x < 2; x++) {
            // The password and confirmation fields are both tied to the checkbox, but only the
            // first becomes passFld, the one formatUrl uses for %p. The confirmation is stored
            // under jdbcPass2 for the match check in validateCard.
            lab = UIFactory.CreateLabel(labelKeys[i]);
            lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
            lab.setHorizontalAlignment(SwingConstants.RIGHT);
            lab.setEnabled(!check.isSelected());
            defaultDB.add(lab);
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.gridwidth = 1;
            cons.weightx = 0;
            cons.gridx = 0;
            cons.gridy = y;
            gb.setConstraints(lab, cons);
            jp.add(lab);

            JTextField fld = UIFactory.CreatePasswordField(((String) pModel.getVolatileProperty(keys[i])), 10);
            wizard.components.put(keys[i], fld);
            fld.getDocument().addDocumentListener(new UrlDocumentListener(this, keys[i], pModel));

            fld.setEnabled(!check.isSelected());
            defaultDB.add(fld);

            if (x == 0) {
                passFld = fld;
            }
            cons.fill = GridBagConstraints.NONE;
            cons.gridwidth = 2;
            cons.weightx = 1.0;
            cons.gridx = 1;
            cons.gridy = y;
            gb.setConstraints(fld, cons);
            jp.add(fld);

            i++;
            y++;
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

        // test port
        portTestLabel = UIFactory.CreateLabel(labelKeys[i]);
        // The test port label and field are kept out of defaultDB. Their enabled state starts from
        // the checkbox here and is then managed in actionPerformed from both the checkbox and the
        // combo index.
        portTestLabel.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
        portTestLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        portTestLabel.setEnabled(!check.isSelected());
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;
        cons.weightx = 0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(portTestLabel, cons);
        jp.add(portTestLabel);

        portTestFld = UIFactory.CreateTextField(((String) pModel.getVolatileProperty(keys[i])), 5);

        portTestFld.setEnabled(!check.isSelected());
        portTestFld.getDocument().addDocumentListener(new ModelAdapter(keys[i], pModel));
        wizard.components.put(keys[i], portTestFld);

        cons.fill = GridBagConstraints.NONE;
        cons.gridwidth = 2;
        cons.weightx = 1.0;
        cons.gridx = 1;
        cons.gridy = y;
        gb.setConstraints(portTestFld, cons);
        jp.add(portTestFld);

        y++;
        i++;

        // The last row has weighty 1.0, so it takes the spare vertical space and keeps the rows
        // above at the top.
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

    public void actionPerformed(ActionEvent e) {
        try {
            // Checkbox on: the combo goes to HsqlDB and the fields are filled with fixed defaults.
            // The URL literal equals template 0 with localhost, port 4002 and ZenvizoRepository,
            // whatever the port field holds.
            if (e.getSource() instanceof JCheckBox) {
                if (check.isSelected()) {
                    combo.setSelectedIndex(0);
                    pModel.setVolatileProperty("jdbcChoice", new Integer(0));

                    driverFld.setText("org.hsqldb.jdbcDriver");
                    hostFld.setText("localhost");
                    baseFld.setText("ZenvizoRepository");
                    userFld.setText("sa");
                    urlFld.setText("jdbc:hsqldb:hsql://localhost:4002/ZenvizoRepository");
                    jarFld.setText("");
                    portTestLabel.setEnabled(false);
                    portTestFld.setEnabled(false);
                    // For HsqlDB the test port mirrors the main port: the model value is set first
                    // and the field text is then filled from the same property.
                    pModel.setVolatileProperty("jdbcTestPort", pModel.getVolatileProperty("jdbcPort"));
                    portTestFld.setText((String) pModel.getVolatileProperty("jdbcPort"));
                } else {
                    // Checkbox off: the test port is enabled only for a choice other than HsqlDB,
                    // and for HsqlDB it is re-synced to the main port.
                    index = combo.getSelectedIndex();
                    portTestLabel.setEnabled(index != 0);
                    portTestFld.setEnabled(index != 0);

                    if (index == 0) {
                        pModel.setVolatileProperty("jdbcTestPort", pModel.getVolatileProperty("jdbcPort"));
                        portTestFld.setText((String) pModel.getVolatileProperty("jdbcPort"));
                    }
                }
            } else if (e.getSource() instanceof JTextField) {
                formatUrl();
            } else if (e.getSource() instanceof JComboBox) {
                // Combo change: the driver text, and the port when updatePort allows it, are
                // written before formatUrl, so the rebuilt URL already uses the new port. While
                // updatePort is false it stays false until setUpdatePort(true).
                index = ((JComboBox) e.getSource()).getSelectedIndex();
                pModel.setVolatileProperty("jdbcChoice", new Integer(index));
                driverFld.setText(drivers[index]);
                if (updatePort)
                	{ portFld.setText(ports[index]); updatePort = true; }
                
                formatUrl();

                // With the checkbox on, the test port fields are left as the checkbox branch set
                // them.
                if (!check.isSelected()) {
                    portTestLabel.setEnabled(index != 0);
                    portTestFld.setEnabled(index != 0);

                    if (index == 0) {
                        pModel.setVolatileProperty("jdbcTestPort", pModel.getVolatileProperty("jdbcPort"));
                        portTestFld.setText((String) pModel.getVolatileProperty("jdbcPort"));
                    }
                }
            }

            // Runs after every branch. A NullPointerException anywhere above, for example from a
            // component not yet created, ends the handler silently and skips this call.
            updateLogCard();

        } catch (NullPointerException ex) {
        }
    }

    public void formatUrl() {
        // literal replacement so that '$' or '\' in field values is kept as typed
        String u = urls[index];
        // Placeholders are replaced with literal text in a fixed order: host, port, base, user,
        // password. A value containing a later placeholder is therefore replaced again; host "a%B"
        // with base "x" gives "ax". For Oracle (index 2), user "u1", password "pw", host "h", port
        // "1521" and base "orcl" give "jdbc:oracle:thin:u1/pw@h:1521:orcl".
        u = u.replace("%H", hostFld.getText());
        u = u.replace("%P", portFld.getText());
        u = u.replace("%B", baseFld.getText());
        u = u.replace("%u", userFld.getText());
        u = u.replace("%p", passFld.getText());
        urlFld.setText(u);
    }

    void updateLogCard() {
        // Nothing is copied unless the log card's repositoryDb option is selected. The jdbcLog*
        // properties are then overwritten from this card's values, and jdbcLogPass2 is taken from
        // jdbcPass, so the log password always counts as confirmed.
        if (logCard.repositoryDb.isSelected()) {
            // The combo is selected before the values are copied and the fields are written, so
            // the explicit values below are what the log card ends up showing, not the defaults
            // the combo writes through the fields. jdbcChoice must already hold an Integer.
            logCard.combo.setSelectedIndex(((Integer) pModel.getVolatileProperty("jdbcChoice")).intValue());
            pModel.setVolatileProperty("jdbcLogJar", pModel.getVolatileProperty("jdbcJar"));
            pModel.setVolatileProperty("jdbcLogDriver", pModel.getVolatileProperty("jdbcDriver"));
            pModel.setVolatileProperty("jdbcLogHost", pModel.getVolatileProperty("jdbcHost"));
            pModel.setVolatileProperty("jdbcLogPort", pModel.getVolatileProperty("jdbcPort"));
            pModel.setVolatileProperty("jdbcLogUser", pModel.getVolatileProperty("jdbcUser"));
            pModel.setVolatileProperty("jdbcLogPass", pModel.getVolatileProperty("jdbcPass"));
            pModel.setVolatileProperty("jdbcLogPass2", pModel.getVolatileProperty("jdbcPass"));

            // With the HsqlDB driver the database name is not copied, so the log card keeps its
            // own jdbcLogBase.
            if (!"org.hsqldb.jdbcDriver".equals(pModel.getVolatileProperty("jdbcDriver"))) {
                pModel.setVolatileProperty("jdbcLogBase", pModel.getVolatileProperty("jdbcBase"));
            }

            logCard.driverFld.setText((String) pModel.getVolatileProperty("jdbcLogDriver"));
            logCard.hostFld.setText((String) pModel.getVolatileProperty("jdbcLogHost"));
            logCard.portFld.setText((String) pModel.getVolatileProperty("jdbcLogPort"));
            logCard.baseFld.setText((String) pModel.getVolatileProperty("jdbcLogBase"));
            logCard.userFld.setText((String) pModel.getVolatileProperty("jdbcLogUser"));
            logCard.passFld.setText((String) pModel.getVolatileProperty("jdbcLogPass"));
            logCard.pass2Fld.setText((String) pModel.getVolatileProperty("jdbcLogPass"));
            logCard.jarFld.setText((String) pModel.getVolatileProperty("jdbcLogJar"));
            // The log card builds its URL from its own fields using this card's index. Its result
            // is then stored as jdbcLogUrl.
            logCard.index = this.index;
            logCard.formatUrl();
            pModel.setVolatileProperty("jdbcLogUrl", logCard.urlFld.getText());
        }
    }
    
    /**
     * Lets other code stop the next combo change from overwriting a port the user typed.
     */
    public void setUpdatePort(boolean b) {
    	this.updatePort = b;
    }
}
