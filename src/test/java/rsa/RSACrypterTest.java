/*
 * Launches the application through main, finds its visible RSACrypter window and drives it by
 * clicking buttons by their labels on the Swing event thread. Private text areas and the service
 * object are read through reflection. Each test gets a fresh window from avvia and disposes it in
 * chiudi. The tests check that new keys encrypt the padded base-256 number as m^e mod n, that
 * Critta keeps the present keys, and that Decritta restores the converted number or, with no key,
 * leaves the outputs empty.
 */
package rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Prova i lavori della finestra aperta da main, premendo i suoi bottoni.
 * Serve un display (xvfb-run -a mvn -B test).
 */
public class RSACrypterTest {

	private RSACrypter finestra;

	@Before
	public void avvia() throws Exception {
		RSACrypter.main(new String[0]);
		// Lets events already queued on the Swing thread run before the frames are searched.
		SwingUtilities.invokeAndWait(() -> {});
		// Windows from earlier tests were disposed and no longer show, so only the window just
		// opened passes the filter.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof RSACrypter && f.isShowing()) {
				finestra = (RSACrypter) f;
			}
		}
		assertEquals("RSA Crypter", finestra.getTitle());
	}

	@After
	public void chiudi() throws Exception {
		SwingUtilities.invokeAndWait(finestra::dispose);
	}

	private Object campo(String nome) {
		return campo(finestra, nome);
	}

	private static Object campo(Object oggetto, String nome) {
		try {
			// getDeclaredField looks only at the object's own class, so the name must match a
			// field declared there exactly.
			Field f = oggetto.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			return f.get(oggetto);
		} catch (ReflectiveOperationException e) {
			// A missing field becomes a test failure instead of a checked exception that every
			// caller would have to declare.
			throw new AssertionError(e);
		}
	}

	private String testo(String area) {
		return ((JTextArea) campo(area)).getText();
	}

	private void scrivi(String chiaro) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((JTextArea) campo("TestoChiaro")).setText(chiaro));
	}

	private void premi(String bottone) throws Exception {
		// doClick runs inside invokeAndWait, so the button's listener has finished when premi
		// returns; a label with no matching button does nothing.
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : finestra.getContentPane().getComponents()) {
				if (c instanceof JButton && ((JButton) c).getText().equals(bottone)) {
					((JButton) c).doClick();
				}
			}
		});
	}

	/** numero in base 256 del testo allungato con '#' a 64 caratteri */
	private static BigInteger numero(String chiaro) {
		// "ciao" plus 60 '#' gives 64 bytes, read as an unsigned big-endian number because of
		// signum 1, so a first byte of 128 or more does not make it negative.
		return new BigInteger(1, (chiaro + "#".repeat(64 - chiaro.length())).getBytes(StandardCharsets.ISO_8859_1));
	}

	@Test
	public void generaNuoveChiavi() throws Exception {
		scrivi("ciao");
		premi("Genera nuove chiavi");
		RSAService servizio = (RSAService) campo("servizio");
		assertEquals(numero("ciao").toString(), testo("TestoConvertitoNumero"));
		// crittato con la chiave pubblica, che non rivela p ne' q
		BigInteger e = servizio.getE(), n = (BigInteger) campo(servizio, "n");
		assertEquals(numero("ciao").modPow(e, n).toString(), testo("TestoCrittato").trim());
		for (String primo : new String[] { "p", "q" }) {
			// A bit length above 256 means e differs from each prime by at least 2^256.
			assertTrue(e.subtract((BigInteger) campo(servizio, primo)).abs().bitLength() > 256);
		}
		assertEquals(servizio.getE().toString(), testo("TextChiavePubblica"));
		assertEquals(servizio.getD().toString(), testo("TextChiavePrivata"));

		// cryptnochiave() fa lo stesso da codice: chiavi nuove, usate poi da "Decritta"
		SwingUtilities.invokeAndWait(finestra::cryptnochiave);
		// servizio still refers to the object read before the call, so the area's new d is
		// compared with the old key.
		assertNotEquals(servizio.getD().toString(), testo("TextChiavePrivata"));
		premi("Decritta");
		assertEquals(testo("TestoConvertitoNumero"), testo("TestoDecrittato"));
	}

	@Test
	public void crittaConLaChiavePresente() throws Exception {
		scrivi("primo");
		premi("Critta");
		String e = testo("TextChiavePubblica"), d = testo("TextChiavePrivata"), crittato = testo("TestoCrittato");
		scrivi("secondo");
		premi("Critta");
		assertEquals(e, testo("TextChiavePubblica"));
		assertEquals(d, testo("TextChiavePrivata"));
		assertEquals(numero("secondo").toString(), testo("TestoConvertitoNumero"));
		// Same keys with a different message must give a different ciphertext.
		assertNotEquals(crittato, testo("TestoCrittato"));
	}

	@Test
	public void decritta() throws Exception {
		// senza chiave non cambia nulla e non lancia eccezioni
		scrivi("ciao");
		premi("Decritta");
		assertEquals("", testo("TestoDecrittato"));
		assertEquals("", testo("TestoCrittato"));

		// un blocco, poi tre blocchi diversi (150 caratteri)
		for (String chiaro : new String[] { "ciao", "abcdefghijklmnopqrstuvwxyz".repeat(6).substring(0, 150) }) {
			scrivi(chiaro);
			premi("Critta");
			premi("Decritta");
			assertEquals(testo("TestoConvertitoNumero"), testo("TestoDecrittato"));
		}
	}
}
