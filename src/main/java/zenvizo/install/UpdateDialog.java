/*
 * Asks whether an existing installation should be replaced by a new install or updated, and
 * records the answer on the install card. On Update it points the update helper at the new home
 * and runs its setup while the wizard is registered, for that call only, as a property-change
 * listener on the wizard's data model, so the wizard receives the changes setup makes there.
 */
package zenvizo.install;

import javax.swing.JOptionPane;

import zenvizo.ui.util.UIConstant;

public class UpdateDialog {
	InstallCard card;
	
	public UpdateDialog(InstallCard installCard) {
		this.card=installCard;
	}

	/**
	 * Returns false for Cancel, and for a dialog closed or left with Escape (-1).
	 */
	boolean show() {
		String jbHome = (String)card.pModel.getVolatileProperty("zenvizoHome");
		String[] message = new String[4];
		message[0] = AbstractWizard.getResourceString("prev1").replace("%s", jbHome);
		message[1] = AbstractWizard.getResourceString("prev2").replace("%s", 
			card.oldInst.getAbsolutePath());
		message[2] = AbstractWizard.getResourceString("prev3");
		message[3] = AbstractWizard.getResourceString("prev4");
		String[] buttons = new String[3];
		buttons[0] = AbstractWizard.getResourceString("newInstall");
		buttons[1] = AbstractWizard.getResourceString("update");
		buttons[2] = UIConstant.UIResLoader.getResourceString("JBDialog.button.cancel");
		int ret = JOptionPane.showOptionDialog(card, message, 
			AbstractWizard.getResourceString("warning"),
			JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
			null, buttons, buttons[1]);
		// Index 2 is the Cancel button; the default button offered is Update.
		if (ret ==2 || ret == JOptionPane.CLOSED_OPTION) return false;
		if (ret == 0) {
			// New install: the install is confirmed and the flag allowing the existing repository
			// to be renamed is set.
			card.hasConfirmInstall = true;
			card.renameRepositoryConfirmed=true;
		} else if (ret ==1) {					
			card.hasConfirmInstall = true;
			card.install.isUpdate = true;
			card.install.update.setConf(jbHome);
			card.wizard.dataModel.addPropertyChangeListener(card.wizard);
			card.install.update.setup(card.pModel);
			card.wizard.dataModel.removePropertyChangeListener(card.wizard);
		}
		return true;
	}
}
