/*
 * Builds a wizard card with a checkbox for the startJakarta flag and text fields for an HTTP port
 * and a context directory, and checks those values before the wizard moves on. createMainPanel
 * registers each component in wizard.components and binds it to the PrefsModel through
 * ModelAdapter listeners, so edits land in its volatile properties. enableNext reads those
 * properties back to decide whether Next is allowed, while validateCard asks
 * ZenvizoInstall.checkPort whether each port is usable and reports failures. The startJakarta flag
 * is the shared switch: when it is false, every port check is skipped and the dependent fields are
 * disabled.
 */
package zenvizo.install;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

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

/**
 * Frame to enter Tomcat/Axis informations
 * http port, context directory and
 * start Tomcat/Axis or not
 */
@SuppressWarnings("serial")
class JakartaCard extends WizardCard {

	PropertyChangeListener enabler;

	/**
	 * data model, containing saved/actual preferences
	 */
	PrefsModel pModel;

	/**
	 * core installer class to get access 
	 * to validation methods (ports)
	 */
	ZenvizoInstall install;

	/**
	 * Graphic components
	 * fld[0] : http port
	 * fld[2] : axis context
	 */
	JTextField[] fld = new JTextField[5];

	/**
	 * Protocol text labels 
	 */
	String[] proto = { "HTTP" };

	/**
	 * Property keys of the ports
	 */
	String[] portKeys = { "jakartaHttpPort" };

	/**
	 * parent wizard of this card
	 */
	AbstractWizard wizard;

	/**
	 * Order matters here: wizard must be assigned before createMainPanel runs, because that method
	 * registers components in wizard.components through the field.
	 */
	JakartaCard(AbstractWizard wizard, PrefsModel pModel) {
		super(wizard, true);

		this.pModel = pModel;
		this.wizard = wizard;
		// The cast requires the wizard's install object to be a ZenvizoInstall. Any other type
		// throws ClassCastException while the card is being built.
		install = (ZenvizoInstall) wizard.install;

		setSummaryTitle(AbstractWizard.getResourceString("jakarta.title"));
		setSummaryText(AbstractWizard.getResourceString("jakarta.summary"));
		// Status starts empty, and the red color set next applies to the error texts that
		// enableNext writes later.
		setStatus("");
		setStatusColor(Color.RED);

		setCenter(createMainPanel(pModel));

		addDataAdapter(new EnableNext(this, wizard.getNextBtn()));
	}

	public boolean hasHelp() {
		return true;
	}

	public boolean hasNext() {
		return true;
	}

	public boolean hasPrev() {
		return true;
	}

	/**
	 * Returns false
	 */
	public boolean isLast() {
		return false;
	}

	public boolean enablePrev() {
		return true;
	}

	/**
	 * Verifies port number, must be given (not empty) if start jakarta option
	 * is checked
	 * we accept only >= 1024 ports
	 */
	public boolean enableNext() {
		// The startJakarta property must hold a Boolean, because the cast is unboxed at once and a
		// null value would throw.
		boolean b =
			(Boolean) pModel.getVolatileProperty("startJakarta");
		// When the option is off, the port text is ignored entirely and the method falls through
		// to clear the status and return true.
		if (b) {
			String s;
			// proto and portKeys are parallel arrays. portKeys[i] is the property key and proto[i] is
			// the name put in place of %s in the message, so both must grow together.
			for (int i = 0; i < proto.length; i++) {
				s = (String) pModel.getVolatileProperty(portKeys[i]);
				// A missing or blank value yields port.noPort with the protocol name in place of
				// %s, for example the text with %s replaced by HTTP.
				if (s == null || s.length() == 0) {
					setStatus(
						AbstractWizard.getResourceString("port.noPort")
							.replaceAll("%s", proto[i]));
					return false;
				} else {
					try {
						// For example, "8080" passes, "80" is refused with port.up1024, and "abc"
						// throws and gets port.noNum in the catch below.
						int x = Integer.parseInt(s);
						if (x < 1024) { //ports below 1024 are refused
							setStatus(
								AbstractWizard.getResourceString("port.up1024")
									.replaceAll("%s", proto[i]));
							return false;
						}
					} catch (NumberFormatException e) {
						setStatus(
							AbstractWizard.getResourceString("port.noNum")
								.replaceAll("%s", proto[i]));
						return false;
					}
				}
			}
		}
		// Clearing the status on success removes any error text left by an earlier failed check.
		setStatus("");
		return true;
	}

