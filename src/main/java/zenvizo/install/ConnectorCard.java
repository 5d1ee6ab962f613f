/*
 * Collects the settings for a Zenvizo client connector install on one wizard card. The settings
 * are the JDK and install directories, an optional Windows name and boot flag, license server
 * options, print server, demo server ports, external manager port and proxy settings.
 * createMainPanel builds a GridBagLayout form whose fields write back into the shared PrefsModel
 * through ModelAdapter listeners, and whose checkboxes drive ComponentEnabler listeners that
 * enable or disable dependent rows. enableNext reads the same model to check port syntax and posts
 * the first problem in the status line; isLast and the EnableNext adapter on the finish button
 * rely on it. validateCard then checks the JDK path and asks the installer whether each chosen
 * port is free, recording accepted ports in install.portMapper.
 */
package zenvizo.install;

import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
 * this card get info needed to setup Zenvizo client connector
 * @see AbstractWizard
 */ 
class ConnectorCard extends WizardCard implements PropertyChangeListener
{
	PropertyChangeListener enabler;
	PrefsModel pModel;						// model containing all properties
	/**
	 * Set by casting the parent wizard's installer; validateCard uses its checkPort method and its
	 * portMapper to test and record ports.
	 */
	ConnectorInstall install; 				// installer that runs this Wizard
	
	/** 
	 * Constructor, initialize the card.
	 * Set initials value for the components (title, summary, status etc.)<br>
	 * @param parent, the AbstractWizard running this card.
	 * @param prefsModel, properties for all items for Connector
	 */
	ConnectorCard(AbstractWizard parent, PrefsModel pModel){
		super(parent,true);
		this.pModel=pModel;
		// The parent's installer must be a ConnectorInstall, otherwise this cast throws
		// ClassCastException during construction.
		install=(ConnectorInstall)parent.install;
		// propertyChange is empty, so this registration has no effect on the card; validation
		// reads the model directly instead.
		pModel.addPropertyChangeListener(this);
		setSummaryTitle(AbstractWizard.getResourceString("connector.title"));
		setSummaryText(AbstractWizard.getResourceString("connector.summary"));
		setStatus("");
		// Messages posted by enableNext through setStatus are shown in red; an empty status means
		// the form is currently acceptable.
		setStatusColor(Color.RED);
		// The form is filled from the model's current values, so every key used there must already
		// exist with the right type (Boolean for checkboxes, String for text fields); a missing
		// Boolean fails on booleanValue().
		setCenter(createMainPanel(pModel)); 
		addDataAdapter(new EnableNext(this, parent.getFinishBtn()));
	}
	
	/**
	 * Help is handled in wizardCardChanged, which toggles the "cnx.help" page.
	 */
	public boolean hasHelp(){return true;}

		/**
 	* can't go next from this card
 	* @return false.
 	*/
	public boolean hasNext(){return false;}
	
	/**
 	*	can go previous from this card
 	* @return true.
 	*/
	public boolean hasPrev(){return true;}
	
	/**
 	* last step, finishing is possible only when all fields are valid.
 	* @return the result of enableNext().
 	*/	
	public boolean isLast(){return enableNext();}
	
	/**
 	* @return default true.
 	*/
	public boolean enablePrev(){return true;}
	
