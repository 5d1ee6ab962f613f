// Stand-in for zenvizo.tnserver.Patient, the patient of the server's demo (not available); its
// toString is the patient as a <patient> XML document.
package zenvizo.tnserver;

public class Patient {
    private String ipp;
    private String nom;
    private String prenom;
    private String dateNaissance;
    private String sexe;

    public String toString() {
        return "<patient>" + element("ipp", ipp) + element("nom", nom) + element("prenom", prenom)
                + element("dateNaissance", dateNaissance) + element("sexe", sexe) + "</patient>";
    }

    private static String element(String name, String value) {
        return value == null ? "<" + name + "/>" : "<" + name + ">" + value + "</" + name + ">";
    }
}