	@Override
	public boolean validateCard() {
		// With no list and stacking off, the first error is shown in an alert and returned, so the
		// card is valid only when the list comes back empty.
		ArrayList errors = validateCard(null, false);
		if (errors.size() == 0) {
			return true;
		}
		return false;

	}

	/**
	 * Collects port errors as two-element arrays holding the offending value and a message, using
	 * a new list when errorList is null. With stack false the first error is shown in an alert box
	 * and the list is returned at once. With stack true every error is added and the caller
	 * reports them. No checks run when startJakarta is false.
	 */
	ArrayList validateCard(ArrayList errorList, boolean stack) {
		if (errorList == null)
			errorList = new ArrayList();

		String s = "";
		String[] mess = new String[2];
		String error = AbstractWizard.getResourceString("error");

		boolean b =
			(Boolean) pModel.getVolatileProperty("startJakarta");
		if (b) { //if jakarta is started all the ports are tested
			for (int i = 0; i < proto.length; i++) {
				try {
					s = (String) pModel.getVolatileProperty(portKeys[i]);
					// A false result from checkPort is reported with the port.inUse message,
					// naming the protocol.
					if (!install.checkPort(portKeys[i], s)) {
						mess = new String[2];
						mess[0] = s;
						mess[1] =
							AbstractWizard
								.getResourceString("port.inUse")
								.replaceAll("%s", proto[i]);
						errorList.add(mess);
						if (!stack) { //if no error stacking, immediate error report
							UIFactory.AlertBox(this, error, mess);
							return errorList;
						}
					}
					// This runs after every check that throws nothing, whether or not the port
					// passed, unless an unstacked error has already returned.
					AbstractWizard.compteurValidation = AbstractWizard.compteurValidation + 1;
				} catch (Exception e) { //if no error stacking, immediate error report
					mess = new String[2];
					mess[0] = s;
					mess[1] = e.toString();
					errorList.add(mess);
					if (!stack) {
						UIFactory.AlertBox(this, error, mess);
						return errorList;
					}
				}
			}
		}
		return errorList;
	}

	/**
	 * Reacts only to events whose old component is this card. Event types 1 to 4 drive the shared
	 * help window. Type 2 toggles jaka.help: it hides the window when that page is already showing
	 * and shows it otherwise.
	 */
	public void wizardCardChanged(WizardCardEvent evt) {
		// Ignore update for other cards
		if (!evt.getOldComponent().equals(this))
			return;

		// Event types other than 1 to 4 fall through with no action.
		switch (evt.getType()) {
			case 1 :
				if (((AbstractWizard) parent).helpFrame.isShowing()) {
					((AbstractWizard) parent).showHelp("jdbcLog.help");
				}
				break;
			case 2 :
				if (
					"jaka.help".equals(((AbstractWizard) parent).currentHelp)
						&& ((AbstractWizard) parent).helpFrame.isShowing()) {
					((AbstractWizard) parent).hideHelp();
				} else {
					((AbstractWizard) parent).showHelp("jaka.help");
				}
				break;
			case 3 :
				if (((AbstractWizard) parent).helpFrame.isShowing()) {
					((AbstractWizard) parent).hideHelp();
				}
				break;
			case 4 :
				if (((AbstractWizard) parent).helpFrame.isShowing()) {
					((AbstractWizard) parent).hideHelp();
				}

				break;
		}
	}

	/**
	 * Card creation
	 */
	JPanel createMainPanel(PrefsModel pModel) {
		JPanel panel = new JPanel();
		panel.setBorder(UIConstant.emptyBorder5);
		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);
		GridBagConstraints constraints = new GridBagConstraints();

		// keys and labelKeys are parallel, and one index i walks both: 0 for the checkbox, 1 for
		// the port, and 2 for the context field.
		String[] keys = { "startJakarta", "jakartaHttpPort", "axisContext" };
		String[] labelKeys = {
			AbstractWizard.getResourceString("startJakarta"),
			AbstractWizard.getResourceString("jakartaHttpPort"),
			AbstractWizard.getResourceString("axisContext") };

		int row;

