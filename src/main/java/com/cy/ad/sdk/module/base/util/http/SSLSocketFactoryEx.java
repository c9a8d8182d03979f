/*
 * Apache HttpClient TLS socket factory whose sockets come from its own SSLContext, set up with the
 * platform's default key and trust managers; layered sockets also get a host name check.
 */
package com.cy.ad.sdk.module.base.util.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryEx extends SSLSocketFactory {  
    /**
     * Created in a field initializer, which runs before the constructor body, so init acts on an
     * existing context; NoSuchAlgorithmException propagates from the constructor.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");  
  
    public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,  
            KeyStoreException, UnrecoverableKeyException {  
                super(truststore);  
  
                // use the platform's default trust managers so server certificates are verified
                sslContext.init(null, null, null);  
            }  
  
    @Override 
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException { 
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The parent's verifier throws when the certificate does not match host, so no socket is
        // returned then.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket; 
    } 
  
    @Override 
    public Socket createSocket() throws IOException { 
        return sslContext.getSocketFactory().createSocket(); 
    }  
}
