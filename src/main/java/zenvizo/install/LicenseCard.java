/*
 * Shows a wizard page with a license text read from the classpath and a pair of radio buttons,
 * accept and decline. Both buttons write the "acceptLicense" value of the shared PrefsModel
 * through ModelAdapter. enableNext reads that value back, so the Next button, hooked up through
 * EnableNext, only works once the model holds true, or at any time in the wizard's debug mode. The
 * title and summary text come from resource keys chosen by wizard type.
 */
package zenvizo.install;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.EnableNext;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardCardEvent;

public class LicenseCard extends WizardCard {

  PrefsModel pModel;
  JRadioButton accept;
  String licenseString;
  AbstractWizard wizard;
  boolean showDoc;

  /**
   * licensePath is a class-loader resource name, not a file path. The key prefix is "connector"
   * for a ConnectorWizard and "server" for any other wizard, e.g. "server.license.title".
   */
  public LicenseCard(AbstractWizard wizard, PrefsModel pModel, String licensePath) {
    super(wizard);
    this.wizard = wizard;
    licenseString = licensePath;
    this.pModel = pModel;
    String type = "server";
    if (wizard instanceof ConnectorWizard) {
      type = "connector";
    }
    String s = AbstractWizard.getResourceString(type + ".license.title");
    // Any value of SP4MWARS replaces the title here, whereas ZenvizoWizard requires the value
    // "true".
    if (System.getProperty("SP4MWARS") != null) {
      s = Sp4mwarsWizard.getResourceString("spamwarsLicense");
    }
    setSummaryTitle(s);
    setSummaryText(AbstractWizard.getResourceString(type + ".license.summary"));
    setCenter(createMainPanel(pModel));
    addDataAdapter(new EnableNext(this, wizard.getNextBtn()));
  }

  public boolean hasHelp() {
    return false;
  }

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
   * Reads the shared model rather than the radio button, so a value set elsewhere in the model
   * counts too. The cast and unboxing require the model to hold a Boolean under "acceptLicense".
   */
  public boolean enableNext() {
    if (wizard.debug) {
      return true;
    }
    Boolean b = (Boolean)pModel.getVolatileProperty("acceptLicense");
    return b.booleanValue();
  }

  public boolean validateCard() {
    return true;
  }

  public void wizardCardChanged(WizardCardEvent evt) {
    if (!evt.getOldComponent().equals(this)) return;

    switch (evt.getType()) {
      default:
        return;
    }
  }

  JPanel createMainPanel(PrefsModel pModel) {
    JPanel jp = new JPanel();
    jp.setBorder(UIConstant.emptyBorder5);
    GridBagLayout gb = new GridBagLayout();
    jp.setLayout(gb);
    GridBagConstraints cons = new GridBagConstraints();
    int y = 0;
    StringBuffer sb = new StringBuffer();
    // Each line gets "\n" appended again because readLine strips line endings. If the resource is
    // missing or unreadable, the exception is caught, a message goes to stderr, and the text area
    // shows whatever was read so far, possibly nothing.
    try {
      BufferedReader fin = new BufferedReader(
                             new InputStreamReader(
                                this.getClass().getClassLoader()
                                               .getResourceAsStream(licenseString)
                              )
                           );
      String l;
      while ( (l = fin.readLine()) != null) {
        sb.append(l).append("\n");
      }
      fin.close();
    } catch (Exception e) {
      System.err.println("Resource " + licenseString + " not found");
    }
    // 30 rows by 10 columns is only the preferred size; the scroll pane with fill BOTH stretches
    // it across the three grid columns.
    JTextArea txt = new JTextArea(sb.toString(), 30, 10);
    txt.setFont(new Font("Monospaced", Font.PLAIN, 10));
    txt.setEditable(false);
    JScrollPane jsp = new JScrollPane(txt);
    cons.fill = GridBagConstraints.BOTH;
    cons.gridwidth = 3;
    cons.weightx = 1.0;
    cons.weighty = 0.0;
    cons.gridx = 0;
    cons.gridy = y;
    gb.setConstraints(jsp, cons);
    jp.add(jsp);
    y++;
    // The ButtonGroup keeps one of accept and decline selected, so choosing one clears the other.
    ButtonGroup grp = new ButtonGroup();
    // Both buttons start from the model value, so coming back to this card shows the earlier
    // choice: accept is selected when it is true, decline when it is false.
    boolean b = ((Boolean)pModel.getVolatileProperty("acceptLicense")).booleanValue();
    accept = UIFactory.CreateRadioButton(AbstractWizard.getResourceString("accept"), b);
    accept.setActionCommand("accept");
    // Each button gets its own adapter on the same key; only the action command set just above
    // tells the two apart.
    accept.addActionListener(new ModelAdapter("acceptLicense",  pModel));
    grp.add(accept);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridwidth = 1;
    cons.weightx = 0.0;
    cons.gridx = 0;
    cons.gridy = y;
    gb.setConstraints(accept, cons);
    jp.add(accept);
    JRadioButton rb = UIFactory.CreateRadioButton(AbstractWizard.getResourceString("decline"), !b);
    rb.setActionCommand("decline");
    rb.addActionListener(new ModelAdapter("acceptLicense",  pModel));
    grp.add(rb);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridwidth = 2;
    cons.weightx = 1.0;
    cons.gridx = 1;
    cons.gridy = y;
    gb.setConstraints(rb, cons);
    jp.add(rb);
    y++;
    Component box = Box.createHorizontalStrut(50);
    cons.weightx = 1.0;
    cons.weighty = 1.0;
    cons.gridwidth = 3;
    cons.gridx = 0;
    cons.gridy = 0;
    gb.setConstraints(box, cons);
    jp.add(box);
    return jp;
  }

}
