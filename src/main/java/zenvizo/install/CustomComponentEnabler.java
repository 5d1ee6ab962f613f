/*
 * Enables or disables the registered components when a button fires, with an override: while the
 * filter check box is selected, only repos, reposLab, logTable and logTableLab follow the button's
 * state and every other component is disabled. Otherwise each component takes its stored Boolean
 * constraint, or the button state when none is stored.
 */
package zenvizo.install;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import zenvizo.ui.ComponentEnabler;

class CustomComponentEnabler extends ComponentEnabler {

   JCheckBox check;

   /**
    * Must be called before any action event, since actionPerformed calls check.isSelected() for
    * every component.
    */
   void setFilter(JCheckBox c) {
      check = c;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      boolean b;
      Object obj;

      for (int i=0; compList != null && i < compList.size(); i++) {

         Component comp = (Component) compList.get(i);

         if ( check.isSelected() ) { 
            if(
               "repos".equals(comp.getName()) || 
               "reposLab".equals(comp.getName()) || 
               "logTable".equals(comp.getName()) || 
               "logTableLab".equals(comp.getName()) 
            ) {
               b = ((AbstractButton)e.getSource()).isSelected();
               enable(comp, b, recursif);
            } else {
               enable(comp, false, recursif);
            }
         } else try {
            obj = constraintList.get(i);

            if(obj == null) {
               b = ((AbstractButton)e.getSource()).isSelected(); 
            } else {
               b = ((Boolean)obj).booleanValue();
            }

            enable(comp, b, recursif);

         } catch (Exception ex) { }
      }
   }
}