	/**
 	* control if user can go forward.
 	* @return true only if all field are correctly filled, false otherwise.
 	*/
	public boolean enableNext(){
		String s;
		int x;
		// Each section is checked only when its start flag is set; the flags are unboxed directly,
		// so a missing flag throws NullPointerException rather than returning false. Checks run in
		// a fixed order and the first failure sets the status and returns, so only one message is
		// shown at a time.
		boolean b = ((Boolean)pModel.getVolatileProperty("startDemo")).booleanValue();
		if(b){
			s=(String)pModel.getVolatileProperty("demo3270Port");
			// Demo ports are optional: null, empty or "0" skips the check. Any other value must
			// parse and be at least 1024. For example, "80" gives port.up1024 with "%s" replaced
			// by "Demo TN3270", and "80a" gives port.noNum.
			if((s!=null)&&(s.length()>0)&&!"0".equals(s)){
				try{
					x=Integer.parseInt(s);
					if(x<1024){
						// replaceAll treats "%s" as a regular expression, which matches the
						// literal text since it has no special characters; the replacement names
						// contain no '$' or '\', so they are inserted as is.
						setStatus(AbstractWizard.getResourceString("port.up1024").replaceAll("%s","Demo TN3270"));
						return false;
					}
				}catch(NumberFormatException e){
					setStatus(AbstractWizard.getResourceString("port.noNum").replaceAll("%s","Demo TN3270"));
					return false;
				}
			}
			s=(String)pModel.getVolatileProperty("demoMsgPort");
			if((s!=null)&&(s.length()>0)&&!"0".equals(s)){
				try{
					x=Integer.parseInt(s);
					if(x<1024){
						setStatus(AbstractWizard.getResourceString("port.up1024").replaceAll("%s","Demo MSG"));
						return false;
					}
				}catch(NumberFormatException e){
					setStatus(AbstractWizard.getResourceString("port.noNum").replaceAll("%s","Demo MSG"));
					return false;
				}
			}
		}
		// Unlike the demo ports, the external manager port is mandatory when enabled: empty fails
		// with port.noPort, and "0" parses to 0 and fails the 1024 test.
		b = ((Boolean)pModel.getVolatileProperty("startExternal")).booleanValue();
		if(b){
			s=(String)pModel.getVolatileProperty("externalPort");
			if((s==null)||(s.length()==0)){
				setStatus(AbstractWizard.getResourceString("port.noPort").replaceAll("%s","External Manager"));
				return false;
			}
			try{
				x=Integer.parseInt(s);
				if(x<1024){
					setStatus(AbstractWizard.getResourceString("port.up1024").replaceAll("%s","External Manager"));
					return false;
				}
			}catch(NumberFormatException e){
				setStatus(AbstractWizard.getResourceString("port.noNum").replaceAll("%s","External Manager"));
				return false;
			}
		}
		// The license server port follows the same mandatory rule as the external manager port.
		b = ((Boolean)pModel.getVolatileProperty("startLicenseServer")).booleanValue();
		if(b){
			s=(String)pModel.getVolatileProperty("licensePort");
			if((s==null)||(s.length()==0)){
				setStatus(AbstractWizard.getResourceString("port.noPort").replaceAll("%s","Zenvizo License server"));
				return false;
			}
			try{
				x=Integer.parseInt(s);
				if(x<1024){
					setStatus(AbstractWizard.getResourceString("port.up1024").replaceAll("%s","Zenvizo License server"));
					return false;
				}
			}catch(NumberFormatException e){
				setStatus(AbstractWizard.getResourceString("port.noNum").replaceAll("%s","Zenvizo License server"));
				return false;
			}
		}
		b = ((Boolean)pModel.getVolatileProperty("startProxy")).booleanValue();
		if(b){
			// The local proxy port follows the mandatory rule as well; the remote host and remote
			// port are checked after it only if it passes.
			s=(String)pModel.getVolatileProperty("proxyLocalPort");
			if((s==null)||(s.length()==0)){
				setStatus(AbstractWizard.getResourceString("port.noPort").replaceAll("%s","Proxy local"));
				return false;
			}
			try{
				x=Integer.parseInt(s);
				if(x<1024){
					setStatus(AbstractWizard.getResourceString("port.up1024").replaceAll("%s","Proxy local"));
					return false;
				}
			}catch(NumberFormatException e){
				setStatus(AbstractWizard.getResourceString("port.noNum").replaceAll("%s","Proxy local"));
				return false;
			}
			// The remote host is checked only for being non-empty; its format is not tested here.
			s=(String)pModel.getVolatileProperty("proxyRemoteHost");
			if((s==null)||(s.length()==0)){
				setStatus(AbstractWizard.getResourceString("port.noProxyHost"));
				return false;
			}
			s=(String)pModel.getVolatileProperty("proxyRemotePort");
			if((s==null)||(s.length()==0)){
				setStatus(AbstractWizard.getResourceString("port.noPort").replaceAll("%s","Proxy remote"));
				return false;
			}
			// The remote port only has to parse as an int. There is no lower bound, so "80" or
			// "-5" passes, while "abc" or a value beyond the int range fails with port.noNum.
			try{
				Integer.parseInt(s);	// check format
			}catch(NumberFormatException e){
				setStatus(AbstractWizard.getResourceString("port.noNum").replaceAll("%s","Proxy remote"));
				return false;
			}
		}
		// Clearing the status on success removes a message left by an earlier failed check.
		setStatus("");
		return true;
	}

