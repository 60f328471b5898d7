package rsa;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds one RSA key pair built from two 512-bit primes. crypt and decrypt only invert each other
 * for numbers from 0 to n-1; a 64-character block of codes below 256 is under 2^512 and so below
 * n.
 */
public class RSAService {

	private BigInteger p=null;
	private BigInteger q=null;
	private BigInteger n=null;
	private BigInteger e=null;
	private BigInteger d=null;

	public RSAService() {
		p=BigInteger.probablePrime(512,new SecureRandom());
		q=BigInteger.probablePrime(512,new SecureRandom());
		n=p.multiply(q);

		BigInteger p1=p.subtract(BigInteger.ONE);
		BigInteger q1=q.subtract(BigInteger.ONE);

		BigInteger fi= p1.multiply(q1);
		e=new BigInteger("65537");//esponente pubblico fisso: non rivela p ne' q
		// Moves to the next prime until e is coprime with fi, which modInverse needs in order to
		// succeed.
		while(e.gcd(fi).equals(BigInteger.ONE)==false){
			e=e.nextProbablePrime();
		}
		d=e.modInverse(fi);
	}

	// ALGORITMO RSA
	/**
	 * Algoritmo di crittografia
	 * Si prende _testo_, si fa l'elevamento a potenza modulo la CHIAVE PUBBLICA
	 * Il risultato viene restituito come stringa rappresentante il numero in formato testuale
	 */
	public String crypt(BigInteger testo) {
		BigInteger crypto=testo.modPow(e, n);
		return crypto.toString();
	}

	/**
	 * Algoritmo di decrittatura
	 * Si prende _testo_, si fa l'elevamento a potenza modulo la CHIAVE PRIVATA
	 * Il risultato viene restituito come stringa rappresentante il numero in formato testuale
	 */
	public String decrypt(BigInteger testo) {
		BigInteger result=testo.modPow(d, n);
		return result.toString();
	}

	/**
	 * Converte una stringa nel numero ottenuto dalla conversione
	 * in base 256 della stringa.
	 * @param testo stringa da convertire
	 * @return il numero corrispondente
	 */
	public static BigInteger toBigInteger(String testo){
		BigInteger somma=BigInteger.ZERO;
		int i=testo.length();
		// Reads from the last character, which gets weight 256^0: "AB" gives 65*256 + 66 = 16706.
		for (int j=0;i>0;i--,j++){
			int carattere=testo.charAt(i-1);

			BigInteger potenza=new BigInteger("256").pow(j);
			BigInteger valore=(new BigInteger( carattere + "" ).multiply(potenza));
			somma=somma.add(valore);
		}
		System.out.println(somma.toString());
		return somma;
	}

	public BigInteger getE() {
		return e;
	}

	public BigInteger getD() {
		return d;
	}

}
