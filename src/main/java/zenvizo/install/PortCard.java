/*
 * Builds and checks the port page of the installer wizard. createMainPanel lays out text, password
 * and check-box fields whose values flow through ModelAdapter listeners into the shared
 * PrefsModel's volatile properties; each field is also registered in wizard.components under its
 * key. enableNext reads those properties back and checks only their form (present, numeric, at
 * least 1024 off Windows) to drive the Next button and the status line. validateCard instead asks
 * install.checkPort whether each port can be used and records the values in install.portMapper.
 * The jeefs port row is switched on and off by the server card's jeefs checkbox, so that card must
 * be built first.
 */
package zenvizo.install;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Objects;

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
 * Card data lives in pModel under string keys. The same key strings name the entries in
 * wizard.components, the ModelAdapter targets, the checkPort calls and the portMapper entries, so
 * renaming a key means changing it in every one of these places.
 */
class PortCard extends WizardCard {
    PropertyChangeListener enabler;
    PrefsModel pModel;
    JCheckBox demo  ;
    /**
     * Owned by serverCard: this card reads jeefs.isSelected once while building and adds its jeefs
     * row to jeefsCE, so later clicks on that card's checkbox toggle the row here.
     */
    JCheckBox jeefs  ;
    ComponentEnabler demoCE ;
    ComponentEnabler jeefsCE;
    ZenvizoInstall install;
    AbstractWizard wizard;
    
    /**
     * Reuses the jeefs checkbox and its ComponentEnabler from the wizard's serverCard. The wizard
     * must therefore be a ZenvizoWizard whose serverCard is already built, or the casts and reads
     * fail. They are read before createMainPanel, which enables and registers the jeefsPort row
     * through them.
     */
    PortCard(AbstractWizard wizard,PrefsModel pModel) {
        super(wizard,true);
        this.pModel=pModel;
        this.wizard=wizard;
        // install must be a ZenvizoInstall; enableNext and validateCard use its os, checkPort and
        // portMapper.
        install = (ZenvizoInstall)wizard.install;
        demo  = ((ZenvizoWizard)wizard).serverCard.demo;
        demoCE = ((ZenvizoWizard)wizard).serverCard.demoCE;
        jeefs = ((ZenvizoWizard)wizard).serverCard.jeefs;
        jeefsCE = ((ZenvizoWizard)wizard).serverCard.jeefsCE;
        setSummaryTitle(wizard.getResourceString("port.title"));
        setSummaryText(wizard.getResourceString("port.summary"));
        // The status line starts blank and is drawn in red; enableNext writes its missing,
        // non-numeric or low-port messages there, and validateCard writes its progress text there.
        setStatus("");
        setStatusColor(Color.RED);
        setCenter(createMainPanel(pModel));
        // EnableNext is given this card and the wizard's Next button, linking that button's state
        // to this card's data.
        addDataAdapter(new EnableNext(this,wizard.getNextBtn()));
    }
    
    public boolean hasHelp() {
        return true;
    } 
    
