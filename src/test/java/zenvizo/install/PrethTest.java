/*
 * Checks that Preth.preth(null) ends with a KEY line holding the hex SHA-1 of all text before it,
 * and that leaving out the MAC lines keeps that key.
 */
package zenvizo.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;

import org.junit.Test;

import zenvizo.util.HexaBytes;

public class PrethTest {

	@Test
	public void linesEndWithTheKeyOfTheLinesBefore() throws Exception {
		String lines = Preth.preth(null);
		assertTrue(lines, lines.startsWith("HOST: "));
		int k = lines.lastIndexOf("KEY: ");
		byte[] d = MessageDigest.getInstance("SHA-1").digest(lines.substring(0, k).getBytes("UTF-8"));
		// k + 5 steps over the five characters of "KEY: ", so only the hex digest is compared.
		assertEquals(HexaBytes.toHexa(d), lines.substring(k + 5));
		// without the MAC lines, the same KEY
		String shown = Preth.preth(null, false);
		assertEquals(lines.substring(k), shown.substring(shown.lastIndexOf("KEY: ")));
	}
}
