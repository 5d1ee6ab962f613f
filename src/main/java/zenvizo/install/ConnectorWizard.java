/*
 * Starts the Swing installation wizard for the connector and, when no display or AWT is available,
 * falls back to the console installer with the same arguments. The wizard shows welcome, license
 * and connector cards over a ConnectorInstall whose defaults seed the shared data model.
 */
package zenvizo.install;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class ConnectorWizard extends AbstractWizard {

   public static void main(String[] args) 
      throws Exception {

      ZenvizoInstaller.checkJavaVersion();

      try {

         UIFactory.SetDefaultLookAndFeel();
         JFrame mainFrame = new JFrame();
         mainFrame.setTitle("Zenvizo Connector Installer");
         ImageIcon icon = UIConstant.IconResLoader.getImageIcon("installer-logo");
         ConnectorWizard iw = new ConnectorWizard(icon, new ConnectorInstall());
         mainFrame.setContentPane(iw);
         mainFrame.addWindowListener(iw);
         // Closing is left to the wizard registered as window listener above, so the frame itself
         // ignores the close button.
         mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
         mainFrame.pack();

         Toolkit.getDefaultToolkit().getScreenSize();

         String os = System.getProperty("os.name").toUpperCase();

         if(os.startsWith("WINDOWS")) {
            mainFrame.setSize(820,760);
         } else {
            mainFrame.setSize(820,720);
         }

         mainFrame.setLocation(30,30);
         mainFrame.show();

      } catch(java.lang.InternalError | java.awt.AWTError | java.awt.HeadlessException e) {
         System.out.println("Launch Zenvizo Connector text installer...");
         new ConnectorInstall();
         ConnectorInstall.main(args);
      }
   }

   @Override
   protected void postInstall() {
   }

   @Override
   public boolean validateAll() {
      return true;
   }

   @Override
   public void propertyChange(PropertyChangeEvent evt) {
   }

   public ConnectorWizard(ImageIcon icon, AbstractInstall installer) {
      super(icon, "readme_jca");
      install = installer;
      // getValues must fill ht before setVolatileData hands it to the model, so the cards added
      // next start from the defaults.
      install.getValues(ht);
      super.dataModel.setVolatileData(ht);
      addCard(new WelcomeCard(this, dataModel, "image_jca"));
      addCard(new LicenseCard(this, dataModel, "zenvizo/install/resources/license_jca.txt"));
      addCard(new ConnectorCard(this, dataModel));
      initialize();
   }

}