    /**
     * Delegates to enableNext, so asking whether Next is available also rewrites the status line.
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
     * Checks fields in a fixed order and stops at the first problem, putting one localized message
     * in the status line with %s replaced by the service name. When every check passes, the status
     * is cleared and true is returned. The RMI, ACP and monitor ports are always required; the
     * jeefs, IIOP, external and proxy groups are checked only when their start flag in pModel is
     * true. Nothing here tests whether a port is free; validateCard does that.
     */
    public boolean enableNext() {
        String s = (String)pModel.getVolatileProperty("zenvizoRmiPort");
        boolean b;
        // A null property and an empty string are treated alike: both mean the port was not
        // entered, and both give port.noPort.
        if (s==null||s.length()==0) {
            setStatus(wizard.getResourceString("port.noPort").replaceAll("%s","RMI"));
            return false;
        }
        try {
            // On a non-Windows os, "80" parses to 80 and is refused with port.up1024 naming RMI,
            // while "8080" passes. "80a" throws NumberFormatException and gets port.noNum instead.
            int x = Integer.parseInt(s);
            // startsWith is case-sensitive, so the exemption applies only when install.os begins
            // with the upper-case prefix exactly.
            if (!install.os.startsWith("WINDOWS")) { // if windows, no limitation
                if (x<1024)  {
                    setStatus(wizard.getResourceString("port.up1024").replaceAll("%s","RMI"));
                    return false;
                }
            }
        }
        catch (NumberFormatException e) {
            setStatus(wizard.getResourceString("port.noNum").replaceAll("%s","RMI"));
            return false;
        }
        // The ACP port follows the same three outcomes as RMI: empty, not numeric, or below 1024
        // off Windows.
        s = (String)pModel.getVolatileProperty("zenvizoAcpPort");
        if (s==null||s.length()==0) {
            setStatus(wizard.getResourceString("port.noPort").replaceAll("%s","ACP"));
            return false;
        }
        try {
            int x = Integer.parseInt(s);
            if (!install.os.startsWith("WINDOWS")) { // if windows, no limitation
                if (x<1024)  {
                    setStatus(wizard.getResourceString("port.up1024").replaceAll("%s","ACP"));
                    return false;
                }
            }
        }
        catch (NumberFormatException e) {
            setStatus(wizard.getResourceString("port.noNum").replaceAll("%s","ACP"));
            return false;
        }
        // The monitor port is the last port that is always required; everything after it depends
        // on a start flag.
        s = (String)pModel.getVolatileProperty("zenvizoMonitorPort");
        if (s==null||s.length()==0) {
            setStatus(wizard.getResourceString("port.noPort").replaceAll("%s","MONITOR"));
            return false;
        }
         try {
            int x = Integer.parseInt(s);
            if (!install.os.startsWith("WINDOWS")) { // if windows, no limitation
                if (x<1024)  {
                    setStatus(wizard.getResourceString("port.up1024").replaceAll("%s","MONITOR"));
                    return false;
                }
            }
        }
        catch (NumberFormatException e) {
            setStatus(wizard.getResourceString("port.noNum").replaceAll("%s","MONITOR"));
            return false;
        }
        // Each start flag must be a non-null Boolean in pModel, or the cast and unboxing throw.
        // When a flag is false, its group's fields are not checked at all, so they may hold blank
        // or invalid text.
        b = ((Boolean)pModel.getVolatileProperty("startJeefs")).booleanValue();
        if (b) {
            s = (String)pModel.getVolatileProperty("jeefsPort");
            if (s==null||s.length()==0) {
                setStatus(wizard.getResourceString("port.noPort").replaceAll("%s","JeeFS"));
                return false;
            }
            try {
                int x = Integer.parseInt(s);
                if (!install.os.startsWith("WINDOWS")) { // if windows, no limitation
                    if (x<1024)  {
                        setStatus(wizard.getResourceString("port.up1024").replaceAll("%s","JeeFS"));
                        return false;
                    }
                }
            }
            catch (NumberFormatException e) {
                setStatus(wizard.getResourceString("port.noNum").replaceAll("%s","JeeFS"));
                return false;
            }
        }
        // The IIOP group needs a valid port and a user name. Its two passwords are compared only
        // in validateCard.
        b = ((Boolean)pModel.getVolatileProperty("startIiop")).booleanValue();
        if (b) {
            s = (String)pModel.getVolatileProperty("zenvizoIiopPort");
            if (s==null||s.length()==0) {
                setStatus(wizard.getResourceString("port.noPort").replaceAll("%s","IIOP"));
                return false;
            }
            try {
                int x = Integer.parseInt(s);
                if (!install.os.startsWith("WINDOWS")) { // if windows, no limitation
                    if (x<1024)  {
                        setStatus(wizard.getResourceString("port.up1024").replaceAll("%s","IIOP"));
                        return false;
                    }
                }
            }
            catch (NumberFormatException e) {
                setStatus(wizard.getResourceString("port.noNum").replaceAll("%s","IIOP"));
                return false;
            }
            // The user name only has to be non-empty; its content is not checked.
            s = (String)pModel.getVolatileProperty("zenvizoIiopUser");
            if (s==null||s.length()==0) {
                setStatus(wizard.getResourceString("port.noIiopUser"));
                return false;
            }
        }
        // The external manager port gets the same port checks as the required ones, but only while
        // startExternal is true.
        b = ((Boolean)pModel.getVolatileProperty("startExternal")).booleanValue();
        if (b) {
            s = (String)pModel.getVolatileProperty("externalPort");
            if (s==null||s.length()==0) {
                setStatus(wizard.getResourceString("port.noPort").replaceAll("%s","External Manager"));
                return false;
            }
            try {
                int x = Integer.parseInt(s);
                if (!install.os.startsWith("WINDOWS")) { // if windows, no limitation
                    if (x<1024)  {
                        setStatus(wizard.getResourceString("port.up1024").replaceAll("%s","External Manager"));
                        return false;
                    }
                }
            }
            catch (NumberFormatException e) {
                setStatus(wizard.getResourceString("port.noNum").replaceAll("%s","External Manager"));
                return false;
            }
        }
        // The proxy group needs a local port, a remote host and a remote port, checked in that
        // order.
        b = ((Boolean)pModel.getVolatileProperty("startProxy")).booleanValue();
        if (b) {
            s = (String)pModel.getVolatileProperty("proxyLocalPort");
            if (s==null||s.length()==0) {
                setStatus(wizard.getResourceString("port.noPort").replaceAll("%s","Proxy local"));
                return false;
            }
            try {
                int x = Integer.parseInt(s);
                if (!install.os.startsWith("WINDOWS")) { // if windows, no limitation
                    if (x<1024)  {
                        setStatus(wizard.getResourceString("port.up1024").replaceAll("%s","Proxy local"));
                        return false;
                    }
                }
            }
            catch (NumberFormatException e) {
                setStatus(wizard.getResourceString("port.noNum").replaceAll("%s","Proxy local"));
                return false;
            }
            // The remote host is only checked for presence; it is neither parsed nor resolved.
            s = (String)pModel.getVolatileProperty("proxyRemoteHost");
            if (s==null||s.length()==0) {
                setStatus(wizard.getResourceString("port.noProxyHost"));
                return false;
            }           
            s = (String)pModel.getVolatileProperty("proxyRemotePort");
            if (s==null||s.length()==0) {
                setStatus(wizard.getResourceString("port.noPort").replaceAll("%s","Proxy remote"));
                return false;
            }
            // The remote port is parsed only to prove it is numeric. Unlike every other port here,
            // it has no 1024 floor.
            try {
                Integer.parseInt(s);
            }
            catch (NumberFormatException e) {
                setStatus(wizard.getResourceString("port.noNum").replaceAll("%s","Proxy remote"));
                return false;
            }
        }
        // Reached only when every required and enabled field passed, which clears any message left
        // by an earlier failed call.
        setStatus("");
        return true;
    }
    
