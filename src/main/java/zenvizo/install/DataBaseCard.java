/*
 * Declares the two operations a database card implements: formatUrl and setUpdatePort.
 */
package zenvizo.install;

public interface DataBaseCard {

   public void formatUrl();
   public void setUpdatePort(boolean update);
}
