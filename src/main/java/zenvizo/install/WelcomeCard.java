/*
 * Builds the wizard's first card. Its title and summary come from resource keys chosen by wizard
 * type, or from the sp4mwars keys with each %s replaced when the SP4MWARS property is set. The
 * card shows a single image centred in its panel. Navigation is fixed: the card offers no previous
 * or help, Next stays enabled, and it counts as the last card only when the wizard's debug flag is
 * set.
 */
package zenvizo.install;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.wizard.EnableNext;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardCardEvent;

public class WelcomeCard extends WizardCard {

  String imageFile;

  AbstractWizard wizard;
  boolean showDoc;

  public WelcomeCard(AbstractWizard wizard,PrefsModel pModel,String img) {
    super(wizard);
    this.wizard=wizard;
    imageFile=img;
    System.err.println("imageFile="+imageFile);

    // Key prefix is "connector" for a ConnectorWizard and "server" otherwise, giving keys such as
    // connector.welcome.title.
    String type="server";
    if( wizard instanceof ConnectorWizard ) {
      type="connector";
    }

    // Text switches on the property having any value, while the image choice below needs exactly
    // "true", so SP4MWARS=false gives the sp4mwars text with the usual image loader.
    if( System.getProperty("SP4MWARS")==null ) {
      setSummaryTitle(AbstractWizard.getResourceString(type+".welcome.title"));
      setSummaryText(AbstractWizard.getResourceString(type+".welcome.summary"));
    } else {
      String s=AbstractWizard.getResourceString("sp4mwars.welcome.title");
      s=s.replaceAll("%s","SpamWars");
      setSummaryTitle(s);
      s=AbstractWizard.getResourceString("sp4mwars.welcome.summary");
      s=s.replaceAll("%s","SpamWars");
      setSummaryText(s);
    }

    setCenter(createMainPanel(pModel));

    // Ties the wizard's Next button to this card through an EnableNext adapter.
    addDataAdapter(new EnableNext(this,wizard.getNextBtn()));

  }

  public boolean isLast() {
    return wizard.debug;
  }

  public boolean hasHelp() {
    return false;
  }

  public boolean hasNext() {
    return enableNext();
  }

  public boolean hasPrev() {
    return false;
  }

  public boolean enablePrev() {
    return true;
  }

  public boolean enableNext() {
    return true;
  }

  @Override
  public boolean validateCard() {
    return true;
  }

  public void wizardCardChanged(WizardCardEvent evt) {
    // Events whose old component is another card are ignored.
    if( !evt.getOldComponent().equals(this) ) {
      return;
    }

    switch( evt.getType() ) {
    }
  }

  JPanel createMainPanel(PrefsModel pModel) {
    JPanel jp=new JPanel();
    GridBagLayout gb=new GridBagLayout();
    GridBagConstraints cons=new GridBagConstraints();
    jp.setLayout(gb);

    ImageIcon image;
    if( "true".equals(System.getProperty("SP4MWARS")) ) {
      // The image path is resolved relative to Sp4mwarsWizard's class resources.
      image=new ImageIcon( Sp4mwarsWizard.class.getResource(imageFile) );
    } else {
      image = UIConstant.UIResLoader.getImageIcon(imageFile);
    }
    JLabel lab=new JLabel(image);
    // Weights of 1.0 let the label's cell fill the whole panel, so CENTER keeps the image in the
    // middle.
    cons.weightx=1.0;
    cons.weighty=1.0;
    cons.anchor=GridBagConstraints.CENTER;
    gb.setConstraints(lab,cons);
    jp.add(lab);

    return jp;
  }

}