    public boolean validateCard() {
        
        // Runs in alert mode with a fresh list. In that mode every failure path returns right
        // after adding its entry, so the list holds at most one entry and size 0 means every check
        // passed.
        return validateCard(null,false).size()==0;
    }
    
    /**
     * Checks ports in the same order as enableNext by calling install.checkPort with each key and
     * value, collecting failures as two-element arrays of field description and localized reason.
     * With stack false, the first failure is shown in an AlertBox and the list is returned at
     * once. With stack true, failures are appended and checking continues. The list passed in is
     * appended to and returned; a null list is replaced by a new one.
     */
    ArrayList validateCard(ArrayList errorList,boolean stack) {
        if (errorList==null) errorList = new ArrayList();
        String s = null;
        String[] mess = null;
        String error = wizard.getResourceString("error");
        try {
            s = (String)pModel.getVolatileProperty("zenvizoRmiPort");
            // The progress text is set on the status line and in wizard.validationString before
            // each checkPort call, so both name the port being checked while that call runs.
            setStatus("Checking port "+s+"...");
            wizard.validationString = "checking RMI port";
            if (!install.checkPort("zenvizoRmiPort",s)) {
                mess = new String[2];
                mess[0] = "Zenvizo Rmi Port: "+s;
                mess[1] = wizard.getResourceString("port.inUse").replaceAll("%s","RMI");
                errorList.add(mess);
                setStatus("");
                if (!stack) {
                    UIFactory.AlertBox(this,error,mess);
                    return errorList;
                }
            }
            // portMapper is keyed by the same property name passed to checkPort.
            // compteurValidation rises once per port that reaches this point, so a full pass with
            // every group enabled, no external or proxy port empty or "0", and no failures adds
            // seven.
            install.portMapper.put("zenvizoRmiPort",s);
            wizard.compteurValidation++; 
            s = (String)pModel.getVolatileProperty("zenvizoAcpPort");
            setStatus("Checking port "+s+"...");
            wizard.validationString = "checking ACP port";
            if (!install.checkPort("zenvizoAcpPort",s)) {
                mess = new String[2];
                mess[0] ="Zenvizo Acp Port: "+s;
                mess[1] = wizard.getResourceString("port.inUse").replaceAll("%s","ACP");
                errorList.add(mess);
                setStatus("");
                if (!stack) {
                    UIFactory.AlertBox(this,error,mess);
                    return errorList;
                }
            }
            install.portMapper.put("zenvizoAcpPort",s);
            wizard.compteurValidation++;
            s = (String)pModel.getVolatileProperty("zenvizoMonitorPort");
            setStatus("Checking port "+s+"...");
            wizard.validationString = "checking Superviser port";
            if (!install.checkPort("zenvizoMonitorPort",s)) {
                mess = new String[2];
                mess[0] ="Zenvizo Monitor Port: "+s;
                mess[1] = wizard.getResourceString("port.inUse").replaceAll("%s","MONITOR");
                errorList.add(mess);
                setStatus("");
                if (!stack) {
                    UIFactory.AlertBox(this,error,mess);
                    return errorList;
                }
            }
            install.portMapper.put("zenvizoMonitorPort",s);
            wizard.compteurValidation++;
            // startJeefs is read from pModel, not from the jeefs checkbox, so the model value must
            // be a non-null Boolean.
            boolean b = ((Boolean)pModel.getVolatileProperty("startJeefs")).booleanValue();
            if (b) {
                s = (String)pModel.getVolatileProperty("jeefsPort");
                setStatus("Checking port "+s+"...");
                wizard.validationString = "checking JEEFS port";
                if (!install.checkPort("jeefsPort",s)) {
                    mess = new String[2];
                    mess[0] ="JeeFS Admin Port: "+s;
                    mess[1] = wizard.getResourceString("port.inUse").replaceAll("%s","JeeFS");
                    errorList.add(mess);
                    setStatus("");
                    if (!stack) {
                        UIFactory.AlertBox(this,error,mess);
                        return errorList;
                    }
                }
                setStatus("");
                install.portMapper.put("jeefsPort",s);
                wizard.compteurValidation++;
            }
            // For IIOP, the port check and the password comparison each report separately, so
            // stack mode can return two entries for this group.
            b = ((Boolean)pModel.getVolatileProperty("startIiop")).booleanValue();
            if (b) {
                s = (String)pModel.getVolatileProperty("zenvizoIiopPort");
                setStatus("Checking port "+s+"...");
                wizard.validationString = "checking IIOP port";
                if (!install.checkPort("zenvizoIiopPort",s)) {
                    mess = new String[2];
                    mess[0] ="Zenvizo IIOP Port: "+s;
                    mess[1] = wizard.getResourceString("port.inUse").replaceAll("%s","IIOP");
                    errorList.add(mess);
                    setStatus("");
                    if (!stack) {                        
                        UIFactory.AlertBox(this,error,mess);
                        return errorList;
                    }
                }
                install.portMapper.put("zenvizoIiopPort",s);
                wizard.compteurValidation++;
                String p1 = (String)pModel.getVolatileProperty("jeebopIiopPass1");
                String p2 = (String)pModel.getVolatileProperty("jeebopIiopPass2");
                // Two null passwords (none entered) match; one null password is a mismatch. The
                // mismatch is reported even when the IIOP port itself passed checkPort.
                if (!Objects.equals(p1,p2)) {
                    mess = new String[2];
                    mess[0] = "Zenvizo IIOP Password";
                    mess[1] = wizard.getResourceString("srv.badPass");
                    errorList.add(mess);
                    setStatus("");
                    if (!stack) {                        
                        UIFactory.AlertBox(this,error,mess);
                        return errorList;
                    }
                }
            }
            b = ((Boolean)pModel.getVolatileProperty("startExternal")).booleanValue();
            if (b) {
                s = (String)pModel.getVolatileProperty("externalPort");
                // Unlike the required ports, an empty value or "0" skips the check, and portMapper
                // and compteurValidation are then left unchanged for this key.
                if (s!=null&&s.length()>0&&!s.equals("0")) {
                    setStatus("Checking port "+s+"...");
                    wizard.validationString = "checking external port";
                    if (!install.checkPort("externalPort",s)) {
                        mess = new String[2];
                        mess[0] ="External Manager Port: "+s;
                        mess[1] = wizard.getResourceString("port.inUse").replaceAll("%s","External Manager");
                        errorList.add(mess);
                        setStatus("");
                        if (!stack) {
                            UIFactory.AlertBox(this,error,mess);
                            return errorList;
                        }
                    }
                    install.portMapper.put("externalPort",s);
                    wizard.compteurValidation++;
                }
            }
            b = ((Boolean)pModel.getVolatileProperty("startProxy")).booleanValue();
            if (b) {
                s = (String)pModel.getVolatileProperty("proxyLocalPort");
                // Only the proxy's local port is checked; the remote host and remote port are not
                // probed.
                if (s!=null&&s.length()>0&&!s.equals("0")) {
                    setStatus("Checking port "+s+"...");
                    wizard.validationString = "checking proxy port";
                    if (!install.checkPort("proxyLocalPort",s)) {
                        mess = new String[2];
                        mess[0] ="Proxy Local Port: "+s;
                        mess[1] = wizard.getResourceString("port.inUse").replaceAll("%s","Proxy server local");
                        errorList.add(mess);
                        setStatus("");
                        if (!stack) {
                            UIFactory.AlertBox(this,error,mess);
                            return errorList;
                        }
                    }
                    install.portMapper.put("proxyLocalPort",s);
                    wizard.compteurValidation++;
                }
            }
        }
        catch (Exception e) {
            mess = new String[2];
            mess[0] = s;
            mess[1] = e.toString();
            errorList.add(mess);
            if (!stack) {
                UIFactory.AlertBox(this,error,mess);
                return errorList;
            }
        }
        // Stack mode always ends here, so the status is cleared whether or not errors were
        // collected.
        setStatus("");
        return errorList;
    }
    
