/*
 * On each action, this enables or disables every registered component with the opposite of its
 * condition.
 */
package zenvizo.install;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

import zenvizo.ui.ComponentEnabler;

public class AntiComponentEnabler extends ComponentEnabler
{
    public void actionPerformed(ActionEvent e)
    {
        // A null constraint uses the source button's selection and any other constraint is read as
        // a Boolean; a selected box disables its components. An exception skips only that entry.
        for(int i = 0;(compList != null) && (i < compList.size());i++)
        {
            try
            {
                Object obj = constraintList.get(i);
                boolean b;
                if(obj == null)
                {
                    b = ((AbstractButton)e.getSource()).isSelected();
                }
                else
                {
                    b = ((Boolean)obj).booleanValue();
                }
                enable((Component)compList.get(i), !b, recursif);
            }
            catch(Exception ex)
            {
            }
        }
    }
}
