/*
 * A Swing window that encrypts typed text with RSA and decrypts it again. The constructor builds
 * every widget through lazy getters placed at absolute bounds, so the text areas that crypt and
 * decritta read directly already exist before any button can fire. Encryption pads the text with
 * '#' to a multiple of 64 characters, turns each 64-character block into a base-256 number,
 * encrypts it with an RSAService and writes one ciphertext number per line, also showing both
 * exponents. The servizio field carries the key pair from one click to the next, and decryption
 * splits the ciphertext on whitespace and uses that same service.
 */
package rsa;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class RSACrypter extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JTextArea TestoChiaro = null;
	private JLabel LabelTestoInChiaro = null;
	private JLabel LabelTestoCrittato = null;
	private JTextArea TestoCrittato = null;
	private JButton ButtonCritta = null;
	private JLabel ChiavePubblica = null;
	private JLabel LabelChiavePrivata = null;
	private JScrollPane ScrollPaneCrittato = null;
	private JScrollPane ScrollPaneChiaro = null;
	private JButton BottoneCrittaStessaChiave = null;
	/**
	 * Key pair shared by the buttons: null until the first encryption, replaced when new keys are
	 * generated, and required by decritta, which does nothing while it is null.
	 */
	private RSAService servizio = null;
	private JTextArea TextChiavePubblica = null;
	private JLabel LabelTestoNumero = null;
	private JScrollPane ScrollPaneStringaNumero = null;
	private JTextArea TestoConvertitoNumero = null;
	private JButton BottoneDecritta = null;
	private JLabel LabelDecrittato = null;
	private JScrollPane ScrollPaneDecrittato = null;
	private JTextArea TestoDecrittato = null;
	private JTextArea TextChiavePrivata = null;
	/**
	 * Writes into the field directly, so it relies on getTestoDecrittato having run already, which
	 * the constructor ensures through getJContentPane.
	 */
	public void setTestoDecrittato(String testo) {
		this.TestoDecrittato.setText(testo);
	}
	/**
	 * This method initializes TestoChiaro	
	 * 	
	 * @return JTextArea	
	 */
	private JTextArea getTestoChiaro() {
		// Created on the first call only; later calls return the same instance, so the content
		// pane and crypt work on the same text area.
		if (TestoChiaro == null) {
			TestoChiaro = new JTextArea();
			TestoChiaro.setLineWrap(true);
		}
		return TestoChiaro;
	}

	/**
	 * This method initializes TestoCrittato	
	 * 	
	 * @return JTextArea	
	 */
	private JTextArea getTestoCrittato() {
		if (TestoCrittato == null) {
			TestoCrittato = new JTextArea();
			TestoCrittato.setLineWrap(true);
		}
		return TestoCrittato;
	}

	/**
	 * This method initializes ButtonCritta	
	 * 	
	 * @return JButton	
	 */
	private JButton getButtonCritta() {
		if (ButtonCritta == null) {
			ButtonCritta = new JButton();
			ButtonCritta.setBounds(new Rectangle(610, 230, 246, 29));
			ButtonCritta.setText("Genera nuove chiavi");
			ButtonCritta.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Passing null makes crypt build a fresh RSAService, so the previous key pair
					// is discarded and ciphertext made with it can no longer be decrypted here.
					servizio = crypt(null);
				}
			});
		}
		return ButtonCritta;
	}

	/**
	 * This method initializes ScrollPaneCrittato	
	 * 	
	 * @return JScrollPane	
	 */
	private JScrollPane getScrollPaneCrittato() {
		if (ScrollPaneCrittato == null) {
			ScrollPaneCrittato = new JScrollPane();
			ScrollPaneCrittato.setBounds(new Rectangle(300, 44, 557, 175));
			ScrollPaneCrittato.setViewportView(getTestoCrittato());
		}
		return ScrollPaneCrittato;
	}

	/**
	 * This method initializes ScrollPaneChiaro	
	 * 	
	 * @return JScrollPane	
	 */
	private JScrollPane getScrollPaneChiaro() {
		if (ScrollPaneChiaro == null) {
			ScrollPaneChiaro = new JScrollPane();
			ScrollPaneChiaro.setBounds(new Rectangle(13, 45, 258, 63));
			ScrollPaneChiaro.setViewportView(getTestoChiaro());
		}
		return ScrollPaneChiaro;
	}

	/**
	 * This method initializes BottoneCrittaStessaChiave	
	 * 	
	 * @return JButton	
	 */
	private JButton getBottoneCrittaStessaChiave() {
		if (BottoneCrittaStessaChiave == null) {
			BottoneCrittaStessaChiave = new JButton();
			BottoneCrittaStessaChiave.setBounds(new Rectangle(297, 230, 137, 29));
			BottoneCrittaStessaChiave.setText("Critta");
			BottoneCrittaStessaChiave.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reuses the current keys; on the very first press servizio is still null, so
					// keys are generated exactly as with the other button.
					servizio = crypt(servizio);
				}
			});
		}
		return BottoneCrittaStessaChiave;
	}

	/**
	 * This method initializes TextChiavePubblica	
	 * 	
	 * @return JTextArea	
	 */
	private JTextArea getTextChiavePubblica() {
		if (TextChiavePubblica == null) {
			TextChiavePubblica = new JTextArea();
			TextChiavePubblica.setBounds(new Rectangle(136, 344, 720, 40));
			TextChiavePubblica.setBorder(BorderFactory.createLineBorder(Color.black));
			TextChiavePubblica.setLineWrap(true);
		}
		return TextChiavePubblica;
	}

	/**
	 * This method initializes ScrollPaneStringaNumero	
	 * 	
	 * @return JScrollPane	
	 */
	private JScrollPane getScrollPaneStringaNumero() {
		if (ScrollPaneStringaNumero == null) {
			ScrollPaneStringaNumero = new JScrollPane();
			ScrollPaneStringaNumero.setBounds(new Rectangle(14, 150, 256, 66));
			ScrollPaneStringaNumero.setViewportView(getTestoConvertitoNumero());
		}
		return ScrollPaneStringaNumero;
	}

	/**
	 * This method initializes TestoConvertitoNumero	
	 * 	
	 * @return JTextArea	
	 */
	private JTextArea getTestoConvertitoNumero() {
		if (TestoConvertitoNumero == null) {
			TestoConvertitoNumero = new JTextArea();
			TestoConvertitoNumero.setLineWrap(true);
		}
		return TestoConvertitoNumero;
	}

	/**
	 * This method initializes BottoneDecritta	
	 * 	
	 * @return JButton	
	 */
	private JButton getBottoneDecritta() {
		if (BottoneDecritta == null) {
			BottoneDecritta = new JButton();
			BottoneDecritta.setBounds(new Rectangle(445, 230, 154, 29));
			BottoneDecritta.setText("Decritta");
			BottoneDecritta.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					decritta();
				}
			});
		}
		return BottoneDecritta;
	}
	/**
	 * This method initializes ScrollPaneDecrittato	
	 * 	
	 * @return JScrollPane	
	 */
	private JScrollPane getScrollPaneDecrittato() {
		if (ScrollPaneDecrittato == null) {
			ScrollPaneDecrittato = new JScrollPane();
			ScrollPaneDecrittato.setBounds(new Rectangle(16, 269, 840, 50));
			ScrollPaneDecrittato.setViewportView(getTestoDecrittato());
		}
		return ScrollPaneDecrittato;
	}

	/**
	 * This method initializes TestoDecrittato	
	 * 	
	 * @return JTextArea	
	 */
	private JTextArea getTestoDecrittato() {
		if (TestoDecrittato == null) {
			TestoDecrittato = new JTextArea();
			TestoDecrittato.setLineWrap(true);
		}
		return TestoDecrittato;
	}

	/**
	 * This method initializes TextChiavePrivata	
	 * 	
	 * @return JTextArea	
	 */
	private JTextArea getTextChiavePrivata() {
		if (TextChiavePrivata == null) {
			TextChiavePrivata = new JTextArea();
			TextChiavePrivata.setBounds(new Rectangle(136, 401, 719, 72));
			TextChiavePrivata.setBorder(BorderFactory.createLineBorder(Color.black));
			TextChiavePrivata.setLineWrap(true);
		}
		return TextChiavePrivata;
	}

	public static void main(String[] args) {
		
		/* Use an appropriate Look and Feel */
		try {
			// If this look and feel cannot be loaded, the exception is swallowed and Swing keeps
			// its default.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e1) {
		}
		//Schedule a job for the event dispatch thread:
		//creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				RSACrypter thisClass = new RSACrypter();
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setLocationRelativeTo(null);
				thisClass.setVisible(true);
			}
		});
	}

	/**
	 * This is the default constructor
	 */
	public RSACrypter() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(899, 540);
		this.setSize(new Dimension(899, 497));
		// Each setSize replaces the previous one, so the frame ends up 899 by 530.
		this.setSize(new Dimension(899, 530));
		this.setContentPane(getJContentPane());
		this.setTitle("RSA Crypter");

	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			LabelDecrittato = new JLabel();
			LabelDecrittato.setBounds(new Rectangle(16, 240, 158, 16));
			LabelDecrittato.setText("Messaggio decrittato :");
			LabelTestoNumero = new JLabel();
			LabelTestoNumero.setBounds(new Rectangle(16, 121, 255, 16));
			LabelTestoNumero.setText("Testo convertito in numero :");
			LabelChiavePrivata = new JLabel();
			LabelChiavePrivata.setBounds(new Rectangle(44, 409, 117, 16));
			LabelChiavePrivata.setText("Chiave privata :");
			ChiavePubblica = new JLabel();
			ChiavePubblica.setBounds(new Rectangle(39, 346, 116, 16));
			ChiavePubblica.setText("Chiave pubblica :");
			LabelTestoCrittato = new JLabel();
			LabelTestoCrittato.setBounds(new Rectangle(301, 14, 255, 16));
			LabelTestoCrittato.setText("Messaggio crittato :");
			LabelTestoInChiaro = new JLabel();
			LabelTestoInChiaro.setText("Testo in chiaro :");
			LabelTestoInChiaro.setBounds(new Rectangle(15, 15, 257, 16));
			jContentPane = new JPanel();
			// Null layout: every component is placed only by the setBounds rectangles given to it.
			jContentPane.setLayout(null);
			jContentPane.add(LabelTestoInChiaro, null);
			jContentPane.add(LabelTestoCrittato, null);
			jContentPane.add(getButtonCritta(), null);
			jContentPane.add(ChiavePubblica, null);
			jContentPane.add(LabelChiavePrivata, null);
			jContentPane.add(getScrollPaneCrittato(), null);
			jContentPane.add(getScrollPaneChiaro(), null);
			jContentPane.add(getBottoneCrittaStessaChiave(), null);
			jContentPane.add(getTextChiavePubblica(), null);
			jContentPane.add(LabelTestoNumero, null);
			jContentPane.add(getScrollPaneStringaNumero(), null);
			jContentPane.add(getBottoneDecritta(), null);
			jContentPane.add(LabelDecrittato, null);
			jContentPane.add(getScrollPaneDecrittato(), null);
			jContentPane.add(getTextChiavePrivata(), null);
		}
		return jContentPane;
	}

	/**
	 * Same effect as the "Genera nuove chiavi" button: new keys, then encryption of the current
	 * text.
	 */
	public void cryptnochiave() {
		servizio = crypt(null);
	}

	/**
	 * Uses the given service, or a new one with fresh keys when it is null, encrypts the
	 * plain-text area block by block and fills the number, ciphertext and key areas; the service
	 * used is returned so the caller can keep it.
	 */
	public RSAService crypt(RSAService serviziorsa) {
		//codifica il messaggio utilizzando la chiave presente in serviziorsa.
		int MAX=64;
		RSAService  serviziocrypto=null;
		if(serviziorsa==null) {//va generato un nuovo servizio con chiavi nuove
			serviziocrypto=new RSAService();
		} else {
			serviziocrypto=serviziorsa;
		}
		String messaggioN=TestoChiaro.getText();
		ArrayList <String> mex_diviso=new ArrayList<String>();
		String mex_crittato="";
		int lung=0;
		lung=messaggioN.length();
		TestoConvertitoNumero.setText("");
		// Pads to the next multiple of 64: a 70-character text gets 64-6=58 '#' characters, giving
		// 128 characters and two blocks. An empty text has length 0, gets no padding and yields no
		// blocks.
		if(lung%MAX!=0) {//estensione fissa di MAX=64 al momento
			for(int i=0;i<MAX-(lung%MAX);i++) {
				messaggioN+="#";
			}

		}
		lung=messaggioN.length();
		// l tracks the start of block i, so block i covers characters from i*64 up to i*64+64.
		for(int i=0,l=0;i<(lung/MAX);i++) {
			mex_diviso.add(messaggioN.substring(l, l+MAX));
			l=l+MAX;

		}

		for(int i=0;i<mex_diviso.size();i++) {
			// With character codes below 256, a 64-character block is below 256^64 = 2^512, while
			// n is the product of two 512-bit primes and so at least 2^1022, which keeps every
			// block below the modulus.
			BigInteger numero=RSAService.toBigInteger(mex_diviso.get(i));
			String testo=serviziocrypto.crypt(numero);
			mex_crittato+=testo+"\n";//un blocco crittato per riga
			// Block numbers are appended with no separator, so this area shows one long run of
			// digits.
			this.TestoConvertitoNumero.setText(this.TestoConvertitoNumero.getText()+numero.toString());

		}
		this.TestoCrittato.setText(mex_crittato);
		// Shows e, which is 65537 unless it shares a factor with (p-1)(q-1), in which case
		// RSAService moves to the next probable prime.
		this.TextChiavePubblica.setText(serviziocrypto.getE().toString());
		this.TextChiavePrivata.setText(serviziocrypto.getD().toString());
		return serviziocrypto;
	}
	public void decritta(){
		//decritta un testo, se presente, utilizzando l'attuale chiave, se presente.
		ArrayList<String> mex_diviso=new ArrayList<String>();
		String output="";
		// Without a key pair there is nothing to decrypt with, and the output area is left
		// unchanged.
		if(servizio==null) {
			return;
		}
		String mex_crittato=this.TestoCrittato.getText();
		// trim drops the trailing newline written by crypt, so no empty token appears at the end;
		// an empty area still yields one empty token.
		mex_diviso.addAll(Arrays.asList(mex_crittato.trim().split("\\s+")));
		try {
			for(int i=0;i<mex_diviso.size();i++) {
				// Each decrypted block is appended as the decimal string of its base-256 number,
				// with no separator and no conversion back to characters.
				output+=servizio.decrypt(new BigInteger(mex_diviso.get(i)));
			}
		} catch (NumberFormatException ex) {//messaggio crittato vuoto o non numerico
			// Any token that is not a decimal integer, including the empty token from an empty
			// area, replaces the whole output with this message.
			output="Messaggio crittato non valido";
		}
		
		this.setTestoDecrittato(output);
		// The same result is also printed to standard output.
		System.out.println(output);
	}
}