    /**
     * Reacts only to events whose old component is this card, picking a help action by event type.
     * Types 0 and 1 switch an open help frame to jdbc.help or srv.help. Type 2 toggles port.help,
     * closing it only when it is both the current topic and visible. Types 3 and 4 close any open
     * help, and other types do nothing. parent must be an AbstractWizard for the casts to succeed.
     */
    public void wizardCardChanged(WizardCardEvent evt) {
        if (!evt.getOldComponent().equals(this)) return;
        switch (evt.getType()) {
            case 0 : {
                if (((AbstractWizard)parent).helpFrame.isShowing())
                    ((AbstractWizard)parent).showHelp("jdbc.help");
                break;
            }
            case 1 : {
                if (((AbstractWizard)parent).helpFrame.isShowing())
                    ((AbstractWizard)parent).showHelp("srv.help");
                break;
            }
            case 2 : {
                if ("port.help".equals(((AbstractWizard)parent).currentHelp)&&((AbstractWizard)parent).helpFrame.isShowing()) 
                    ((AbstractWizard)parent).hideHelp();
                else
                    ((AbstractWizard)parent).showHelp("port.help");
                break;
            }
            case 3 : {
                if (((AbstractWizard)parent).helpFrame.isShowing())
                    ((AbstractWizard)parent).hideHelp();
                break;
            }
            case 4 : {
                if (((AbstractWizard)parent).helpFrame.isShowing())
                    ((AbstractWizard)parent).hideHelp();
                break;
                
            }
        }
    }
    
