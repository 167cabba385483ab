/*
 * Wraps a one-shot MD5 computation whose digest is stored by update and read back by the getters.
 */
package com.solbetor.finder.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Digest {

	private byte[] digest;
	
	public MD5Digest() {
	}
	
	/**
	 * Each call hashes the whole array afresh and replaces the previous digest; update must
	 * precede both getters.
	 */
	public void update(byte[] array, int offset, int length) {
		MessageDigest md;    
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(array);
			digest = md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	public int getDigestLength() {
		return digest.length;
	}
	
	/**
	 * Copies into the holder from index 0, so it needs at least getDigestLength slots.
	 */
	public void getDigest(byte []digestholder, int offset, boolean reset) {
		for(int i=0; i < digest.length; i++) {
			digestholder[i] = digest[i];
		}
	}
}