		constraints.insets = new Insets(0, 4, 2, 0);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weighty = 0;
		row = 0;
		int i = 0; //Start checkbox label
		JLabel lbl = UIFactory.CreateLabel(labelKeys[i]);
		lbl.setAlignmentX(Component.RIGHT_ALIGNMENT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		constraints.gridx = 0;
		constraints.gridy = row;
		layout.setConstraints(lbl, constraints);
		panel.add(lbl);

		// The checkbox starts from the stored startJakarta value, and the ModelAdapter writes each
		// later click back under the same key.
		JCheckBox check =
			UIFactory.CreateCheckBox(
				"",
				((Boolean) pModel.getVolatileProperty(keys[i]))
					.booleanValue());
		wizard.components.put(keys[i], check);
		check.addActionListener(
			new ModelAdapter(keys[i], pModel));
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = 2;
		constraints.weightx = 1.0;
		constraints.gridx = 1;
		constraints.gridy = row;
		layout.setConstraints(check, constraints);
		panel.add(check);

		row++;
		i++;

		// subEnabler gathers every label and field that depends on the checkbox. Each of them
		// takes its starting enabled state directly from check.isSelected(), and subEnabler is
		// attached to the checkbox only after all of them have been added.
		ComponentEnabler subEnabler = new ComponentEnabler();
		// The loop runs once per entry in proto. With the single HTTP entry it fills fld[0] from
		// keys[1], then advances i and row, so each extra protocol would need its own entries in
		// keys and labelKeys.
		for (int x = 0; x < proto.length; x++) { //Http port
			lbl = UIFactory.CreateLabel(labelKeys[i]);
			lbl.setAlignmentX(Component.RIGHT_ALIGNMENT);
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.gridwidth = 1;
			constraints.weightx = 0.0;
			constraints.gridx = 0;
			constraints.gridy = row;
			layout.setConstraints(lbl, constraints);
			lbl.setEnabled(check.isSelected());
			subEnabler.add(lbl);
			panel.add(lbl);

			// The port field is five columns wide and starts from the stored port string.
			fld[x] =
				UIFactory.CreateTextField(
					(String) pModel.getVolatileProperty(keys[i]),
					5);
			wizard.components.put(keys[i], fld[x]);
			fld[x].getDocument().addDocumentListener(
				new ModelAdapter(keys[i], pModel));
			constraints.fill = GridBagConstraints.NONE;
			constraints.gridwidth = 2;
			constraints.weightx = 1.0;
			constraints.gridx = 1;
			constraints.gridy = row;
			layout.setConstraints(fld[x], constraints);
			fld[x].setEnabled(check.isSelected());
			subEnabler.add(fld[x]);
			panel.add(fld[x]);
			i++;
			row++;
		}
		Component box;
		// A 15-pixel vertical strut in its own row separates the port rows from the context row.
		box = Box.createVerticalStrut(15);
		constraints.weightx = 1.0d;
		constraints.weighty = 0.0d;
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.gridy = row;
		layout.setConstraints(box, constraints);
		panel.add(box);

		row++;
		// The context field goes to the fixed slot fld[2], and after the one-protocol loop i is 2,
		// pointing at axisContext.
		int x = 2;

		lbl = UIFactory.CreateLabel(labelKeys[i]);
		lbl.setAlignmentX(Component.RIGHT_ALIGNMENT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		constraints.gridx = 0;
		constraints.gridy = row;
		layout.setConstraints(lbl, constraints);
		lbl.setEnabled(check.isSelected());
		subEnabler.add(lbl);
		panel.add(lbl);

		fld[x] =
			UIFactory.CreateTextField(
				(String) pModel.getVolatileProperty(keys[i]),
				20);
		wizard.components.put(keys[i], fld[x]);
		fld[x].getDocument().addDocumentListener(
			new ModelAdapter(keys[i], pModel));
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridwidth = 2;
		constraints.weightx = 1.0;
		constraints.gridx = 1;
		constraints.gridy = row;
		layout.setConstraints(fld[x], constraints);
		fld[x].setEnabled(check.isSelected());
		subEnabler.add(fld[x]);
		panel.add(fld[x]);
		i++;
		row++;
		// The listener is added last, so subEnabler already holds every dependent component when
		// the first click arrives.
		check.addActionListener(subEnabler);

		// This strut spans all three columns and has weighty 1, so it takes the spare space and
		// keeps the rows packed at the top left. It also gives the panel a minimum width of 50
		// pixels.
		box = Box.createHorizontalStrut(50);
		constraints.weightx = 1.0d;
		constraints.weighty = 1.0d;
		constraints.gridwidth = 3;
		constraints.gridx = 0;
		constraints.gridy = row;
		layout.setConstraints(box, constraints);
		panel.add(box);
		return panel;
	}
}