    /**
     * Builds a three-column GridBagLayout form, one row per field. It walks the parallel keys and
     * labelKeys arrays with a single index i while y counts rows, so the loop counts and the array
     * order must match exactly. Each optional group's label and field start enabled to match their
     * checkbox and are added to that checkbox's ComponentEnabler.
     */
    JPanel createMainPanel(PrefsModel pModel) {
        JPanel jp = new JPanel();
        jp.setBorder(UIConstant.emptyBorder5);
        GridBagLayout gb = new GridBagLayout();
        jp.setLayout(gb);
        GridBagConstraints cons = new GridBagConstraints();
        // Index map for the loops below: 0 to 3 are the plain ports, 4 is startIiop, 5 and 6 are
        // the IIOP port and user, 7 and 8 are the passwords, 9 and 10 are the external flag and
        // port, and 11 to 14 are the proxy flag, local port, remote port and remote host.
        String[] keys = new String[] {
                "zenvizoRmiPort","zenvizoAcpPort","jeefsPort","zenvizoMonitorPort","startIiop", 
                "zenvizoIiopPort","zenvizoIiopUser","jeebopIiopPass1","jeebopIiopPass2",
                "startExternal","externalPort",
                "startProxy","proxyLocalPort","proxyRemotePort","proxyRemoteHost"
        };
        // Labels are looked up by the same keys except index 8, which uses confirmPass for the
        // second password.
        String[] labelKeys = new String[] {
                wizard.getResourceString("zenvizoRmiPort"),wizard.getResourceString("zenvizoAcpPort"),
                wizard.getResourceString("jeefsPort"),wizard.getResourceString("zenvizoMonitorPort"),wizard.getResourceString("startIiop"),
                wizard.getResourceString("zenvizoIiopPort"),wizard.getResourceString("zenvizoIiopUser"),
                wizard.getResourceString("jeebopIiopPass1"),wizard.getResourceString("confirmPass"),
                wizard.getResourceString("startExternal"),wizard.getResourceString("externalPort"),
                wizard.getResourceString("startProxy"),wizard.getResourceString("proxyLocalPort"),
                wizard.getResourceString("proxyRemotePort"),wizard.getResourceString("proxyRemoteHost")
        };
        
        // One constraints object is reused for every component; each block resets fill, gridwidth,
        // weightx, gridx and gridy before setConstraints. GridBagLayout copies the constraints at
        // that call, so later changes do not alter components already placed.
        cons.insets = new Insets(0,4,2,0);
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.weighty = 0.0;
        int y = 0;
        int i = 0;
        // Indexes 0 to 3: RMI, ACP, jeefs and monitor ports. All four are 5 columns wide, and only
        // the jeefs row can be disabled.
        for(int x=0;x<4;x++) {
            JLabel lab = UIFactory.CreateLabel(labelKeys[i]); 
            lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
            lab.setHorizontalAlignment(SwingConstants.RIGHT);
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.gridwidth = 1;   
            cons.weightx = 0.0;
            cons.gridx = 0;
            cons.gridy = y;
            gb.setConstraints(lab,cons);
            jp.add(lab);
            // The jeefs label and field join jeefsCE from the server card rather than a local
            // enabler, so only that card's checkbox enables them.
            if (i==2) {
                lab.setEnabled(jeefs.isSelected());
                jeefsCE.add(lab);
            }
            // Each text field starts with the current pModel value and writes every document
            // change back to its key through ModelAdapter.
            JTextField fld = UIFactory.CreateTextField((String)pModel.getVolatileProperty(keys[i]),5);
            wizard.components.put(keys[i],fld);
            fld.getDocument().addDocumentListener(new ModelAdapter(keys[i],pModel));
            cons.fill = GridBagConstraints.NONE;
            cons.gridwidth = 2;
            cons.weightx = 1.0;
            cons.gridx = 1;
            cons.gridy = y;
            gb.setConstraints(fld,cons);
            if (i==2) {
                fld.setEnabled(jeefs.isSelected());
                jeefsCE.add(fld);
            }
            jp.add(fld);
            i++;y++;
        }
        
        // A 15-pixel vertical strut spanning all three columns separates the plain ports from the
        // IIOP group.
        Component box = Box.createVerticalStrut(15);
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.gridwidth = 3;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(box,cons);
        jp.add(box);
        y++;
        
        JLabel lab = UIFactory.CreateLabel(labelKeys[i]); 
        lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;   
        cons.weightx = 0.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(lab,cons);
        jp.add(lab);
        // startIiop must be a Boolean in pModel; a null or non-Boolean value throws here, before
        // the panel is returned.
        JCheckBox check = UIFactory.CreateCheckBox("",((Boolean)pModel.getVolatileProperty(keys[i])).booleanValue());
        wizard.components.put(keys[i],check);
        // The checkbox writes its state to pModel. Its enabler is attached only after the four
        // IIOP rows below have been added to it.
        check.addActionListener(new ModelAdapter(keys[i],pModel));
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;
        cons.weightx = 1.0;
        cons.gridx = 1;
        cons.gridy = y;
        gb.setConstraints(check,cons);
        jp.add(check);
        y++;i++;
        
        // Collects the IIOP port, user and both password rows, so the startIiop checkbox toggles
        // them together.
        ComponentEnabler componentEnabler = new ComponentEnabler();
        for(int x=0;x<2;x++) {
            
            lab = UIFactory.CreateLabel(labelKeys[i]); 
            lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
            lab.setHorizontalAlignment(SwingConstants.RIGHT);
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.gridwidth = 1;   
            cons.weightx = 0.0;
            cons.gridx = 0;
            cons.gridy = y;
            gb.setConstraints(lab,cons);
            jp.add(lab);
            lab.setEnabled(check.isSelected());
            componentEnabler.add(lab);
            
            // Index 5 is zenvizoIiopPort at 5 columns, and index 6 is zenvizoIiopUser at 10 columns.
            JTextField fld = UIFactory.CreateTextField((String)pModel.getVolatileProperty(keys[i]),x==0?5:10);
            wizard.components.put(keys[i],fld);
            fld.getDocument().addDocumentListener(new ModelAdapter(keys[i],pModel));
            cons.fill = GridBagConstraints.NONE;
            cons.gridwidth = 2;
            cons.weightx = 1.0;
            cons.gridx = 1;
            cons.gridy = y;
            gb.setConstraints(fld,cons);
            jp.add(fld);
            fld.setEnabled(check.isSelected());
            componentEnabler.add(fld);
            i++;y++;
        }
        for(int x=0;x<2;x++) {
            
            lab = UIFactory.CreateLabel(labelKeys[i]); 
            lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
            lab.setHorizontalAlignment(SwingConstants.RIGHT);
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.gridwidth = 1;   
            cons.weightx = 0.0;
            cons.gridx = 0;
            cons.gridy = y;
            gb.setConstraints(lab,cons);
            lab.setEnabled(check.isSelected());
            componentEnabler.add(lab);
            jp.add(lab);
            
            // Indexes 7 and 8 are 10-column password fields, each writing to its own pModel key;
            // validateCard compares those two keys.
            JTextField fld = UIFactory.CreatePasswordField((String)pModel.getVolatileProperty(keys[i]),10);
            wizard.components.put(keys[i],fld);
            fld.getDocument().addDocumentListener(new ModelAdapter(keys[i],pModel));
            cons.fill = GridBagConstraints.NONE;
            cons.gridwidth = 2;
            cons.weightx = 1.0;
            cons.gridx = 1;
            cons.gridy = y;
            gb.setConstraints(fld,cons);
            jp.add(fld);
            fld.setEnabled(check.isSelected());
            componentEnabler.add(fld);
            i++;y++;
        }
        check.addActionListener(componentEnabler);
        
        // Two struts in a row give a double gap before the external group.
        box = Box.createVerticalStrut(15);
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.gridwidth = 3;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(box,cons);
        jp.add(box);
        y++;
        
        box = Box.createVerticalStrut(15);
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.gridwidth = 3;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(box,cons);
        jp.add(box);
        y++;
        
        lab = UIFactory.CreateLabel(labelKeys[i]); 
        lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;   
        cons.weightx = 0.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(lab,cons);
        jp.add(lab);
        // startExternal gets both a ModelAdapter and its own enabler, extCE, so one click updates
        // pModel and toggles the external port row.
        JCheckBox ext = UIFactory.CreateCheckBox("",((Boolean)pModel.getVolatileProperty(keys[i])).booleanValue());
        wizard.components.put(keys[i],ext);
        ext.addActionListener(new ModelAdapter(keys[i],pModel));
        ComponentEnabler extCE = new ComponentEnabler();
        ext.addActionListener(extCE);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 2;
        cons.weightx = 1.0;
        cons.gridx = 1;
        cons.gridy = y;
        gb.setConstraints(ext,cons);
        jp.add(ext);
        y++;i++;
        
        // A single-pass loop covering index 10 only: the external port row, enabled by the
        // startExternal checkbox through extCE.
        for(int x=0;x<1;x++) {
            lab = UIFactory.CreateLabel(labelKeys[i]); 
            lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
            lab.setHorizontalAlignment(SwingConstants.RIGHT);
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.gridwidth = 1;   
            cons.weightx = 0.0;
            cons.gridx = 0;
            cons.gridy = y;
            gb.setConstraints(lab,cons);
            lab.setEnabled(ext.isSelected());
            extCE.add(lab);
            jp.add(lab);
            
            JTextField fld = UIFactory.CreateTextField((String)pModel.getVolatileProperty(keys[i]),5);
            wizard.components.put(keys[i],fld);
            fld.getDocument().addDocumentListener(new ModelAdapter(keys[i],pModel));
            cons.fill = GridBagConstraints.NONE;
            cons.gridwidth = 2;
            cons.weightx = 1.0;
            cons.gridx = 1;
            cons.gridy = y;
            gb.setConstraints(fld,cons);
            fld.setEnabled(ext.isSelected());
            extCE.add(fld);
            jp.add(fld);
            i++;y++;
        }
        
        
        
        box = Box.createVerticalStrut(15);
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.gridwidth = 3;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(box,cons);
        jp.add(box);
        y++;
        
        lab = UIFactory.CreateLabel(labelKeys[i]); 
        lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;   
        cons.weightx = 0.0;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(lab,cons);
        jp.add(lab);
        // startProxy follows the same pattern with proxyCE controlling the three proxy rows.
        JCheckBox proxy = UIFactory.CreateCheckBox("",((Boolean)pModel.getVolatileProperty(keys[i])).booleanValue());
        wizard.components.put(keys[i],proxy);
        proxy.addActionListener(new ModelAdapter(keys[i],pModel));
        ComponentEnabler proxyCE = new ComponentEnabler();
        proxy.addActionListener(proxyCE);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 2;
        cons.weightx = 1.0;
        cons.gridx = 1;
        cons.gridy = y;
        gb.setConstraints(proxy,cons);
        jp.add(proxy);
        y++;i++;
        // Indexes 12 to 14: the local and remote ports are 5 columns wide and the remote host is
        // 15, all toggled by proxyCE.
        for(int x=0;x<3;x++) {
            lab = UIFactory.CreateLabel(labelKeys[i]); 
            lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
            lab.setHorizontalAlignment(SwingConstants.RIGHT);
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.gridwidth = 1;   
            cons.weightx = 0.0;
            cons.gridx = 0;
            cons.gridy = y;
            gb.setConstraints(lab,cons);
            lab.setEnabled(proxy.isSelected());
            proxyCE.add(lab);
            jp.add(lab);
            
            JTextField fld = UIFactory.CreateTextField((String)pModel.getVolatileProperty(keys[i]),x==2?15:5);
            wizard.components.put(keys[i],fld);
            fld.getDocument().addDocumentListener(new ModelAdapter(keys[i],pModel));
            cons.fill = GridBagConstraints.NONE;
            cons.gridwidth = 2;
            cons.weightx = 1.0;
            cons.gridx = 1;
            cons.gridy = y;
            gb.setConstraints(fld,cons);
            fld.setEnabled(proxy.isSelected());
            proxyCE.add(fld);
            jp.add(fld);    
            i++;y++;
        }
        // The final strut has weighty 1.0, so it takes all spare vertical space and keeps the rows
        // packed at the top; its 50-pixel width spans all three columns.
        box = Box.createHorizontalStrut(50);
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.gridwidth = 3;
        cons.gridx = 0;
        cons.gridy = y;
        gb.setConstraints(box,cons);
        jp.add(box);    
        return jp;
    }
}
