/*
 * Wizard card that collects the server account name, password with confirmation, a set of boolean
 * startup options and a JNDI name, each widget mirroring one volatile property of the shared
 * PrefsModel. createMainPanel walks the parallel keys and labelKeys arrays with one index,
 * registers each widget in wizard.components and attaches a ModelAdapter so edits are written back
 * to the model. enableNext gates the Next button on a non-empty user name, and validateCard checks
 * the two passwords when leaving the card unless the typical install option is selected.
 * ComponentEnabler objects attached to the license checkbox switch the enabled state of the
 * widgets that depend on it.
 */
package zenvizo.install;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import zenvizo.ui.ComponentEnabler;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.EnableNext;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardCardEvent;

class ServerCard extends WizardCard {
	PropertyChangeListener enabler;
	PrefsModel pModel;
	JCheckBox demo, jeefs, license;
	ComponentEnabler demoCE = new ComponentEnabler();
	ComponentEnabler jeefsCE = new ComponentEnabler();
	ComponentEnabler licenseCE = new ComponentEnabler();
	/**
	 * jndiCE collects the JNDI name label and field, which start enabled exactly when the license
	 * checkbox is clear, the opposite of the widgets held by licenseCE.
	 */
	ComponentEnabler jndiCE = new AntiComponentEnabler();
	ZenvizoInstall install;
	/**
	 * Makes the empty-password warning appear only once; on a later attempt two empty passwords
	 * pass because they are equal.
	 */
	boolean firstwarning = true;
	AbstractWizard wizard;
	JTextField pass1, pass2;
	ServerCard(AbstractWizard wizard, PrefsModel pModel) {
		super(wizard, true);
		this.pModel = pModel;
		this.wizard = wizard;
		install = (ZenvizoInstall) wizard.install;
		// In debug mode both password properties are preset to the same value, so the confirmation
		// check passes without typing.
		if (wizard.debug) {
			pModel.setVolatileProperty("zenvizoPass1", "admin");
			pModel.setVolatileProperty("zenvizoPass2", "admin");
		}
		setSummaryTitle(wizard.getResourceString("server.title"));
		setSummaryText(wizard.getResourceString("server.summary"));
		setStatus("");
		setStatusColor(Color.red);
		setCenter(createMainPanel(pModel));
		addDataAdapter(new EnableNext(this, wizard.getNextBtn()));
	}
	public boolean hasHelp() {
		return true;
	}
	/**
	 * Delegates to enableNext, so asking whether Next exists also refreshes the status message.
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
	 * A null or empty zenvizoUser sets the status line to the srv.noUser text, drawn in red as set
	 * in the constructor, and blocks Next; any other value clears the status.
	 */
	public boolean enableNext() {
		String s = (String) pModel.getVolatileProperty("zenvizoUser");
		if (s != null && s.length() != 0) {
			setStatus("");
			return true;
		} else {
			setStatus(wizard.getResourceString("srv.noUser"));
			return false;
		}
	}
	/**
	 * A typical install skips all checks. Otherwise, with both passwords empty, the first attempt
	 * shows a warning and stays on the card, and the second passes. Different passwords show an
	 * error box. Any exception is shown in an alert and also keeps the card.
	 */
	public boolean validateCard() {
		try {
			if (((ZenvizoWizard)wizard).installCard.typical.isSelected())
				return true;
			String p1 = (String) pModel.getVolatileProperty("zenvizoPass1");
			String p2 = (String) pModel.getVolatileProperty("zenvizoPass2");
			if (!wizard.debug && firstwarning && "".equals(p1) && "".equals(p2)) {
				UIFactory.WarningBox(this, wizard.getResourceString("warning"), wizard.getResourceString("srv.passEmpty"));
				firstwarning = false;
				return false;
			}
			if (p1.equals(p2))
				return true;
			else {
				UIFactory.AlertBox(this, wizard.getResourceString("error"), wizard.getResourceString("srv.badPass"));
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			UIFactory.AlertBox(this, wizard.getResourceString("error"), e.toString());
			return false;
		}
	}
	/**
	 * Reacts only to events whose old component is this card. Types 0 and 1 switch an open help
	 * window to port.help or install.help, type 2 toggles srv.help, types 3 and 4 close an open
	 * help window, and other types do nothing.
	 */
	public void wizardCardChanged(WizardCardEvent evt) {
		if (!evt.getOldComponent().equals(this))
			return;
		switch (evt.getType()) {
			case 0 :
				if (((AbstractWizard) parent).helpFrame.isShowing())
					((AbstractWizard) parent).showHelp("port.help");
				break;
			case 1 :
				if (((AbstractWizard) parent).helpFrame.isShowing())
					((AbstractWizard) parent).showHelp("install.help");
				break;
			case 2 :
				if ("srv.help".equals(((AbstractWizard) parent).currentHelp) && ((AbstractWizard) parent).helpFrame.isShowing())
					((AbstractWizard) parent).hideHelp();
				else
					((AbstractWizard) parent).showHelp("srv.help");
				break;
			case 3 :
				if (((AbstractWizard) parent).helpFrame.isShowing())
					((AbstractWizard) parent).hideHelp();
				break;
			case 4 :
				if (((AbstractWizard) parent).helpFrame.isShowing())
					((AbstractWizard) parent).hideHelp();
				break;
			default :
				break;
		}
	}
	/**
	 * Builds a three-column grid: labels in column 0 with weight 0, widgets spanning columns 1 and
	 * 2 with weight 1, so extra width goes to the widgets.
	 */
	JPanel createMainPanel(PrefsModel pModel) {
		JPanel jp = new JPanel();
		jp.setBorder(UIConstant.emptyBorder5);
		// GridBagLayout
		GridBagLayout gb = new GridBagLayout();
		jp.setLayout(gb);
		GridBagConstraints cons = new GridBagConstraints();
		JTextField fld;
		JCheckBox check;
		JLabel lab;
		Component box;
		// keys and labelKeys must stay parallel and in this order, because the loops below read
		// both by the shared index i.
		String keys[] = {
			"zenvizoUser",
			"zenvizoPass1",
			"zenvizoPass2",
			"startOnBoot",
			"startPrintServer",
			"startJeefs",
			"startLicenseServer",
			"useMulticast",
			"licenseJndiName",
			"installDoc" };
		String labelKeys[] = {
			wizard.getResourceString("zenvizoUser"),
			wizard.getResourceString("zenvizoPass1"),
			wizard.getResourceString("confirmPass"),
			wizard.getResourceString("startOnBoot"),
			wizard.getResourceString("startPrintServer"),
			wizard.getResourceString("startJeefs"),
			wizard.getResourceString("startLicenseServer"),
			wizard.getResourceString("useMulticast"),
			wizard.getResourceString("licenseJndiName"),
			wizard.getResourceString("installDoc") };
		cons.insets = new Insets(0, 4, 2, 0);
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.weighty = 0.0;
		int i = 0, y = 0;
		// One plain text row for the user name, keys[0].
		for (int x = 0; x < 1; x++) {
			lab = UIFactory.CreateLabel(labelKeys[i]);
			lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			cons.fill = GridBagConstraints.HORIZONTAL;
			cons.gridwidth = 1;
			cons.weightx = 0.0;
			cons.gridx = 0;
			cons.gridy = y;
			gb.setConstraints(lab, cons);
			jp.add(lab);
			fld = UIFactory.CreateTextField((String) pModel.getVolatileProperty(keys[i]), 20);
			wizard.components.put(keys[i], fld);
			fld.getDocument().addDocumentListener(new ModelAdapter(keys[i], pModel));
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
		// Two masked rows for keys[1] and keys[2]; their fields are kept as pass1 and pass2.
		for (int x = 0; x < 2; x++) {
			lab = UIFactory.CreateLabel(labelKeys[i]);
			lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			cons.fill = GridBagConstraints.HORIZONTAL;
			cons.gridwidth = 1;
			cons.weightx = 0.0;
			cons.gridx = 0;
			cons.gridy = y;
			gb.setConstraints(lab, cons);
			jp.add(lab);
			fld = UIFactory.CreatePasswordField((String) pModel.getVolatileProperty(keys[i]), 10);
			wizard.components.put(keys[i], fld);
			fld.getDocument().addDocumentListener(new ModelAdapter(keys[i], pModel));
			cons.fill = GridBagConstraints.NONE;
			cons.gridwidth = 2;
			cons.weightx = 1.0;
			cons.gridx = 1;
			cons.gridy = y;
			gb.setConstraints(fld, cons);
			jp.add(fld);
			if (x == 0)
				pass1 = fld;
			else
				pass2 = fld;
			i++;
			y++;
		}
		// A 15-pixel spacer row spanning all three columns separates the account fields from the
		// options.
		box = Box.createVerticalStrut(15);
		cons.weightx = 1.0;
		cons.weighty = 0.0;
		cons.gridwidth = 3;
		cons.gridx = 0;
		cons.gridy = y;
		gb.setConstraints(box, cons);
		jp.add(box);
		y++;
		// Six checkbox rows starting at i=3. Rows x=0..3 use keys 3 to 6. At x=4 a spacer is added
		// first, the row uses key 7, and then the JNDI text row takes key 8 and another spacer
		// follows. Row x=5 therefore uses key 9.
		for (int x = 0; x < 6; x++) {
			if (x == 4) {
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
			lab = UIFactory.CreateLabel(labelKeys[i]);
			lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			cons.fill = GridBagConstraints.HORIZONTAL;
			cons.gridwidth = 1;
			cons.weightx = 0.0;
			cons.gridx = 0;
			cons.gridy = y;
			gb.setConstraints(lab, cons);
			jp.add(lab);
			// The model must already hold a Boolean under this key, or the cast fails.
			check = UIFactory.CreateCheckBox("", ((Boolean)pModel.getVolatileProperty(keys[i])).booleanValue());
			wizard.components.put(keys[i], check);
			check.addActionListener(new ModelAdapter(keys[i], pModel));
			// Row x=2 drives jeefsCE. Row x=3 drives both licenseCE and jndiCE, and is stored as
			// license before row x=4 reads it.
			if (x == 2) {
				jeefs = check;
				jeefs.addActionListener(jeefsCE);
			} else if (x == 3) {
				check.addActionListener(licenseCE);
				check.addActionListener(jndiCE);
				license = check;
			} else if (x == 4) {
				// The row after the license checkbox starts enabled only when license is selected,
				// and licenseCE then keeps it in step.
				lab.setEnabled(license.isSelected());
				check.setEnabled(license.isSelected());
				licenseCE.add(lab);
				licenseCE.add(check);
			}
			cons.fill = GridBagConstraints.HORIZONTAL;
			cons.gridwidth = 2;
			cons.weightx = 1.0;
			cons.gridx = 1;
			cons.gridy = y;
			gb.setConstraints(check, cons);
			jp.add(check);
			y++;
			i++;
			if (x == 4) {
				lab = UIFactory.CreateLabel(labelKeys[i]);
				lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
				lab.setHorizontalAlignment(SwingConstants.RIGHT);
				// The JNDI label and field take the inverse state of license, and jndiCE keeps
				// them in step.
				lab.setEnabled(! license.isSelected());
				jndiCE.add(lab);
				cons.fill = GridBagConstraints.HORIZONTAL;
				cons.gridwidth = 1;
				cons.weightx = 0.0;
				cons.gridx = 0;
				cons.gridy = y;
				gb.setConstraints(lab, cons);
				jp.add(lab);
				fld = UIFactory.CreateTextField((String) pModel.getVolatileProperty(keys[i]), 30);
				wizard.components.put(keys[i], fld);
				fld.getDocument().addDocumentListener(new ModelAdapter(keys[i], pModel));
				fld.setEnabled(! license.isSelected());
				jndiCE.add(fld);
				cons.fill = GridBagConstraints.NONE;
				cons.gridwidth = 2;
				cons.weightx = 1.0;
				cons.gridx = 1;
				cons.gridy = y;
				gb.setConstraints(fld, cons);
				jp.add(fld);
				i++;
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
			}
		}
		// The last filler gets weighty 1.0, so it absorbs leftover height and holds the rows at
		// the top.
		box = Box.createHorizontalStrut(50);
		cons.weightx = 1.0;
		cons.weighty = 1.0;
		cons.gridwidth = 3;
		cons.gridx = 0;
		cons.gridy = y;
		gb.setConstraints(box, cons);
		jp.add(box);
		// OK return
		return jp;
	}
}
