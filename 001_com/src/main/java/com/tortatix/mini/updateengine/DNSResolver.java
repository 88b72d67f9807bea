/*
 * Resolves the stored host name to an address when run and keeps the result for getInetAddress;
 * the address stays null if the lookup throws.
 */
package com.tortatix.mini.updateengine;

import java.net.InetAddress;
import java.net.UnknownHostException;

class DNSResolver implements Runnable { 

	private String domain;

	private InetAddress inetAddress;

	public DNSResolver(String domain) {
	    this.domain = domain;

	}         
	public void run() {

		try {
			InetAddress addr = InetAddress.getByName(domain);
		        
			DNSResolver.this.setInetAddress(addr);
		} catch (UnknownHostException e) {
			if(e != null)
				e.printStackTrace();
		} 
	} 

	public InetAddress getInetAddress() {
		return inetAddress;
	}

	public void setInetAddress(InetAddress inetAddress) {
		this.inetAddress = inetAddress;
	}
}
