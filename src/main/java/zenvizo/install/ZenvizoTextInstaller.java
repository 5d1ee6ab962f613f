/*
 * Command-line entry point that stops with a localized message and exit status 1 below Java 1.4,
 * and otherwise passes the arguments untouched to ZenvizoInstall.main.
 */
package zenvizo.install;

import java.util.Locale;

/**
 * Entry point of the installation with no graphical
 * interface
 *
 */
public class ZenvizoTextInstaller {

    /**
     * Text-only entry point. It needs only 1.4 and runs ZenvizoInstall.main directly, without
     * extraction.
     */
    public static final void main(String[] args) throws Throwable {
        checkJavaVersion();
        new ZenvizoInstall();
        ZenvizoInstall.main(args);
    }
    
    public static void checkJavaVersion(){
        String jv = System.getProperty("java.specification.version");
        
        // The lexicographic string compare means "1.3" fails while "1.4", "1.8" and "9" pass.
        // Unlike the graphical launcher, it does not wait for Enter before exiting.
        if (jv.compareTo("1.4") < 0) {
            if (Locale.FRENCH.equals(Locale.getDefault()) || Locale.FRANCE.equals(Locale.getDefault())) {
                System.out.println("La version actuelle de Java est la " + jv);
                System.out.println("Une version J2SDK 1.4 ou superieure est necessaire a l'installation de Zenvizo.");
                System.out.println("Reportez-vous au site java.sun.com");
            } else {
                System.out.println("The actual Java version is " + jv);
                System.out.println("You need a J2SDK 1.4 or above to install Zenvizo.");
                System.out.println("Download J2SE 1.4 at java.sun.com");
            }
            
            System.exit(1);
        }
    }
}