	/**
	* Check if Zenvizo is correctly configured: JDK path and free ports.
	* @return true only if the AbstractWizard is correctly filled, false otherwise.
	*/
	public boolean validateCard(){
		boolean b;
		String s;
		// Alert content is two lines: the offending value, then the localized explanation.
		String[] mess=new String[2];
		String error=AbstractWizard.getResourceString("error");
		try{
			String jdk=(String)pModel.getVolatileProperty("javaHome");
			// The JDK directory is tested first; on failure the path and the srv.noJdk message are
			// shown and no port is probed.
			b=SearchJDK.isJDKPath(jdk);
			if(!b){
				mess[0]=(String)pModel.getVolatileProperty("javaHome");
				mess[1]=AbstractWizard.getResourceString("srv.noJdk");
				UIFactory.AlertBox(null,error,mess);
				return false;
			}
			// Demo ports use the same skip rule as enableNext (null, empty or "0" is not probed).
			// Each port that checkPort accepts is stored in portMapper under its property key
			// before the next one is checked. So if a later check fails, the earlier entries stay
			// recorded.
			b = ((Boolean)pModel.getVolatileProperty("startDemo")).booleanValue();
			if(b){
				s=(String)pModel.getVolatileProperty("demo3270Port");
				if((s!=null)&&(s.length()>0)&&!s.equals("0")){
					if(!install.checkPort("demo3270Port",s)){
						mess[0]=s;
						mess[1]=AbstractWizard.getResourceString("port.inUse").replaceAll("%s","Demo TN3270");
						UIFactory.AlertBox(null,error,mess);
						return false;
					}
					install.portMapper.put("demo3270Port",s);
				}
				s=(String)pModel.getVolatileProperty("demoMsgPort");
				if((s!=null)&&(s.length()>0)&&!s.equals("0")){
					if(!install.checkPort("demoMsgPort",s)){
						mess[0]=s;
						mess[1]=AbstractWizard.getResourceString("port.inUse").replaceAll("%s","Demo MSG");
						UIFactory.AlertBox(null,error,mess);
						return false;
					}
					install.portMapper.put("demoMsgPort",s);
				}
			}
			// Here an external port of "0" is skipped instead of rejected; enableNext has already
			// refused it before the user can reach this step.
			b = ((Boolean)pModel.getVolatileProperty("startExternal")).booleanValue();
			if(b){
				s=(String)pModel.getVolatileProperty("externalPort");
				if((s!=null)&&(s.length()>0)&&!s.equals("0")){
					if(!install.checkPort("externalPort",s)){
						mess[0]=s;
						mess[1]=AbstractWizard.getResourceString("port.inUse").replaceAll("%s","External Manager");
						UIFactory.AlertBox(null,error,mess);
						return false;
					}
					install.portMapper.put("externalPort",s);
				}
			}
			// The proxy section is last because it returns directly. With the proxy off, or with
			// an empty or "0" local port, validation succeeds without probing. The remote port and
			// host are never probed.
			b = ((Boolean)pModel.getVolatileProperty("startProxy")).booleanValue();
			if(!b) return true;
			s=(String)pModel.getVolatileProperty("proxyLocalPort");
			if((s==null)||(s.length()<=0)||s.equals("0")) return true;
			if(install.checkPort("proxyLocalPort",s)){
				install.portMapper.put("proxyLocalPort",s);
				return true;
			}
			else{
				mess[0]=s;
				mess[1]=AbstractWizard.getResourceString("port.inUse").replaceAll("%s","Proxy local");
				UIFactory.AlertBox(null,error,mess);
				return false;
			}
		}catch(Exception e){
			UIFactory.AlertBox(null,error,e.toString());
			return false;
		}
	}
	
