/*
 * Final wizard card for a client-only setup. It shows a title and summary text taken from
 * resources above a nearly empty panel. Its navigation methods return fixed values: a previous
 * step exists and is enabled, there is no next step, this is the last card, and validation returns
 * true.
 */
package zenvizo.install;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import zenvizo.ui.ArrayListTableModel;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.wizard.EnableNext;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardCardEvent;

class ClientOnlyCard extends WizardCard {
    PrefsModel pModel;
    JRadioButton accept;
    AbstractWizard wizard;
    ArrayListTableModel tableModel;
    
    ClientOnlyCard(AbstractWizard wizard, PrefsModel pModel) {
        super(wizard);
        this.wizard = wizard;
        this.pModel = pModel;
        setSummaryTitle(AbstractWizard.getResourceString
                        ("clientonly.title"));
        setSummaryText(AbstractWizard.getResourceString
                       ("clientonly.summary"));
        setCenter(createMainPanel(pModel));
        // Binds an EnableNext adapter to the wizard's Next button, while enableNext below stays
        // false for this card.
        addDataAdapter(new EnableNext(this, wizard.getNextBtn()));
    }

    public boolean hasHelp() { return false; }
    public boolean hasNext() { return false; }
    public boolean hasPrev() { return true; }
    public boolean isLast() {return true; }
    
    public boolean enablePrev() { return true; }
    public boolean enableNext() { return false; }
    @Override
    public boolean validateCard() { return true; }
    
    public void wizardCardChanged(WizardCardEvent evt) {
        // The card only reacts when it is the one being left. No event type is handled.
        if( !evt.getOldComponent().equals( this ) ) return;
        switch(evt.getType()) {
        default:
            break;
        }
        return;
    }

    JPanel createMainPanel(PrefsModel pModel) {

        JPanel jp = new JPanel();
        // The emptyBorder5 border from UIConstant pads the panel's edge around the grid.
        jp.setBorder(UIConstant.emptyBorder5);
        GridBagLayout gb = new GridBagLayout();
        jp.setLayout(gb);
        GridBagConstraints cons = new GridBagConstraints();
        int y = 0;
        // Padding Strut
        Component box = Box.createHorizontalStrut(50);
        // The 50-pixel strut spans three columns and takes all extra space in both directions, so
        // as the panel's only component it fills the card.
        cons.weightx = 1.0d;
        cons.weighty = 1.0d;
        cons.gridwidth = 3;
        cons.gridx = 0;
        cons.gridy = 0;
        gb.setConstraints(box, cons); jp.add(box);
        
        return jp;
    }
}
