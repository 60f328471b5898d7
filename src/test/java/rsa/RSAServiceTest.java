/*
 * Checks that RSAService.toBigInteger reads characters as base-256 digits, most significant first.
 */
package rsa;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

public class RSAServiceTest {

	@Test
	public void toBigIntegerInBase256() {
		// "AB" = 65*256 + 66
		assertEquals(BigInteger.valueOf(16706), RSAService.toBigInteger("AB"));
	}
}