	/**
 	* this method is listening to this WizardCard only !
 	* so when it is called, this WizardCard is actually displayed
 	* @param evt, the card event (help or finish).
 	*/	
	public void wizardCardChanged(WizardCardEvent evt) {
		// Events whose old component is another card are ignored, so the help and close handling
		// below apply only while this card is showing.
		if (!evt.getOldComponent().equals(this))
			return;
		switch (evt.getType()) {
		case 2:
			// Type 2 toggles help: if the "cnx.help" page is already displayed it is hidden,
			// otherwise it is shown (replacing any other page).
			if("cnx.help".equals(((AbstractWizard)parent).currentHelp)&&((AbstractWizard)parent).helpFrame.isShowing()) ((AbstractWizard)parent).hideHelp();
			else ((AbstractWizard)parent).showHelp("cnx.help");
			break;
		case 4:
		// Type 4 only hides a visible help frame.
		if(((AbstractWizard)parent).helpFrame.isShowing()) ((AbstractWizard)parent).hideHelp();
		}
	}
	
	/**
	* the listener for all javabean for ZenvizoInstaller model; events are ignored.
	* @param propertyChangeEvent.
	*/ 
	public void propertyChange(PropertyChangeEvent evt) {
	}

	/**
	 * Create the main panel with all JComponents filled. 
	 * @param PrefsModel, the model containing all property
	 * @return JPanel containing all JComponents.
	 */	
	JPanel createMainPanel(PrefsModel pModel){
		// y is the next GridBag row and i is the shared cursor into keys and labelKeys. Each block
		// below consumes entries in array order, so reordering the blocks or the arrays misaligns
		// labels, model keys and the validation in enableNext.
		int x,y,i,j;
		JLabel lab;
		JTextField fld;
		JPanel jp= new JPanel();
		jp.setBorder(UIConstant.emptyBorder5);
		GridBagLayout gb = new GridBagLayout();
		jp.setLayout(gb);
		GridBagConstraints cons = new GridBagConstraints();
		// Model keys in the exact order the blocks below consume them. labelKeys must stay
		// parallel, index for index.
		String[] keys={"javaHome",
										"zenvizoHome",
										"startLicenseServer",
										"useMulticast",
										"licensePort",
										"startPrintServer",
										"startDemo",
										"demo3270Port",
										"demoMsgPort",
										"startExternal",
										"externalPort",
										"startProxy",
										"proxyLocalPort",
										"proxyRemotePort",
										"proxyRemoteHost"};
		// Only used on Windows: a text field for the name and a checkbox for the boot flag.
		String[] winKeys={"zenvizoName",
											"startOnBoot"};
		String[] labelKeys={AbstractWizard.getResourceString("javaHome"),
										AbstractWizard.getResourceString("zenvizoHome"),
										AbstractWizard.getResourceString("startLicenseServer"),
										AbstractWizard.getResourceString("useMulticast"),
										AbstractWizard.getResourceString("licensePort"),
										AbstractWizard.getResourceString("startPrintServer"),
										AbstractWizard.getResourceString("startDemo"),
										AbstractWizard.getResourceString("demo3270Port"),
										AbstractWizard.getResourceString("demoMsgPort"),
										AbstractWizard.getResourceString("startExternal"),
										AbstractWizard.getResourceString("externalPort"),
										AbstractWizard.getResourceString("startProxy"),
										AbstractWizard.getResourceString("proxyLocalPort"),
										AbstractWizard.getResourceString("proxyRemotePort"),
										AbstractWizard.getResourceString("proxyRemoteHost")};
		String[] winLabelKeys={AbstractWizard.getResourceString("zenvizoName"),
										AbstractWizard.getResourceString("startOnBoot")};

		// common settings for labels
		cons.insets=new Insets(0,4,2,0);
		cons.anchor=GridBagConstraints.NORTHWEST;
		cons.weighty=0.0;
		y=0; i=0;

		// get local path to JVM and ZenvizoHome
		for(x=0;x<2;x++){
		
			// label
			lab= UIFactory.CreateLabel(labelKeys[i]);
			lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=1;
			cons.weightx=0.0;
			cons.gridx=0;
			cons.gridy=y;
			gb.setConstraints(lab,cons);
			jp.add(lab);
		
			// field
			fld=UIFactory.CreateTextZone(
				(String)pModel.getVolatileProperty(keys[i]));
 			fld.getDocument().addDocumentListener(
				new ModelAdapter(keys[i],pModel));
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=1;
			cons.weightx=1.0;
			cons.gridx=1;
			cons.gridy=y;
			gb.setConstraints(fld,cons);
			jp.add(fld);
		
			// browse
			JButton btn=UIFactory.CreateButton(AbstractWizard.getResourceString("choose"));
			// The browse adapter is tied to this row's text field and set to choose directories
			// only.
			DefaultBrowseButtonAdapter act=new DefaultBrowseButtonAdapter(fld,
				null,"Choose",FileDialog.LOAD,JFileChooser.DIRECTORIES_ONLY,false);
			btn.addActionListener(act);
			// A 10-pixel vertical strut spanning all three columns, in the same row, gives the row
			// a minimum height.
			Component box=Box.createVerticalStrut(10);
			cons.weightx=1.0;
			cons.weighty=0.0;
			cons.gridwidth=3;
			cons.gridx=0;
			cons.gridy=y;
			gb.setConstraints(box,cons);
			jp.add(box);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=1;
			cons.weightx=0.0;
			cons.gridx=2;
			cons.gridy=y;
			gb.setConstraints(btn,cons);
			jp.add(btn);
			y++; i++;
		}
	
		// for windows only
		String os = System.getProperty("os.name").toUpperCase();
		// os.name is upper-cased so the prefix test matches "Windows ..." in any case.
		if(os.startsWith("WINDOWS")){
			// The loop body runs only once: it ends with break, and it increments j itself to move
			// from the name field (winKeys[0]) to the boot checkbox (winKeys[1]).
			for(j=0;j<1;j++){

				// label
				lab= UIFactory.CreateLabel(winLabelKeys[j]);
				lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
				lab.setHorizontalAlignment(SwingConstants.RIGHT);
				cons.fill=GridBagConstraints.HORIZONTAL;
				cons.gridwidth=1;
				cons.weightx=0.0;
				cons.gridx=0;
				cons.gridy=y;
				gb.setConstraints(lab,cons);
				jp.add(lab);

				// field
				fld=UIFactory.CreateTextField(
					(String)pModel.getVolatileProperty(winKeys[j]),20);
				fld.getDocument().addDocumentListener(
					new ModelAdapter(winKeys[j],pModel));
				// fill NONE keeps the 20-column field at its preferred width instead of stretching
				// across columns 1 and 2.
				cons.fill=GridBagConstraints.NONE;
				cons.gridwidth=2;
				cons.weightx=1.0;
				cons.gridx=1;
				cons.gridy=y;
				gb.setConstraints(fld,cons);
				jp.add(fld);
				j++;
				y++;

				// filler
				Component box=Box.createVerticalStrut(15);
				cons.weightx=1.0;
				cons.weighty=0.0;
				cons.gridwidth=3;
				cons.gridx=0;
				cons.gridy=y;
				gb.setConstraints(box,cons);
				jp.add(box);
				y++;

				// label
				lab= UIFactory.CreateLabel(winLabelKeys[j]);
				lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
				lab.setHorizontalAlignment(SwingConstants.RIGHT);
				cons.fill=GridBagConstraints.HORIZONTAL;
				cons.gridwidth=1;
				cons.weightx=0.0;
				cons.gridx=0;
				cons.gridy=y;
				gb.setConstraints(lab,cons);
				jp.add(lab);

				// field
				JCheckBox check=UIFactory.CreateCheckBox("",
					((Boolean)pModel.getVolatileProperty(winKeys[j])).booleanValue());
				check.addActionListener(new ModelAdapter(winKeys[j],pModel));
				cons.fill=GridBagConstraints.HORIZONTAL;
				cons.gridwidth=2;
				cons.weightx=1.0;
				cons.gridx=1;
				cons.gridy=y;
				gb.setConstraints(check,cons);
				jp.add(check);
				y++;
				break;
			}
		}
	
		// general filler
		Component box=Box.createVerticalStrut(15);
		cons.weightx=1.0;
		cons.weighty=0.0;
		cons.gridwidth=3;
		cons.gridx=0;
		cons.gridy=y;
		gb.setConstraints(box,cons);
 		jp.add(box);
		y++;

		// license server type
		{
			// label
			{
			// i is 2 here, so this row is startLicenseServer, followed by useMulticast (3) and
			// licensePort (4).
			lab= UIFactory.CreateLabel(labelKeys[i]);
			lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=1;
			cons.weightx=0.0;
			cons.gridx=0;
			cons.gridy=y;
			gb.setConstraints(lab,cons);
			jp.add(lab);
			}
			
			// license check box field
			JCheckBox license=UIFactory.CreateCheckBox("",
				((Boolean)pModel.getVolatileProperty(keys[i])).booleanValue());
			license.addActionListener(new ModelAdapter(keys[i],pModel));
			// Each registered component is enabled from its constraint: a null constraint follows
			// the checkbox, a Boolean constraint forces that state. Failures for single components
			// are swallowed. Then, if the license server is on but the multicast box (registration
			// index 1) is off, the port label and field (indices 2 and 3) are disabled again.
			// These indices depend on the order of the licenseCE.add calls below.
			ComponentEnabler licenseCE=new ComponentEnabler(){
				public void actionPerformed(ActionEvent e){
					int ii;
					for(ii=0;ii<compList.size();ii++){
						try{
							boolean b;
							Object obj=constraintList.get(ii);
							if(obj==null) b=((AbstractButton)e.getSource()).isSelected();
							else b=((Boolean)obj).booleanValue();
							enable((Component)compList.get(ii),b,recursif);
						}catch(Exception ex){}
					}
					if(((AbstractButton)e.getSource()).isSelected()&&
						!((JCheckBox)compList.get(1)).isSelected()){
						enable((Component)compList.get(2),false,recursif);
						enable((Component)compList.get(3),false,recursif);
					}
				}
			};
			license.addActionListener(licenseCE);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=2;
			cons.weightx=1.0;
			cons.gridx=1;
			cons.gridy=y;
			gb.setConstraints(license,cons);
			jp.add(license);
			y++; i++;

			// multicast field label
			lab= UIFactory.CreateLabel(labelKeys[i]);
			lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=1;
			cons.weightx=0.0;
			cons.gridx=0;
			cons.gridy=y;
			gb.setConstraints(lab,cons);
			// The starting enabled state follows only the license checkbox; the multicast
			// dependency is applied when a checkbox is clicked.
			lab.setEnabled(license.isSelected());
			licenseCE.add(lab);
			jp.add(lab);

			// multicast field
			JCheckBox check=UIFactory.CreateCheckBox("",
				((Boolean)pModel.getVolatileProperty(keys[i])).booleanValue());
			check.addActionListener(new ModelAdapter(keys[i],pModel));
			// Same enabling loop as licenseCE, registered with the port label (index 0) and port
			// field (index 1). Unticking multicast also writes "1099" into the port field, and the
			// field's document listener passes that value to the model.
			ComponentEnabler multicastCE=new ComponentEnabler(){
				public void actionPerformed(ActionEvent e){
					int ii;
					for(ii=0;ii<compList.size();ii++){
						try{
							boolean b;
							Object obj=constraintList.get(ii);
							if(obj==null) b=((AbstractButton)e.getSource()).isSelected();
							else b=((Boolean)obj).booleanValue();
							enable((Component)compList.get(ii),b,recursif);
						}catch(Exception ex){}
					}
					if(!((AbstractButton)e.getSource()).isSelected())
						((JTextField)compList.get(1)).setText("1099"); // reset port
				}
			};
			check.addActionListener(multicastCE);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=2;
			cons.weightx=1.0;
			cons.gridx=1;
			cons.gridy=y;
			gb.setConstraints(check,cons);
			check.setEnabled(license.isSelected());
			licenseCE.add(check);
			jp.add(check);
			y++; i++;

			// port field label
			lab= UIFactory.CreateLabel(labelKeys[i]);
			lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=1;
			cons.weightx=0.0;
			cons.gridx=0;
			cons.gridy=y;
			gb.setConstraints(lab,cons);
			lab.setEnabled(license.isSelected());
			licenseCE.add(lab);
			// The port label and field are in both enablers, so they stay usable only while the
			// license server and multicast are both ticked, once either box has been clicked.
			multicastCE.add(lab);
			jp.add(lab);
			
			// port field
			fld=UIFactory.CreateTextField(
				(String)pModel.getVolatileProperty(keys[i]),5);
 			fld.getDocument().addDocumentListener(
				new ModelAdapter(keys[i],pModel));
			fld.setName("licensePort");
			cons.fill=GridBagConstraints.NONE;
			cons.gridwidth=2;
			cons.weightx=1.0;
			cons.gridx=1;
			cons.gridy=y;
			gb.setConstraints(fld,cons);
			fld.setEnabled(license.isSelected());
			licenseCE.add(fld);
			multicastCE.add(fld);
			jp.add(fld);
			y++;
			i++;
		}
		
		// filler
		box=Box.createVerticalStrut(15);
		cons.weightx=1.0;
		cons.weighty=0.0;
		cons.gridwidth=3;
		cons.gridx=0;
		cons.gridy=y;
		gb.setConstraints(box,cons);
 		jp.add(box);
		y++;
 		
 		// print server type
		{
			// label
			lab= UIFactory.CreateLabel(labelKeys[i]);
			lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=1;
			cons.weightx=0.0;
			cons.gridx=0;
			cons.gridy=y;
			gb.setConstraints(lab,cons);
			jp.add(lab);
			
			// print server check box (field)
			JCheckBox check=UIFactory.CreateCheckBox("",
				((Boolean)pModel.getVolatileProperty(keys[i])).booleanValue());
			check.addActionListener(new ModelAdapter(keys[i],pModel));
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=2;
			cons.weightx=1.0;
			cons.gridx=1;
			cons.gridy=y;
			gb.setConstraints(check,cons);
			jp.add(check);
			y++; i++;
		}
		
		// general filler
		box=Box.createVerticalStrut(15);
		cons.weightx=1.0;
		cons.weighty=0.0;
		cons.gridwidth=3;
		cons.gridx=0;
		cons.gridy=y;
		gb.setConstraints(box,cons);
 		jp.add(box);
		y++;
		
		// server demo type
		{
			// label
			lab= UIFactory.CreateLabel(labelKeys[i]);
			lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=1;
			cons.weightx=0.0;
			cons.gridx=0;
			cons.gridy=y;
			gb.setConstraints(lab,cons);
			jp.add(lab);

			// server demo check box (field)
			JCheckBox demo=UIFactory.CreateCheckBox("",
				((Boolean)pModel.getVolatileProperty(keys[i])).booleanValue());
			demo.addActionListener(new ModelAdapter(keys[i],pModel));
			// A plain ComponentEnabler; the two port labels and fields registered with it below
			// start enabled only if demo is ticked.
			ComponentEnabler demoCE=new ComponentEnabler();
			demo.addActionListener(demoCE);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=2;
			cons.weightx=1.0;
			cons.gridx=1;
			cons.gridy=y;
			gb.setConstraints(demo,cons);
			jp.add(demo);
			y++; i++;

			// two ports for demo server (3270 and message)
			for(x=0;x<2;x++){
				// port label
				lab= UIFactory.CreateLabel(labelKeys[i]);
				lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
				lab.setHorizontalAlignment(SwingConstants.RIGHT);
				cons.fill=GridBagConstraints.HORIZONTAL;
				cons.gridwidth=1;
				cons.weightx=0.0;
				cons.gridx=0;
				cons.gridy=y;
				gb.setConstraints(lab,cons);
				lab.setEnabled(demo.isSelected());
				demoCE.add(lab);
				jp.add(lab);
			
				// port field
				fld=UIFactory.CreateTextField(
					(String)pModel.getVolatileProperty(keys[i]),5);
 				fld.getDocument().addDocumentListener(
					new ModelAdapter(keys[i],pModel));
				cons.fill=GridBagConstraints.NONE;
				cons.gridwidth=2;
				cons.weightx=1.0;
				cons.gridx=1;
				cons.gridy=y;
				gb.setConstraints(fld,cons);
				fld.setEnabled(demo.isSelected());
				demoCE.add(fld);
				jp.add(fld);
				i++;
				y++;
			}
		}

		// filler
		box=Box.createVerticalStrut(15);
		cons.weightx=1.0;
		cons.weighty=0.0;
		cons.gridwidth=3;
		cons.gridx=0;
		cons.gridy=y;
		gb.setConstraints(box,cons);
 		jp.add(box);
		y++;

		// external manager type
		{
		// label
		lab= UIFactory.CreateLabel(labelKeys[i]);
		lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		cons.fill=GridBagConstraints.HORIZONTAL;
		cons.gridwidth=1;
		cons.weightx=0.0;
		cons.gridx=0;
		cons.gridy=y;
		gb.setConstraints(lab,cons);
		jp.add(lab);

		// external check box (field)
		JCheckBox ext=UIFactory.CreateCheckBox("",
			((Boolean)pModel.getVolatileProperty(keys[i])).booleanValue());
		ext.addActionListener(new ModelAdapter(keys[i],pModel));
		ComponentEnabler extCE=new ComponentEnabler();
		ext.addActionListener(extCE);
		cons.fill=GridBagConstraints.HORIZONTAL;
		cons.gridwidth=2;
		cons.weightx=1.0;
		cons.gridx=1;
		cons.gridy=y;
		gb.setConstraints(ext,cons);
		jp.add(ext);
		y++; i++;

		// external manager port
		for(x=0;x<1;x++){
			// label
			lab= UIFactory.CreateLabel(labelKeys[i]);
			lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=1;
			cons.weightx=0.0;
			cons.gridx=0;
			cons.gridy=y;
			gb.setConstraints(lab,cons);
			lab.setEnabled(ext.isSelected());
			extCE.add(lab);
			jp.add(lab);
		
			// port field
			fld=UIFactory.CreateTextField(
				(String)pModel.getVolatileProperty(keys[i]),5);
 			fld.getDocument().addDocumentListener(
				new ModelAdapter(keys[i],pModel));
			cons.fill=GridBagConstraints.NONE;
			cons.gridwidth=2;
			cons.weightx=1.0;
			cons.gridx=1;
			cons.gridy=y;
			gb.setConstraints(fld,cons);
			fld.setEnabled(ext.isSelected());
			extCE.add(fld);
			jp.add(fld);
			i++;
			y++;
		}
		}
		// Spacer row between the external manager and proxy sections.
		box=Box.createVerticalStrut(15);
		cons.weightx=1.0;
		cons.weighty=0.0;
		cons.gridwidth=3;
		cons.gridx=0;
		cons.gridy=y;
		gb.setConstraints(box,cons);
 		jp.add(box);
		y++;

		// proxy server type
		{
			// label
			lab= UIFactory.CreateLabel(labelKeys[i]);
			lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=1;
			cons.weightx=0.0;
			cons.gridx=0;
			cons.gridy=y;
			gb.setConstraints(lab,cons);
			jp.add(lab);
		
			// proxy check box (field)
			JCheckBox proxy=UIFactory.CreateCheckBox("",
				((Boolean)pModel.getVolatileProperty(keys[i])).booleanValue());
			proxy.addActionListener(new ModelAdapter(keys[i],pModel));
			ComponentEnabler proxyCE=new ComponentEnabler();
			proxy.addActionListener(proxyCE);
			cons.fill=GridBagConstraints.HORIZONTAL;
			cons.gridwidth=2;
			cons.weightx=1.0;
			cons.gridx=1;
			cons.gridy=y;
			gb.setConstraints(proxy,cons);
			jp.add(proxy);
			y++; i++;
		
			// Three passes: the two ports get 5-column fields, and the third pass (x == 2, the
			// remote host) gets 15 columns.
			for(x=0;x<3;x++){
				// proxy local/remote port label
				lab= UIFactory.CreateLabel(labelKeys[i]);
				lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
				lab.setHorizontalAlignment(SwingConstants.RIGHT);
				cons.fill=GridBagConstraints.HORIZONTAL;
				cons.gridwidth=1;
				cons.weightx=0.0;
				cons.gridx=0;
				cons.gridy=y;
				gb.setConstraints(lab,cons);
				lab.setEnabled(proxy.isSelected());
				proxyCE.add(lab);
				jp.add(lab);
			
				// proxy local/remote port field
				fld=UIFactory.CreateTextField(
					(String)pModel.getVolatileProperty(keys[i]),
					((x<2)?5:15));
 				fld.getDocument().addDocumentListener(
					new ModelAdapter(keys[i],pModel));
				cons.fill=GridBagConstraints.NONE;
				cons.gridwidth=2;
				cons.weightx=1.0;
				cons.gridx=1;
				cons.gridy=y;
				gb.setConstraints(fld,cons);
				fld.setEnabled(proxy.isSelected());
				proxyCE.add(fld);
				jp.add(fld);
				i++;
				y++;
			}
		}
		
		// general filler
		box=Box.createHorizontalStrut(50);
		cons.weightx=1.0;
		cons.weighty=1.0;
		cons.gridwidth=3;
		cons.gridx=0;
		cons.gridy=y;
		gb.setConstraints(box,cons);
 		jp.add(box);
 			
 		return jp;
	}

}
